// Stand-in for the video-player SDK's listener of a TXVodPlayer.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /** event is one of the TXLiveConstants PLAY_EVT and PLAY_ERR codes. */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    /** Network statistics; this stand-in has none to send. */
    void onNetStatus(TXVodPlayer player, Bundle param);
}
