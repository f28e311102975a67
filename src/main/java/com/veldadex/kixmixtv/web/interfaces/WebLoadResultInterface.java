/*
 * Load-state callbacks; TvWebView calls onReceivedLoadError when a load fails.
 */
package com.veldadex.kixmixtv.web.interfaces;

public interface WebLoadResultInterface {

    void onLoadStarted();

    void onLoadFinished();

    void onReceivedLoadError();
}
