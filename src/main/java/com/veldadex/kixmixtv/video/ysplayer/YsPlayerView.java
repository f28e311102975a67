/*
 * A FrameLayout that wraps a YsVideoView and exposes it through the VideoPlayer interface, passing
 * the view's prepared, completion, error and info callbacks on to a TvPlayStatusListener.
 * setTvVideoUrl starts a traffic speed poller, whose handler relays status text to the listener,
 * and hands the URI to the view. When the view reports prepared, playback starts along with a
 * periodic timer that reports position and duration every progressInterval ms. The first rendered
 * frame stops the poller; an error stops both the poller and the timer, and completion stops the
 * timer. The layout of the child comes from a size type stored in SharedPrefs and from the
 * fullScreen attribute.
 */
package com.veldadex.kixmixtv.video.ysplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.ui.views.YsVideoView;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.task.PeriodicTimer;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedMeter;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedPoller;

public class YsPlayerView extends FrameLayout implements VideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    /**
     * The child that owns the actual playback; nearly every VideoPlayer call delegates to it.
     */
    private YsVideoView videoView;
    /**
     * Display mode code used by setShowType and createLayoutParams: 1 is screen size, 4 is a 4:3
     * box at screen height, 5 is a 16:9 box at screen width, and any other value fills the parent.
     */
    private int videoSizeType = 0;
    private boolean playing = false;
    /**
     * Read from index 0 of the YsPlayerView styleable. When true, it overrides every size type
     * with match-parent params.
     */
    private final boolean fullScreen;
    private final Context context;
    private TrafficSpeedPoller speedPoller;
    private PeriodicTimer progressTask;

    private TvPlayStatusListener statusListener;

    /**
     * The player handed to onPrepared, kept only so that setPlaySpeed can change its playback
     * params. It stays null until the first prepare, so speed changes made before then are
     * ignored.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Static, so it is shared by every instance. It is read each time a progress timer starts, so
     * a change affects only timers started later.
     */
    public static int progressInterval = 500;

    public YsPlayerView(Context context) {
        this(context, null);
    }

    public YsPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YsPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, cc.kixmixtv.video.R.styleable.YsPlayerView);
        // With null attrs, getBoolean returns the default false.
        fullScreen = a.getBoolean(0, false);
        a.recycle();
        // Runs after fullScreen is assigned because createLayoutParams, reached through init,
        // reads it.
        init(context);
    }

    private void init(Context context) {
        playing = false;
        setupVideoView(context);
        setupListeners();
    }

    private void setupVideoView(Context context) {
        setBackgroundColor(getResources().getColor(android.R.color.black));
        // Loaded before the child is created so that the first setShowType call and the first
        // layout already use the stored mode.
        videoSizeType = SharedPrefs.getInstance().getInt("sp_video_size_type", 0);
        videoView = new YsVideoView(context);
        videoView.setShowType(videoSizeType);
        
        addView(videoView, createLayoutParams(context));
        // The child is kept out of focus, so focus stays with this container or other views.
        videoView.setFocusable(false);
        videoView.setFocusableInTouchMode(false);
        videoView.clearFocus();
    }

    private void setupListeners() {
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);

        // The no-argument Handler binds to the looper of the thread that builds this view.
        // Overriding dispatchMessage forwards every message, whatever its what, as
        // msg.obj.toString(), so each message must carry a non-null obj.
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (statusListener != null) {
                    statusListener.onStatusMessage(msg.obj.toString());
                }
            }
        };

        speedPoller = new TrafficSpeedPoller(getContext(), new TrafficSpeedMeter(), handler);
        // Once started, the poller posts at once and then every 1000 ms with what 0. It is only
        // configured here; setTvVideoUrl starts it.
        speedPoller.setInitialDelay(0);
        speedPoller.setMessageWhat(0);
        speedPoller.setPeriod(1000);
    }

    private void startProgressTask() {
        // Any previous timer is stopped first, so at most one timer reports progress even if
        // onPrepared fires again.
        stopProgressTask();
        progressTask = new PeriodicTimer();
        progressTask.startPeriodic(progressInterval);
        progressTask.setListener(() -> {
            if (statusListener != null) {
                // Anything thrown by the position calls or the listener is printed, so one bad
                // tick does not escape the timer callback.
                try {
                    statusListener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void stopSpeedPoller() {
        if (speedPoller != null) {
            speedPoller.stop();
        }
    }

    private void stopProgressTask() {
        if (progressTask != null) {
            progressTask.stop();
            progressTask = null;
        }
    }

    private void startSpeedPoller() {
        if (speedPoller != null) {
            speedPoller.start();
        }

    }


    /**
     * Start and stop share this instance's monitor, so two callers cannot replace progressTask at
     * the same time.
     */
    private synchronized void setProgressTask(boolean startTask) {
        if (startTask) {
            startProgressTask();
        } else {
            stopProgressTask();
        }
    }


    @Override
    public void start() {
        // Skips a redundant start when the view is already playing, but the flag and onPlaying are
        // still updated.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        playing = true;
        if (statusListener != null) {
            statusListener.onPlaying();
        }
    }

    @Override
    public void stop() {
        // Only stops the view's playback; the timers and the playing flag are not touched.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }


    /**
     * Returns the cached flag, not the view's live state. onPrepared and start() set it; pause,
     * onCompletion and onError clear it. reset and stop() leave it unchanged.
     */
    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        videoView.seekTo((int) time);
    }

    @Override
    public void pause() {
        videoView.pause();
        if (statusListener != null) {
            statusListener.onPaused();
        }
        playing = false;
    }

    @Override
    public int getTvCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getTvDuration() {
        return videoView.getDuration();
    }

    /**
     * Example on a 1920x1080 screen: type 1 gives 1920x1080, type 4 gives 1440x1080 (1080*4/3),
     * type 5 gives 1920x1080 (1920*9/16), and any other type gives match-parent. If fullScreen is
     * true, match-parent is returned whatever the type.
     */
    private synchronized FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams videoLp;
        if (videoSizeType == 1) {
            // 全屏
            videoLp = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context), Gravity.CENTER);
        } else if (videoSizeType == 4) {
            // 含黑边
            videoLp = new FrameLayout.LayoutParams((int) (SystemUtils.getScreenHeight(context) * 4f / 3), SystemUtils.getScreenHeight(context),
                    Gravity.CENTER);
        } else if (videoSizeType == 5) {
            videoLp = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), (int) (SystemUtils.getScreenWidth(context) * 9f / 16),
                    Gravity.CENTER);
        } else {
            videoLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
        if (fullScreen) {
            return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        } else {
            return videoLp;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (statusListener != null) {
            statusListener.onCompletion();
        }
        playing = false;
        setProgressTask(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The listener gets the bare error callback first, then the detailed one with what, extra
        // and a fixed message.
        if (statusListener != null) {
            statusListener.onError();
            statusListener.onError(what, extra, "1号播放器错误，没有具体原因");
        }
        playing = false;
        videoView.stopPlayback();
        setProgressTask(false);
        stopSpeedPoller();
        // Returning true reports the error as handled.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        try {
            // Only the first-frame, buffering-start and buffering-end codes are acted on; every
            // other code is ignored. false is returned in every case.
            switch (what) {
                // 首帧播放
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (statusListener != null) {
                        statusListener.onRenderingStart();
                    }
                    // Once the first frame renders, the speed messages end.
                    stopSpeedPoller();
                    break;
                // 开始缓冲
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (statusListener != null) {
                        statusListener.onBufferingStart();
                    }
                    break;
                // info 缓冲结束
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (statusListener != null) {
                        statusListener.onBufferingEnd();
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        if (statusListener != null) {
            statusListener.onPrepared();
        }
        // The progress timer is running before playback starts, so ticks cover the whole run.
        setProgressTask(true);
        videoView.start();
        playing = true;
        if (statusListener != null) {
            statusListener.onPlaying();
        }
    }

    @Override
    public void reset() {
        // Stops the poller, the timer and playback, but leaves the playing flag as it was.
        stopSpeedPoller();
        setProgressTask(false);
        videoView.stopPlayback();
    }

    @Override
    public void seekBackward(int offset) {
        // Seeks back by offset, clamped at 0: position 3000 with offset 5000 seeks to 0.
        int currentPosition = videoView.getCurrentPosition();
        int seekPosition = currentPosition - offset;
        if (seekPosition < 0) {
            seekPosition = 0;
        }
        videoView.seekTo(seekPosition);
    }


    @Override
    public void seekForward(int offset) {
        // Seeks forward by offset, capped at the duration: position 10000 with offset 15000 and
        // duration 20000 seeks to 20000.
        int currentPosition = videoView.getCurrentPosition();
        int seekPosition = currentPosition + offset;
        int duration = getTvDuration();
        if (seekPosition > duration) {
            seekPosition = duration;
        }
        videoView.seekTo(seekPosition);
    }

    @Override
    public void setStartPosition(long startPosition) {
        videoView.seekTo((int) startPosition);
    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        // PlaybackParams needs API 23 (M). Any exception from the player, for example one caused
        // by its state, is printed and the speed stays unchanged.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                mediaPlayer.setPlaybackParams(playbackParams.setSpeed(playSpeed));
                mediaPlayer.pause();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void setTvPlayStatusListener(TvPlayStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void setTvVideoUrl(String url) {
        // A null or empty URL returns early, so neither the poller nor onLoading is triggered.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The poller starts before the URI is set, so status messages cover the whole load.
        startSpeedPoller();
        videoView.setVideoURI(Uri.parse(url));
        if (statusListener != null) {
            statusListener.onLoading();
        }
    }

    /**
     * 设置视频的显示方式
     */
    @Override
    public void setTvVideoImageDisplayType(int videoImageDisplayType, boolean isLiveType) {
        // For live content the stored live type maps as 1→0 (fill parent), 3→4, 4→5, and any other
        // value, including the default 0, maps to 1. This choice is not saved. A non-live type is
        // saved and read by the next instance that is constructed.
        if (isLiveType) {
            int liveSizeType = SharedPrefs.getInstance().getInt("sp_video_live_size_type", 0);
            switch (liveSizeType) {
                case 1:
                    videoSizeType = 0;
                    break;
                case 3:
                    videoSizeType = 4;
                    break;
                case 4:
                    videoSizeType = 5;
                    break;
                default:
                    videoSizeType = 1;
                    break;
            }
        } else {
            videoSizeType = videoImageDisplayType;
            SharedPrefs.getInstance().putInt("sp_video_size_type", videoSizeType);
        }

        videoView.setShowType(videoSizeType);
        // The params are recomputed from the new type, and fullScreen still wins.
        videoView.setLayoutParams(createLayoutParams(context));
        videoView.requestLayout();
    }

    @Override
    public View getTvVideoView() {
        return this;
    }
}
