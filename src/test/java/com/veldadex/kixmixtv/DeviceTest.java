/*
 * Checks the bridge's device answers against Robolectric state: ids, MAC, versions, network,
 * memory and storage, cache size and clearing, and opening settings. Values are set through
 * shadows. The Android id is set before a relaunch so that the next launch reads it.
 */
package com.veldadex.kixmixtv;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.veldadex.kixmixtv.utils.MacAddressUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18, 19 and 20: device and system info, the cache, the system settings. */
public class DeviceTest extends AppHarness {

    @Test
    public void deviceAndSystemInfoComeFromTheDevice() throws Exception {
        String deviceId = bridge.ardSysDeviceIdV1();
        // With no Android id set, the id is 32 characters long, and both id versions agree.
        assertEquals(32, deviceId.length());
        assertEquals(deviceId, bridge.ardSysDeviceIdV2());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        relaunch();
        // Once an Android id exists, V1 returns it unchanged after a relaunch.
        assertEquals("a1b2c3", bridge.ardSysDeviceIdV1());

        // busybox (src/test/bin) lists no hardware address: the eth interface's is taken
        assertEquals(MacAddressUtil.getMacByInterfaceRegex("eth[0-9]+"), bridge.ardSysMacId());
        assertEquals(Build.VERSION.RELEASE, bridge.ardSysSystemVersion());
        // Version, channel and operator are fixed values, and SFGJ is also the channel handed to
        // analytics.
        assertEquals("1.0.8_KIXMIXTV_Release", bridge.ardSysGetAppVersion());
        assertEquals("SFGJ", bridge.ardSysAppChannel());
        assertEquals("CMCC", bridge.ardSysOperators());
        assertEquals("cc.kixmixtv.video", bridge.ardInfoToWeb("packageName"));
        assertEquals("android " + Build.VERSION.SDK_INT, bridge.ardInfoToWeb("osVersion"));
        assertEquals(Build.MODEL, bridge.ardInfoToWeb("equipmentModel"));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2 GiB of RAM formats as 2.00GB. 2*1024*1024 data-partition blocks come out as 8.00GB, so
        // each block counts as 4 KB.
        memory.totalMem = 2L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2 * 1024 * 1024, 0, 0);
        JSONObject info = new JSONObject(bridge.ardSystemInfoGet());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("apiGrade"));
        assertEquals("a1b2c3", info.getString("androidId"));
        assertEquals("2.00GB", info.getString("memory"));
        assertEquals("8.00GB", info.getString("storage"));
        // Passing a key still returns the whole info object.
        assertEquals(info.toString(), new JSONObject(bridge.ardSystemInfoGet("model")).toString());

        assertTrue(bridge.ardSysNetConnect());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network info, the bridge reports no connection.
        assertFalse(bridge.ardSysNetConnect());
    }

    @Test
    public void anEmptyOrUnknownInfoKeyIsAnswered() {
        // An empty key and an unknown key each get their own text answer.
        assertEquals("eventId is null", bridge.ardInfoToWeb(""));
        assertEquals("eventId为未知值", bridge.ardInfoToWeb("battery"));
    }

    @Test
    public void cacheSizeCountsTheAppsFilesAndClearingRemovesThem() throws Exception {
        File cached = new File(activity.getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        cached.setLastModified(System.currentTimeMillis() - 60_000);
        String size = bridge.ardSysGetCache();
        // A 3 MB file in the cache dir gives a size that starts with 3.0 and ends with MB.
        // Clearing reports true and deletes the file.
        assertTrue(size, size.startsWith("3.0") && size.endsWith("MB"));

        assertTrue(bridge.ardSysClearCache());
        assertFalse(cached.exists());
    }

    @Test
    public void systemSettingsAreStarted() {
        assertTrue(bridge.ardSysOpenSysSet());
        // The request shows up as the next started activity, carrying the settings action.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
    }
}
