// Stand-in for the renamed video-view library's record of the Jzvd that plays now.
package cn.jzvd.tvh5;

public class x {

    static volatile Jzvd a;

    /** The current Jzvd, or null. */
    public static Jzvd b() {
        return a;
    }
}
