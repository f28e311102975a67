// Stand-in for the renamed HTTP helper's file download: a GET run by OkHttp that writes the
// body to dir/fileName, reporting to the callback on the main thread.
package d.b.a.e.d;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    /** Starts the download; OkHttp runs it on its own threads. */
    public void b() {
        Call call;
        try {
            call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        } catch (final RuntimeException e) {
            main.post(() -> callback.a(null, e, 0));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.a(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response done = response) {
                    final File file = write(done);
                    main.post(() -> callback.a(file, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private File write(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        final long total = response.body().contentLength();
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        long done = 0;
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
                done += n;
                final float progress = total > 0 ? (float) done / total : 0f;
                main.post(() -> callback.a(progress, total, 0));
            }
        }
        return file;
    }
}
