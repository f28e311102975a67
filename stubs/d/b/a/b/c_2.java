// Stand-in for the renamed HTTP helper's request builder base: holds the URL.
package d.b.a.b;

public abstract class c_2 {

    protected String url;

    /** Sets the URL to request. */
    public c_2 a(String url) {
        this.url = url;
        return this;
    }
}
