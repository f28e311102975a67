/*
 * Sets up app-wide services at startup: it stores itself in a static field, starts log upload,
 * general app setup and the SDK initializer, and then reports that startup has finished. It also
 * registers activity lifecycle callbacks that forward each stage as a numeric code through
 * ListenerDispatcher. MainActivity's listener passes those codes on to its web view.
 */
package com.veldadex.kixmixtv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.veldadex.kixmixtv.utils.AppInitializer;
import com.veldadex.kixmixtv.utils.ListenerDispatcher;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.log.LogUploader;
import com.veldadex.kixmixtv.utils.privacy.UmengInitializer;

import java.util.HashMap;
import java.util.Map;

public class TvApplication extends MultiDexApplication
{
    // 全局应用环境
    public static volatile TvApplication instance;

    // 应用生命周期的通用监听器
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // 监听应用的生命周期
    private void registerLifecycleCallbacks() {
        // Any earlier registration is removed first, so a repeated call does not deliver each
        // event twice; the callback object is created once and reused.
        if (lifecycleCallbacks != null) {
            unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Codes are 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 save state
                    // and 7 destroyed, and they fire for every activity in the app.
                    ListenerDispatcher.getInstance().dispatch(1);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ListenerDispatcher.getInstance().dispatch(2);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    ListenerDispatcher.getInstance().dispatch(3);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    ListenerDispatcher.getInstance().dispatch(4);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ListenerDispatcher.getInstance().dispatch(5);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    ListenerDispatcher.getInstance().dispatch(6);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ListenerDispatcher.getInstance().dispatch(7);
                }
            };
        }
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 初始化SDK
    private void initSdk() {
        // 初始化日志上传服务
        LogUploader.getInstance().initLogan();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before any initializer runs.
        instance = this;
        // 初始化服务
        initSdk();
        AppInitializer.getInstance().init();
        // 初始化友盟SDK
        UmengInitializer.getInstance().initOnLaunch();
        // 初始化应用的生命周期监听
        registerLifecycleCallbacks();

        Map<String, String> params = new HashMap<>();
        params.put("应用刚启动", "TvApplication执行完毕");
        // Runs before any activity is created, so this event marks the end of application startup.
        SystemUtils.reportEvent(params);
    }
}
