/*
 * Downloads a url on OkHttp's own thread. The body is read through ProgressStream, which reports
 * percent as FiDuUtil saves it to the path. A failed call, an error status or a save error each
 * end in onFailure. Every callback is skipped once the returned call is cancelled.
 */
package com.selvirel.fidu;

import com.selvirel.sdk.network.HttpConnector;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载: fetches a url with the app's HTTP client and writes the body to a file.
 */
public class FiDu {

    private static final FiDu instance = new FiDu();

    public static FiDu getInstance() {
        return instance;
    }

    /**
     * Starts the download and returns its call; cancelling the call ends it without a callback.
     */
    public Call download(String url, final String path, final FiDuCallback callback) {
        Call call = HttpConnector.InstanceHolder.client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    callback.onFailure(call.request(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // An error status is turned into an exception so it takes the same failure
                        // path as a broken save.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // When the server sends no length, contentLength is -1, so progress stays 0
                    // until the stream ends.
                    FiDuUtil.saveStreamToPath(new ProgressStream(body.byteStream(), body.contentLength(), callback, call), path);
                } catch (Exception e) {
                    // The response is closed here only on failure; on success it goes to
                    // onSuccess.
                    response.close();
                    if (!call.isCanceled()) {
                        callback.onFailure(call.request(), e);
                    }
                    return;
                }
                if (!call.isCanceled()) {
                    callback.onSuccess(response);
                }
            }
        });
        return call;
    }

    /**
     * Counts the bytes read and reports each new percent while the call is live.
     */
    private static class ProgressStream extends FilterInputStream {
        private final long total;
        private final FiDuCallback callback;
        private final Call call;
        private long read;
        /**
         * Starting at -1, below any real percent, makes the first read always report.
         */
        private int percent = -1;

        ProgressStream(InputStream in, long total, FiDuCallback callback, Call call) {
            super(in);
            this.total = total;
            this.callback = callback;
            this.call = call;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int n = super.read(buffer, offset, count);
            read += Math.max(n, 0);
            // End of stream counts as 100; otherwise, e.g. 500 of 2000 bytes read gives 500 * 100
            // / 2000 = 25.
            int now = n < 0 ? 100 : total > 0 ? (int) (read * 100 / total) : 0;
            if (now != percent && !call.isCanceled()) {
                percent = now;
                callback.onProgress(now);
            }
            return n;
        }
    }
}
