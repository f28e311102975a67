/*
 * Starts MainActivity from the package's launcher intent through create, start and resume. It then
 * runs the main looper and prints the application class and each view in the content's first
 * child. For a child whose first child is a WebView, it takes the RecordingWebView shadow and
 * prints the page URLs it loaded and the object registered as appFuncBridge. Nothing is asserted,
 * because the output is meant to be read.
 */
package com.veldadex.kixmixtv;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the app as Android does (launcher intent, create, start, resume) and prints the screen.
 * Not run with the tests: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.RecordingWebView.class)
public class Launch {
    @Test
    public void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cc.kixmixtv.video");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().get();
        // This runs what the activity posted during start-up, so that the printed views and loads
        // include it.
        ShadowLooper.idleMainLooper();
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("screen: " + container.getClass().getSimpleName() + " with " + container.getChildCount() + " views");
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            System.out.println("  " + i + ": " + child.getClass().getName());
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof WebView) {
                AppHarness.RecordingWebView web = Shadow.extract(((ViewGroup) child).getChildAt(0));
                // Loads starting with javascript: are skipped, so only the page URLs print.
                web.urls.stream().filter(url -> !url.startsWith("javascript:"))
                        .forEach(url -> System.out.println("     loaded " + url));
                System.out.println("     bridge appFuncBridge: " + web.getJavascriptInterface("appFuncBridge"));
            }
        }
    }
}
