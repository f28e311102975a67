// Stand-in for the renamed video-view library's media interface: the engine that plays the
// source b for the current Jzvd and reports back through x.b().
package cn.jzvd.tvh5;

import android.view.Surface;

public abstract class s {

    /** The source that f() plays. */
    public q b;

    /** Position in ms. */
    public abstract long c();

    /** Duration in ms. */
    public abstract long d();

    /** Pauses. */
    public abstract void e();

    /** Releases what plays now, then prepares and plays b. */
    public abstract void f();

    /** Releases the player. */
    public abstract void g();

    /** Starts or resumes. */
    public abstract void h();

    /** The surface to draw into, or null when it is gone. */
    public abstract void a(Surface surface);

    /** Seeks to ms. */
    public abstract void a(long ms);

    /** Sets the playback speed, 1 being normal. */
    public abstract void a(float speed);
}
