/*
 * Fetches a URL's text with a GET on a worker thread and reports progress, the text, or failure to
 * the listener from that thread.
 */
package com.briratix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TxtDownLoadUtil {
    private static TxtDownLoadUtil instance;

    public interface OnTxtDownloadListener {
        void onDownloadSuccess(String text);

        void onDownloading(float progress);

        void onDownloadFailed();
    }

    /**
     * Creates the instance on first call. Synchronized, so two first callers cannot create two
     * instances. The object keeps no per-download state.
     */
    public static synchronized TxtDownLoadUtil get() {
        if (instance == null) {
            instance = new TxtDownLoadUtil();
        }
        return instance;
    }

    public void download(final String url, final OnTxtDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 10 seconds. A timeout throws and ends in onDownloadFailed.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200, such as 404 or 206, reports failure without
                    // reading the body. The finally block still disconnects.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // This is -1 when no Content-Length is sent, and then no progress is reported.
                    // With a total of 10000 bytes, the first 4096-byte read reports 0.4096.
                    long total = conn.getContentLength();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            if (total > 0) {
                                listener.onDownloading(out.size() * 1f / total);
                            }
                        }
                    }
                    // The whole body is held in memory and decoded as UTF-8, whatever charset the
                    // server names.
                    listener.onDownloadSuccess(out.toString("UTF-8"));
                } catch (Exception e) {
                    // Any exception, from a malformed URL to a read error, reports failure. The
                    // listener then gets no onDownloadSuccess.
                    listener.onDownloadFailed();
                } finally {
                    if (conn != null) {
                        // Runs on every path, including the early return for a non-200 status.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
