// Stand-in for the renamed HTTP helper's entry point; its requests are run by OkHttp.
package d.b.a;

public class a_2 {

    /** Starts a GET request builder. */
    public static d.b.a.b.a_2 c() {
        return new d.b.a.b.a_2();
    }
}
