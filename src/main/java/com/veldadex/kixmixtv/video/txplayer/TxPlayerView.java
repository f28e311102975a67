/*
 * Presents a Tencent VOD player through the Jzvd base and the app's VideoPlayer interface,
 * reporting playback to one TvPlayStatusListener. Its TxVodMediaInterface draws into one
 * TXCloudVideoView, which f() adds to l and H() removes. Unlike a preference-driven layout, size
 * and render mode are chosen from the static Jzvd.F, which init resets to 0. setTvVideoUrl starts
 * a once-a-second traffic poller, loads the URL with the start position f and starts playback. The
 * poller stops at state 3, on an error callback, and in stop and reset, and the playing flag
 * follows start, pause and c.
 */
package com.veldadex.kixmixtv.video.txplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.tvh5.Jzvd;
import cn.jzvd.tvh5.q;

import com.veldadex.kixmixtv.R;
import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedMeter;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedPoller;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TxPlayerView extends Jzvd implements VideoPlayer, Jzvd.b_2 {
    //每秒定时回调
    private TrafficSpeedPoller speedPoller;
    //是否在播放
    private boolean playing = false;
    //状态监听
    private TvPlayStatusListener playStatusListener;
    /**
     * Assigned in init before createLayoutParams runs, so that render mode choices reach it. It
     * also supplies the view used by H and f and handles setPlaySpeed.
     */
    private TxVodMediaInterface mediaInterface;

    public TxPlayerView(Context context) {
        this(context, null);
    }

    public TxPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        playing = false;
        // Because F is static and is reset here, the createLayoutParams call at the end of init
        // always picks MATCH_PARENT with adjust-resolution render mode.
        Jzvd.F = 0;
        mediaInterface = new TxVodMediaInterface(getContext());
        Jzvd.setMediaInterface(mediaInterface);
        // Registers this view so that c() below receives its own state changes.
        setPlayStateListener(this);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.clearFocus();
        initSpeedPoller();
        this.setLayoutParams(createLayoutParams(getContext()));
    }

    private void initSpeedPoller() {
        // Bound to the looper of the constructing thread; each message's obj must be non-null and
        // becomes the speed text.
        Handler speedHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (playStatusListener != null) {
                    playStatusListener.onNetSpeed(msg.obj.toString());
                }
            }
        };
        TrafficSpeedMeter trafficSpeedMeter = new TrafficSpeedMeter();
        speedPoller = new TrafficSpeedPoller(getContext(), trafficSpeedMeter, speedHandler);
        speedPoller.setInitialDelay(0L);
        speedPoller.setMessageWhat(0);
        speedPoller.setPeriod(1000L);
    }

    private void startSpeedPoller() {
        if (speedPoller != null) {
            speedPoller.start();
        }
    }

    private void stopSpeedPoller() {
        if (speedPoller != null) {
            speedPoller.stop();
        }
    }

    @Override
    public void E() {
        // The base reset runs before the listener hears onReset and then onPlayerStateChanged.
        super.E();
        if (playStatusListener != null) {
            playStatusListener.onReset();
            playStatusListener.onPlayerStateChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    @Override
    public void stop() {
        stopSpeedPoller();
        Jzvd.T();
    }

    @Override
    public void pause() {
        playing = false;
        // Clears the flag without a listener call; onPause arrives only through c() with state 5.
        o();
    }

    @Override
    public void reset() {
        // Stops the speed poller, as stop() does
        stopSpeedPoller();
        Jzvd.T();
    }

    @Override
    public void start() {
        if (r()) {
            k();
        } else {
            N();
        }
        // The listener is notified before playing becomes true, so isPlaying() inside
        // onPlayerStateChanged reports the old value.
        if (playStatusListener != null) {
            playStatusListener.onPlayerStateChanged();
        }
        playing = true;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public View getTvVideoView() {
        return this;
    }

    @Override
    public int getTvCurrentPosition() {
        return (int) getCurrentPositionWhenPlaying();
    }

    @Override
    public int getTvDuration() {
        return (int) getDuration();
    }

    @Override
    public void setTvPlayStatusListener(TvPlayStatusListener listener) {
        this.playStatusListener = listener;
    }

    @Override
    public void setTvVideoUrl(String url) {
        // A null or empty URL is ignored with no poller start and no listener calls.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startSpeedPoller();
        q tvVideoUrl = new q(url, "", 1, "1", "");
        // f is the position stored by setStartPosition; nothing here clears it, so it applies
        // again to later URLs.
        a(tvVideoUrl, f);
        start();
        if (playStatusListener != null) {
            playStatusListener.onStartPlay();
        }
    }

    @Override
    public void setTvVideoImageDisplayType(int type, boolean isLiveType) {
        // A live type maps the stored live size type 1 to 0, 3 to 4 and 4 to 5, and anything else
        // to 1. Layout params are left unchanged.
        if (isLiveType) {
            SharedPrefs sp = SharedPrefs.getInstance();
            int videoLiveSizeType = sp.getInt("sp_video_live_size_type", 0);
            switch (videoLiveSizeType) {
                case 1:
                    setVideoImageDisplayType(0);
                    break;
                case 3:
                    setVideoImageDisplayType(4);
                    break;
                case 4:
                    setVideoImageDisplayType(5);
                    break;
                default:
                    setVideoImageDisplayType(1);
                    break;
            }
        } else {
            setVideoImageDisplayType(type);
            // The layout follows Jzvd.F as it is at this moment, not type.
            this.setLayoutParams(createLayoutParams(getContext()));
        }
    }

    @Override
    public void c(int state) {
        // Without a listener no branch runs, so playing is not updated and the poller keeps
        // running at state 3.
        if (playStatusListener != null) {
            switch (state) {
                case 3:
                    stopSpeedPoller();
                    playing = true;
                    break;
                case 5:
                    playing = false;
                    playStatusListener.onPause();
                    break;
                case 6:
                    playing = false;
                    playStatusListener.onComplete();
                    break;
                case 7:
                    playing = false;
                    break;
            }
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        // TxVodMediaInterface drops the rate if no player has been created yet.
        mediaInterface.a(speed);
    }

    @Override
    public void seekTo(long position) {
        // Values beyond the int range are truncated by the cast.
        e((int) position);
    }

    @Override
    public void setStartPosition(long position) {
        this.f = position;
    }

    @Override
    public void seekForward(int offset) {
        // offset is added to the position as is, and the result is clamped to the duration. seekBackward
        // clamps at 0.
        int newTime = getTvCurrentPosition() + offset;
        int duration = getTvDuration();
        if (newTime > duration) {
            newTime = duration;
        }
        e(newTime);
    }

    @Override
    public void seekBackward(int offset) {
        // Example: position 5000 and offset 10000 give -5000, clamped to 0. A negative offset
        // moves forward without a clamp.
        int newTime = getTvCurrentPosition() - offset;
        if (newTime < 0) {
            newTime = 0;
        }
        e(newTime);
    }

    //按显示类型计算布局参数并设置渲染模式
    private synchronized FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams layoutParams;
        // Adjust-resolution is the default for every F. The interface only stores the mode, and it
        // is applied when its f() next creates a player, not to one already playing.
        if (mediaInterface != null) {
            mediaInterface.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // F 1 fills the screen size and F 4 uses width equal to height times 4/3, so a height of
        // 1080 gives 1440. Both switch to full-fill rendering.
        if (Jzvd.F == 1) {
            if (mediaInterface != null) {
                mediaInterface.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            }
            layoutParams = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context), Gravity.CENTER);
        } else if (Jzvd.F == 4) {
            if (mediaInterface != null) {
                mediaInterface.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            }
            layoutParams = new FrameLayout.LayoutParams((int) (SystemUtils.getScreenHeight(context) * 4.0f / 3), SystemUtils.getScreenHeight(context), Gravity.CENTER);
        } else if (Jzvd.F == 5) {
            // Width times 9/16 gives the height, so a width of 1920 gives 1080. The render mode
            // stays adjust-resolution.
            layoutParams = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), (int) (SystemUtils.getScreenWidth(context) * 9.0f / 16), Gravity.CENTER);
        }

        return layoutParams;
    }

    @Override
    public void a(int percent, long curDuration, long totalDuration) {
        // Base progress handling runs first, then the listener receives the current and total
        // values.
        super.a(percent, curDuration, totalDuration);
        if (playStatusListener != null) {
            playStatusListener.onProgress(curDuration, totalDuration);
        }
    }

    @Override
    public void a(int width, int height, String msg) {
        // The poller stops whether or not a listener is set; onPlayError precedes onError.
        stopSpeedPoller();
        if (playStatusListener != null) {
            playStatusListener.onPlayError();
            playStatusListener.onError(width, height, msg);
        }
    }

    @Override
    public void a(int type, int extra) {
        // Throwables, including ones from listener calls, are printed and not rethrown. extra is
        // unused.
        try {
            switch (type) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (playStatusListener != null) {
                        // Rendering start also reports onBufferingEnd, closing any open buffering
                        // state.
                        playStatusListener.onRenderingStart();
                        playStatusListener.onBufferingEnd();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (playStatusListener != null) {
                        playStatusListener.onBufferingStart();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (playStatusListener != null) {
                        playStatusListener.onBufferingEnd();
                    }
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void H() {
        // getPlayerView creates the view if none exists yet, then it is removed from l.
        TXCloudVideoView view = mediaInterface.getPlayerView();
        if (view == null) {
            return;
        }
        l.removeView(view);
    }

    @Override
    public void f() {
        Log.d("VideoView", "addTextureView [" + hashCode() + "] ");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The same TXCloudVideoView instance is added each time, and each new player in
        // TxVodMediaInterface draws into it.
        l.addView(mediaInterface.getPlayerView(), layoutParams);
    }
}
