// Stand-in for the video-player SDK's video view: the surface that TXVodPlayer draws into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.SurfaceView;

public class TXCloudVideoView extends SurfaceView {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}
