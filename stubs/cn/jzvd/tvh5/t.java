// Stand-in for the renamed video-view library's worker: one background thread whose handler h
// runs the media work off the main thread.
package cn.jzvd.tvh5;

import android.os.Handler;
import android.os.HandlerThread;

public class t {

    private static t instance;

    public final Handler h;

    private t() {
        HandlerThread thread = new HandlerThread("media-worker");
        thread.start();
        h = new Handler(thread.getLooper());
    }

    /** The one instance, made on first use. */
    public static synchronized t g() {
        if (instance == null) {
            instance = new t();
        }
        return instance;
    }
}
