// Stand-in for the renamed video-view library's data source: the URL to play.
package cn.jzvd.tvh5;

public class q {

    private final String url;

    /** Only the URL is used; the other values are taken for the callers' sake. */
    public q(String url, String title, int count, String key, String extra) {
        this.url = url;
    }

    /** The current URL. */
    public Object a() {
        return url;
    }
}
