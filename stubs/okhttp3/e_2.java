// Stand-in for the renamed HTTP helper's call handle: the callbacks get one per request; the
// callers read nothing from it.
package okhttp3;

public final class e_2 {
}
