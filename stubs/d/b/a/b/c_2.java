// Stand-in for the renamed HTTP helper's request builder base: holds the URL.
package d.b.a.b;

public abstract class c_2<T extends c_2<T>> {

    protected String url;

    /** Sets the URL to request. */
    @SuppressWarnings("unchecked")
    public T a(String url) {
        this.url = url;
        return (T) this;
    }
}
