/*
 * Contract each player engine fulfils so VideoPlayerController can drive it without knowing the
 * engine: URL and start position, transport controls, seeking, speed, position and duration
 * queries, the view to show, and a status listener.
 */
package com.veldadex.kixmixtv.player.api;

import android.view.View;

public interface VideoPlayer {
    void setStartPosition(long start);

    //设置播放暂停
    void pause();

    //开始或继续播放
    void start();

    //设置视频地址
    void setTvVideoUrl( String videoUrl);
    View getTvVideoView();
    boolean isPlaying();
    void setTvPlayStatusListener(TvPlayStatusListener listener);
    int getTvCurrentPosition();

    int getTvDuration();

    void seekTo(long msec) ;
    //设置播放停止
    void stop();
    void seekBackward(int offset);

    void setTvVideoImageDisplayType(int displayType,boolean isLiveType);

    void reset();

    void setPlaySpeed(float speed);

    void seekForward(int offset);
}
