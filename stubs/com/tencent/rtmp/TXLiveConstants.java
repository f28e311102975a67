// Stand-in for the video-player SDK's constants: the event codes and render modes the app names.
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Prepared, playing starts. */
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    /** Loading, playing waits for data. */
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    /** First frame shown. */
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    /** Played to the end. */
    public static final int PLAY_EVT_PLAY_END = 2006;
    /** The stream could not be decoded. */
    public static final int PLAY_ERR_HEVC_DECODE_FAIL = -2304;

    /** Fills the view, cropping the picture. */
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    /** Fits the picture into the view. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;
}
