/*
 * Records the absolute path of each File passed to a(File) before calling super. setCallback hands
 * a a lambda that adds that path, null until then, to each type and data.
 */
package com.veldadex.kixmixtv.utils;

import java.io.File;

public class LoganFileWriter extends com.dianping.logan.j {
    private String filePath;

    @Override
    public void a(File file) {
        this.filePath = file.getAbsolutePath();
        super.a(file);
    }

    public void setCallback(LogCallback callback) {
        a((type, data) -> callback.onLogData(type, data, this.filePath));
    }

    public interface LogCallback {
        void onLogData(int type, byte[] data, String filePath);
    }
}
