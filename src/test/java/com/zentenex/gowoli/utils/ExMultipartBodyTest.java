/*
 * The test wraps an OkHttp multipart body, one 20000-byte file part, in ExMultipartBody and writes
 * it into an okio Buffer. It then checks three things: the listener was given the full content
 * length, the buffer received every byte, and the final progress report was marked finished.
 */
package com.zentenex.gowoli.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ExMultipartBodyTest {

    @Test
    public void writesTheWholeBodyAndReportsProgressToTheEnd() throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.mp3", RequestBody.create(MediaType.parse("audio/mpeg"), new byte[20000]))
                .build();
        // One-element arrays let the anonymous listener write results that the test reads
        // afterwards.
        final long[] ready = {0};
        final boolean[] done = {false};
        ExMultipartBody progressBody = new ExMultipartBody(body, new UploadProgressListener() {
            @Override
            public void onResponseProgressReady(long total) {
                ready[0] = total;
            }

            @Override
            public void onResponseProgress(long total, long current, boolean finished) {
                // Only the last call's flag is kept, so true means the final report said finished.
                done[0] = finished;
            }
        });
        Buffer sink = new Buffer();
        progressBody.writeTo(sink);
        assertEquals(body.contentLength(), ready[0]);
        assertEquals(body.contentLength(), sink.size());
        assertTrue(done[0]);
    }
}
