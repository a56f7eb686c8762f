/*
 * Implements HttpURLConnection on top of OkHttp for tests. Request properties go into an OkHttp
 * header builder and any request body into a byte buffer. connect() sends nothing. The first call
 * that needs the answer, whether code, message, a stream or headers, sends one request and keeps
 * the response for every later call. disconnect() closes that response if one was fetched.
 */
package com.zentenex.gowoli;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test host: http URLs opened through OkHttp, as Android opens them. Unlike the JDK's connection it matches header
 * names without regard to case in getHeaderFields(), which Aria relies on for "Content-Length".
 */
class OkHttpUrlConnection extends HttpURLConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Headers.Builder requestHeaders = new Headers.Builder();
    private ByteArrayOutputStream body;
    private Response response;

    OkHttpUrlConnection(URL url) {
        super(url);
    }

    @Override
    public void setRequestProperty(String key, String value) {
        // set replaces any earlier value under this name, while addRequestProperty keeps earlier
        // ones beside the new value.
        requestHeaders.set(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        requestHeaders.add(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return requestHeaders.get(key);
    }

    @Override
    public OutputStream getOutputStream() {
        // One buffer is created and returned on every call, so writes made through several calls
        // build a single body.
        if (body == null) body = new ByteArrayOutputStream();
        return body;
    }

    @Override
    public void connect() {
        connected = true;
    }

    /** Sends the request once, when its answer is first read. */
    private Response response() throws IOException {
        if (response == null) {
            RequestBody sent = body == null ? null : RequestBody.create(null, body.toByteArray());
            // Each request uses a client derived from the shared one, with this connection's
            // redirect setting and timeouts. A timeout of 0, the default, means no timeout in both
            // APIs.
            OkHttpClient client = CLIENT.newBuilder().followRedirects(instanceFollowRedirects)
                    .connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS).readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS).build();
            response = client.newCall(new Request.Builder().url(url).headers(requestHeaders.build())
                    .method(sent != null && method.equals("GET") ? "POST" : method, sent).build()).execute();
            connected = true;
        }
        return response;
    }

    @Override
    public int getResponseCode() throws IOException {
        return response().code();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return response().message();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Codes of 400 and above throw FileNotFoundException, as the JDK connection does, and the
        // body is then read through getErrorStream.
        if (response().code() >= 400) throw new FileNotFoundException(url.toString());
        return response.body().byteStream();
    }

    @Override
    public InputStream getErrorStream() {
        // Returns null until the response has been fetched, and also for codes below 400.
        return response != null && response.code() >= 400 ? response.body().byteStream() : null;
    }

    @Override
    public String getHeaderField(String name) {
        try {
            return response().header(name);
        } catch (IOException e) {
            // A request that fails here shows up as a missing header instead of an exception.
            return null;
        }
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            return response().headers().toMultimap();
        } catch (IOException e) {
            // As in getHeaderField, a failed request gives null instead of an exception.
            return null;
        }
    }

    @Override
    public void disconnect() {
        if (response != null) response.close();
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
