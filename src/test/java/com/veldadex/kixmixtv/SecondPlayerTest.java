/*
 * Checks the second player type and switching between types by calling the bridge, then reading
 * the scripts sent to the page, the bridge's state queries and the shadowed MediaPlayers. Each
 * test registers a URL's media, opens it and looks at the container's top view. Results arrive
 * some time after the calls, so most checks poll with waitFor instead of asserting at once.
 */
package com.veldadex.kixmixtv;

import android.media.MediaPlayer;

import com.veldadex.kixmixtv.video.txplayer.TxPlayerView;
import com.veldadex.kixmixtv.video.ysplayer.YsPlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: player 2 (TxPlayerView), whose MediaPlayer lives on the media worker thread, and switching. */
public class SecondPlayerTest extends PlayerHarness {

    /**
     * Polls until the bridge reports exactly durationMs as the total. The tests take this as the
     * sign that the media is ready before they check load and run state.
     */
    private void waitForTotal(int durationMs) throws InterruptedException {
        waitFor(() -> bridge.ardVideoPlayTotalTime() == durationMs);
    }

    @Test
    public void secondPlayerPlaysReportsIsControlledAndCloses() throws Exception {
        // A 10 s media that sends rendering-start at 500 ms, so the first-frame event can be
        // awaited once playback passes that offset.
        media(URL, 10_000).scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        bridge.ardToCloseSplash();
        // Type 2 selects TxPlayerView for the next open.
        bridge.ardVideoType(2);
        bridge.ardVideoOpen(URL);
        TxPlayerView player = (TxPlayerView) top();
        waitForTotal(10_000);
        assertTrue(bridge.ardVideoIsLoad());
        assertTrue(bridge.ardVideoPlayIsRun());
        // One second of playback, long enough for the 500 ms info and at least one progress report
        // to fire.
        idleFor(1_000);
        waitFor(() -> scripts().contains("ardOnPlayFirstFrameEvent()"));
        assertInOrder("ardOnPlayStartEvent()", "ardOnProgressEvent(");
        // Progress is sent as position,duration, and the duration here must be exactly 10000.
        assertTrue(scripts().stream().anyMatch(s -> s.matches("ardOnProgressEvent\\(\\d+,10000\\)")));

        bridge.ardVideoPlayPause();
        assertTrue(scripts().contains("ardOnPlayPauseEvent()"));
        assertFalse(bridge.ardVideoPlayIsRun());
        bridge.ardVideoPlayStart();
        assertTrue(bridge.ardVideoPlayIsRun());
        bridge.ardVideoPlayProgressFreeStart(4_000);
        // The range allows for the clock running on after the seek to 4000: for example 4000 to
        // 4999 passes, 5000 fails.
        waitFor(() -> bridge.ardVideoPlayCurrentTime() >= 4_000 && bridge.ardVideoPlayCurrentTime() < 5_000);
        bridge.ardVideoPlayQuick(); // to the end
        waitFor(() -> scripts().contains("ardOnPlayEndEvent()"));

        bridge.ardVideoClose();
        assertEquals(-1, container.indexOfChild(player));
        assertFalse(bridge.ardVideoIsLoad());
        // Release happens after close returns, so the first shadow player's END state is polled
        // for.
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void theChoiceIsStoredAndTheShowingVideoReopensInTheOtherPlayer() throws Exception {
        media(URL, 60_000);
        bridge.ardToCloseSplash();
        bridge.ardSpPlayerTypeSave(2); // nothing shows: only the choice
        assertEquals(2, bridge.ardSpPlayerTypeGet());
        bridge.ardVideoOpen(URL);
        assertTrue(top() instanceof TxPlayerView);
        waitForTotal(60_000);

        // From type 2 this flips to type 1, reopens the same URL in YsPlayerView and saves 1 as
        // the choice.
        bridge.ardVideoChangeCurrentPlayer();
        assertTrue(top() instanceof YsPlayerView);
        assertEquals(1, bridge.ardSpPlayerTypeGet());
        // Player 1 is given its surface before its total is checked.
        surfaceCreated();
        assertEquals(60_000, bridge.ardVideoPlayTotalTime());

        bridge.ardVideoChangePlayer(2);
        assertTrue(top() instanceof TxPlayerView);
        assertEquals(2, bridge.ardSpPlayerTypeGet());
        waitForTotal(60_000);
        // Only the web view and the new player remain, so the old player was replaced, not
        // stacked.
        assertEquals(2, container.getChildCount());
        bridge.ardVideoClose();
        assertFalse(bridge.ardVideoIsLoad());
    }

    /** A type chosen while player 1 plays: the next open stops player 1. */
    @Test
    public void anotherTypeStopsTheRunningPlayer() {
        play(60_000);
        bridge.ardVideoType(2);
        bridge.ardVideoOpen(URL);
        assertTrue(top() instanceof TxPlayerView);
        // Player 1's MediaPlayer is already at END when the open returns, with no wait.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void closingBeforePlaybackStopsTheSpeedReports() {
        // A 10 s duration with a preparation delay of -1, which ShadowMediaPlayer treats as
        // preparation that never finishes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10_000, -1));
        bridge.ardToCloseSplash();
        bridge.ardVideoType(2);
        bridge.ardVideoOpen(URL); // never prepared
        idleFor(1_000);
        // Speed reports already run while the media is still loading.
        assertTrue(count("ardOnNetSpeedEvent") > 0);
        bridge.ardVideoClose();
        // Clearing the scripts leaves only reports sent after the close to count.
        clearScripts();
        idleFor(3_000);
        assertEquals(0, count("ardOnNetSpeedEvent"));
    }
}
