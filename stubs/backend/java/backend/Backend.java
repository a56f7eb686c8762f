package backend;

// Stands in for the app's own backend server, which cannot be had: a small HTTP server on
// 127.0.0.1 answering the paths the app calls (../shared/API.md) from the seed data in
// backend/seed.json and from what earlier calls changed. Replies are {"code","msg","data"}.

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Backend {
    private static Backend current;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final String url;
    private final Path uploads;
    final Api api;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        uploads = Files.createTempDirectory("backend-uploads");
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            api = new Api(url, new String(in.readAllBytes(), StandardCharsets.UTF_8), uploads);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. The static hooks below act on the last one started. */
    public static Backend start(int port) {
        try {
            current = new Backend(port);
            return current;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The last SMS code made for this mobile and not yet used, or null. */
    public static String smsCode(String mobile) {
        synchronized (current.api) {
            return current.api.smsCodes.get(mobile);
        }
    }

    /** Stands in for the payment provider's notice: marks a song order or a top-up order paid. */
    public static void markPaid(String orderId) {
        synchronized (current.api) {
            current.api.markPaid(orderId);
        }
    }

    /** The shelf setting answered by api/index/getShelf (true by default). */
    public static void setShelf(boolean isShelf) {
        synchronized (current.api) {
            current.api.setting().addProperty("isShelf", isShelf);
        }
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // Not getPath(): a target such as "//api/song/singList" parses as authority "api" + path.
            String path = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("[?#].*", "").replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/") || path.startsWith("uploads/") || path.startsWith("wapShare/")) {
                serveFile(ex, path);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject q = new JsonObject();
            form(q, ex.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject reply = new JsonObject();
            synchronized (api) {
                try {
                    Object data;
                    if (type != null && type.toLowerCase().startsWith("multipart/")) {
                        data = api.upload(path, multipart(q, body, type));
                    } else {
                        if (text.startsWith("{")) JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
                        else form(q, text);
                        data = api.call(path, q);
                    }
                    reply.addProperty("code", 0);
                    if (data instanceof Api.Upload) {
                        reply.addProperty("msg", ((Api.Upload) data).msg);
                        reply.addProperty("data", ((Api.Upload) data).data);
                    } else {
                        reply.addProperty("msg", "success");
                        reply.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(data.toString()));
                    }
                } catch (Api.Fail f) {
                    reply.addProperty("code", f.code);
                    reply.addProperty("msg", f.getMessage());
                    reply.add("data", JsonNull.INSTANCE);
                }
            }
            send(ex, reply.get("code").getAsInt() == 404 ? 404 : 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Files are served in parts on request ("Range: bytes=from-" or "bytes=from-to"), as a file server does.
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only a single range with a start is cut out. A suffix range such as "bytes=-100" gets
        // the whole body with 200, not the last 100 bytes. A start at or past the end, or an end
        // before the start, also gets the whole body with 200, where HTTP defines a 416 reply for
        // an unsatisfiable range.
        if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            String to = range.substring(range.indexOf('-') + 1);
            int end = Math.min(bytes.length, to.isEmpty() ? bytes.length : Integer.parseInt(to) + 1);
            if (from < end) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (end - 1) + "/" + bytes.length);
                bytes = Arrays.copyOfRange(bytes, from, end);
                status = 206;
            }
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Seed media are made on demand by extension: a placeholder PNG for images, a short tone for audio. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (path.startsWith("wapShare/")) {
            JsonObject q = new JsonObject();
            form(q, ex.getRequestURI().getRawQuery());
            String title;
            synchronized (api) {
                title = api.shareTitle(q);
            }
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("uploads/")) {
            Path f = uploads.resolve(name);
            if (name.isEmpty() || !Files.isRegularFile(f)) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, mime(ext), Files.readAllBytes(f));
        } else if (ext.equals("wav") || ext.equals("mp3")) {
            send(ex, 200, "audio/wav", wav());
        } else if (ext.equals("png") || ext.equals("jpg") || ext.equals("gif")) {
            send(ex, 200, "image/png", PNG);
        } else {
            // Any other name under files/ gets a 200 with a short text body even when no such file
            // exists, where a file server answers 404; only uploads/ checks that the file is
            // there.
            send(ex, 200, mime(ext), ("placeholder " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String mime(String ext) {
        switch (ext) {
            case "png": case "jpg": case "jpeg": case "gif": case "webp": return "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono PCM. */
    private static byte[] wav() {
        int n = 8000;
        byte[] b = new byte[44 + n];
        Object[][] head = {{0, "RIFF"}, {4, 36 + n}, {8, "WAVEfmt "}, {16, 16}, {20, 1 | 1 << 16}, {24, 8000}, {28, 8000}, {32, 1 | 8 << 16}, {36, "data"}, {40, n}};
        for (Object[] h : head) {
            int at = (Integer) h[0];
            if (h[1] instanceof String) System.arraycopy(((String) h[1]).getBytes(StandardCharsets.US_ASCII), 0, b, at, 4);
            else for (int i = 0; i < 4; i++) b[at + i] = (byte) ((Integer) h[1] >> (8 * i));
        }
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        return b;
    }

    private static void form(JsonObject q, String raw) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Puts the plain fields into q and returns the first file part as {fileName, bytes}, or null. */
    private static Object[] multipart(JsonObject q, byte[] body, String type) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return null;
        Object[] file = null;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.startsWith("--")) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                if (file == null) file = new Object[]{fileName.group(1), bytes};
            } else if (name.find()) {
                q.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}
