/*
 * Drives player 1 through the bridge as the page does, with media registered by PlayerHarness and
 * the emulated clock advanced by idleFor. Each test opens URL through play or ardVideoOpen. It
 * then checks the scripts sent to the page, the positions the bridge reports, the video's layout
 * size, or the recorded MediaPlayer's state. position() idles the main looper first, so posted
 * seeks have taken effect before the read.
 */
package com.veldadex.kixmixtv;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.veldadex.kixmixtv.video.ysplayer.YsPlayerView;
import com.veldadex.kixmixtv.web.TvWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 6 to 10 through player 1 (YsPlayerView), then the rules of its playback. */
public class PlayerTest extends PlayerHarness {

    private static final String OTHER = "http://media.example/other.mp4";

    /** The video's layout size; the screen here is 320 x 470. */
    private int[] videoSize() {
        // Idling first lets a posted size change reach the layout params.
        ShadowLooper.idleMainLooper();
        ViewGroup.LayoutParams params = ((ViewGroup) top()).getChildAt(0).getLayoutParams();
        return new int[]{params.width, params.height};
    }

    /** Job 6. */
    @Test
    public void openPlaysTheUrlOverThePageAndReportsEachStep() {
        ShadowMediaPlayer.MediaInfo info = media(URL, 3_000);
        info.scheduleInfoAtOffset(1_200, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        info.scheduleInfoAtOffset(1_500, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        info.scheduleInfoAtOffset(2_000, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        media(OTHER, 3_000).scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        bridge.ardToCloseSplash();

        bridge.ardVideoOpen(URL, 500);
        surfaceCreated();
        // 3 s of clock covers the 3,000 ms media, so every scheduled event and the end are
        // reported.
        idleFor(3_000);
        assertTrue(container.getChildAt(0) instanceof TvWebView);
        assertTrue(top() instanceof YsPlayerView);
        // assertInOrder matches each entry by prefix, after the previous entry's match, and
        // accepts other scripts in between.
        assertInOrder("ardOnPlayInitializedEvent()", "ardOnNetSpeedEvent('", "ardOnPlayPrepareEvent()",
                "ardOnPlayStartEvent()", "ardOnProgressEvent(1000,3000)", "ardOnPlayFirstFrameEvent()",
                "ardOnPlayCacheStartEvent()", "ardOnPlayCacheEndEvent()", "ardOnPlayEndEvent()");

        // OTHER fails 100 ms in with MEDIA_ERROR_IO, which the error info reports as 1,-1004.
        bridge.ardLiveVideoOpen(OTHER);
        idleFor(200);
        assertInOrder("ardOnPlayEndEvent()", "ardOnPlayErrorEvent()", "ardOnPlayErrorInfoEvent(1,-1004");
    }

    /** Job 7. */
    @Test
    public void thePageControlsThePlayback() {
        play(60_000);
        idleFor(10_000);
        bridge.ardVideoPlayPause();
        idleFor(1_000);
        // While paused at 10 s, the next 1 s of clock does not move the position.
        assertEquals(10_000, position());
        assertTrue(scripts().contains("ardOnPlayPauseEvent()"));
        bridge.ardVideoPlayStart();
        idleFor(1_000);
        assertEquals(11_000, position());

        // Quick jumps 30 s ahead (11,000 to 41,000) and Back jumps 30 s back. LongQuick moves
        // 1,200 ms forward (11,000 to 12,200), and LongBack returns to 11,000.
        bridge.ardVideoPlayQuick();
        assertEquals(41_000, position());
        bridge.ardVideoPlayBack();
        assertEquals(11_000, position());
        bridge.ardVideoPlayLongQuick();
        assertEquals(12_200, position());
        bridge.ardVideoPlayLongBack();
        assertEquals(11_000, position());
        bridge.ardVideoPlaySeekTo(20_000);
        assertEquals(20_000, position());
        bridge.ardVideoPlayProgressFreeStart(30_000);
        assertEquals(30_000, position());
        bridge.setPlaySpeed(1.5f);
        // SpeedMediaPlayer keeps the speed from the PlaybackParams, so the value the bridge set
        // can be read back.
        assertEquals(1.5f, players.get(0).speed, 0);

        media(OTHER, 90_000);
        // The new media's 90,000 ms duration and the 5,000 ms start both show once the main looper
        // has run.
        bridge.ardVideoPlayUrlChange(OTHER, 5_000);
        ShadowLooper.idleMainLooper();
        assertEquals(90_000, bridge.ardVideoPlayTotalTime());
        assertEquals(5_000, position());
        clearScripts();
        idleFor(1_000);
        // Progress goes out every 500 ms, so 1 s of clock gives 2 events.
        assertEquals(2, count("ardOnProgressEvent"));
    }

    /** Job 8. */
    @Test
    public void sizeChoicesChangeTheDisplayAndTheLiveOneIsStored() {
        play(60_000);
        bridge.ardVideoPlaySizeChange(3);
        // On the 320 x 470 screen, type 3 is 4:3 at the full height: 470 * 4 / 3 = 626.67,
        // truncated to 626 wide.
        assertArrayEquals(new int[]{626, 470}, videoSize());
        // ardSpGetRatio returns the display type, which is 4 for page size 3, following the
        // mapping tested below.
        assertEquals(4, bridge.ardSpGetRatio());

        bridge.ardVideoPlayLiveSizeChange(4);
        assertEquals(4, bridge.ardSpGetLiveSize());
    }

    /** Job 9. */
    @Test
    public void stateComesFromThePlayingPlayer() {
        assertFalse(bridge.ardVideoIsLoad());
        play(60_000);
        idleFor(2_000);
        assertTrue(bridge.ardVideoIsLoad());
        assertTrue(bridge.ardVideoPlayIsRun());
        assertEquals(2_000, bridge.ardVideoPlayCurrentTime());
        assertEquals(60_000, bridge.ardVideoPlayTotalTime());
        bridge.ardVideoPlayPause();
        assertFalse(bridge.ardVideoPlayIsRun());
    }

    /** Job 10. */
    @Test
    public void closeResetsThePlayerAndRemovesItsView() {
        play(60_000);
        View player = top();
        bridge.ardVideoClose();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, container.indexOfChild(player));
        assertFalse(bridge.ardVideoIsLoad());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        clearScripts();
        idleFor(2_000);
        assertEquals(0, count("ardOnProgressEvent"));
    }

    /** Page size types 1, 2, 3, 4 give display types 0, 1, 4, 5; the stored live type applies at the live open. */
    @Test
    public void sizeTypesMapToDisplayTypes() {
        play(60_000);
        for (int[] type : new int[][]{{1, 0}, {2, 1}, {3, 4}, {4, 5}}) {
            bridge.ardVideoPlaySizeChange(type[0]);
            ShadowLooper.idleMainLooper();
            assertEquals(type[1], bridge.ardSpGetRatio());
        }
        // live 1, 3, 4 and else give display types 0 (matching the parent), 4 (4:3), 5 (16:9), 1 (the screen)
        for (int[] type : new int[][]{{1, -1, -1}, {3, 626, 470}, {4, 320, 180}, {2, 320, 470}}) {
            bridge.ardVideoPlayLiveSizeChange(type[0]);
            bridge.ardLiveVideoOpen(URL);
            // -1 is MATCH_PARENT. 4:3 at height 470 gives 626 x 470, and 16:9 at width 320 gives
            // 320 x 180.
            assertArrayEquals(new int[]{type[1], type[2]}, videoSize());
        }
    }

    /** Skips stop at 0 and at the duration; a negative seek is ignored. */
    @Test
    public void seeksStayWithinTheMedia() {
        play(60_000);
        idleFor(10_000);
        bridge.ardVideoPlaySeekTo(-1);
        // The negative seek is dropped rather than clamped to 0, so the position stays at 10,000.
        assertEquals(10_000, position());

        SpeedMediaPlayer player = players.get(0);
        player.setSeekDelay(-1); // a seek stays pending: what the player was asked for
        bridge.ardVideoPlayBack();
        // Back from 10,000 would reach -20,000, so the requested seek is clamped to 0.
        assertEquals(0, player.getPendingSeek());
        player.setSeekDelay(0);
        bridge.ardVideoPlayProgressFreeStart(50_000);
        assertEquals(50_000, position());
        player.setSeekDelay(-1);
        bridge.ardVideoPlayQuick();
        // Quick from 50,000 would reach 80,000, so the seek is clamped to the 60,000 ms duration.
        assertEquals(60_000, player.getPendingSeek());
    }

    @Test
    public void anEmptyUrlIsIgnored() {
        play(60_000);
        bridge.ardVideoOpen("");
        ShadowLooper.idleMainLooper();
        // There is still one initialized event, because the empty URL opened nothing.
        assertEquals(1, count("ardOnPlayInitializedEvent"));

        bridge.ardVideoChangePlayer(1); // reopens the URL the controller kept
        ShadowLooper.idleMainLooper();
        assertEquals(2, count("ardOnPlayInitializedEvent"));
        assertEquals(60_000, bridge.ardVideoPlayTotalTime());
    }

    @Test
    public void progressGoesOutOnlyWithAPositionAndADuration() {
        play(60_000);
        bridge.ardVideoPlayPause(); // at position 0: the progress ticks every 500 ms still
        idleFor(1_500);
        // At position 0 the ticks send nothing, even though the duration is known.
        assertEquals(0, count("ardOnProgressEvent"));
        bridge.ardVideoPlayStart();
        idleFor(500);
        assertTrue(scripts().contains("ardOnProgressEvent(500,60000)"));
    }

    @Test
    public void netSpeedGoesOutAtMostOnceIn500Ms() {
        media(URL, 60_000);
        bridge.ardToCloseSplash();
        bridge.ardVideoOpen(URL); // polls the speed at once, then every second
        ShadowLooper.idleMainLooper();
        // The open's immediate poll gives the one event.
        assertEquals(1, count("ardOnNetSpeedEvent"));
        idleFor(300);
        bridge.ardVideoPlayUrlChange(URL); // polls again at once
        ShadowLooper.idleMainLooper();
        // The change's immediate poll comes 300 ms after the first one, so the 500 ms limit holds
        // it back.
        assertEquals(1, count("ardOnNetSpeedEvent"));
        idleFor(1_000);
        // Within 1,300 ms of the open, the once-a-second poll gets one more event through.
        assertEquals(2, count("ardOnNetSpeedEvent"));
    }
}
