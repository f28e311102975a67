/*
 * Drives a TXVodPlayer behind the s media-interface contract and renders into one lazily created
 * TXCloudVideoView. Player events go to the receiver returned by x.b(). Creating, pausing,
 * resuming and releasing the player are posted to t.g().h, while position, duration, seek and rate
 * act at once on whichever player exists. Times are converted between the player's seconds and
 * milliseconds by a factor of 1000. f() posts the release of any previous player before posting
 * the creation of a new one.
 */
package com.veldadex.kixmixtv.video.txplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import cn.jzvd.tvh5.q;
import cn.jzvd.tvh5.s;
import cn.jzvd.tvh5.t;
import cn.jzvd.tvh5.x;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TxVodMediaInterface extends s implements ITXVodPlayListener {
    /**
     * Null until the task posted by f() runs, and set back to null by the task posted by g().
     */
    private TXVodPlayer vodPlayer;
    /**
     * Created once by getPlayerView and reused by every player this object creates.
     */
    private TXCloudVideoView playerView;
    /**
     * Read only when f() builds a player, so a change affects the next player, not the current
     * one.
     */
    private int renderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    private Context context;

    public TxVodMediaInterface(Context context) {
        this.context = context;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:  //收到首帧
                // With no receiver the event is dropped; events not listed are ignored.
                if (x.b() == null) {
                    return;
                }
                x.b().w();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:  //播放结束
                if (x.b() == null) {
                    return;
                }
                x.b().s();
                break;
            case TXLiveConstants.PLAY_ERR_HEVC_DECODE_FAIL: //H265解码失败
                if (x.b() == null) {
                    return;
                }
                // The two numbers are fixed, whatever the player reports.
                x.b().b(1000, 1000, "腾讯播放器播放失败，H265解码失败");
                break;
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:  //视频播放准备完毕
                if (x.b() == null) {
                    return;
                }
                x.b().v();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:  //开始缓冲
                if (x.b() == null) {
                    return;
                }
                x.b().t();
                break;
        }
    }

    /**
     * Network status bundles are ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle param) {

    }

    @Override
    public long c() {
        // Seconds become milliseconds: 12.5 gives 12500. With no player the result is 0.
        if (vodPlayer == null) {
            return 0;
        }
        return (long) (vodPlayer.getCurrentPlaybackTime() * 1000);
    }

    @Override
    public long d() {
        if (vodPlayer == null) {
            return 0;
        }
        return (long) (vodPlayer.getDuration() * 1000);
    }

    @Override
    public void e() {
        // Posted, so it pauses whichever player exists when the task runs.
        t.g().h.post(() -> {
            if (vodPlayer == null) {
                return;
            }
            vodPlayer.pause();
        });
    }

    @Override
    public void f() {
        // The release is posted before the creation below, and the old player is stopped and
        // detached first.
        g();
        q dataSourceObject = b;
        // Without a data source or URL, only the release has been posted.
        if (dataSourceObject == null || dataSourceObject.a() == null) {
            return;
        }
        String url = dataSourceObject.a().toString();
        t.g().h.post(() -> {
            vodPlayer = new TXVodPlayer(context);
            playerView = getPlayerView();
            vodPlayer.setPlayerView(playerView);
            // Hardware decoding is turned off for every player created here.
            vodPlayer.enableHardwareDecode(false);
            vodPlayer.setRenderMode(renderMode);
            // The listener is set before startPlay, so events from the start of playback reach
            // onPlayEvent.
            vodPlayer.setVodListener(this);
            vodPlayer.startPlay(url);
        });
    }

    @Override
    public void g() {
        t.g().h.post(() -> {
            if (vodPlayer == null) {
                return;
            }
            // stopPlay(true) is followed by detaching the listener, so a stopped player no longer
            // reaches onPlayEvent.
            vodPlayer.stopPlay(true);
            vodPlayer.setVodListener(null);
            vodPlayer = null;
        });
    }

    /**
     * Surfaces are ignored; the player draws into playerView, attached in f().
     */
    @Override
    public void a(Surface surface) {

    }

    @Override
    public void h() {
        t.g().h.post(() -> {
            if (vodPlayer == null) {
                return;
            }
            vodPlayer.resume();
        });
    }

    @Override
    public void a(long neededTime) {
        // Milliseconds become seconds: 90500 seeks to 90.5. Before a player exists, the seek is
        // dropped.
        if (vodPlayer == null) {
            return;
        }
        vodPlayer.seek(neededTime / 1000f);
    }

    @Override
    public void a(float speed) {
        if (vodPlayer == null) {
            return;
        }
        vodPlayer.setRate(speed);
    }

    public TXCloudVideoView getPlayerView() {
        // One view per interface, shared by each player created later.
        if (playerView == null) {
            playerView = new TXCloudVideoView(context);
        }
        return playerView;
    }
}
