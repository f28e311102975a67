// Stand-in for the renamed video-view library's base view: a FrameLayout whose container l holds
// the video surface, and whose one current view (x.b()) plays through the shared media interface.
package cn.jzvd.tvh5;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Jzvd extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_COMPLETE = 6;
    private static final int STATE_ERROR = 7;
    private static final long PROGRESS_PERIOD_MS = 1000;

    /** Display type, set by setVideoImageDisplayType. */
    public static int F;

    private static s mediaInterface;

    /** Position in ms that the next prepared media starts from; 0 is the beginning. */
    public long f;

    /** Container of the video surface. */
    public ViewGroup l;

    /** Told of each state change. */
    public interface b_2 {
        void c(int state);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            long position = getCurrentPositionWhenPlaying();
            long duration = getDuration();
            a(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
            mainHandler.postDelayed(this, PROGRESS_PERIOD_MS);
        }
    };
    private b_2 playStateListener;
    private q source;
    private int state = STATE_NORMAL;
    private SurfaceView surfaceView;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        l = findViewById(R.id.surface_container);
    }

    /** Layout holding a view with the id surface_container. */
    public abstract int getLayoutId();

    public static void setMediaInterface(s media) {
        mediaInterface = media;
    }

    public void setVideoImageDisplayType(int type) {
        F = type;
    }

    public void setPlayStateListener(b_2 listener) {
        playStateListener = listener;
    }

    /** Sets up source to start at startPosition ms; N() then plays it. */
    public void a(q source, long startPosition) {
        this.source = source;
        f = startPosition;
        setState(STATE_NORMAL);
    }

    /** Makes this the current view and prepares its source, which plays once prepared. */
    public void N() {
        Jzvd previous = x.a;
        if (previous != null && previous != this) {
            previous.E();
        }
        x.a = this;
        mediaInterface.b = source;
        H();
        f();
        setState(STATE_PREPARING);
        mediaInterface.f();
    }

    /** Whether this view has prepared media that k() can resume. */
    public boolean r() {
        return x.a == this && (state == STATE_PLAYING || state == STATE_PAUSE);
    }

    /** Resumes. */
    public void k() {
        mediaInterface.h();
        setState(STATE_PLAYING);
    }

    /** Pauses while playing. */
    public void o() {
        if (x.a == this && state == STATE_PLAYING) {
            mediaInterface.e();
            setState(STATE_PAUSE);
        }
    }

    /** Seeks to ms. */
    public void e(int ms) {
        if (x.a == this) {
            mediaInterface.a((long) ms);
        }
    }

    /** Position in ms, 0 without prepared media. */
    public long getCurrentPositionWhenPlaying() {
        return hasMedia() ? mediaInterface.c() : 0;
    }

    /** Duration in ms, 0 without prepared media. */
    public long getDuration() {
        return hasMedia() ? mediaInterface.d() : 0;
    }

    /** Returns the current view to normal and releases the media. */
    public static void T() {
        Jzvd current = x.a;
        if (current != null) {
            current.E();
        }
        x.a = null;
        if (mediaInterface != null) {
            mediaInterface.g();
        }
    }

    /** Returns to the normal state and removes the surface. */
    public void E() {
        setState(STATE_NORMAL);
        H();
    }

    /** Adds a surface view to l and hands its surface to the media interface once it exists. */
    public void f() {
        final SurfaceView view = new SurfaceView(getContext());
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (surfaceView == view) {
                    mediaInterface.a(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (surfaceView == view) {
                    mediaInterface.a((Surface) null);
                }
            }
        });
        surfaceView = view;
        l.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Removes the surface view that f() added. */
    public void H() {
        if (surfaceView == null) {
            return;
        }
        l.removeView(surfaceView);
        surfaceView = null;
        mediaInterface.a((Surface) null);
    }

    /** Called every second while playing; percent is position of duration. */
    public void a(int percent, long position, long duration) {
    }

    /** Info callback, with the MediaPlayer.MEDIA_INFO codes. */
    public void a(int what, int extra) {
    }

    /** Error callback, after the state has become error. */
    public void a(int what, int extra, String msg) {
    }

    // The media interface calls the methods below through x.b(), from any thread.

    /** Prepared: seeks to f if set, then starts. */
    public void v() {
        runOnMain(() -> {
            if (x.a != this || state != STATE_PREPARING) {
                return;
            }
            if (f > 0) {
                mediaInterface.a(f);
                f = 0;
            }
            mediaInterface.h();
            setState(STATE_PLAYING);
        });
    }

    /** First frame shown. */
    public void w() {
        info(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
    }

    /** Loading. */
    public void t() {
        info(MediaPlayer.MEDIA_INFO_BUFFERING_START);
    }

    /** Loaded. */
    public void u() {
        info(MediaPlayer.MEDIA_INFO_BUFFERING_END);
    }

    private void info(int what) {
        runOnMain(() -> {
            if (x.a == this) {
                a(what, 0);
            }
        });
    }

    /** Played to the end. */
    public void s() {
        runOnMain(() -> {
            if (x.a == this) {
                setState(STATE_COMPLETE);
            }
        });
    }

    /** Failed. */
    public void b(final int what, final int extra, final String msg) {
        runOnMain(() -> {
            if (x.a == this) {
                setState(STATE_ERROR);
                a(what, extra, msg);
            }
        });
    }

    private boolean hasMedia() {
        return x.a == this && (state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_COMPLETE);
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        mainHandler.removeCallbacks(progressTask);
        if (newState == STATE_PLAYING) {
            mainHandler.post(progressTask);
        }
        if (playStateListener != null) {
            playStateListener.c(newState);
        }
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
