// Stand-in for the renamed HTTP helper's file download: a GET over HttpURLConnection on a
// background thread that writes the body to dir/fileName, reporting to the callback on the
// main thread.
package d.b.a.e.d;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.e_2;

public class a_2 {

    private String url;
    private String dir;
    private String fileName;
    private b_2 callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Starts a download builder. */
    public static a_2 c() {
        return new a_2();
    }

    /** Sets the URL to download. */
    public a_2 c(String url) {
        this.url = url;
        return this;
    }

    /** Sets the folder the file is written to. */
    public a_2 a(String dir) {
        this.dir = dir;
        return this;
    }

    /** Sets the name of the file written. */
    public a_2 b(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Sets the callback. */
    public a_2 a(b_2 callback) {
        this.callback = callback;
        return this;
    }

    /** Starts the download on a background thread. */
    public void b() {
        final e_2 call = new e_2();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(file, 0);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, e, 0);
                        }
                    });
                }
            }
        }, "http-download").start();
    }

    private File download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final long total = connection.getContentLengthLong();
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, fileName);
            long done = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                    done += n;
                    final float progress = total > 0 ? (float) done / total : 0f;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(progress, total, 0);
                        }
                    });
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
