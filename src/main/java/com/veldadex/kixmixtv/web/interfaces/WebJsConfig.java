/*
 * Extends the video-controller contract with the rest of what the page can ask of the app: console
 * logging, device and network information, key-value preference storage, process-exit timing,
 * music playback and six history stores. The history stores are play, appointment, collect,
 * search, music category and love. Each store offers the same fourteen methods: add, select one, a
 * boolean select variant, select all, update, clear one and clear all, each with and without a
 * leading token argument. String results carry data back, while boolean results report an outcome
 * or a stored flag.
 */
package com.veldadex.kixmixtv.web.interfaces;

public interface WebJsConfig extends VideoControllerJsConfig {

    //调试========================start


    void ardConsoleLog(String log);

    //调试============================END


    //系统相关信息获取========================start

    //获取系统MAC地址
    String ardSysMacId();

    String ardSysDeviceIdV1();

    String ardSysDeviceIdV2();


    //获取系统版本号
    String ardSysSystemVersion();

    //获取应用版本
    String ardSysGetAppVersion();

    /**
     * Void, so unlike ardSysNetConnect it gives the caller no result directly.
     */
    void ardSysCheckNet();

    boolean ardSysNetConnect();

    //获取系统缓存
    String ardSysGetCache();

    //清理缓存
    boolean ardSysClearCache();

    boolean ardSysOpenSysSet();

    //获取WIFI名称
    String ardSysOperators();


    //获取应用渠道
    String ardSysAppChannel();

    //上传不申请的权限
    void ardSysPrivatePermissionInfo(boolean agree);

    //上传升级包的地址
    void ardSysPutAppPackageUrl(String url);

    //指定网络连接检测
    void ardSysCheckConnectionNet();

    /**
     * Has the same name and empty parameter list as the void ardSystemInfoGet in ArdToWebJsConfig
     * but returns String, so no single class or interface can implement or extend both.
     */
    String ardSystemInfoGet();

    /**
     * All three arguments are strings, numbers included, so numeric values arrive as text.
     */
    void ardDataToUmeng(String eventId, String data, String numbers);

    //系统相关信息获取============================END


    //SharedPreferences 系统保存相关信息获取========================start

    //获取Key对应的布尔值
    boolean ardSpBooleanGet(String key);

    //保存Key对应的布尔值
    void ardSpBooleanSave(String key, boolean value);

    //获取对象
    String ardSpGet(String key);

    //对象保存(不能保存敏感信息)
    void ardSpSave(String key, String data);

    //获取SP用户信息存储对象
    String ardSpGetUserInfo();

    //设置SP用户信息存储对象
    void ardSpSetUserInfo(String data);

    //清除SP用户信息存储对象
    void ardSpClearUserInfo();

    //获取SP WebToken
    String ardSpGetWebToken();

    //设置SP WebToken
    void ardSpSetWebToken(String data);

    //清除SP WebToken
    void ardSpClearWebToken();

    //清除SP对象
    void ardSpClear(String key);

    //获取SP是否为首次安装启动
    boolean ardSpIsFirstLauncher();


    //获取默认 SP的屏保时间(单位：s)
    int ardSpGetScreenTime();

    //设置默认 SP的屏保时间(单位：s)
    void ardSpSetScreenTime(int time);

    //获取默认 SP的清晰度
    int ardSpGetDefinition();

    //设置默认 SP的清晰度
    void ardSpSetDefinition(int definition);

    int ardSpGetLiveSize();

    int ardSpPlayerTypeGet();

    //-1 自动值 其他值强制选择
    void ardSpPlayerTypeSave(int playerType);

    //退出应用
    void ardExitApp();
    //SharedPreferences 系统保存相关信息获取============================END


    String ardInfoToWeb(String key);


    /*--------------音乐和直播播放类------------*/

    /****
     * 新音乐交互方法
     ****/

    //音乐专辑播放打开(类型为 String 接口一)
    void ardMusicOpen(String musicPlayerListBean);

    //音乐专辑播放打开(类型为 String 接口二)
    void ardMusicOpen(String musicPlayerListBean, long currentTime);

    //音乐播放暂停
    void ardMusicPlayPause();

    //音乐播放开始
    void ardMusicPlayStart();

    //音乐专辑切换
    void ardMusicChange(String musicPlayerListBean);

    //音乐结束播放
    void ardMusicClose();

    /**
     * 直播VIP 监听回调
     *
     * @param type
     */
    void ardVideoPlayLiveSizeChange(int type);

    /**
     * 收藏历史记录保存
     * 播放历史记录保存
     * 最近搜索历史记录保存
     * 音乐标签历史记录保存
     * 直播历史记录保存
     */

    /*----------------- 播放历史记录保存 --------------------*/

    boolean ardPlayHistoryAddItem(String key, String value);

    /**
     * Token variants put the token first: with three strings the first is the token, and with two
     * strings the first is the key.
     */
    boolean ardPlayHistoryAddItem(String token, String key, String value);

    String ardPlayHistorySelectItem(String key);

    String ardPlayHistorySelectItem(String token, String key);

    boolean ardPlayHistorySelectExitItem(String key);

    boolean ardPlayHistorySelectExitItem(String token, String key);

    /**
     * The meaning of a single string argument varies: here it is a token, while in the
     * one-argument SelectItem, SelectExitItem and ClearItem forms it is a key. The same holds in
     * every category.
     */
    String ardPlayHistorySelectAll(String token);

    String ardPlayHistorySelectAll();

    boolean ardPlayHistoryUpdateItem(String key, String value);

    boolean ardPlayHistoryUpdateItem(String token, String key, String value);

    boolean ardPlayHistoryClearItem(String key);

    boolean ardPlayHistoryClearItem(String token, String key);

    boolean ardPlayHistoryClearAll();

    /**
     * The one-string ClearAll likewise takes a token, not a key, so a call meant for a single item
     * must use a ClearItem form.
     */
    boolean ardPlayHistoryClearAll(String token);


    /*----------------- 预约历史记录保存 --------------------*/

    boolean ardAppointmentHistoryAddItem(String key, String value);

    /**
     * Uses the same token-first ordering as the play-history store.
     */
    boolean ardAppointmentHistoryAddItem(String token, String key, String value);

    String ardAppointmentHistorySelectItem(String key);

    String ardAppointmentHistorySelectItem(String token, String key);

    boolean ardAppointmentHistorySelectExitItem(String key);

    boolean ardAppointmentHistorySelectExitItem(String token, String key);

    String ardAppointmentHistorySelectAll(String token);

    String ardAppointmentHistorySelectAll();

    boolean ardAppointmentHistoryUpdateItem(String key, String value);

    boolean ardAppointmentHistoryUpdateItem(String token, String key, String value);

    boolean ardAppointmentHistoryClearItem(String key);

    boolean ardAppointmentHistoryClearItem(String token, String key);

    boolean ardAppointmentHistoryClearAll();

    boolean ardAppointmentHistoryClearAll(String token);

    /*----------------- 收藏历史记录保存 --------------------*/

    boolean ardCollectHistoryAddItem(String key, String value);

    /**
     * Uses the same token-first ordering as the play-history store.
     */
    boolean ardCollectHistoryAddItem(String token, String key, String value);

    String ardCollectHistorySelectItem(String key);

    String ardCollectHistorySelectItem(String token, String key);

    boolean ardCollectHistorySelectExitItem(String key);

    boolean ardCollectHistorySelectExitItem(String token, String key);

    String ardCollectHistorySelectAll(String token);

    String ardCollectHistorySelectAll();

    boolean ardCollectHistoryUpdateItem(String key, String value);

    boolean ardCollectHistoryUpdateItem(String token, String key, String value);

    boolean ardCollectHistoryClearItem(String key);

    boolean ardCollectHistoryClearItem(String token, String key);

    boolean ardCollectHistoryClearAll();

    boolean ardCollectHistoryClearAll(String token);

    /*----------------- 最近搜索历史记录保存 --------------------*/

    boolean ardSearchHistoryAddItem(String key, String value);

    /**
     * Uses the same token-first ordering as the play-history store.
     */
    boolean ardSearchHistoryAddItem(String token, String key, String value);

    String ardSearchHistorySelectItem(String key);

    String ardSearchHistorySelectItem(String token, String key);

    boolean ardSearchHistorySelectExitItem(String key);

    boolean ardSearchHistorySelectExitItem(String token, String key);

    String ardSearchHistorySelectAll(String token);

    String ardSearchHistorySelectAll();

    boolean ardSearchHistoryUpdateItem(String key, String value);

    boolean ardSearchHistoryUpdateItem(String token, String key, String value);

    boolean ardSearchHistoryClearItem(String key);

    boolean ardSearchHistoryClearItem(String token, String key);

    boolean ardSearchHistoryClearAll();

    boolean ardSearchHistoryClearAll(String token);

    /*----------------- 音乐标签历史记录保存 --------------------*/

    boolean ardMusicCategoryHistoryAddItem(String key, String value);

    /**
     * Uses the same token-first ordering as the play-history store.
     */
    boolean ardMusicCategoryHistoryAddItem(String token, String key, String value);

    String ardMusicCategoryHistorySelectItem(String key);

    String ardMusicCategoryHistorySelectItem(String token, String key);

    boolean ardMusicCategoryHistorySelectExitItem(String key);

    boolean ardMusicCategoryHistorySelectExitItem(String token, String key);

    String ardMusicCategoryHistorySelectAll(String token);

    String ardMusicCategoryHistorySelectAll();

    boolean ardMusicCategoryHistoryUpdateItem(String key, String value);

    boolean ardMusicCategoryHistoryUpdateItem(String token, String key, String value);

    boolean ardMusicCategoryHistoryClearItem(String key);

    boolean ardMusicCategoryHistoryClearItem(String token, String key);

    boolean ardMusicCategoryHistoryClearAll();

    boolean ardMusicCategoryHistoryClearAll(String token);

    /*----------------- 喜欢历史记录保存 --------------------*/

    boolean ardLoveHistoryAddItem(String key, String value);

    /**
     * Uses the same token-first ordering as the play-history store.
     */
    boolean ardLoveHistoryAddItem(String token, String key, String value);

    String ardLoveHistorySelectItem(String key);

    String ardLoveHistorySelectItem(String token, String key);

    boolean ardLoveHistorySelectExitItem(String key);

    boolean ardLoveHistorySelectExitItem(String token, String key);

    String ardLoveHistorySelectAll(String token);

    String ardLoveHistorySelectAll();

    boolean ardLoveHistoryUpdateItem(String key, String value);

    boolean ardLoveHistoryUpdateItem(String token, String key, String value);

    boolean ardLoveHistoryClearItem(String key);

    boolean ardLoveHistoryClearItem(String token, String key);

    boolean ardLoveHistoryClearAll();

    boolean ardLoveHistoryClearAll(String token);

    //应用自动升级检测
    @Override
    String ardOnSysCheckAppUpdate();

    //APP 进程结束时间的设置
    boolean ardAppProcessTimeKillSet(long delayedTime);

    //APP 进程结束时间的开始
    boolean ardAppProcessTimeKillResume();

    //APP 进程结束时间的暂停
    boolean ardAppProcessTimeKillPause();

    //网页返回
    @Override
    void ardWebGoBack();
}
