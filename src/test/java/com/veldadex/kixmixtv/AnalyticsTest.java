/*
 * Checks analytics by reading the log lines under the MobclickAgent and UMConfigure tags. The
 * process timer and exit are checked through Robolectric's process record and a trapping security
 * manager. relaunch() keeps stored preferences, and the consent test relies on that.
 */
package com.veldadex.kixmixtv;

import android.os.Process;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 23, 24 and 25: analytics, the process timer, exit. */
public class AnalyticsTest extends AppHarness {

    private static String analytics() {
        StringBuilder text = new StringBuilder();
        for (String tag : new String[]{"MobclickAgent", "UMConfigure"}) {
            ShadowLog.getLogsForTag(tag).forEach(item -> text.append(item.msg).append('\n'));
        }
        return text.toString();
    }

    @Test
    public void eventsGoToAnalyticsWithTheirNumbersAsFloats() {
        // Values that parse as numbers are logged as floats, so "3" appears as 3.0 while name
        // stays text.
        bridge.ardDataToUmeng("play", "{\"name\":\"film\"}", "{\"count\":\"3\",\"score\":\"4.5\"}");
        String log = analytics();
        assertTrue(log, log.contains("onEventObject play"));
        assertTrue(log, log.contains("name=film") && log.contains("count=3.0") && log.contains("score=4.5"));
    }

    @Test
    public void consentIsKeptAndStartsAnalyticsFullyOnLaterLaunchesToo() throws Exception {
        // Before consent there is no full init. The stored flag makes a relaunch log both preInit
        // and init.
        assertFalse(analytics().contains("init appKey"));
        bridge.ardSysPrivatePermissionInfo(true);
        assertTrue(analytics().contains("init appKey"));

        relaunch();
        assertTrue(analytics().contains("preInit"));
        assertTrue(analytics().contains("init appKey"));
    }

    @Test
    public void theProcessIsKilledWhenTheTimeRunsOutAndPauseStopsTheCount() throws Exception {
        assertTrue(bridge.ardAppProcessTimeKillSet(1000));
        assertTrue(bridge.ardAppProcessTimeKillResume());
        // Far more than 1000 ms pass in all without a kill, so the count stops while paused. After
        // the resume, the remaining time runs out.
        Thread.sleep(100);
        idleFor(300);
        assertTrue(bridge.ardAppProcessTimeKillPause());
        Thread.sleep(700);
        idleFor(700);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        assertTrue(bridge.ardAppProcessTimeKillResume());
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitTellsAnalyticsAndEndsTheProcess() {
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Records the exit code and throws so the test JVM keeps running. Other permission checks
        // pass, and finally restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            bridge.ardExitApp();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
        assertTrue(analytics().contains("onPause"));
        assertTrue(analytics().contains("onKillProcess"));
    }
}
