// Stand-in for the renamed HTTP helper's entry point (over HttpURLConnection).
package d.b.a;

public class a_2 {

    /** Starts a GET request builder. */
    public static d.b.a.b.c_2 c() {
        return new d.b.a.b.a_2();
    }
}
