// Stand-in for the embedded web engine's resource response: holds the android.webkit response
// that the inner WebView is given.
package org.xwalk.core;

import android.webkit.WebResourceResponse;

public class XWalkWebResourceResponse {

    final WebResourceResponse response;

    XWalkWebResourceResponse(WebResourceResponse response) {
        this.response = response;
    }
}
