// Stand-in for the embedded web engine's navigation history: the back-forward list of the inner
// android.webkit.WebView.
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkNavigationHistory {

    /** BACKWARD is the only direction the app navigates in. */
    public enum Direction {
        BACKWARD
    }

    private final WebView webView;

    XWalkNavigationHistory(WebView webView) {
        this.webView = webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /** Moves the given number of entries in the given direction. */
    public void navigate(Direction direction, int steps) {
        if (direction == Direction.BACKWARD) {
            webView.goBackOrForward(-steps);
        }
    }
}
