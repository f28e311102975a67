// Stand-in for the renamed video-view library's MediaPlayer media interface: plays the source
// with android.media.MediaPlayer on the worker thread of t and reports back through x.b().
package cn.jzvd.tvh5;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.Surface;

public class r extends s {

    private final Context context;
    // Made, prepared, paused, resumed and released on the worker thread; read from any thread.
    private volatile MediaPlayer player;
    private volatile boolean prepared;
    // Only used on the worker thread.
    private Surface surface;

    public r(Activity activity) {
        this.context = activity;
    }

    @Override
    public long c() {
        MediaPlayer mp = player;
        return mp != null && prepared ? mp.getCurrentPosition() : 0;
    }

    @Override
    public long d() {
        MediaPlayer mp = player;
        return mp != null && prepared ? mp.getDuration() : 0;
    }

    @Override
    public void e() {
        t.g().h.post(() -> {
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
            }
        });
    }

    @Override
    public void f() {
        g();
        if (b == null || b.a() == null) {
            return;
        }
        final Uri uri = Uri.parse(b.a().toString());
        t.g().h.post(() -> {
            MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setOnPreparedListener(p -> {
                if (p == player) {
                    prepared = true;
                    Jzvd current = x.b();
                    if (current != null) {
                        current.v();
                    }
                }
            });
            mp.setOnInfoListener((p, what, extra) -> {
                Jzvd current = x.b();
                if (p != player || current == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    current.w();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    current.t();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    current.u();
                }
                return true;
            });
            mp.setOnCompletionListener(p -> {
                Jzvd current = x.b();
                if (p == player && current != null) {
                    current.s();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (p == player) {
                    prepared = false;
                    reportError(what, extra, "MediaPlayer error " + what + ", " + extra);
                }
                return true;
            });
            try {
                mp.setDataSource(context, uri);
                if (surface != null) {
                    mp.setSurface(surface);
                }
                mp.prepareAsync();
            } catch (Exception e) {
                reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, e.toString());
            }
        });
    }

    @Override
    public void g() {
        t.g().h.post(() -> {
            MediaPlayer mp = player;
            if (mp == null) {
                return;
            }
            player = null;
            prepared = false;
            mp.release();
        });
    }

    @Override
    public void h() {
        t.g().h.post(() -> {
            if (player != null && prepared && !player.isPlaying()) {
                player.start();
            }
        });
    }

    @Override
    public void a(Surface surface) {
        t.g().h.post(() -> {
            this.surface = surface;
            if (player != null) {
                player.setSurface(surface);
            }
        });
    }

    @Override
    public void a(long ms) {
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            mp.seekTo((int) ms);
        }
    }

    @Override
    public void a(float speed) {
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    private static void reportError(int what, int extra, String msg) {
        Jzvd current = x.b();
        if (current != null) {
            current.b(what, extra, msg);
        }
    }
}
