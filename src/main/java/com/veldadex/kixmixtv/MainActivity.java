/*
 * Hosts one full-screen FrameLayout that stacks a splash view, a TvWebView, an optional cover
 * image and player views, and offers public methods that resize, move, hide or reorder the first
 * VideoPlayer child found in that container. onCreate starts a handler that reports every 10
 * seconds until onAppReady removes the splash and stops it. Network changes and lifecycle codes
 * from ListenerDispatcher reach the web view on the UI thread. Every key event goes to the web
 * view before back presses are swallowed.
 */
package com.veldadex.kixmixtv;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.veldadex.kixmixtv.basic.BaseActivity;
import com.veldadex.kixmixtv.binding.VideoBridge;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.ui.views.SplashViewUtil;
import com.veldadex.kixmixtv.utils.ConnectionChangeUtil;
import com.veldadex.kixmixtv.utils.KeyEventHandler;
import com.veldadex.kixmixtv.utils.ListenerDispatcher;
import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.log.LogUploader;
import com.veldadex.kixmixtv.web.TvWebView;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkNavigationHistory;

public class MainActivity extends BaseActivity {
    // 应用启动后，定时上报应用状态的延时时间 (单位: 毫秒)
    private static final long APP_STATUS_REPORT_DELAY = 10 * 1000;

    // 启动页、网页和播放器视图的容器
    private FrameLayout container;
    // 网页视图
    private TvWebView webView;
    // 网络监听器，用于监听网络连通状态
    private ConnectionChangeUtil connectionReceiver;
    // 启动页面
    private SplashViewUtil splashView;
    // 应用启动后，定时上报应用状态
    private int secondsWaited = 1;
    /**
     * secondsWaited counts report rounds from 1, so the first message at 10 s reports 10 and the
     * second at 20 s reports 20. The handler reschedules itself after each report, so it keeps
     * running until removeMessages(0) in onAppReady or onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private final Handler waitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 上报应用没启动成功的状态
            Map<String, String> params = new HashMap<>();
            // Post-increment reports the current count times 10 and then advances it, e.g. a count
            // of 3 yields 30 and leaves 4.
            params.put("应用进入中", secondsWaited++ * 10 + "秒未进入");
            SystemUtils.reportEvent(params);
            // 继续轮询
            sendEmptyMessageDelayed(0, APP_STATUS_REPORT_DELAY);
        }
    };

    // 移除Activity周期的监听
    private void stopActivityMonitor() {
        // Clears the ListenerDispatcher listener that bindActivityEvents registered.
        ListenerDispatcher.getInstance().clearListener();
    }

    // 释放网络监听器
    private void unregisterConnectionReceiver() {
        // Pairs with registerReceiver in registerConnectionReceiver; onDestroy calls this once.
        unregisterReceiver(connectionReceiver);
    }

    // 监听Activity周期的回调
    private void bindActivityEvents() {
        // The web view call is posted to the UI thread because it touches a view; the null check
        // covers events that come before a web view exists.
        ListenerDispatcher.getInstance().setListener(new ListenerDispatcher.IntEventListener() {
            @Override
            public void onEvent(final int eventType) {
                MainActivity.this.runOnUiThread(() -> {
                    if (webView != null) {
                        // 通知网页Activity生命周期事件
                        webView.ardOnActLifeRecyclerEvent(eventType);
                    }
                });
            }
        });
    }

    // 初始化视图，先添加启动页，加载首页
    private void initViews() {
        // The container is the root content view, and every other view in this activity is added
        // to it.
        container = new FrameLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setContentView(container);

        // initWebView inserts the web view at index 0, beneath any views the splash helper has
        // already added, and loadHomePage needs webView to be set first.
        initSplashView();
        initWebView();
        loadHomePage();
    }

    // 注册网络监听器，用于监听网络连通状态
    private void registerConnectionReceiver() {
        // CONNECTIVITY_ACTION broadcasts drive ConnectionChangeUtil, whose listener receives the
        // new state.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeUtil();
        // UI操作需要切换到主线程
        connectionReceiver.setListener(netState -> runOnUiThread(() -> {
            if (webView != null) {
                // 通知网页, 网络连通状态发生变化
                webView.ardOnNetChangeEvent(netState);
            }
        }));
        // Stays registered for the activity's lifetime and is released in onDestroy.
        registerReceiver(connectionReceiver, filter);
    }

    // 初始化启动页面的视图
    private void initSplashView() {
        splashView = new SplashViewUtil(this, container);
    }

    // 加载首页
    private void loadHomePage() {
        webView.loadHomePage();
        Map<String, String> params = new HashMap<>();
        // Reports the start of the home page load as an event keyed by a label, with the page
        // address as its value.
        params.put("开始加载首页H5", "https://home.example/#/start");
        SystemUtils.reportEvent(params);
    }

    // 初始化网页视图
    private synchronized void initWebView() {
        // Reuses an existing web view if one is set. Index 0 puts it at the bottom of the z-order,
        // so views appended later draw above it.
        if (webView == null) {
            webView = new TvWebView(this, null);
        }
        container.addView(webView, 0);
        // Gives the web view the JS config from the VideoBridge binding so the page can drive the
        // player.
        webView.setVideoControllerConfig(binding.getJsConfig());
    }

    private void startLogUpload() {
        LogUploader.getInstance().start();
    }

    // 查找容器中的播放器视图
    private VideoPlayer findVideoView(ViewGroup root) {
        // Only direct children of root are checked; returns the first VideoPlayer found, or null
        // when none is attached.
        int childCount = root.getChildCount();
        VideoPlayer videoPlayer = null;
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child instanceof VideoPlayer) {
                videoPlayer = (VideoPlayer) child;
                break;
            }
        }
        return videoPlayer;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, down or up, goes raw to the web view first; key-down events also go to
        // handleKeyEvent and to the shared KeyEventHandler.
        if (webView != null) {
            webView.dispatchKeyEvent(event.getKeyCode(), event.getAction());
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView != null) {
                webView.handleKeyEvent(event.getKeyCode(), event);

                KeyEventHandler.getInstance().onKeyDown(MainActivity.this, webView, event);
            }
        }

        // 拦截返回按键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is consumed after it has been forwarded, so the default back handling never
            // runs.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Left empty, so calls to finish() do not close the activity.
     */
    @Override
    public void finish() {
        // 拦截退出
    }

    /**
     * Reports success using the current count times 10; after two wait reports secondsWaited is 3,
     * so it reports 30. It then stops the wait handler, removes the splash and paints the
     * container black behind the remaining views.
     */
    public void onAppReady() {
        // 上报应用启动成功的状态
        Map<String, String> params = new HashMap<>();
        params.put("应用进入成功", secondsWaited * 10 + "秒后进入");
        SystemUtils.reportEvent(params);
        // 应用启动成功，不再轮询应用状态
        waitHandler.removeMessages(0);
        splashView.removeSplashView();
        container.setBackgroundColor(Color.BLACK);
    }

    /**
     * Removing and re-adding moves the source view to the end of the child list, so it draws above
     * the web view. removeView does nothing when source is not yet a child.
     */
    public void changeVideoView(View source) {
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        container.removeView(source);
        source.setVisibility(View.VISIBLE);
        container.addView(source);
    }

    /**
     * Removes the view returned by getTvVideoView from the container; nothing happens when no
     * player child exists.
     */
    public void removeVideoView() {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View item = videoPlayer.getTvVideoView();
        container.removeView(item);
    }

    public void goBack() {
        // Steps back one entry in the XWalk history only when there is one; otherwise does
        // nothing.
        if (webView.getNavigationHistory().canGoBack()) {
            webView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
        }
    }

    /**
     * The wait report is scheduled before the views are built, so the first report fires 10 s
     * after creation unless onAppReady runs first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 轮询应用静默时间，10秒后仍未启动成功进入则上报异常状态
        // 应用启动成功后不再轮询应用状态
        waitHandler.sendEmptyMessageDelayed(0, APP_STATUS_REPORT_DELAY);
        startLogUpload();
        initViews();
        registerConnectionReceiver();
        bindActivityEvents();
    }

    @Override
    protected void onDestroy() {
        // Errors from web view teardown are caught so that the receiver, listener and handler are
        // still released.
        try {
            webView.onDestroy();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        unregisterConnectionReceiver();
        stopActivityMonitor();
        waitHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback through the JS config whenever the activity leaves the foreground.
        binding.getJsConfig().ardVideoPlayPause();
    }

    @Override
    protected VideoBridge createBinding() {
        // Supplies the binding whose getJsConfig is read by initWebView and onPause.
        return new VideoBridge(this);
    }

    public void setVideoViewSize(int width, int height) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View source = videoPlayer.getTvVideoView();
        ViewGroup.LayoutParams params = source.getLayoutParams();
        if (params == null) {
            return;
        }
        // Values of -2 or more are applied, which covers WRAP_CONTENT (-2), MATCH_PARENT (-1) and
        // pixel sizes; anything lower, such as -3, leaves that dimension unchanged.
        if (width >= -2) {
            params.width = width;
        }

        if (height >= -2) {
            params.height = height;
        }

        source.setLayoutParams(params);
    }

    public void setVideoSize(int width, int height) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View source = videoPlayer.getTvVideoView();
        ViewGroup.LayoutParams params = source.getLayoutParams();
        if (params == null) {
            return;
        }
        // Same rule as setVideoViewSize, e.g. (1280, -5) sets the width to 1280 and keeps the
        // height.
        if (width >= -2) {
            params.width = width;
        }

        if (height >= -2) {
            params.height = height;
        }

        source.setLayoutParams(params);
    }

    /**
     * The cover is created once and reused. It is always detached first, so show=false only hides
     * it. When shown, it goes in at index 0, beneath the web view and player, and Glide loads
     * imageUrl stretched to fill it.
     */
    public void showCoverImage(boolean show, String imageUrl) {
        if (coverImage == null) {
            coverImage = new ImageView(getBaseContext());
        }
        container.removeView(coverImage);
        if (!show) return;
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        container.addView(coverImage, 0);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(container).load(imageUrl).into(coverImage);
    }

    private ImageView coverImage;

    public boolean hasVideoView() {
        return findVideoView(container) != null;
    }

    /**
     * viewId 1 selects the web view and 2 the player's TV video view; any other id, or no player,
     * does nothing. Before KitKat, bringToFront needs an explicit relayout and redraw of the
     * parent.
     */
    public void bringViewToFront(int viewId) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View view;
        switch (viewId) {
            case 1: {
                view = webView;
            }
            break;
            case 2: {
                view = videoPlayer.getTvVideoView();
            }
            break;
            default:
                return;
        }
        if (view == null) return;
        view.bringToFront();

        if (!(view.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            parent.requestLayout();
            parent.invalidate();
        }
    }

    /**
     * A container with at most one child counts as empty, e.g. when it holds only the web view.
     */
    public boolean isContainerEmpty() {
        return container.getChildCount() <= 1;
    }

    /**
     * Builds a JSON string of screen and web view sizes. Player sizes are added only when a player
     * child exists, and its parent's size only when that parent is a ViewGroup.
     */
    public String getScreenInfo() {
        JSONObject object = new JSONObject();
        object.put("screenWidth", SystemUtils.getScreenWidth(this));
        object.put("screenHeight", SystemUtils.getScreenHeight(this));
        object.put("webViewWidth", webView.getWidth());
        object.put("webViewHeight", webView.getHeight());
        VideoPlayer videoPlayer = findVideoView(container);
        if (!(videoPlayer instanceof View)) {
            return object.toJSONString();
        }
        View view = (View) videoPlayer;
        int width = view.getWidth();
        int height = view.getHeight();
        object.put("videoViewWidth", width);
        object.put("videoViewHeight", height);
        if (!(view.getParent() instanceof ViewGroup)) {
            return object.toJSONString();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        object.put("videoViewParentHeight", parent.getHeight());
        object.put("videoViewParentWidth", parent.getWidth());
        return object.toJSONString();
    }

    public void setVideoViewVisible(boolean visible) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View view = videoPlayer.getTvVideoView();
        if (visible) {
            // GONE rather than INVISIBLE, so a hidden player takes no layout space.
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setVideoViewMargins(int left, int right, int top, int bottom) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View view = videoPlayer.getTvVideoView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only params that support margins are changed.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;

        // setMargins takes left, top, right, bottom, so its argument order differs from this
        // method's. Start and end are set as well so that layouts aware of text direction get the
        // same values.
        params.setMargins(left, top, right, bottom);
        params.setMarginStart(left);
        params.setMarginEnd(right);
        view.setLayoutParams(layoutParams);
    }

    public void setVideoTranslation(int x, int y) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View view = videoPlayer.getTvVideoView();
        // Translation shifts only where the view is drawn and leaves its layout params untouched.
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    public void setVideoOffset(int x, int y) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View view = videoPlayer.getTvVideoView();
        // Same effect as setVideoTranslation.
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    public void setVideoMargins(int left, int right, int top, int bottom) {
        VideoPlayer videoPlayer = findVideoView(container);
        if (videoPlayer == null) return;
        View view = videoPlayer.getTvVideoView();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Same handling as setVideoViewMargins; only margin-capable params are changed.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;

        params.setMargins(left, top, right, bottom);
        params.setMarginStart(left);
        params.setMarginEnd(right);
        view.setLayoutParams(layoutParams);
    }

    public void loadUrl(String url) {
        // Ignored until the web view exists.
        if (webView == null) return;
        webView.loadUrl(url);
    }
}
