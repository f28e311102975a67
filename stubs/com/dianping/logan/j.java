// Stand-in for the Logan library's log-file sender: posts a file's bytes over HTTP to the URL
// set with a(String) and hands the status and response body to the callback. Runs on the
// calling thread.
package com.dianping.logan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class j {

    /** Receives the HTTP status (-1 when the send failed) and the response body. */
    public interface Callback {
        void onResult(int statusCode, byte[] body);
    }

    private String url;
    private Callback callback;

    public j() {
    }

    /** Sets the URL the files are posted to. */
    public void a(String url) {
        this.url = url;
    }

    /** Sets the callback that gets each send's result. */
    public void a(Callback callback) {
        this.callback = callback;
    }

    /** Posts the file's bytes and reports the result to the callback. */
    public void a(File file) {
        int status = -1;
        byte[] body = new byte[0];
        HttpURLConnection connection = null;
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream()
                    : connection.getInputStream();
            body = in == null ? new byte[0] : readAll(in);
            status = code;
        } catch (IOException | RuntimeException e) {
            // unreadable file, bad URL or failed connection: status stays -1, body empty
        } finally {
            if (connection != null) connection.disconnect();
        }
        if (callback != null) {
            callback.onResult(status, body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
