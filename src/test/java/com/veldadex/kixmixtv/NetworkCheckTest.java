/*
 * Checks the network-check and app-update bridge calls against local servers started by serve. The
 * check calls are answered by a server on port 80, and the update is downloaded from a server on
 * the port that serve returns. Results are read from the scripts the bridge sends to the page,
 * waiting for those that arrive later.
 */
package com.veldadex.kixmixtv;

import android.content.Intent;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 and 22: the network check and the app update. The checked host points at this machine. */
public class NetworkCheckTest extends AppHarness {

    @Test
    public void networkCheckTellsThePageWhatARealRequestFound() throws Exception {
        serve(80, 200, "ok".getBytes());
        bridge.ardSysCheckNet();
        // ardSysCheckNet reports 1 at once here. The connection check first reports 100, and later
        // reports 1 together with the request's outcome.
        assertTrue(scripts().contains("ardOnSysCheckNetEvent(1)"));

        bridge.ardSysCheckConnectionNet();
        assertTrue(scripts().contains("ardOnSysCheckNetConnection(100,true)"));
        waitFor(() -> scripts().contains("ardOnSysCheckNetConnection(1,true)"));
    }

    @Test
    public void aFailedConnectivityCheckIsReported() throws Exception {
        serve(80, 503, new byte[0]);
        bridge.ardSysCheckConnectionNet();
        waitFor(() -> scripts().contains("ardOnSysCheckNetConnection(1,false)"));
    }

    @Test
    public void updateIsDownloadedThenInstalledThroughTheFileProvider() throws Exception {
        int port = serve(0, 200, new byte[40_000]);
        assertEquals("0", bridge.ardOnSysCheckAppUpdate());
        bridge.ardSysPutAppPackageUrl("http://127.0.0.1:" + port + "/app/kixmix.apk");
        // The test waits for 101, and by then 100 has already been sent, as checked next.
        waitFor(() -> scripts().contains("ardOnSysAppUpdateProgress(101)"));

        assertTrue(scripts().contains("ardOnSysAppUpdateProgress(100)"));
        assertEquals("1", bridge.ardOnSysCheckAppUpdate());
        assertEquals(40_000, new File(activity.getFilesDir(), "kixmix.apk").length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the file provider URI for files/kixmix.apk, which is the
        // 40,000-byte file checked above.
        assertEquals("content://cc.kixmixtv.video.fileprovider/files/kixmix.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        int port = serve(0, 404, new byte[0]);
        bridge.ardSysPutAppPackageUrl("http://127.0.0.1:" + port + "/app/kixmix.apk");
        waitFor(() -> scripts().contains("ardOnSysAppUpdateError()"));
    }
}
