// Stand-in for the renamed HTTP helper's string callback: failure or response body.
package d.b.a.c;

import okhttp3.Call;

public abstract class c_2 {

    /** Called on the main thread when the request fails. */
    public abstract void a(Call call, Exception e, int id);

    /** Called on the main thread with the response body. */
    public abstract void a(Call call, String response, int id);
}
