/*
 * Wraps a single VideoPlayer and picks its engine, YsPlayerView or TxPlayerView, from an int type
 * read from SharedPrefs under "sp_video_player_type" at construction. Every control call goes
 * through getPlayer, which builds or swaps the engine to match playerType, so most methods create
 * a player as a side effect. Most forwarding methods catch and print any Throwable so an engine
 * failure does not reach the caller, and getDuration and getCurrentPosition return 0 instead.
 */
package com.veldadex.kixmixtv.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.storage.SharedPrefs;
import com.veldadex.kixmixtv.video.txplayer.TxPlayerView;
import com.veldadex.kixmixtv.video.ysplayer.YsPlayerView;

/**
 *  按播放器类型创建并控制视频播放器
 */
public class VideoPlayerController {
    /**
     * Type codes saved in preferences and compared in getPlayer; any other value makes getPlayer
     * keep the current player, or build a YsPlayerView if there is none.
     */
    public static int TYPE_YS=1;
    public static int TYPE_TX=2;
    private int playerType=TYPE_YS;
    private VideoPlayer player;
    private TvPlayStatusListener statusListener;
    /**
     * Last display type passed to setImageDisplayType; reset sets it back to 0, and setLiveType
     * leaves it alone.
     */
    private int imageDisplayType=0;
    private String videoUrl;
    private final Context context;
    public VideoPlayerController(Context context) {
        this.context = context;
        playerType= SharedPrefs.getInstance().getInt("sp_video_player_type",TYPE_YS);
    }

    public void setStatusListener(TvPlayStatusListener listener) {
        // The listener is only stored here, so a player that already exists keeps its old
        // listener, and the new one is attached when getPlayer next builds a player.
        statusListener = listener;


    }

    public void setStartPosition(long time){
        try {
            getPlayer().setStartPosition(time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void seekBackward(int offset){
        try {
            getPlayer().seekBackward(offset);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void seekForward(int offset) {
        // Unlike seekBackward, this returns early when no player exists instead of creating one
        // just to seek.
        if (player == null) {
            return;
        }
        try {
            getPlayer().seekForward(offset);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public int getDuration() {
        if (player == null) {
            return 0;
        }
        try {
            return getPlayer().getTvDuration();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * The player is created lazily and rebuilt whenever it does not match playerType. Each new
     * instance gets the current status listener. A change of type takes effect on the next call
     * here, and the player it replaces is reset first.
     */
    public synchronized VideoPlayer getPlayer() {
        if(playerType==TYPE_YS&&(player==null||!(player instanceof YsPlayerView))){
            if (player != null) player.reset();
            player=new YsPlayerView(context);
            player.setTvPlayStatusListener(statusListener);
        }else if(playerType==TYPE_TX&&(player==null||!(player instanceof TxPlayerView))){
            if (player != null) player.reset();
            player=new TxPlayerView(context);
            player.setTvPlayStatusListener(statusListener);
        }
        // Player is still null here only when playerType is neither TYPE_YS nor TYPE_TX; for
        // example, a saved type of 3 yields a YsPlayerView while playerType stays 3.
        if(player==null){
           player=new YsPlayerView(context);
           player.setTvPlayStatusListener(statusListener);
        }
        return player;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public View getVideoView() {
        return getPlayer().getTvVideoView();
    }

    public boolean isPlaying(){
        // No player yet counts as not playing; exceptions from the engine are not caught here.
        if(player==null){
            return false;
        }
        return getPlayer().isPlaying();
    }

    public void stop(){
        try {
             getPlayer().stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void pause(){
        try {
            getPlayer().pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void start(){
        try {
            getPlayer().start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Null or empty URLs are ignored and the previous videoUrl is kept; the field is set before
     * the engine call, so it records the URL even if the engine throws.
     */
    public void setVideoUrl(String url){
        if(!TextUtils.isEmpty(url)){
            try {
                videoUrl=url;
                getPlayer().setTvVideoUrl(url);
            } catch (Throwable e) {
                e.printStackTrace();

            }
        }
    }
    /**
     * Changes the type for this instance only: the engine is swapped on the next getPlayer call,
     * and the preference is not written, unlike savePlayerType.
     */
    public void setPlayerType(int type){
        playerType=type;
    }


    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        try {
            return getPlayer().getTvCurrentPosition();
        } catch (Throwable e) {
            return 0;
        }
    }

    public int getImageDisplayType() {
        return imageDisplayType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void seekTo(long time){
        try {
            getPlayer().seekTo(time);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setPlaySpeed(float speed) {
        getPlayer().setPlaySpeed(speed);
    }

    /**
     * Set by setLiveType and cleared by reset; setImageDisplayType takes its own live flag and
     * does not change this field.
     */
    private boolean liveType;

    public void reset() {
        try {
            liveType=false;
            imageDisplayType=0;
            getPlayer().reset();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setImageDisplayType(int type,boolean  isLiveType) {
        try {
            imageDisplayType=type;
            getPlayer().setTvVideoImageDisplayType(type,isLiveType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setLiveType(boolean liveType) {
        this.liveType = liveType;
        getPlayer().setTvVideoImageDisplayType(0,this.liveType);
    }

    public void savePlayerType(int type) {
        SharedPrefs.getInstance().putInt("sp_video_player_type",type);
        playerType=type;
    }
}
