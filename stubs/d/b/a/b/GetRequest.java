// Stand-in for the renamed HTTP helper's built request: a GET that OkHttp runs on its own
// threads, its result handed to the callback on the main thread.
package d.b.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {

    private final String url;

    GetRequest(String url) {
        this.url = url;
    }

    /** Runs the request; a status other than 2xx counts as failure. */
    public void b(final d.b.a.c.c_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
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
                    if (!done.isSuccessful()) {
                        throw new IOException("HTTP " + done.code() + " for " + url);
                    }
                    final String body = done.body().string();
                    main.post(() -> callback.a(call, body, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
