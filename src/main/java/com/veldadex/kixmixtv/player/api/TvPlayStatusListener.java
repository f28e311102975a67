/*
 * Splits player callbacks from page events: an implementer supplies the twelve abstract page
 * events, and each player-side default method forwards to one of them, so a player can report
 * under its own naming. Several player names share one target: onPlaying and onStartPlay both
 * reach onPlayStart, onPaused and onPause reach onPlayPause, and onCompletion and onComplete reach
 * onPlayEnd. A player method that is overridden stops forwarding unless the override calls the
 * page event itself.
 */
package com.veldadex.kixmixtv.player.api;

/**
 * 播放器状态监听。VideoBridge implements the page events; the players report through the player
 * events below, each of which is passed on to its page event.
 */
public interface TvPlayStatusListener {
    //网页事件
    void onProgress(long currentPosition, long duration);

    void onPlayInitialized();

    void onPlayPrepare();

    void onPlayStart();

    void onPlayFirstFrame();

    void onPlayPause();

    void onPlayEnd();

    void onPlayCacheStart();

    void onPlayCacheEnd();

    void onPlayError();

    void onPlayErrorInfo(int what, int extra, String msg);

    void onNetSpeed(String speed);

    //播放器事件
    default void onLoading() {
        onPlayInitialized();
    }

    default void onPrepared() {
        onPlayPrepare();
    }

    default void onPlaying() {
        onPlayStart();
    }

    default void onStartPlay() {
        onPlayStart();
    }

    default void onRenderingStart() {
        onPlayFirstFrame();
    }

    default void onPaused() {
        onPlayPause();
    }

    default void onPause() {
        onPlayPause();
    }

    default void onCompletion() {
        onPlayEnd();
    }

    default void onComplete() {
        onPlayEnd();
    }

    default void onBufferingStart() {
        onPlayCacheStart();
    }

    default void onBufferingEnd() {
        onPlayCacheEnd();
    }

    default void onError() {
        onPlayError();
    }

    default void onError(int what, int extra, String msg) {
        onPlayErrorInfo(what, extra, msg);
    }

    /**
     * Any status text a player reports reaches the page unchanged as a net-speed value.
     */
    default void onStatusMessage(String message) {
        onNetSpeed(message);
    }

    // No page event for these two.
    default void onReset() {
    }

    default void onPlayerStateChanged() {
    }
}
