/*
 * Reports and clears the app's internal files directory, internal cache directory and external
 * cache directory. getCacheSize sums their sizes recursively and formats the total with
 * formatSize. clearCache deletes the top-level entries of each directory, with each directory in
 * its own try block so a failure in one does not stop the others.
 */
package com.veldadex.kixmixtv.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class CacheCleaner {
    private final Context context;

    public CacheCleaner(Context context) {
        this.context = context;

    }

    public String getCacheSize() {
        long totalSize=0;
        try {
            File filesCache = context.getApplicationContext().getFilesDir();
            File diskCache = context.getCacheDir();
            long filesSize = getDirSize(filesCache);
            totalSize+=filesSize;
            long diskCacheSize = getDirSize(diskCache);
            totalSize+=diskCacheSize;
            // FROYO is API 8, the level where getExternalCacheDir exists; that call can return
            // null, which getDirSize counts as size 0.
            if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
                File externalCache = getExternalCacheDir(context);
                long externalCacheSize = getDirSize(externalCache);
                totalSize+=externalCacheSize;
            }
            // A zero total, or any exception part-way through, falls through to the fixed "0KB"
            // text even if some sizes were already summed.
            if(totalSize>0){
                return formatSize(totalSize);
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
        return "0KB";
    }
    public boolean clearCache() {
        try {
            File filesCache = context.getApplicationContext().getFilesDir();
            // Passing the current time deletes every top-level entry modified before now;
            // File.delete removes only files and empty directories, so non-empty subdirectories
            // stay.
            deleteFilesOlderThan(filesCache, System.currentTimeMillis());
        } catch (Throwable e) {
        e.printStackTrace();
        }
        try {
            File diskCache = context.getCacheDir();
            deleteFilesOlderThan(diskCache, System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
                File externalCache = getExternalCacheDir(context);
                deleteFilesOlderThan(externalCache, System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Deletes files and directories in the directory whose modified time is
     * older than expiredTimeMs.
     */
    private void deleteFilesOlderThan(final File directory, final long expiredTimeMs) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        // listFiles can return null on an I/O error; the NullPointerException from the loop then
        // lands in the caller's catch in clearCache.
        File[] files = directory.listFiles();
        for (File file : files) {
            if (file.lastModified() < expiredTimeMs) {
                file.delete();
            }
        }
    }

    /**
     * 循环遍历所有子目录和子目录的文件，并统计计算这些子目录和文件的大小
     *
     * @param dir 文件夹
     * @return 文件夹大小
     */
    private static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    // A subdirectory counts its own length() plus, by recursion, the sizes of
                    // everything inside it.
                    dirSize += file.length();
                    dirSize += getDirSize(file); // 递归调用继续统计
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }
    public static String formatSize(long size) {
        String unit = "B";
        if (size >= 1024 * 1024 * 1024) { // size >= 1 GB
            unit = "GB";
            final float fSize=size / (1024f * 1024 * 1024);
            // Appending "000" ensures at least two digits after the point, and the text is cut two
            // places after it, which truncates rather than rounds: 1536 bytes gives 1.5f,
            // "1.5000", cut to "1.50KB"; 2047 bytes gives 1.999f, shown as "1.99KB".
            return (fSize + "000").substring(0,(fSize + "000").indexOf(".")+3)+unit;
        } else if (size >= 1024 * 1024) { // size >= 1 MB
            unit = "MB";
            final float fSize=size / (1024f * 1024);
            return (fSize + "000").substring(0,(fSize + "000").indexOf(".")+3)+unit;
        } else if (size >= 1024) { // size >= 1KB
            unit = "KB";
            final float fSize=size / 1024f;
            return (fSize + "000").substring(0,(fSize + "000").indexOf(".")+3)+unit;
        } else {
            // Below 1024 the raw byte count is shown without decimals, for example "512B".
            return size + unit;
        }
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return (android.os.Build.VERSION.SDK_INT >= sdkVersion);
    }

    //Api8以上支持
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
