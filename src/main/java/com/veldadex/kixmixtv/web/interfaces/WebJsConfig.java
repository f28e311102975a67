package com.veldadex.kixmixtv.web.interfaces;

public interface WebJsConfig extends VideoControllerJsConfig {

    //调试========================start


    void ardConsoleLog(String test);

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
    void ardSysPrivatePermissionInfo(boolean type);

    //上传升级包的地址
    void ardSysPutAppPackageUrl(String url);

    //指定网络连接检测
    void ardSysCheckConnectionNet();

    String ardSystemInfoGet();

    void ardDataToUmeng(String eventId, String key, String value);

    //系统相关信息获取============================END


    //SharedPreferences 系统保存相关信息获取========================start

    //获取Key对应的布尔值
    boolean ardSpBooleanGet(String Key);

    //保存Key对应的布尔值
    void ardSpBooleanSave(String Key, boolean isTrue);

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
    void ardSpSetDefinition(int time);

    int ardSpGetLiveSize();

    int ardSpPlayerTypeGet();

    //-1 自动值 其他值强制选择
    void ardSpPlayerTypeSave(int playerType);

    //退出应用
    void ardExitApp();
    //SharedPreferences 系统保存相关信息获取============================END


    String ardInfoToWeb(String videoPlayCurrentTimeCallBack);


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
     * @param test1
     */
    void ardVideoPlayLiveSizeChange(int test1);

    /**
     * 收藏历史记录保存
     * 播放历史记录保存
     * 最近搜索历史记录保存
     * 音乐标签历史记录保存
     * 直播历史记录保存
     */

    /*----------------- 播放历史记录保存 --------------------*/

    boolean ardPlayHistoryAddItem(String type, String table);

    boolean ardPlayHistoryAddItem(String type, String table, String fieldContent);

    String ardPlayHistorySelectItem(String type);

    String ardPlayHistorySelectItem(String fields, String type);

    boolean ardPlayHistorySelectExitItem(String type);

    boolean ardPlayHistorySelectExitItem(String fields, String type);

    String ardPlayHistorySelectAll(String type);

    String ardPlayHistorySelectAll();

    boolean ardPlayHistoryUpdateItem(String type, String table);

    boolean ardPlayHistoryUpdateItem(String table, String fieldContent, String type);

    boolean ardPlayHistoryClearItem(String sql);

    boolean ardPlayHistoryClearItem(String key, String values);

    boolean ardPlayHistoryClearAll();

    boolean ardPlayHistoryClearAll(String key);


    /*----------------- 预约历史记录保存 --------------------*/

    boolean ardAppointmentHistoryAddItem(String type, String table);

    boolean ardAppointmentHistoryAddItem(String type, String table, String fieldContent);

    String ardAppointmentHistorySelectItem(String type);

    String ardAppointmentHistorySelectItem(String fields, String type);

    boolean ardAppointmentHistorySelectExitItem(String type);

    boolean ardAppointmentHistorySelectExitItem(String fields, String type);

    String ardAppointmentHistorySelectAll(String type);

    String ardAppointmentHistorySelectAll();

    boolean ardAppointmentHistoryUpdateItem(String type, String table);

    boolean ardAppointmentHistoryUpdateItem(String table, String fieldContent, String type);

    boolean ardAppointmentHistoryClearItem(String sql);

    boolean ardAppointmentHistoryClearItem(String key, String values);

    boolean ardAppointmentHistoryClearAll();

    boolean ardAppointmentHistoryClearAll(String key);

    /*----------------- 收藏历史记录保存 --------------------*/

    boolean ardCollectHistoryAddItem(String type, String table);

    boolean ardCollectHistoryAddItem(String type, String table, String fieldContent);

    String ardCollectHistorySelectItem(String type);

    String ardCollectHistorySelectItem(String fields, String type);

    boolean ardCollectHistorySelectExitItem(String type);

    boolean ardCollectHistorySelectExitItem(String fields, String type);

    String ardCollectHistorySelectAll(String type);

    String ardCollectHistorySelectAll();

    boolean ardCollectHistoryUpdateItem(String type, String table);

    boolean ardCollectHistoryUpdateItem(String table, String fieldContent, String type);

    boolean ardCollectHistoryClearItem(String sql);

    boolean ardCollectHistoryClearItem(String key, String values);

    boolean ardCollectHistoryClearAll();

    boolean ardCollectHistoryClearAll(String key);

    /*----------------- 最近搜索历史记录保存 --------------------*/

    boolean ardSearchHistoryAddItem(String type, String table);

    boolean ardSearchHistoryAddItem(String type, String table, String fieldContent);

    String ardSearchHistorySelectItem(String type);

    String ardSearchHistorySelectItem(String fields, String type);

    boolean ardSearchHistorySelectExitItem(String type);

    boolean ardSearchHistorySelectExitItem(String fields, String type);

    String ardSearchHistorySelectAll(String type);

    String ardSearchHistorySelectAll();

    boolean ardSearchHistoryUpdateItem(String type, String table);

    boolean ardSearchHistoryUpdateItem(String table, String fieldContent, String type);

    boolean ardSearchHistoryClearItem(String sql);

    boolean ardSearchHistoryClearItem(String key, String values);

    boolean ardSearchHistoryClearAll();

    boolean ardSearchHistoryClearAll(String key);

    /*----------------- 音乐标签历史记录保存 --------------------*/

    boolean ardMusicCategoryHistoryAddItem(String type, String table);

    boolean ardMusicCategoryHistoryAddItem(String type, String table, String fieldContent);

    String ardMusicCategoryHistorySelectItem(String type);

    String ardMusicCategoryHistorySelectItem(String fields, String type);

    boolean ardMusicCategoryHistorySelectExitItem(String type);

    boolean ardMusicCategoryHistorySelectExitItem(String fields, String type);

    String ardMusicCategoryHistorySelectAll(String type);

    String ardMusicCategoryHistorySelectAll();

    boolean ardMusicCategoryHistoryUpdateItem(String type, String table);

    boolean ardMusicCategoryHistoryUpdateItem(String table, String fieldContent, String type);

    boolean ardMusicCategoryHistoryClearItem(String sql);

    boolean ardMusicCategoryHistoryClearItem(String key, String values);

    boolean ardMusicCategoryHistoryClearAll();

    boolean ardMusicCategoryHistoryClearAll(String key);

    /*----------------- 喜欢历史记录保存 --------------------*/

    boolean ardLoveHistoryAddItem(String type, String table);

    boolean ardLoveHistoryAddItem(String type, String table, String fieldContent);

    String ardLoveHistorySelectItem(String type);

    String ardLoveHistorySelectItem(String fields, String type);

    boolean ardLoveHistorySelectExitItem(String type);

    boolean ardLoveHistorySelectExitItem(String fields, String type);

    String ardLoveHistorySelectAll(String type);

    String ardLoveHistorySelectAll();

    boolean ardLoveHistoryUpdateItem(String type, String table);

    boolean ardLoveHistoryUpdateItem(String table, String fieldContent, String type);

    boolean ardLoveHistoryClearItem(String sql);

    boolean ardLoveHistoryClearItem(String key, String values);

    boolean ardLoveHistoryClearAll();

    boolean ardLoveHistoryClearAll(String key);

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
