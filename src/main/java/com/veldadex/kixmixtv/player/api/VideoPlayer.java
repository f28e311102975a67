package com.veldadex.kixmixtv.player.api;

import android.view.View;

/**
 * Both player views that VideoPlayerController switches between are used through this interface.
 * The controller only calls these methods.
 */
public interface VideoPlayer {
    void setStartPosition(long start);

    //设置播放暂停
    void pause();

    //设置播放停止
    void stop();

    //设置视频地址
    void setTvVideoUrl( String videoUrl);
    View getTvVideoView();
    boolean isPlaying();
    void setTvPlayStatusListener(TvPlayStatusListener context);
    int getTvCurrentPosition();

    int getTvDuration();

    void seekTo(long msec) ;
    void start2();
    void setVolume(int  left );

    void setTvVideoImageDisplayType(int displayType,boolean keepAspectRatio);

    void reset();

    void setPlaySpeed(float pro);

    void setRotation(int rotation);
}
