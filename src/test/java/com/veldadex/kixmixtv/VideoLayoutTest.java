/*
 * Covers the bridge's layout calls on the player view and the cover image behind it. Each ardVideo
 * call and its updateVideoView counterpart are expected to give the same result. Sizes and margins
 * are read back from the view's MarginLayoutParams once the main looper is idle. The cover comes
 * from a local HTTP server. With no player open, every layout call must leave the container as it
 * was.
 */
package com.veldadex.kixmixtv;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.veldadex.kixmixtv.web.TvWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 12 and 13: where the player view sits and the cover behind it; then the layout rules. */
public class VideoLayoutTest extends PlayerHarness {

    /**
     * The view that show() opened; layout() reads its params.
     */
    private View player;

    private void show() {
        controller.visible(); // the window shows, so views get laid out
        play(60_000);
        player = top();
    }

    /**
     * Idles the main looper so any queued layout change has run, then returns width, height and
     * the left, top, right and bottom margins.
     */
    private int[] layout() {
        ShadowLooper.idleMainLooper();
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) player.getLayoutParams();
        return new int[]{p.width, p.height, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin};
    }

    /** Job 12 (margins: the rule test below). */
    @Test
    public void thePageSizesShowsMovesAndStacksThePlayerView() {
        show();
        bridge.ardVideoSize(200, 100);
        // The size is taken exactly and the margins stay at zero.
        assertArrayEquals(new int[]{200, 100, 0, 0, 0, 0}, layout());
        bridge.updateVideoViewWidthAndHeight(240, 120);
        assertArrayEquals(new int[]{240, 120, 0, 0, 0, 0}, layout());
        // Lets the new size be laid out before ardFetchWidthAndHeight reads the view widths.
        idleFor(20);
        JSONObject sizes = JSONObject.parseObject(bridge.ardFetchWidthAndHeight());
        assertEquals(240, (int) sizes.getInteger("videoViewWidth"));
        assertEquals(120, (int) sizes.getInteger("videoViewHeight"));
        assertEquals(container.getWidth(), (int) sizes.getInteger("videoViewParentWidth"));
        // webViewWidth is the width of child 0, the web view.
        assertEquals(container.getChildAt(0).getWidth(), (int) sizes.getInteger("webViewWidth"));

        bridge.ardVideoVisible(false);
        assertEquals(View.GONE, player.getVisibility());
        bridge.ardVideoVisible(true);
        assertEquals(View.VISIBLE, player.getVisibility());
        bridge.ardVideoOffset(10, 20);
        // The offset moves the view by translation and leaves its margins alone; the delta is 0.
        assertArrayEquals(new float[]{10, 20}, new float[]{player.getTranslationX(), player.getTranslationY()}, 0);
        bridge.updateVideoViewLayoutOffset(30, 40);
        assertArrayEquals(new float[]{30, 40}, new float[]{player.getTranslationX(), player.getTranslationY()}, 0);

        // 1 brings the web view to the front and 2 brings the player back above it.
        bridge.ardUpdateViewToFront(1);
        assertTrue(top() instanceof TvWebView);
        bridge.ardUpdateViewToFront(2);
        assertSame(player, top());
    }

    /** Job 13. */
    @Test
    public void theCoverLoadsBehindThePlayerAndGoes() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // serve returns the port that goes into the cover URL.
        int port = serve(0, 200, png.toByteArray());
        show();
        bridge.ardVideoBgShow("http://127.0.0.1:" + port + "/cover.png");
        // The cover is inserted at index 0, behind the web view and the player.
        ImageView cover = (ImageView) container.getChildAt(0);
        assertTrue(container.getChildAt(1) instanceof TvWebView);
        waitFor(() -> cover.getDrawable() != null);

        bridge.ardVideoBgDismiss();
        // Dismissing the cover removes it from the container.
        assertEquals(-1, container.indexOfChild(cover));
    }

    /** Sizes below -2 keep what is there; -2 and -1 are taken. */
    @Test
    public void sizesBelowMinusTwoKeepTheSize() {
        show();
        bridge.ardVideoSize(200, 100);
        // -3 keeps the width at 200 while -2 is taken as the height, giving 200 and -2.
        bridge.ardVideoSize(-3, -2);
        assertArrayEquals(new int[]{200, -2, 0, 0, 0, 0}, layout());
        bridge.ardVideoSize(-2, -3);
        assertArrayEquals(new int[]{-2, -2, 0, 0, 0, 0}, layout());
        bridge.updateVideoViewWidthAndHeight(300, 150);
        bridge.updateVideoViewWidthAndHeight(-3, -2);
        // The same rule holds for updateVideoViewWidthAndHeight: 300 stays, -2 replaces 150.
        assertArrayEquals(new int[]{300, -2, 0, 0, 0, 0}, layout());
        bridge.updateVideoViewWidthAndHeight(-2, -3);
        assertArrayEquals(new int[]{-2, -2, 0, 0, 0, 0}, layout());
    }

    /** Margins land left, top, right, bottom as the page gave them. */
    @Test
    public void marginsLandAsThePageGivesThem() {
        show();
        bridge.ardVideoMargin(1, 2, 3, 4);
        // Margin calls leave width and height at -1, so they change no size.
        assertArrayEquals(new int[]{-1, -1, 1, 2, 3, 4}, layout());
        bridge.updateVideoViewMargin(5, 6, 7, 8);
        assertArrayEquals(new int[]{-1, -1, 5, 6, 7, 8}, layout());
    }

    @Test
    public void withoutAPlayerLayoutCallsChangeNothing() {
        // Without a player, child 0 is the web view and the splash images still sit above it.
        View page = container.getChildAt(0); // the splash still shows above it
        bridge.ardVideoSize(200, 100);
        bridge.updateVideoViewWidthAndHeight(200, 100);
        bridge.ardVideoVisible(false);
        bridge.ardVideoOffset(10, 20);
        bridge.updateVideoViewLayoutOffset(10, 20);
        bridge.ardVideoMargin(1, 2, 3, 4);
        bridge.updateVideoViewMargin(1, 2, 3, 4);
        bridge.ardUpdateViewToFront(1);
        ShadowLooper.idleMainLooper();
        assertSame(page, container.getChildAt(0));
        // The web view and the two splash images are still the only children.
        assertEquals(3, container.getChildCount());
        // With no player open, the fetched sizes have no videoView keys.
        assertFalse(bridge.ardFetchWidthAndHeight().contains("videoView"));
    }
}
