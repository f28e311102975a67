/*
 * Holds one lazily created instance whose init() hands start-up work to CrashReportHelper's
 * init().
 */
package com.veldadex.kixmixtv.utils;

/**
 * 启动时初始化其他服务
 */
public class AppInitializer {

    private static AppInitializer instance;

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init() {
        // 初始化崩溃上报
        CrashReportHelper.getInstance().init();
    }
}
