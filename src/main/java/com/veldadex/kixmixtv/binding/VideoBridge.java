/*
 * Connects a web page to a native video player. The jsConfig handler takes the page's calls, posts
 * most of them to the activity's UI thread, and drives VideoPlayerController and the activity's
 * video view. In the other direction, the player's status listener sends events back by loading
 * javascript: URLs through runJavascript. Both directions share the activity and the single player
 * made in the constructor. Every open path, including the player switches, ends in loadVideo,
 * which attaches the player's view to the activity before it sets the URL and seeks.
 */
package com.veldadex.kixmixtv.binding;

import com.veldadex.kixmixtv.MainActivity;
import com.veldadex.kixmixtv.utils.UpdateManager;
import com.veldadex.kixmixtv.web.interfaces.VideoControllerJsConfig;
import com.veldadex.kixmixtv.player.VideoPlayerController;
import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.storage.SharedPrefs;

import media.codec.probe.AssetCopier;
import media.codec.probe.CodecSupportChecker;
import media.codec.probe.result.SupportResult;

import java.io.File;

import org.json.JSONObject;

/**
 * Holds one player per bridge, so every page call below acts on that same controller and its
 * current URL.
 */
public class VideoBridge {
    /**
     * Host screen that owns the web view that receives the event scripts and the container that
     * shows the player's view.
     */
    private final MainActivity activity;

    private final VideoPlayerController player;

    /**
     * Creates the player for this activity and registers a listener that turns each player event
     * into a call to a global page function of the same event name.
     */
    public VideoBridge(MainActivity activity) {
        this.activity = activity;
        this.player = new VideoPlayerController(activity);
        this.player.setStatusListener(new TvPlayStatusListener() {
            @Override
            public void onProgress(long currentPosition, long duration) {
                // Skips reports made before the media has a position or a length. For example,
                // 12000 and 60000 yield javascript:ardOnProgressEvent(12000,60000), but a 0
                // duration sends nothing.
                if (currentPosition > 0 && duration > 0) {
                    runJavascript("javascript:ardOnProgressEvent(" + currentPosition+","+duration + ")");
                }
            }

            @Override
            public void onPlayInitialized() {
                runJavascript("javascript:ardOnPlayInitializedEvent()");
            }

            @Override
            public void onPlayPrepare() {
                runJavascript("javascript:ardOnPlayPrepareEvent()");

            }

            @Override
            public void onPlayEnd() {runJavascript("javascript:ardOnPlayEndEvent()");
            }

            @Override
            public void onPlayFirstFrame() {
                runJavascript("javascript:ardOnPlayFirstFrameEvent()");

            }

            @Override
            public void onPlayPause() {
                runJavascript("javascript:ardOnPlayPauseEvent()");
            }

            @Override
            public void onPlayStart() {
                runJavascript("javascript:ardOnPlayStartEvent()");
            }

            @Override
            public void onPlayCacheEnd() {
                runJavascript("javascript:ardOnPlayCacheEndEvent()");
            }

            @Override
            public void onPlayCacheStart() {
                runJavascript("javascript:ardOnPlayCacheStartEvent()");
            }

            @Override
            public void onPlayError() {
                runJavascript("javascript:ardOnPlayErrorEvent()");

            }

            @Override
            public void onPlayErrorInfo(int what, int extra, String msg) {
                // JSONObject.quote wraps the message in double quotes and escapes its quotes and
                // backslashes, so the message lands in the script as a valid string literal.
                runJavascript("javascript:ardOnPlayErrorInfoEvent(" + what + "," + extra + "," + JSONObject.quote(msg) + ")");
            }

            // Time of the last forwarded speed report. It starts at 0, so the first report always
            // passes the check below.
            private long lastSpeedUpdateTime = 0;
            @Override
            public void onNetSpeed(String speed) {
                // Throttles speed reports to at most one every 500 ms. A report 300 ms after the
                // last sent one is dropped, while one 600 ms after is sent and resets the timer.
                if (System.currentTimeMillis() - lastSpeedUpdateTime > 500) {
                    lastSpeedUpdateTime = System.currentTimeMillis();
                    runJavascript("javascript:ardOnNetSpeedEvent('" + speed + "')");
                }
            }
        });
    }

    /**
     * Opens from the start by passing position 0 to loadVideo.
     */
    private void openVideo(String url){
        loadVideo(0 , url);
    }

    /**
     * Receiver of page commands. Query methods answer on the calling thread, while most commands
     * that touch views or the player are posted with runOnUiThread.
     */
    private final VideoControllerJsConfig jsConfig = new VideoControllerJsConfig() {
        @Override
        public void closeVideoPlayCheckView() {

        }

        @Override
        public void openVideoPlayCheckView(String url) {

        }

        @Override
        public void ardVideoPlayCheckUrl(String url) {

        }

        @Override
        public void ardClosePlayPage(String url) {

        }
        @Override
        public void ardVideoCloseAct() {

        }

        @Override
        public void ardVideoBgDismiss() {
            // Returns quietly if there is no host activity. The same guard is used by the layout
            // methods below.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> activity.showCoverImage(false, null));
        }

        @Override
        public void ardVideoBgShow(String url) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> activity.showCoverImage(true, url));
        }

        @Override
        public void ardVideoSize(int width, int height) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> activity.setVideoSize(width, height));
        }

        @Override
        public void ardVideoVisible(boolean visible) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> activity.setVideoViewVisible(visible));
        }

        @Override
        public void ardVideoOffset(int x, int y) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> activity.setVideoOffset(x, y));
        }

        @Override
        public void ardVideoMargin(int l, int t, int r, int b) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> activity.setVideoViewMargins(l, r, t, b));
        }

        // Plays on-demand video with display type 0. The live variants below use the
        // stored live size instead.
        @Override
        public void ardVideoOpen(String url) {
            activity.runOnUiThread(() -> {
                player.setLiveType(false);
                openVideo(url);
            });
        }

        @Override
        public void ardVideoOpen(String url, long position){
            activity.runOnUiThread(() -> {
                player.setLiveType(false);
                loadVideo(position, url);
            });
        }

        @Override
        public void ardVideoClose() {
            activity.runOnUiThread(() -> {
                // Resets the player before removing its view from the activity, so playback stops
                // before the view is detached.
                player.reset();
                activity.removeVideoView();
            });
        }

        @Override
        public boolean ardVideoIsLoad() {
            // Reads the activity's state directly on the calling thread, without posting to the UI
            // thread.
            return activity.hasVideoView();
        }

        @Override
        public void ardVideoType(int type) {
            // Only type 2 selects TYPE_TX. Every other value, including 0 and unknown codes, falls
            // back to TYPE_YS.
            player.setPlayerType(type == 2 ? VideoPlayerController.TYPE_TX : VideoPlayerController.TYPE_YS);
        }

        @Override
        public void setPlaySpeed(float value) {
            activity.runOnUiThread(() -> {
                player.setPlaySpeed(value);
            });
        }

        @Override
        public void ardVideoPlayStart() {
            activity.runOnUiThread(player::start);
        }

        @Override
        public void ardVideoPlayPause() {
            activity.runOnUiThread(player::pause);
        }

        @Override
        public void ardVideoPlayQuick() {
            activity.runOnUiThread(() -> {
                // Jumps 30 * 1000 = 30000 units forward from the current position. The back
                // command below uses the same step.
                player.seekForward(30 * 1000);
            });
        }

        @Override
        public void ardVideoPlayBack() {
            activity.runOnUiThread(() -> {
                player.seekBackward(30 * 1000);
            });
        }
        @Override
        public void ardVideoPlayLongQuick(){
            // The step is one fiftieth of the duration, so a 600000 duration moves by 12000.
            // Integer division gives 0 for durations under 50.
            int scrollSize = player.getDuration() /50;
            player.seekForward(scrollSize);
        }
        @Override
        public void ardVideoPlayLongBack(){
            activity.runOnUiThread(() -> {
                // Same one-fiftieth step as the long forward seek, applied backwards.
                int scrollSize = player.getDuration() /50;
                player.seekBackward(scrollSize);
            });
        }
        @Override
        public void ardVideoPlayProgressFreeStart(long value){
            activity.runOnUiThread(() -> {
                player.seekTo(value);
            });
        }
        @Override
        public void ardVideoPlayUrlChange(String url, int position){
            activity.runOnUiThread(() -> {
                // The position is sought once the new URL is set.
                try {
                    // Stops the current stream before swapping the URL, then seeks the new source
                    // to the given position.
                    player.stop();
                    player.setVideoUrl(url);
                    player.seekTo(position);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        @Override
        public void ardVideoPlaySeekTo(long value) {
            activity.runOnUiThread(() -> {
                // Negative values are ignored. Otherwise the value is only stored as the start
                // position, which the player uses when it next loads rather than as an immediate
                // seek.
                if (value >= 0) {
                    player.setStartPosition(value);
                }
            });
        }
        @Override
        public void ardVideoPlaySizeChange(int type) {
            // With no video in the container there is nothing to resize, so the request is
            // dropped.
            if (activity.isContainerEmpty()) {
                return ;
            }
            // maps the page's size type to the player's display type
            int imageDisplayType = 0;
            // Page types 1, 2, 3 and 4 become display types 0, 1, 4 and 5. Any other type keeps
            // the default 0.
            switch (type) {
                case 1:
                    imageDisplayType = 0;
                    break;
                case 2:
                    imageDisplayType =1;
                    break;
                case 3:
                    imageDisplayType = 4;
                    break;
                case 4 :
                    imageDisplayType =5;
                    break;
            }

            // The lambda can only capture an effectively final local, so the switch result is
            // copied here.
            int finalImageDisplayType = imageDisplayType;
            activity.runOnUiThread(() -> {
                player.setImageDisplayType(finalImageDisplayType, false);
            });
        }

        @Override
        public int ardVideoPlayCurrentTime() {
            return player.getCurrentPosition();
        }

        @Override
        public int ardVideoPlayTotalTime() {
            return player.getDuration();
        }

        @Override
        public boolean ardVideoPlayIsRun() {
            // Reports playing only when a video view is present and the player itself says it is
            // playing.
            return !activity.isContainerEmpty() && player.isPlaying();
        }

        @Override
        public void ardVideoPlayUrlChange(String url){
            activity.runOnUiThread(() -> {
                try {
                    player.stop();
                    player.setVideoUrl(url);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        @Override
        public synchronized void ardVideoChangePlayer(int type){
            activity.runOnUiThread(() -> {
                // When a video is showing, tears it down, saves the new type and reopens the
                // current URL from position 0. With no video, it only sets the type for the next
                // open. Both branches persist the type under "sp_video_player_type".
                if (!activity.isContainerEmpty()) {
                    player.reset();
                    activity.removeVideoView();
                    //播放器选择
                    player.savePlayerType(type);
                    SharedPrefs.getInstance().putInt("sp_video_player_type" , type);
                    openVideo(player.getVideoUrl());
                } else {
                    if (player != null) {
                        player.setPlayerType(type);
                    }
                    SharedPrefs.getInstance().putInt("sp_video_player_type" , type);
                }
            });
        }

        @Override
        public void ardVideoChangeCurrentPlayer(){
            activity.runOnUiThread(() -> {
                player.reset();
                activity.removeVideoView();
                //播放器选择
                player.savePlayerType(player.getPlayerType() == VideoPlayerController.TYPE_YS ? VideoPlayerController.TYPE_TX : VideoPlayerController.TYPE_YS);
                openVideo(player.getVideoUrl());
            });
        }

        @Override
        public void ardUpdateViewToFront(int viewId) {
            activity.runOnUiThread(() -> {
                try {
                    activity.bringViewToFront(viewId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int ardSpGetRatio() {
            // Returns the current display type, using 0 when there is no player.
            return player != null ? player.getImageDisplayType() : 0;
        }

        @Override
        public String ardSystemInfoGet(String name) {
            return UpdateManager.getInstance().getDeviceInfoJson(activity);
        }

        @Override
        public String ardOnSysCheckAppUpdate() {
            return UpdateManager.getInstance().getUpdateState();
        }

        @Override
        public void updateVideoViewWidthAndHeight(int width, int height) {
            activity.runOnUiThread(()->{
                activity.setVideoViewSize(width, height);
            });
        }

        @Override
        public void updateVideoViewLayoutOffset(int x, int y) {
            activity.runOnUiThread(()->{
                activity.setVideoTranslation(x, y);
            });
        }

        @Override
        public void updateVideoViewMargin(int l, int t, int r, int b) {
            activity.runOnUiThread(()->{
                activity.setVideoMargins(l, r, t, b);
            });

        }
        @Override
        public String ardFetchWidthAndHeight() {
            // An empty string stands in for screen info when there is no host activity.
            if (activity == null) {
                return "";
            }
            return activity.getScreenInfo();
        }


        @Override
        public boolean ardAVSupportByList(String videoUrl) {
            // Returns false without probing once the activity is gone or closing.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
            SupportResult support;

            try {
                CodecSupportChecker avScanner = new CodecSupportChecker();
                // Prepending "" turns a null URL into the text "null" instead of passing null to
                // the checker.
                support = avScanner.checkList("" + videoUrl);
                return support.isSupported();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public String ardAVSupportByCodec(int saveToCache, String thumSuccessUrl, int writeBlockSize, int successCount) {
            // last step reached, reported back when the check fails
            int logV = 1;
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return "view null";
            }
            try {
                // Copies the bundled "media" assets into the cache directory so that the sample
                // file below exists on disk before it is probed.
                AssetCopier.Companion.copyAssets(activity, "media", activity.getCacheDir().getAbsolutePath());
                logV = 2;
                String avFilePath = activity.getCacheDir().getAbsolutePath() + "/media/1s265.h265";
                logV = 3;
                CodecSupportChecker avScanner = new CodecSupportChecker();
                SupportResult support;
                // Only saveToCache == 1 enables caching. Any other value passes false.
                support = avScanner.checkFile(new File(avFilePath), saveToCache == 1, null, null, null);
                logV = 4;
                JSONObject jsonObject = new JSONObject();
                // On success the result looks like
                // {"support":1,"oneTap":1,"logV":4,"exception":...}, with oneTap echoing
                // saveToCache unchanged.
                if (support.isSupported()) {
                    jsonObject.put("support", 1);
                }else {
                    jsonObject.put("support", 0);
                }
                jsonObject.put("oneTap", saveToCache);
                jsonObject.put("logV", logV);
                jsonObject.put("exception", support.getException());
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // The JSON is built by hand here, so the message is quoted and escaped with
                // JSONObject.quote. If the asset copy throws, logV is still 1.
                return "{ \"support\": 0, \"oneTap\": "+saveToCache+", \"logV\": "+logV+", \"exception\": "+JSONObject.quote("" + e.getMessage())+"}";
            }
        }

        @Override
        public void ardLiveVideoOpen(String url){
            activity.runOnUiThread(() -> {
                // Marks the stream as live before opening. The two-argument version below also
                // resumes at a position.
                player.setLiveType(true);
                openVideo(url);
            });
        }
        @Override
        public void ardLiveVideoOpen(String url, long position){
            activity.runOnUiThread(() -> {
                player.setLiveType(true);
                loadVideo(position, url);
            });
        }

        @Override
        public void ardWebGoBack() {
            // Navigation and splash dismissal are handed to the activity on the UI thread.
            activity.runOnUiThread(activity::goBack);
        }

        @Override
        public void ardToCloseSplash() {
            activity.runOnUiThread(activity::onAppReady);
        }
    };
    /**
     * Loads a javascript: URL into the activity's web view on the UI thread. Empty actions are
     * skipped, and any error raised while loading is printed rather than passed on.
     */
    public void runJavascript(String action){
        if (action.isEmpty()) {
            return;
        }
        activity.runOnUiThread(()->{
            try {
                activity.loadUrl(action);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Callers already run on the UI thread, where runOnUiThread executes the block at once. The
     * view is swapped in first, then the URL is set, and only then the seek to pos is applied to
     * the new source.
     */
    private synchronized void loadVideo(long pos, String url){
        activity.runOnUiThread(() -> {
            activity.changeVideoView(player.getVideoView());
            player.setVideoUrl(url);
            player.seekTo(pos);
            System.gc();
        });
    }
    /**
     * Returns the single handler instance, so every caller drives the same player.
     */
    public VideoControllerJsConfig getJsConfig() {
        return jsConfig;
    }

}
