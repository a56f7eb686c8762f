/*
 * Carries XUpdate's version checks and apk downloads over one shared OkHttpClient, and hands every
 * outcome back through a main-looper Handler so callers can touch views. asyncGet and asyncPost
 * build a request, as a query string or a JSON body, and both go through request(). request()
 * turns a non-2xx status into an IOException and delivers either the body text or the error.
 * download streams the reply into path/fileName, posts progress after each buffer, and keeps the
 * in-flight Call in a map keyed by URL so cancelDownload can find it; both completion paths remove
 * that entry.
 */
package com.zentenex.gowoli.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * XUpdate's network work (version check and apk download) over OkHttp. Callbacks run on the
 * main thread.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In-flight downloads by URL. The map is concurrent because OkHttp's worker threads remove
     * entries while cancelDownload may run on another thread. A second download of the same URL
     * replaces the first entry.
     */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url before any callback runs.
        // Each param value goes through String.valueOf, so a null value becomes the text "null".
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        request(new Request.Builder().url(builder.build()).build(), callback);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callback) {
        // The params are serialized with Gson as one JSON object, not as form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        request(new Request.Builder().url(url).post(body).build(), callback);
    }

    private void request(Request request, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so it reaches onError through the
                    // same catch as read failures.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on OkHttp's thread; only the finished string is posted to
                    // the main thread.
                    final String result = response.body().string();
                    handler.post(() -> callback.onSuccess(result));
                } catch (final IOException e) {
                    handler.post(() -> callback.onError(e));
                } finally {
                    // Closing in finally releases the connection whether the read succeeded,
                    // failed or was never attempted.
                    response.close();
                }
            }
        });
    }

    @Override
    public void download(final String url, String path, String fileName, final DownloadCallback callback) {
        final File file = new File(path, fileName);
        Call call = client.newCall(new Request.Builder().url(url).build());
        downloads.put(url, call);
        // Unlike the other callbacks, which are posted, onStart runs synchronously on the caller's
        // thread.
        callback.onStart();
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A call cancelled through cancelDownload also fails here, so onError fires for
                // cancellations too.
                downloads.remove(url);
                handler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and then progress is
                    // skipped entirely. For example, with a total of 16384 and two full 8192-byte
                    // reads, 0.5 and then 1.0 are posted.
                    final long total = response.body().contentLength();
                    // Creates any missing directories of path before the file is opened.
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                final float progress = (float) done / total;
                                // One post per buffer read, so a large file queues many progress
                                // messages.
                                handler.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    // Posted only after both streams have closed, so the file is complete when
                    // onSuccess sees it.
                    handler.post(() -> callback.onSuccess(file));
                } catch (final IOException e) {
                    handler.post(() -> callback.onError(e));
                } finally {
                    response.close();
                    // Removing in finally clears the entry however the transfer ends.
                    downloads.remove(url);
                }
            }
        });
    }

    @Override
    public void cancelDownload(String url) {
        // Removing first means the completion path later finds nothing to remove. An unknown or
        // finished url is ignored.
        Call call = downloads.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
