/*
 * Formats the same reading with CacheCleaner.formatSize and appends "/s". Each read still moves
 * the shared baseline.
 */
package com.veldadex.kixmixtv.utils.task;

import android.content.Context;

import com.veldadex.kixmixtv.utils.CacheCleaner;

/**
 * 应用下载速度, as text such as "12.50KB/s".
 */
public class TrafficSpeedMeter extends RawTrafficSpeedMeter {
    @Override
    public Object read(Context context) {
        return CacheCleaner.formatSize(readBytesPerSecond()) + "/s";
    }
}
