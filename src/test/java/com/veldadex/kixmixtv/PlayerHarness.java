package com.veldadex.kixmixtv;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app with its players on the platform's MediaPlayer. VideoView runs its own code (Robolectric's
 * VideoView shadow plays nothing), the MediaPlayer keeps the speed it is given, and the bridge reads
 * the emulated clock, which starts 1 s after the launch so that it stands past 500 ms, as a device's
 * clock does.
 */
@Config(shadows = {PlayerHarness.PlatformVideoView.class, PlayerHarness.SpeedMediaPlayer.class},
        instrumentedPackages = "com.veldadex.kixmixtv.binding")
public abstract class PlayerHarness extends AppHarness {

    protected static final String URL = "http://media.example/film.mp4";

    @Implements(VideoView.class)
    public static class PlatformVideoView extends ShadowSurfaceView {
    }

    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        float speed = 1;

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams().setSpeed(speed);
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            speed = params.getSpeed();
        }

        /** Setting this source waits until the latch opens, as a slow server makes it do. */
        static volatile String slowSource;
        static volatile boolean slowSourceReached;
        static final CountDownLatch slowSourceAnswers = new CountDownLatch(1);

        @Override
        public void setDataSource(DataSource dataSource) throws IOException {
            if (slowSource != null && dataSource.equals(DataSource.toDataSource(slowSource))) {
                slowSourceReached = true;
                try {
                    slowSourceAnswers.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            super.setDataSource(dataSource);
        }
    }

    /** Every MediaPlayer made, in order, on whatever thread. */
    protected final List<SpeedMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add((SpeedMediaPlayer) shadow));
        idleFor(1_000);
    }

    /** Media at url with its duration, prepared as soon as the player's thread runs. */
    protected static ShadowMediaPlayer.MediaInfo media(String url, int durationMs) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        return info;
    }

    /** The topmost view in the container, where the player goes. */
    protected View top() {
        return container.getChildAt(container.getChildCount() - 1);
    }

    /** Player 1's surface comes to be, as once its view shows: its VideoView opens the media. */
    protected void surfaceCreated() {
        ShadowLooper.idleMainLooper();
        VideoView video = (VideoView) ((ViewGroup) top()).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper(); // prepared
    }

    /** Closes the splash and plays URL (durationMs long) in player 1: prepared, at position 0. */
    protected void play(int durationMs) {
        media(URL, durationMs);
        bridge.ardToCloseSplash();
        bridge.ardVideoOpen(URL);
        surfaceCreated();
    }

    /** The position after the main looper ran what was posted, the clock standing still. */
    protected int position() {
        ShadowLooper.idleMainLooper();
        return bridge.ardVideoPlayCurrentTime();
    }

    protected long count(String script) {
        return scripts().stream().filter(s -> s.startsWith(script)).count();
    }

    /** The page got calls starting so, in this order. */
    protected void assertInOrder(String... calls) {
        List<String> got = scripts();
        int at = -1;
        for (String call : calls) {
            int from = at + 1;
            at = -1;
            for (int i = from; i < got.size() && at < 0; i++) {
                if (got.get(i).startsWith(call)) {
                    at = i;
                }
            }
            assertTrue(call + " in order in " + got, at >= 0);
        }
    }
}
