package com.veldadex.kixmixtv.utils;

import android.app.Activity;
import android.view.KeyEvent;

import com.veldadex.kixmixtv.web.TvWebView;

/**
 * 按键处理: any key down means the user is active, so the page removes its screen-saver timer.
 */
public class KeyEventHandler {

    private static KeyEventHandler instance;

    public static KeyEventHandler getInstance() {
        if (instance == null) {
            instance = new KeyEventHandler();
        }
        return instance;
    }

    public void onKeyDown(Activity activity, TvWebView webView, KeyEvent event) {
        webView.ardOnCloseScreenEvent();
    }
}
