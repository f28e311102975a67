// Stand-in for the renamed HTTP helper's download callback: progress, failure, finished file.
package d.b.a.e.d;

import java.io.File;

import okhttp3.Call;

public abstract class b_2 {

    /** Called on the main thread as bytes arrive; progress runs from 0 to 1. */
    public abstract void a(float progress, long total, int id);

    /** Called on the main thread when the download fails. */
    public abstract void a(Call call, Exception e, int id);

    /** Called on the main thread once the file is complete. */
    public abstract void a(File file, int id);
}
