/*
 * Wraps a multipart request body so that OkHttp's writes report upload progress. writeTo first
 * tells the listener the total length, then counts each chunk passing through a forwarding sink
 * and reports the bytes written so far and whether the total has been reached.
 */
package com.zentenex.gowoli.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ExMultipartBody extends RequestBody {

    private RequestBody mRequestBody;

    //当前写入字节数
    private int mCurrentLength;

    private UploadProgressListener mProgressListener;

    public ExMultipartBody(MultipartBody body, UploadProgressListener progressListener) {
        this.mRequestBody = body;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Log.e("TAG","监听");
        final long contentLength = contentLength();
        mProgressListener.onResponseProgressReady(contentLength);
        final BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mCurrentLength += byteCount;
                if (mProgressListener != null) {
                    // Example: a 1000-byte body written as 600 then 400 bytes reports (1000, 600,
                    // false) then (1000, 1000, true). With an unknown length of -1, done stays
                    // false.
                    final boolean done = contentLength == mCurrentLength;
                    mProgressListener.onResponseProgress(contentLength, mCurrentLength, done);
                }
                Log.e("TAG", contentLength + " : " + mCurrentLength);
                super.write(source, byteCount);
            }
        });
        mRequestBody.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the wrapper's buffer to the real sink.
        bufferedSink.flush();
    }
}
