/*
 * Drives MainActivity with synthetic key events, connectivity broadcasts and lifecycle steps, then
 * checks the javascript: calls the page got, as AppHarness records them. clearScripts() drops the
 * calls made at launch before the events under test. The web-back test reads the web view's
 * history instead.
 */
package com.veldadex.kixmixtv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 5 and 26: remote keys, network changes, the lifecycle, web back. */
public class ActivityEventsTest extends AppHarness {

    /**
     * Down and event times are 0, and the result tells whether the activity consumed the event.
     */
    private boolean key(int action, int code, int repeat) {
        return activity.dispatchKeyEvent(new KeyEvent(0, 0, action, code, repeat));
    }

    @Test
    public void remoteKeysReachThePageAndBackNeverLeaves() {
        clearScripts();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP, 0);
        // A key down reaches the page as the raw dispatch, its direction code (1 for up) and a
        // close-screen call. The key up sends only the raw dispatch with action 1.
        assertEquals(Arrays.asList("ardDispatchKeyEvent(19,0)", "ardOnKeyDirectionEvent(1)",
                "ardOnCloseScreenEvent()", "ardDispatchKeyEvent(19,1)"), scripts());

        clearScripts();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0);
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        // Down, left, right and center map to 2, 3, 4 and 0. Only ardOnKey calls are compared,
        // because raw dispatches are recorded too.
        assertEquals(Arrays.asList("ardOnKeyDirectionEvent(2)", "ardOnKeyDirectionEvent(3)",
                "ardOnKeyDirectionEvent(4)", "ardOnKeyDirectionEvent(0)", "ardOnKeyBackEvent()"),
                scripts().stream().filter(s -> s.startsWith("ardOnKey")).collect(java.util.stream.Collectors.toList()));
        activity.finish();
        // finish() is asked for, but the activity does not start finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void heldLeftAndRightRepeatAtMostEvery300ms() throws InterruptedException {
        // A repeat count above 0 marks a held key. Left fires 5, and the right right after it
        // falls in the same 300 ms window and is dropped. The right 310 ms later fires 6, so each
        // code appears once.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 1);
        Thread.sleep(310);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 2);
        assertEquals(1, Collections.frequency(scripts(), "ardOnKeyDirectionEvent(5)"));
        assertEquals(1, Collections.frequency(scripts(), "ardOnKeyDirectionEvent(6)"));
    }

    private void network(NetworkInfo wifi, NetworkInfo mobile) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver's work on the main looper before scripts() is read.
        idleFor(0);
    }

    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkChangesTellThePageMobileWifiOrNone() {
        clearScripts();
        network(info(ConnectivityManager.TYPE_WIFI, true), info(ConnectivityManager.TYPE_MOBILE, true));
        network(info(ConnectivityManager.TYPE_WIFI, false), info(ConnectivityManager.TYPE_MOBILE, true));
        network(info(ConnectivityManager.TYPE_WIFI, false), null);
        // Both connected gives 2, wifi down with mobile up gives 1, and wifi down with no mobile
        // info gives 3.
        assertEquals(Arrays.asList("ardOnNetChangeEvent(2)", "ardOnNetChangeEvent(1)", "ardOnNetChangeEvent(3)"), scripts());
    }

    @Test
    public void lifecycleEventsReachThePage() {
        // Launch has already sent 2 and 3. Pause, stop and state saving add 4, 5 and 6.
        assertTrue(scripts().containsAll(Arrays.asList("ardOnActLifeRecyclerEvent(2)", "ardOnActLifeRecyclerEvent(3)")));
        clearScripts();
        controller.pause().stop().saveInstanceState(new Bundle());
        assertTrue(scripts().containsAll(Arrays.asList("ardOnActLifeRecyclerEvent(4)",
                "ardOnActLifeRecyclerEvent(5)", "ardOnActLifeRecyclerEvent(6)")));
    }

    @Test
    public void webBackStepsOnceAndOnlyWithHistory() {
        web().pushEntryToHistory("https://portal.example/#/start");
        // With one history entry, going back leaves the page where it is. With three, it steps
        // back exactly one.
        bridge.ardWebGoBack();
        assertEquals("https://portal.example/#/start", webView.copyBackForwardList().getCurrentItem().getUrl());

        web().pushEntryToHistory("https://portal.example/#/detail");
        web().pushEntryToHistory("https://portal.example/#/play");
        bridge.ardWebGoBack();
        assertEquals("https://portal.example/#/detail", webView.copyBackForwardList().getCurrentItem().getUrl());
    }
}
