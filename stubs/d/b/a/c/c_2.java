// Stand-in for the renamed HTTP helper's string callback: failure or response body.
package d.b.a.c;

import okhttp3.e_2;

public abstract class c_2 {

    /** Called on the main thread when the request fails. */
    public abstract void a(e_2 call, Exception e, int id);

    /** Called on the main thread with the response body. */
    public abstract void a(e_2 call, String response, int id);
}
