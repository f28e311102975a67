// Stand-in for the embedded web engine's resource client: the load callbacks that XWalkView hands
// on from its inner android.webkit.WebView, each doing nothing or the safe default here.
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class XWalkResourceClient {

    /** The view is handed to every callback again, so it is not kept. */
    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }

    public void onDocumentLoadedInFrame(XWalkView view, long frameId) {
    }

    public void onReceivedClientCertRequest(XWalkView view, ClientCertRequest request) {
    }

    public void onReceivedHttpAuthRequest(XWalkView view, XWalkHttpAuthHandler handler, String host, String realm) {
    }

    /** Told when the main page fails to load. */
    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request, XWalkWebResourceResponse response) {
    }

    /** The callback takes true to go on loading despite the error, false to cancel; cancels here. */
    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        callback.onReceiveValue(false);
    }

    /** A response returned here is used instead of loading the request; null loads it. */
    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        return null;
    }

    /** True keeps the web view from loading the url itself. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return new XWalkWebResourceResponse(new WebResourceResponse(mimeType, encoding, data));
    }

    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data,
            int statusCode, String reasonPhrase, Map<String, String> responseHeaders) {
        return new XWalkWebResourceResponse(
                new WebResourceResponse(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data));
    }
}
