/*
 * Adapts the Jzvd player base to the app's VideoPlayer interface and reports playback to one
 * TvPlayStatusListener. Construction reads the stored video size type, installs an r media
 * interface built from the host Activity, registers the view as its own play-state listener and
 * prepares a traffic speed poller whose messages become onNetSpeed calls. setTvVideoUrl starts the
 * poller, loads the URL with the start position held in f and starts playback. The poller stops
 * when c receives state 3, on an error callback, and in stop and reset. The playing flag is set by
 * start, pause and c.
 */
package com.veldadex.kixmixtv.video.jzplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.jzvd.tvh5.Jzvd;
import cn.jzvd.tvh5.q;
import cn.jzvd.tvh5.r;

import com.veldadex.kixmixtv.R;
import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedMeter;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedPoller;

public class JzPlayerView extends Jzvd implements VideoPlayer, Jzvd.b_2 {
    //每秒定时回调
    private TrafficSpeedPoller speedPoller;
    //是否在播放
    private boolean playing = false;
    //视频显示类型
    private int videoSizeType = 0;
    //状态监听
    private TvPlayStatusListener playStatusListener;
    /**
     * Installed through Jzvd.setMediaInterface in init; this class calls it directly only from
     * setPlaySpeed.
     */
    private r mediaInterface;

    public JzPlayerView(Context context) {
        this(context, null);
    }

    public JzPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        playing = false;
        // Jzvd.F is static, so building any view resets it to 0 for every Jzvd instance, including
        // views whose layout depends on it.
        Jzvd.F = 0;
        SharedPrefs sp = SharedPrefs.getInstance();
        // Read only here, so createLayoutParams uses this value for the life of the view and a
        // later change to the stored preference needs a new view.
        videoSizeType = sp.getInt("sp_video_size_type", 0);
        // The context must be an Activity, or the cast throws ClassCastException during
        // construction.
        mediaInterface = new r((Activity) getContext());
        Jzvd.setMediaInterface(mediaInterface);
        // Makes c() below receive this view's own state changes.
        setPlayStateListener(this);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.clearFocus();
        initSpeedPoller();
        this.setLayoutParams(createLayoutParams(getContext()));
    }

    private void initSpeedPoller() {
        // A Handler from the no-argument constructor is bound to the looper of the thread that
        // builds the view. Every message, whatever its what value, is forwarded, and its obj must
        // be non-null.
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
        // The base reset runs first, then the listener hears onReset followed by
        // onPlayerStateChanged.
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
        // No listener call is made here; onPause reaches the listener only if c() later receives
        // state 5.
        playing = false;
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
        // r() picks between k() and N().
        if (r()) {
            k();
        } else {
            N();
        }
        // The listener is told before playing is set, so an isPlaying() call made inside
        // onPlayerStateChanged still returns the previous value.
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
        // A null or empty URL returns at once: the poller is not started and the listener gets no
        // calls.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Started before loading so that speed is reported while the stream opens; c() stops it
        // again at state 3.
        startSpeedPoller();
        q tvVideoUrl = new q(url, "", 1, "1", "");
        // f holds the position from setStartPosition, and this method does not clear it, so one
        // set value is used again by later URLs.
        a(tvVideoUrl, f);
        start();
        if (playStatusListener != null) {
            playStatusListener.onStartPlay();
        }
    }

    @Override
    public void setTvVideoImageDisplayType(int type, boolean isLiveType) {
        // A live type maps the stored live size type 1 to 0, 3 to 4 and 4 to 5, and anything else,
        // including 0 and 2, to 1. Layout params are left unchanged.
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
            // The layout is rebuilt from videoSizeType cached at construction, not from type.
            setVideoImageDisplayType(type);
            this.setLayoutParams(createLayoutParams(getContext()));
        }
    }

    @Override
    public void c(int state) {
        // The whole switch is guarded by the listener, so without one the playing flag is not
        // updated and the poller is not stopped at state 3. States not listed are ignored.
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
        mediaInterface.a(speed);
    }

    @Override
    public void seekTo(long position) {
        // Positions beyond the int range are truncated by the cast.
        e((int) position);
    }

    @Override
    public void setStartPosition(long position) {
        this.f = position;
    }

    @Override
    public void seekForward(int offset) {
        // offset is added to the position as is, and the result is clamped to the duration. seekBackward
        // clamps at 0 instead.
        int newTime = getTvCurrentPosition() + offset;
        int duration = getTvDuration();
        if (newTime > duration) {
            newTime = duration;
        }
        e(newTime);
    }

    @Override
    public void seekBackward(int offset) {
        // Example: at 5000 with offset 10000, -5000 becomes 0. A negative offset moves forward
        // with no upper clamp.
        int newTime = getTvCurrentPosition() - offset;
        if (newTime < 0) {
            newTime = 0;
        }
        e(newTime);
    }

    //按显示类型计算布局参数
    private synchronized FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams layoutParams;
        // Type 1 uses the full screen size. Type 4 takes width as height times 4/3, so a height of
        // 1080 gives 1440. Type 5 takes height as width times 9/16, so a width of 1920 gives 1080.
        if (videoSizeType == 1) {
            layoutParams = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context));
        } else if (videoSizeType == 4) {
            layoutParams = new FrameLayout.LayoutParams((int) (SystemUtils.getScreenHeight(context) * 4.0f / 3), SystemUtils.getScreenHeight(context));
        } else if (videoSizeType == 5) {
            layoutParams = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), (int) (SystemUtils.getScreenWidth(context) * 9.0f / 16));
        } else {
            // Every other type, 0 included, fills the parent. No gravity is set in any branch.
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    @Override
    public void a(int percent, long curDuration, long totalDuration) {
        // The base handles progress first; the listener then gets the current and total values
        // unchanged.
        super.a(percent, curDuration, totalDuration);
        if (playStatusListener != null) {
            playStatusListener.onProgress(curDuration, totalDuration);
        }
    }

    @Override
    public void a(int width, int height, String msg) {
        // Stopped even when no listener is set; with a listener, onPlayError comes before onError.
        stopSpeedPoller();
        if (playStatusListener != null) {
            playStatusListener.onPlayError();
            playStatusListener.onError(width, height, msg);
        }
    }

    @Override
    public void a(int type, int extra) {
        // Any Throwable, including one thrown by a listener, is printed and swallowed here. extra
        // is not used.
        try {
            switch (type) {
                // The listener gets onRenderingStart and then onBufferingEnd, so a buffering state
                // is closed even when no buffering-end event follows.
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (playStatusListener != null) {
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
}
