/*
 * Declares the events the app pushes to the web page; TvWebView implements every method by loading
 * a javascript: URL that calls the page function with the same name and arguments.
 */
package com.veldadex.kixmixtv.web.interfaces;

public interface ArdToWebJsConfig {
    //android主动调用html的方法监听============================start

    //调用JavaScript方法向前端传递返回事件
    void ardOnKeyBackEvent();

    //调用JavaScript方法向前端传递遥控器方向按键的信息
    void ardOnKeyDirectionEvent(int code);

    /**
     * Carries a raw key code and key action together, unlike ardOnKeyDirectionEvent, which takes
     * one code already mapped from the key.
     */
    void ardDispatchKeyEvent(int keyCode, int actionCode);

    //调用JavaScript方法向前端传递设备信息
    void ardSystemInfoGet();

    //调用JavaScript方法向前端传递屏幕亮事件
    void ardOnScreenOnEvent();

    //调用JavaScript方法向前端传递屏幕暗事件
    void ardOnScreenOffEvent();


    //调用JavaScript方法向前端传递移除黑广告定时器事件
    void ardOnCloseScreenEvent();

    //调用JavaScript方法向前端传递网络改变事件
    void ardOnNetChangeEvent(int code);

    void ardOnSysCheckNetEvent(int code);

    void ardOnSysCheckNetSpeed(int code);

    //调用JavaScript方法向前端传递应用升级进度
    void ardOnSysAppUpdateProgress(int code);

    void ardOnSysCheckNetConnection(int code, boolean reachable);

    void ardOnHighLightEvent();

    //调用JavaScript方法向前端传递生命周期变化
    void ardOnActLifeRecyclerEvent(int code);

    //调用JavaScript方法向前端传递播放器类型监测
    void ardOnPlayTypeCheckEvent(int code);

    void ardOnSysAppUpdateError();

    void ardOnPhoneCloseEvent();

    //android主动调用html的方法监听============================END
}
