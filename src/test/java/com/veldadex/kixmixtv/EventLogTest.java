/*
 * Tests the event log's upload at launch against a local HTTP server. Before each test, the
 * uploader's static URL is pointed at a server that serve starts, and that server answers with a
 * status chosen by the test's name. Each test then waits on the bodies the server received and on
 * what remains in the stored log. The URL is set before super.launch() runs, and it is put back
 * after each test because uploadUrl is static and shared across tests.
 */
package com.veldadex.kixmixtv;

import android.webkit.WebViewClient;

import com.veldadex.kixmixtv.utils.log.LogUploader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertTrue;

/** Job 27: the event log and its upload, pointed at a server on this machine. */
public class EventLogTest extends AppHarness {

    @Rule
    public final TestName name = new TestName();
    /**
     * This is read once per instance, before launch changes it, so that restoreUrl can put it
     * back.
     */
    private final String defaultUrl = LogUploader.uploadUrl;

    @Before
    @Override
    public void launch() {
        // Only this test gets the latch, and it is made before super.launch() so it already exists
        // when the start-up upload begins.
        if ("anEventWrittenDuringTheUploadIsKept".equals(name.getMethodName())) {
            answer = new CountDownLatch(1);
        }
        try {
            LogUploader.uploadUrl = "http://127.0.0.1:" + serve(0, status(), "ok".getBytes()) + "/upload";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        super.launch();
    }

    /** The server's answer for this test. */
    private int status() {
        return "aRefusedUploadKeepsTheFile".equals(name.getMethodName()) ? 500 : 200;
    }

    @After
    public void restoreUrl() {
        LogUploader.uploadUrl = defaultUrl;
    }

    /** Whether the start event is still stored; later events may begin the day's file again. */
    private boolean startEventStored() {
        try {
            return eventLog().contains("应用刚启动");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void storedLogsAreUploadedAtStartAndRemovedOnceTaken() throws Exception {
        waitFor(() -> !startEventStored());
        assertTrue(received.get(0).contains("应用刚启动"));
    }

    @Test
    public void aRefusedUploadKeepsTheFile() throws Exception {
        waitFor(() -> received.size() == 1);
        // This gives the app time to act on the refused answer before the test checks that the
        // file was kept.
        Thread.sleep(200);
        assertTrue(startEventStored());
    }

    @Test
    public void anEventWrittenDuringTheUploadIsKept() throws Exception {
        waitFor(() -> received.size() == 1);
        bridge.ardToCloseSplash();
        idleFor(100);
        answer.countDown();
        waitFor(() -> !startEventStored());
        assertTrue(eventLog().contains("应用进入成功"));
    }

    @Test
    public void aLoadErrorIsReportedAndUploadedAtOnce() throws Exception {
        waitFor(() -> !startEventStored());
        WebViewClient client = web().getWebViewClient();
        // The error is handed straight to the WebViewClient, as the WebView would deliver it.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://portal.example/#/start");
        assertTrue(eventLog().contains("onReceivedLoadError"));
        // The error is in the local log at once, and it is then also expected in some upload body
        // without any further trigger.
        waitFor(() -> received.stream().anyMatch(body -> body.contains("onReceivedLoadError")));
    }
}
