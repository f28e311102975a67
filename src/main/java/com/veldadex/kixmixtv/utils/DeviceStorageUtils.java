/*
 * Gives device capacity as text: total RAM from ActivityManager and total size of the data
 * partition from StatFs, both passed through CacheCleaner.formatSize.
 */
package com.veldadex.kixmixtv.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * 设备内存和存储容量
 */
public class DeviceStorageUtils {

    public static String getMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return CacheCleaner.formatSize(info.totalMem);
    }

    // type 0: 内部存储
    public static String getStorage(Context context, int type) {
        // Counted on the data directory for any type value; DeviceTest's 2*1024*1024 registered
        // blocks come out as 8.00GB.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return CacheCleaner.formatSize(statFs.getTotalBytes());
    }
}
