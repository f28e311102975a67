package com.veldadex.kixmixtv;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.veldadex.kixmixtv.utils.CountdownTimer;
import com.veldadex.kixmixtv.web.WebJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as Android does: TvApplication from the manifest, MainActivity from the launcher
 * intent; the page's side is the bridge registered as appFuncBridge and the URLs the web view loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.RecordingWebView.class)
public abstract class AppHarness {

    /** Keeps every URL the web view loads; Robolectric's own shadow keeps only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected FrameLayout container;
    protected WebView webView;
    protected WebJsBridge bridge;

    @Before
    public void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cc.kixmixtv.video");
        controller = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        container = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        webView = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        bridge = (WebJsBridge) web().getJavascriptInterface("appFuncBridge");
    }

    /** A new process starts with none of the app's singletons: drop them, as the next test is a new launch. */
    @After
    public void stopServers() {
        servers.forEach(server -> server.stop(0));
    }

    @After
    public void endProcess() throws Exception {
        Glide.tearDown();
        for (String name : new String[]{"storage.SharedPrefs", "data.HistoryDao", "data.UserStore",
                "utils.UpdateManager", "utils.log.LogUploader", "utils.DataProviderHolder",
                "utils.deviceid.DeviceIdManager", "utils.CrashReportHelper", "utils.AppInitializer",
                "utils.privacy.UmengInitializer", "utils.AnalyticsHelper", "utils.ListenerDispatcher",
                "utils.KeyEventHandler"}) {
            Class<?> type = Class.forName("com.veldadex.kixmixtv." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        CountdownTimer.mInstance = new CountdownTimer();
    }

    /** The next launch of the app's process: what is stored stays. */
    protected void relaunch() throws Exception {
        endProcess();
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    private final List<HttpServer> servers = new ArrayList<>();
    /** The bodies of the requests the test's servers got. */
    protected final List<String> received = new CopyOnWriteArrayList<>();

    /** The servers answer once this is open. */
    protected volatile CountDownLatch answer = new CountDownLatch(0);

    /** A server on this machine answering every request with the status and body; gives its port. */
    protected int serve(int port, int status, byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    protected RecordingWebView web() {
        return Shadow.extract(webView);
    }

    /** The javascript: calls the page got, in order. */
    protected List<String> scripts() {
        return web().urls.stream().filter(url -> url.startsWith("javascript:"))
                .map(url -> url.substring("javascript:".length())).collect(Collectors.toList());
    }

    protected void clearScripts() {
        web().urls.clear();
    }

    protected static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Waits for work on other threads, the main looper's clock keeping pace with real time. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(20);
            idleFor(20);
        }
    }

    /** The event log as written so far. */
    protected String eventLog() throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = new File(activity.getFilesDir(), "logan_v1").listFiles();
        if (files != null) {
            for (File file : files) {
                text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return text.toString();
    }
}
