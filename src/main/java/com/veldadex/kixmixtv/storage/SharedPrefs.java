/*
 * Process-wide wrapper around one private SharedPreferences file named kznk_tv, with typed getters
 * and setters. The preferences object and a single shared editor are fetched lazily on first use
 * from TvApplication.instance, so the first call must come after that field is set. Every method
 * is synchronized, so two threads never use the shared editor at once, and each put commits before
 * returning.
 */
package com.veldadex.kixmixtv.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldadex.kixmixtv.TvApplication;

public class SharedPrefs {

    private static SharedPrefs instance = null;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    private void initEditor() {
        if (prefs == null || editor == null) {
            prefs = TvApplication.instance.getSharedPreferences("kznk_tv", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public synchronized void putString(String key, String value) {
        initEditor();
        editor.putString(key, value);
        // commit writes to disk on the calling thread, and its success result is discarded.
        editor.commit();
    }

    public synchronized String getString(String key, String defValue) {
        initEditor();
        // Returns defValue when the key is absent; if the key holds a value of another type, the
        // getter throws instead.
        return prefs.getString(key, defValue);
    }

    public synchronized void putBoolean(String key, boolean value) {
        initEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        initEditor();
        return prefs.getBoolean(key, defValue);
    }

    public synchronized int getInt(String key, int defValue) {
        initEditor();
        return prefs.getInt(key, defValue);
    }

    public synchronized void putInt(String key, int value) {
        initEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    public synchronized long getLong(String key, long defValue) {
        initEditor();
        return prefs.getLong(key, defValue);
    }

    public synchronized void putLong(String key, long value) {
        initEditor();
        editor.putLong(key, value);
        editor.commit();
    }
}
