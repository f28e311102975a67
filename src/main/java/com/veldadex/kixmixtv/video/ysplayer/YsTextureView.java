/*
 * A FrameLayout that plays video with its own MediaPlayer rendering into a child TextureView,
 * exposes it through VideoPlayer and passes the player's callbacks on to a TvPlayStatusListener.
 * The player is created with the view; its output Surface is attached when the texture becomes
 * available and released when the texture is destroyed. setTvVideoUrl resets the player and
 * prepares it on a background thread, acting only on the newest URL. onPrepared then starts
 * playback and a periodic timer that reports position and duration. The layout follows a stored
 * size type and the fullScreen attribute.
 */
package com.veldadex.kixmixtv.video.ysplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.task.PeriodicTimer;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedMeter;
import com.veldadex.kixmixtv.utils.task.TrafficSpeedPoller;

public class YsTextureView extends FrameLayout implements VideoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, TextureView.SurfaceTextureListener {

    /**
     * Only the drawing target; the MediaPlayer in mediaPlayer does the playback.
     */
    private TextureView textureView;
    private int videoSizeType = 0;
    private boolean playing = false;
    private final boolean fullScreen;
    private final Context context;

    private TvPlayStatusListener statusListener;
    private TrafficSpeedPoller speedPoller;
    private PeriodicTimer progressTask;

    /**
     * Assigned only in setupTextureView during construction, so it is non-null for the life of the
     * view. The loader threads also lock on it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the current SurfaceTexture; it is created in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed.
     */
    private Surface surface;

    public static int progressInterval = 500;

    public YsTextureView(Context context) {
        this(context, null);
    }

    public YsTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YsTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Uses the same styleable as YsPlayerView; index 0 is the fullScreen flag, which defaults
        // to false when attrs is null.
        TypedArray a = context.obtainStyledAttributes(attrs, cc.kixmixtv.video.R.styleable.YsPlayerView);
        fullScreen = a.getBoolean(0, false);
        a.recycle();
        init(context);
    }
    private void init(Context context) {
        playing = false;
        setupTextureView(context);
        setupListeners();

        // Both the texture and this container are made unfocusable, so focus stays with other
        // views.
        textureView.setFocusable(false);
        textureView.setFocusableInTouchMode(false);
        textureView.clearFocus();

        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

    private void setupTextureView(Context context) {
        setBackgroundColor(getResources().getColor(android.R.color.black));
        videoSizeType = SharedPrefs.getInstance().getInt("sp_video_size_type", 0);
        // Listeners are registered before any data source is set, so the first prepare already
        // reports to this class.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);

        textureView = new TextureView(context);
        addView(textureView, createLayoutParams(context));
        // Until the texture is available, the player has no output surface.
        textureView.setSurfaceTextureListener(this);
        textureView.setFocusable(false);
        textureView.setFocusableInTouchMode(false);
        textureView.clearFocus();
    }

    private void setupListeners() {
        // The Handler binds to the constructing thread's looper. Every message is forwarded as
        // msg.obj.toString(), so obj must be non-null.
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                if (statusListener != null) {
                    statusListener.onStatusMessage(msg.obj.toString());
                }
            }
        };

        // Configured with a zero initial delay, a 1000 ms period and message what 0.
        speedPoller = new TrafficSpeedPoller(getContext(), new TrafficSpeedMeter(), handler);
        speedPoller.setInitialDelay(0);
        speedPoller.setMessageWhat(0);
        speedPoller.setPeriod(1000);
    }

    private void startProgressTask() {
        // The old timer is stopped first, so only one timer ever reports progress.
        stopProgressTask();
        progressTask = new PeriodicTimer();
        progressTask.startPeriodic(progressInterval);
        progressTask.setListener(() -> {
            if (statusListener != null) {
                try {
                    // Reads straight from the player; anything thrown by these calls or by the
                    // listener is printed, so the timer callback continues.
                    statusListener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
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

    /**
     * Serialises timer start and stop on this instance's monitor, which createLayoutParams also
     * uses.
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
        // Skips a redundant start, but the flag is set and onPlaying fires either way.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        playing = true;
        if (statusListener != null) {
            statusListener.onPlaying();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            // Pauses rather than stops, so the player stays prepared and start() can resume it.
            mediaPlayer.pause();
        }
    }

    /**
     * Returns the cached flag: onPrepared and start() set it, while pause, onCompletion and onError
     * clear it.
     */
    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        // The long position is narrowed to int for MediaPlayer.seekTo.
        mediaPlayer.seekTo((int) time);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
        if (statusListener != null) {
            statusListener.onPaused();
        }
        playing = false;
    }

    @Override
    public int getTvCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getTvDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Unlike YsPlayerView, the default type and fullScreen use the exact screen size instead of
     * match-parent. On 1920x1080: types 0 and 1 give 1920x1080, type 4 gives 1440x1080 (1080*4/3),
     * and type 5 gives 1920x1080 (1920*9/16).
     */
    private synchronized FrameLayout.LayoutParams createLayoutParams(Context context) {
        FrameLayout.LayoutParams videoLp;
        if (videoSizeType == 1) {
            videoLp = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context), Gravity.CENTER);
        } else if (videoSizeType == 4) {
            videoLp = new FrameLayout.LayoutParams((int) (SystemUtils.getScreenHeight(context) * 4f / 3), SystemUtils.getScreenHeight(context),
                    Gravity.CENTER);
        } else if (videoSizeType == 5) {
            videoLp = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), (int) (SystemUtils.getScreenWidth(context) * 9f / 16),
                    Gravity.CENTER);
        } else {
            videoLp = new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context), Gravity.CENTER);
        }
        if (fullScreen) {
            return new FrameLayout.LayoutParams(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context), Gravity.CENTER);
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
        // Completion clears the flag and ends progress reports.
        setProgressTask(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (statusListener != null) {
            statusListener.onError();
            // The bare error callback fires first, then the detailed one with what, extra and a
            // fixed message.
            statusListener.onError(what, extra, "1号播放器错误，没有具体原因");
        }
        playing = false;
        // reset() is allowed in the error state and returns the player to idle; setTvVideoUrl
        // prepares it again through setDataSource() and prepareAsync().
        mediaPlayer.reset();
        setProgressTask(false);
        stopSpeedPoller();
        // Returning true reports the error as handled.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        try {
            // Only the first-frame and buffering codes are acted on; false is returned for every
            // code.
            switch (what) {
                // 首帧播放
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (statusListener != null) {
                        statusListener.onRenderingStart();
                    }
                    // The first rendered frame stops the speed poller.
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
    public void onPrepared(MediaPlayer mp) {
        if (statusListener != null) {
            statusListener.onPrepared();
        }
        // The timer starts before playback, so progress is reported from the first moment of
        // playback.
        setProgressTask(true);
        mediaPlayer.start();
        playing = true;
        if (statusListener != null) {
            statusListener.onPlaying();
        }
    }

    @Override
    public void reset() {
        stopSpeedPoller();
        setProgressTask(false);
        // stop() moves the player to the stopped state; the next setTvVideoUrl calls reset()
        // before setDataSource, so loading again works.
        mediaPlayer.stop();
    }

    @Override
    public void seekBackward(int offset) {
        // Seeks back by offset, clamped at 0: position 3000 with offset 5000 seeks to 0.
        int currentPosition = mediaPlayer.getCurrentPosition();
        int seekPosition = currentPosition - offset;
        if (seekPosition < 0) {
            seekPosition = 0;
        }
        mediaPlayer.seekTo(seekPosition);
    }


    @Override
    public void seekForward(int offset) {
        // Seeks forward by offset, capped at the duration: position 10000 with offset 15000 and
        // duration 20000 seeks to 20000.
        int currentPosition = mediaPlayer.getCurrentPosition();
        int seekPosition = currentPosition + offset;
        int duration = getTvDuration();
        if (seekPosition > duration) {
            seekPosition = duration;
        }
        mediaPlayer.seekTo(seekPosition);
    }

    @Override
    public void setStartPosition(long startPosition) {
        mediaPlayer.seekTo((int) startPosition);
    }


    @Override
    public void setPlaySpeed(float playSpeed) {

    }

    @Override
    public void setTvPlayStatusListener(TvPlayStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    // Counts the URLs given, so a load that a later URL overtook does nothing.
    private volatile int urlCount;

    @Override
    public void setTvVideoUrl(String url) {
        // reset() returns the player to the idle state, so setDataSource is valid whatever state
        // came before. This runs off the calling thread, one load at a time and only for the
        // latest URL; a failure reaches onError on the main thread.
        final int request = ++urlCount;
        new Thread(() -> {
            // Loader threads are serialised on the player, so a reset cannot run in the middle of
            // another thread's setDataSource.
            synchronized (mediaPlayer) {
                if (request != urlCount) {
                    return;
                }
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are posted to the main looper as MEDIA_ERROR_UNKNOWN with extra 0,
                    // so onError resets the player and stops the timer on the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
                }
            }
        }).start();
        // onLoading fires at once on the calling thread, before the background load has run.
        if (statusListener != null) {
            statusListener.onLoading();
        }
    }
    /**
     * 设置视频的显示方式
     */
    @Override
    public void setTvVideoImageDisplayType(int videoImageDisplayType, boolean isLiveType) {
        if (isLiveType) {
            int liveSizeType = SharedPrefs.getInstance().getInt("sp_video_live_size_type", 0);
            switch (liveSizeType) {
                case 1:
                    // For live content the stored live type maps 1→0, 3→4 and 4→5, and anything
                    // else maps to 1; this mapping is not saved. A non-live type is stored for the
                    // next instance.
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
        // No show type is passed to the TextureView; the frame is stretched to these params alone.
        textureView.setLayoutParams(createLayoutParams(context));
        textureView.requestLayout();
    }

    @Override
    public View getTvVideoView() {
        return this;
    }

    /**
     * surface
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Attaching the Surface gives the player its output; video shown before this has nowhere
        // to draw.
        this.surface = new Surface(surface);
        mediaPlayer.setSurface(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; here only the
        // Surface wrapper is released, and playback pauses.
        this.surface.release();
        mediaPlayer.pause();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
