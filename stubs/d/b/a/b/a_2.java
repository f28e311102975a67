// Stand-in for the renamed HTTP helper's GET request builder.
package d.b.a.b;

public class a_2 extends c_2<a_2> {

    /** Builds the GET request for the URL set with a(String). */
    public GetRequest a() {
        return new GetRequest(url);
    }
}
