/*
 * Declares player, layout and update-check operations; TvWebView.setVideoControllerConfig passes
 * an implementation to the WebJsBridge, and WebJsConfig extends this contract. Several operations
 * come as overload pairs that differ only by a start position: ardVideoOpen and ardLiveVideoOpen
 * take an optional long currentTime, and ardVideoPlayUrlChange takes an optional int position.
 */
package com.veldadex.kixmixtv.web.interfaces;

public interface VideoControllerJsConfig {

    /**
     * 视频播放器事件 ==================start
     * *********************************************************
     */

    //2.视频播放器的网络视频打开
    void ardVideoOpen(String url);

    //4.视频播放器的自定义大小和位置的网络视频打开
    void ardLiveVideoOpen(String url);

    //3.视频播放器的网络视频打开(可设置播放时间)
    void ardVideoOpen(String url, long currentTime);

    //5.自定义播放器的指定大小和位置的网络视频打开(可设置播放时间)
    void ardLiveVideoOpen(String url, long currentTime);

    /**
     * 切换播放地址
     *
     * @param position 切换后的播放位置
     */
    void ardVideoPlayUrlChange(String url, int position);

    /**
     * 切换播放地址
     *
     * @param url
     */
    void ardVideoPlayUrlChange(String url);

    //播放器播放前进播放器
    void ardVideoPlayQuick();

    //进行长按使用前进方法
    void ardVideoPlayLongQuick();


    //视频播放器播放后退
    void ardVideoPlayBack();

    //进行长按使用后退方法
    void ardVideoPlayLongBack();

    //播放器暂停播放
    void ardVideoPlayPause();

    //播放器开始播放
    void ardVideoPlayStart();

    //视频播放器进入后台
    void ardVideoClose();

    void ardVideoCloseAct();

    //视频播放器获取是否打开了广告视频
    boolean ardVideoIsLoad();

    //视频播放器的设置视频播放边距
    void ardVideoMargin(int left, int top, int right, int bottom);

    //视频播放区域偏移
    void ardVideoOffset(int x, int y);

    //视频播放区域放大
    void ardVideoSize(int width, int height);

    void ardVideoChangePlayer(int type);

    void ardVideoChangeCurrentPlayer();

    void ardVideoPlaySizeChange(int type);

    void ardClosePlayPage(String data);

    void ardToCloseSplash();

    /**
     * Takes a key and returns a String, so it is a separate overload from the no-argument
     * ardSystemInfoGet declared elsewhere.
     */
    String ardSystemInfoGet(String key);

    //应用自动升级检测
    String ardOnSysCheckAppUpdate();


    /**
     * These three update methods have the same parameter lists as ardVideoMargin, ardVideoOffset
     * and ardVideoSize.
     */
    void updateVideoViewMargin(int left, int top, int right, int bottom);

    void updateVideoViewLayoutOffset(int x, int y);

    void updateVideoViewWidthAndHeight(int width, int height);


    void ardVideoPlayCheckUrl(String url);

    boolean ardAVSupportByList(String videoMimeType);

    String ardAVSupportByCodec(int saveToCache, String videoMimeType, int test2, int test3);

    void setPlaySpeed(float speed);

    int ardSpGetRatio();

    /**
     * Start and seek times here and in the open overloads are long, while ardVideoPlayTotalTime
     * and ardVideoPlayCurrentTime return int, so a position read back fits any of these parameters
     * without a cast.
     */
    void ardVideoPlayProgressFreeStart(long currentTime);

    //视频播放器的播放控制
    void openVideoPlayCheckView(String url);

    //关闭视频播放器的播放控制
    void closeVideoPlayCheckView();

    //播放器进入后台
    void ardVideoBgShow(String url);

    //播放器移出后台
    void ardVideoBgDismiss();

    //播放器可视化
    void ardVideoVisible(boolean isVideoVisible);

    void ardUpdateViewToFront(int viewId);

    //视频播放器的获取视频播放的当前的宽度和高度
    String ardFetchWidthAndHeight();

    /**
     * 视频播放器事件 ==================end
     * *********************************************************
     */

    /*--------------视频播放检测类------------*/

    boolean ardVideoPlayIsRun();

    /**
     * 获取播放总时长
     *
     * @return
     */
    int ardVideoPlayTotalTime();

    /**
     * 获取当前播放时长
     *
     * @return
     */
    int ardVideoPlayCurrentTime();

    /**
     * 跳转到指定播放时间
     *
     * @param currentTime
     */
    void ardVideoPlaySeekTo(long currentTime);

    void ardVideoType(int type);

    //网页返回
    void ardWebGoBack();
}
