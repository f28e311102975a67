/*
 * Runs two player views through the VideoPlayer interface with one scenario: scheduled info
 * events, pause and resume, the media's end, and then a source that reports an error. A dynamic
 * proxy stands in for TvPlayStatusListener and records each call as its name plus its arguments,
 * which the tests match by regular expression. playUntil advances the emulated clock until an
 * event shows up. Two further tests cover JzPlayerView's reset stopping the speed reports and
 * YsTextureView playing only the last URL it was given.
 */
package com.veldadex.kixmixtv;

import android.media.MediaPlayer;

import com.veldadex.kixmixtv.player.api.TvPlayStatusListener;
import com.veldadex.kixmixtv.player.api.VideoPlayer;
import com.veldadex.kixmixtv.video.jzplayer.JzPlayerView;
import com.veldadex.kixmixtv.video.ysplayer.YsTextureView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 29: JzPlayerView and YsTextureView, built in the activity and driven through VideoPlayer. */
public class OtherPlayersTest extends PlayerHarness {

    /** What reached the listener: each page event's name, with its values. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Default methods run their own bodies, and everything else is recorded. Arrays.toString gives
     * entries such as onProgress[1500, 3000].
     */
    private final TvPlayStatusListener listener = (TvPlayStatusListener) Proxy.newProxyInstance(
            TvPlayStatusListener.class.getClassLoader(), new Class<?>[]{TvPlayStatusListener.class},
            (proxy, method, args) -> {
                if (method.isDefault()) {
                    return InvocationHandler.invokeDefault(proxy, method, args);
                }
                heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    private boolean heard(String regex) {
        return heard.stream().anyMatch(event -> event.matches(regex));
    }

    /** Runs the clock in steps until the listener heard so. */
    private void playUntil(String regex) throws InterruptedException {
        // The loop allows at most 400 rounds of 5 ms of real sleep plus 50 ms of emulated time,
        // which is 20,000 ms of clock, before the assertion fails.
        for (int i = 0; !heard(regex); i++) {
            assertTrue("not heard: " + regex + " in " + heard, i < 400);
            // The short real sleep lets work on other threads run between the clock steps.
            Thread.sleep(5);
            idleFor(50);
        }
    }

    private void drive(VideoPlayer player) throws InterruptedException {
        ShadowMediaPlayer.MediaInfo media = media(URL, 3_000);
        // Every offset lies within the 3,000 ms media, so the first frame, the buffering start and
        // the buffering end all come before the end.
        media.scheduleInfoAtOffset(500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        media.scheduleInfoAtOffset(1_000, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        media.scheduleInfoAtOffset(1_500, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        String broken = "http://media.example/broken.mp4";
        media(broken, 3_000).scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        player.setTvPlayStatusListener(listener);

        player.setTvVideoUrl(URL);
        playUntil("onPlayFirstFrame");
        assertTrue(heard("onPlayStart"));
        assertTrue(player.isPlaying());
        player.pause();
        assertTrue(heard("onPlayPause"));
        assertFalse(player.isPlaying());
        player.start();
        assertTrue(player.isPlaying());
        playUntil("onPlayEnd");
        // The pattern needs a positive position and the 3,000 ms duration.
        assertTrue(heard("onProgress\\[[1-9]\\d*, 3000\\]"));
        // lastIndexOf compares whole entries, so these two events must have been heard without
        // arguments.
        int cacheStart = heard.lastIndexOf("onPlayCacheStart");
        assertTrue("buffering ended after it started: " + heard,
                cacheStart >= 0 && heard.lastIndexOf("onPlayCacheEnd") > cacheStart);
        assertFalse(player.isPlaying());

        player.setTvVideoUrl(broken);
        // -1004 is MEDIA_ERROR_IO, the extra code that was scheduled on the broken source.
        playUntil("onPlayErrorInfo\\[1, -1004, .*\\]");
        assertTrue(heard("onPlayError"));
    }

    @Test
    public void jzPlayerViewPlaysAndReports() throws Exception {
        drive(new JzPlayerView(activity));
    }

    @Test
    public void ysTextureViewPlaysAndReports() throws Exception {
        YsTextureView player = new YsTextureView(activity);
        // as on a device, a call its state forbids fails
        players.get(0).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        drive(player);
    }

    @Test
    public void jzPlayerViewResetStopsTheSpeedReports() {
        // A preparation delay of -1 leaves the media unprepared, so any speed reports come without
        // playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3_000, -1));
        JzPlayerView player = new JzPlayerView(activity);
        player.setTvPlayStatusListener(listener);
        player.setTvVideoUrl(URL); // never prepared
        idleFor(1_000);
        assertTrue(heard("onNetSpeed.*"));
        player.reset();
        // Clearing after the reset means any later onNetSpeed entry came after it.
        heard.clear();
        idleFor(3_000);
        assertFalse(heard("onNetSpeed.*"));
    }

    /** A second URL given while the first is still being set: the player plays the second. */
    @Test
    public void ysTextureViewPlaysTheLastUrlGiven() throws Exception {
        String slow = "http://media.example/slow.mp4";
        media(slow, 5_000);
        media(URL, 3_000);
        YsTextureView player = new YsTextureView(activity);
        // setDataSource for this URL blocks on slowSourceAnswers until the test counts it down, so
        // the second URL arrives while the first is still being set.
        SpeedMediaPlayer.slowSource = slow;
        player.setTvVideoUrl(slow);
        waitFor(() -> SpeedMediaPlayer.slowSourceReached);
        player.setTvVideoUrl(URL);
        // This gives the second setTvVideoUrl real time to act before the slow set returns.
        Thread.sleep(200);
        SpeedMediaPlayer.slowSourceAnswers.countDown();
        waitFor(() -> player.isPlaying() && player.getTvDuration() == 3_000);
        assertEquals(DataSource.toDataSource(URL), players.get(0).getDataSource());
    }
}
