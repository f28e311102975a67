// Stand-in for the video-player SDK's on-demand player: plays a URL with android.media.MediaPlayer
// into a TXCloudVideoView and sends the SDK's play events. Its MediaPlayer calls back on the
// looper of the thread that calls startPlay, so events come on that thread.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private static final String TAG = "TXVodPlayer";

    private final Context context;
    private TXCloudVideoView playerView;
    private int renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private volatile ITXVodPlayListener listener;
    private volatile MediaPlayer player;
    private volatile boolean prepared;

    // Surface callbacks come on the main thread; the display follows the view's surface.
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            MediaPlayer mp = player;
            if (mp != null) {
                mp.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            MediaPlayer mp = player;
            if (mp != null) {
                mp.setSurface(null);
            }
        }
    };

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    /** The view to draw into. */
    public void setPlayerView(TXCloudVideoView view) {
        if (playerView != null) {
            playerView.getHolder().removeCallback(surfaceCallback);
        }
        playerView = view;
        if (view != null) {
            view.getHolder().addCallback(surfaceCallback);
        }
    }

    /** MediaPlayer picks its decoders itself, so this changes nothing. */
    public void enableHardwareDecode(boolean enable) {
    }

    /** One of the TXLiveConstants RENDER_MODE values. */
    public void setRenderMode(int mode) {
        renderMode = mode;
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            applyRenderMode(mp);
        }
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Stops what plays, then prepares url and plays it once prepared. */
    public void startPlay(String url) {
        stopPlay(true);
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p == player) {
                prepared = true;
                p.start();
                sendEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (p != player) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                sendEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                sendEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING);
            }
            return true;
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                sendEvent(TXLiveConstants.PLAY_EVT_PLAY_END);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                prepared = false;
                Log.w(TAG, "playback failed: " + what + ", " + extra);
                // MEDIA_ERROR_UNSUPPORTED is the platform's word for a stream it cannot decode.
                if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    sendEvent(TXLiveConstants.PLAY_ERR_HEVC_DECODE_FAIL);
                }
            }
            return true;
        });
        try {
            mp.setDataSource(context, Uri.parse(url));
            applyRenderMode(mp);
            Surface surface = playerView != null ? playerView.getHolder().getSurface() : null;
            if (surface != null && surface.isValid()) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
        }
    }

    /** Stops and releases the player; the last frame is left to the view. */
    public void stopPlay(boolean clearLastFrame) {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            mp.release();
        }
    }

    public void pause() {
        MediaPlayer mp = player;
        if (mp != null && prepared && mp.isPlaying()) {
            mp.pause();
        }
    }

    public void resume() {
        MediaPlayer mp = player;
        if (mp != null && prepared && !mp.isPlaying()) {
            mp.start();
        }
    }

    public void seek(float seconds) {
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            mp.seekTo((int) (seconds * 1000));
        }
    }

    /** Playback speed, 1 being normal. */
    public void setRate(float rate) {
        MediaPlayer mp = player;
        if (mp != null && prepared) {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(rate));
        }
    }

    /** Position in seconds. */
    public float getCurrentPlaybackTime() {
        MediaPlayer mp = player;
        return mp != null && prepared ? mp.getCurrentPosition() / 1000f : 0;
    }

    /** Duration in seconds. */
    public float getDuration() {
        MediaPlayer mp = player;
        return mp != null && prepared ? mp.getDuration() / 1000f : 0;
    }

    private void applyRenderMode(MediaPlayer mp) {
        mp.setVideoScalingMode(renderMode == TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN
                ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }

    private void sendEvent(int event) {
        ITXVodPlayListener l = listener;
        if (l != null) {
            l.onPlayEvent(this, event, new Bundle());
        }
    }
}
