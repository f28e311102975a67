// Stand-in for the Logan logging library: appends each entry as one plain text line to a file
// per day, named yyyy-MM-dd, in the configured folder.
package com.dianping.logan;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logan {

    private static final String TAG = "Logan";

    private static LoganConfig config;

    /** Takes the folder to write to; entries given before this are dropped. */
    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        new File(loganConfig.path).mkdirs();
    }

    /** Appends the entry as one line to today's file; the type is not written. */
    public static synchronized void w(String log, int type) {
        if (config == null) {
            Log.w(TAG, "w before init, dropped: " + log);
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(config.path, day);
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((log + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "write to " + file + " failed", e);
        }
    }
}
