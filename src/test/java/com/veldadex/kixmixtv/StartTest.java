/*
 * Checks the app start: the splash images over the portal web view, the entries in the event log
 * at start and at 10 and 20 seconds, and crash-reporting setup seen through log tags.
 */
package com.veldadex.kixmixtv;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.veldadex.kixmixtv.utils.deviceid.DeviceIdManager;
import com.veldadex.kixmixtv.web.TvWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 2 and 28: the start, closing the splash, crash reporting. */
public class StartTest extends AppHarness {

    /**
     * True when any log under the tag contains the text; SDK setup is checked only through what it
     * logs.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void startShowsSplashOverThePortalAndReportsUntilReady() throws Exception {
        assertTrue(container.getChildAt(0) instanceof TvWebView);
        // The web view at index 0, beneath two splash image views.
        assertEquals(3, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof ImageView);
        assertTrue(container.getChildAt(2) instanceof ImageView);
        assertTrue(web().urls.contains("https://portal.example/#/start"));
        assertTrue(logged("UMConfigure", "preInit"));
        assertTrue(logged("CrashReport", "initCrashReport"));
        String log = eventLog();
        assertTrue(log.contains("应用刚启动"));
        assertTrue(log.contains("开始加载首页H5"));
        assertFalse(log.contains("秒未进入"));

        // After 20 s without closing the splash, both timed entries are present.
        idleFor(20_000);
        log = eventLog();
        assertTrue(log.contains("10秒未进入"));
        assertTrue(log.contains("20秒未进入"));
    }

    @Test
    public void closingTheSplashLeavesTheWebViewOnBlackAndStopsTheReports() throws Exception {
        // Closing after 10 s means the 10 s entry has been written but the 20 s one never is.
        idleFor(10_000);
        bridge.ardToCloseSplash();

        assertEquals(1, container.getChildCount());
        // The container's background is opaque black.
        assertEquals(0xFF000000, ((ColorDrawable) container.getBackground()).getColor());
        assertTrue(eventLog().contains("20秒后进入"));
        idleFor(30_000);
        assertFalse(eventLog().contains("20秒未进入"));
    }

    @Test
    public void crashReportingStartsWithTheUserIdOrElseTheDeviceId() throws Exception {
        assertTrue(logged("CrashReport", DeviceIdManager.getInstance().getDeviceId()));

        bridge.ardSpSetUserInfo("{\"id\":\"u42\",\"web_token\":\"t\"}");
        // On relaunch the stored user info is read, so the id u42 replaces the device id in crash
        // reporting.
        relaunch();
        assertTrue(logged("CrashReport", "u42"));
    }
}
