/*
 * Hosts the TV front end in an XWalkView and forms the native side of a two-way bridge with the
 * page. Construction runs initWebView, which applies settings, installs the resource client and
 * registers a WebJsBridge under the name appFuncBridge so page scripts can call into the app.
 * setVideoControllerConfig later hands the player controller to that bridge. In the other
 * direction, remote-control keys and system events become javascript: URLs passed to loadUrl, each
 * calling a page function with the same name as the ArdToWebJsConfig method. Load and certificate
 * failures are reported as events and switch on log upload.
 */
package com.veldadex.kixmixtv.web;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.veldadex.kixmixtv.utils.SystemUtils;
import com.veldadex.kixmixtv.utils.UpdateManager;
import com.veldadex.kixmixtv.utils.log.LogUploader;
import com.veldadex.kixmixtv.web.interfaces.ArdToWebJsConfig;
import com.veldadex.kixmixtv.web.interfaces.VideoControllerJsConfig;
import com.veldadex.kixmixtv.web.interfaces.WebLoadResultInterface;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.ClientCertRequest;
import org.xwalk.core.XWalkHttpAuthHandler;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkSettings;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

public class TvWebView extends XWalkView implements ArdToWebJsConfig {

    private Context context;
    private WebJsBridge bridge;
    private WebLoadResultInterface loadResultListener;

    /**
     * Time of the last forwarded long-press left or right step, shared by both directions and read
     * only in handleKeyEvent; the starting 0 lets the first repeat through.
     */
    private long lastKeyTime = 0;

    public TvWebView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so settings, resource client and bridge are all in place as soon
     * as construction returns.
     */
    public TvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }


    /**
     * The context is stored before initWebView runs because initJavascriptBridge and
     * ardSystemInfoGet read this field.
     */
    private void initWithContext(Context context) {
        this.context = context;
        initWebView();
    }


    /**
     * Built by a field initializer, which Java runs after the XWalkView constructor and before
     * initWithContext, so the client already exists when initWebView installs it. Only
     * onReceivedLoadError and onReceivedSslError add behaviour; every other override just
     * delegates to the XWalkResourceClient default.
     */
    private final XWalkResourceClient resourceClient = new XWalkResourceClient(this){
        @Override
        public XWalkWebResourceResponse createXWalkWebResourceResponse(String url, String mimeType, InputStream data) {
            return super.createXWalkWebResourceResponse(url, mimeType, data);
        }

        @Override
        public void onDocumentLoadedInFrame(XWalkView view, long frameId) {
            super.onDocumentLoadedInFrame(view, frameId);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {
            super.onLoadFinished(view, url);
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            super.onProgressChanged(view, progressInPercent);
        }

        @Override
        public void onReceivedClientCertRequest(XWalkView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedHttpAuthRequest(XWalkView view, XWalkHttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        // Does not call super. It notifies the load listener if one is set, then reports an event
        // whose first entry marks app entry failure with the callback name, plus the error code as
        // decimal text, the description and the failing URL, and finally enables logcat upload.
        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            if (loadResultListener != null){
                loadResultListener.onReceivedLoadError();
            }
            Map<String, String> map = new HashMap<>();
            map.put("应用进入失败","onReceivedLoadError");
            map.put("errorCode",errorCode+"");
            map.put("description",description);
            map.put("failingUrl",failingUrl);
            SystemUtils.reportEvent(map);
            LogUploader.getInstance().setLogcatUploadEnabled(true);
        }

        @Override
        public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request, XWalkWebResourceResponse response) {
            super.onReceivedResponseHeaders(view, request, response);
        }

        // Passing false to the callback cancels the load. The same failure marker is reported with
        // the SslError's text, and logcat upload is enabled just as for load errors.
        @Override
        public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
            callback.onReceiveValue(false);//证书错误时不继续加载
            Map<String, String> map = new HashMap<>();
            map.put("应用进入失败","onReceivedSslError");
            map.put("error",error.toString());
            SystemUtils.reportEvent(map);
            LogUploader.getInstance().setLogcatUploadEnabled(true);
        }

        @Override
        public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
            return super.shouldInterceptLoadRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data, int statusCode, String reasonPhrase, Map<String, String> responseHeaders) {
            return super.createXWalkWebResourceResponse(mimeType, encoding, data, statusCode, reasonPhrase, responseHeaders);
        }
    };

    /**
     * Public, and each call creates a new WebJsBridge and registers it under the same name. The
     * overview-mode and wide-viewport settings let a page laid out wider than the screen shrink to
     * fit. The resource client has to be set before the first load so that error reporting covers
     * it.
     */
    public void initWebView() {
        setZOrderOnTop(true);//将XWalkView中的surface_view放置顶端，
        setBackgroundColor(Color.TRANSPARENT); //将XWalkView的背景设置为透明，需要与setZOrderOnTop(true) 一起使用

        setOverScrollMode(OVER_SCROLL_NEVER);// 禁止Webview 滑动边缘出现白边问题
        XWalkSettings settings = getSettings();
        // 允许运行Javascript代码
        settings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放(适配到当前屏幕)
        settings.setSupportZoom(true);
        settings.setCacheMode(2);// 不使用缓存
        // 缩放至屏幕的大小/
        settings.setLoadWithOverviewMode(true);
        // 设置支持全屏显示
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(XWalkSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setFocusable(true); // 设置组件焦点
        requestFocusFromTouch(); // 从触摸事件获取焦点

        setResourceClient(resourceClient);

        initJavascriptBridge();
    }

    /**
     * The bridge is given this view as well as the context, and page scripts reach its methods
     * through the global object appFuncBridge.
     */
    private void initJavascriptBridge() {
        bridge = new WebJsBridge(context, this);
        addJavascriptInterface(bridge, "appFuncBridge");
    }

    /**
     * Forwards to the bridge created in initWebView, which the constructor has already run.
     */
    public void setVideoControllerConfig(VideoControllerJsConfig videoControllerConfig){
        bridge.setVideoController(videoControllerConfig);
    }


    /**
     * Loads the portal's fixed start address, with the start route in its hash part.
     */
    public void loadHomePage() {
        loadUrl("https://portal.example/#/start");
    }


    /**
     * Overloads rather than overrides View.dispatchKeyEvent(KeyEvent), so the framework never
     * calls it; it sends the raw key and action codes to the page unchanged.
     */
    public void dispatchKeyEvent(int keyCode, int actionCode){
        ardDispatchKeyEvent(keyCode, actionCode);
    }

    /**
     * Maps remote keys to page direction codes: up 1, down 2, left 3, right 4 and centre 0, with
     * back going to ardOnKeyBackEvent; other keys are ignored. A held left or right key sends 5 or
     * 6 instead, at most once per 300 ms. With lastKeyTime at 1000, a repeat at 1250 is dropped,
     * while one at 1301 is sent and stores 1301. The event is read only for left and right, so
     * those two keys need a non-null event.
     */
    public void handleKeyEvent(int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP://方向键上
                ardOnKeyDirectionEvent(1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // A repeat count of 0 marks the first press, which is sent without throttling.
                if (event.getRepeatCount() == 0) {
                    ardOnKeyDirectionEvent(4);
                } else {
                    // 长按时每300ms最多传递一次
                    if (System.currentTimeMillis() - lastKeyTime > 300) {
                        lastKeyTime = System.currentTimeMillis();
                        ardOnKeyDirectionEvent(6);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ardOnKeyDirectionEvent(2);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getRepeatCount() == 0) {
                    ardOnKeyDirectionEvent(3);
                } else {
                    if (System.currentTimeMillis() - lastKeyTime > 300) {
                        lastKeyTime = System.currentTimeMillis();
                        ardOnKeyDirectionEvent(5);
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK://返回键
                ardOnKeyBackEvent();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                ardOnKeyDirectionEvent(0);
                break;
        }
    }


    @Override
    public void ardDispatchKeyEvent(int keyCode, int actionCode) {
        // Integers are concatenated as JavaScript number literals, so keyCode 19 with actionCode 0
        // runs ardDispatchKeyEvent(19,0) in the page.
        loadUrl("javascript:ardDispatchKeyEvent(" + keyCode + "," + actionCode + ")");
    }

    @Override
    public void ardOnKeyDirectionEvent(int code) {
        String url = "javascript:ardOnKeyDirectionEvent(" + code + ")";
        loadUrl(url);
    }

    @Override
    public void ardOnKeyBackEvent() {
        String url = "javascript:ardOnKeyBackEvent()";
        loadUrl(url);
    }


    @Override
    public void ardSystemInfoGet() {
        // The device-info string is pasted in verbatim as the argument text, so it must itself be
        // a valid JavaScript expression, such as a JSON object literal.
        String url = "javascript:ardSystemInfoGet(" + UpdateManager.getInstance().getDeviceInfoJson(context) + ")";
        loadUrl(url);
    }

    @Override
    public void ardOnScreenOnEvent() {
        String url = "javascript:ardOnScreenOnEvent()";
        loadUrl(url);
    }

    @Override
    public void ardOnScreenOffEvent() {
        String url = "javascript:ardOnScreenOffEvent()";
        loadUrl(url);
    }


    @Override
    public void ardOnCloseScreenEvent() {
        String url = "javascript:ardOnCloseScreenEvent()";
        loadUrl(url);
    }

    @Override
    public void ardOnSysCheckNetEvent(int code) {
        loadUrl("javascript:ardOnSysCheckNetEvent(" + code + ")");
    }

    @Override
    public void ardOnSysCheckNetSpeed(int code) {
        loadUrl("javascript:ardOnSysCheckNetSpeed(" + code + ")");
    }

    @Override
    public void ardOnSysAppUpdateProgress(int type) {
        loadUrl("javascript:ardOnSysAppUpdateProgress(" + type + ")");
    }

    @Override
    public void ardOnSysCheckNetConnection(int code, boolean reachable) {
        // A boolean concatenates as true or false, so code 1 with an unreachable host runs
        // ardOnSysCheckNetConnection(1,false).
        loadUrl("javascript:ardOnSysCheckNetConnection(" + code + "," + reachable + ")");
    }

    @Override
    public void ardOnHighLightEvent() {
        loadUrl("javascript:ardOnHighLightEvent()");
    }

    @Override
    public void ardOnNetChangeEvent(int type) {
        loadUrl("javascript:ardOnNetChangeEvent(" + type + ")");
    }

    @Override
    public void ardOnActLifeRecyclerEvent(int type) {
        loadUrl("javascript:ardOnActLifeRecyclerEvent(" + type + ")");
    }

    @Override
    public void ardOnPlayTypeCheckEvent(int type) {
        loadUrl("javascript:ardOnPlayTypeCheckEvent(" + type + ")");
    }

    @Override
    public void ardOnSysAppUpdateError() {
        loadUrl("javascript:ardOnSysAppUpdateError()");
    }

    @Override
    public void ardOnPhoneCloseEvent() {
        loadUrl("javascript:ardOnPhoneCloseEvent()");
    }
}
