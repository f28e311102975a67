/*
 * Samples the app's received-byte counter and elapsed time. Each reading becomes the baseline for
 * the next one.
 */
package com.veldadex.kixmixtv.utils.task;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;

/**
 * 应用下载速度 (字节/秒) since the last reading; the first reading gives 0.
 */
public class RawTrafficSpeedMeter implements TrafficSpeedPoller.Meter {
    private long lastBytes = -1;
    private long lastTime;

    protected long readBytesPerSecond() {
        long bytes = Math.max(TrafficStats.getUidRxBytes(Process.myUid()), 0);
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastBytes >= 0 && now > lastTime) {
            // For example, 1,000,000 and then 1,512,000 bytes read 2000 ms apart give
            // 512,000*1000/2000 = 256,000 bytes/s. A counter that drops gives 0, and equal times
            // skip the division.
            speed = Math.max(bytes - lastBytes, 0) * 1000 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        return speed;
    }

    @Override
    public Object read(Context context) {
        return readBytesPerSecond();
    }
}
