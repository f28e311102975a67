// Stand-in for the renamed HTTP helper's built request: a GET over HttpURLConnection run on
// a background thread, its result handed to the callback on the main thread.
package d.b.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.e_2;

public class GetRequest {

    private final String url;

    GetRequest(String url) {
        this.url = url;
    }

    /** Runs the request; a status other than 2xx counts as failure. */
    public void b(final d.b.a.c.c_2 callback) {
        final e_2 call = new e_2();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, body, 0);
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
        }, "http-get").start();
    }

    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
