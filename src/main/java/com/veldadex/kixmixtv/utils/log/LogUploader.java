/*
 * Keeps a local event log and ships it to a server. initLogan() must run first, because it sets
 * logDir and points Logan at it, and start() lists that directory. writeLog wraps each entry as
 * JSON with its type, a millisecond time and the data map. start() renames the pending files, and
 * then a background thread hands them to LoganFileWriter, with an optional dump of this process's
 * logcat, and deletes each file answered with status 200.
 */
package com.veldadex.kixmixtv.utils.log;

import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.veldadex.kixmixtv.TvApplication;
import com.veldadex.kixmixtv.utils.LoganFileWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日志上传: entries are written through Logan into one file per day under the files dir; start()
 * sets the stored files aside, uploads them and removes each one the server took.
 */
public class LogUploader {

    /**
     * Upload address. Not final, like AppVersion.version, so a run can point it elsewhere.
     */
    public static String uploadUrl = "https://log.example/upload";

    private static LogUploader instance;

    private File logDir;
    private boolean logcatUploadEnabled = false;

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public void initLogan() {
        logDir = new File(TvApplication.instance.getFilesDir(), "logan_v1");
        Logan.init(new LoganConfig.Builder().setPath(logDir.getAbsolutePath()).build());
    }

    public void writeLog(int type, Map<String, String> data) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("type", type);
            entry.put("time", System.currentTimeMillis());
            entry.put("data", new JSONObject(data));
            // A failure while building the JSON, or one thrown by Logan, is printed and the entry
            // is dropped.
            Logan.w(entry.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传已保存的日志
    public void start() {
        // listFiles gives null for a missing or unreadable directory, and that case is treated as
        // no files.
        File[] stored = logDir.listFiles();
        List<File> files = new ArrayList<>();
        for (File file : stored == null ? new File[0] : stored) {
            // 先改名再上传: 之后的日志写入当天的新文件, 服务器接收后只删除已发送的内容
            File sending = file.getName().endsWith(".sending") ? file
                    : new File(logDir, file.getName() + "." + System.currentTimeMillis() + ".sending");
            // A name already ending in .sending comes from an earlier start whose upload was not
            // accepted, so it is sent again as it is. Any other file, say name, becomes
            // name.<millis>.sending, and a failed rename leaves it in place for a later start.
            if (sending == file || file.renameTo(sending)) {
                files.add(sending);
            }
        }
        // Upload and the logcat dump run off the calling thread. files is complete before the
        // thread starts, and the thread only appends the dump to it.
        new Thread(() -> {
            if (logcatUploadEnabled) {
                File dump = dumpLogcat();
                if (dump != null) {
                    files.add(dump);
                }
            }
            LoganFileWriter writer = new LoganFileWriter();
            writer.a(uploadUrl);
            writer.setCallback((status, body, filePath) -> {
                // 服务器接收后删除本地文件
                if (status == 200) {
                    new File(filePath).delete();
                }
            });
            for (File file : files) {
                writer.a(file);
            }
        }).start();
    }

    public void setLogcatUploadEnabled(boolean enabled) {
        logcatUploadEnabled = enabled;
        if (enabled) {
            // Turning it on uploads at once, with the logcat dump. Turning it off only affects
            // later starts.
            start();
        }
    }

    private File dumpLogcat() {
        File dump = new File(TvApplication.instance.getCacheDir(), "logcat.txt");
        try {
            // -d dumps what the buffer holds and exits. The --pid filter keeps only this process's
            // lines, which overwrite logcat.txt in the cache dir.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "--pid=" + android.os.Process.myPid()});
            try (InputStream in = process.getInputStream(); FileOutputStream out = new FileOutputStream(dump)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return dump;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure start() sends only the log files.
            return null;
        }
    }
}
