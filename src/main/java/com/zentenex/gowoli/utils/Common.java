package com.zentenex.gowoli.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.Message.UploadFileUI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's link to its backend. Every reply comes back on EventBus as MessageEBS(tag, msg, data),
 * where data is the reply's "data" as JSON text (a plain string stays plain), or null. A call that
 * fails or gets no envelope back posts tag "api_error" with the error text and the lost tag.
 */
public class Common {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    Gson gson = new Gson();

    /**
     * Base URL of the backend, ending in "/". Set with the system property gowoli.host.
     */
    public String getHostUrl() {
        String host = System.getProperty("gowoli.host", "http://127.0.0.1:8080/");
        return host.endsWith("/") ? host : host + "/";
    }

    public void Post(final String tag, String url, JSONObject json) {
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build(), tag);
    }

    /**
     * Sends one file as multipart (field "file", plus "type"). The reply's msg is the stored
     * path and its data the display URL (a video's id for videos), posted as MessageEBS(tag, msg, data).
     */
    public void uploadfile(String url, String path, String fileName, String type, final String tag) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)))
                .build();
        upload(url, body, tag);
    }

    /**
     * Like uploadfile, and reports progress: a sticky UploadFileUI(total, 1) when sending starts,
     * then UploadFileUI(sent, 2) as bytes go out, and MessageEBS(tag, "finish", null) once all are
     * sent, before the reply.
     */
    public void uploadfile_process(String url, String path, String fileName, final String tag) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "video")
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), new File(path)))
                .build();
        EventBus.getDefault().removeStickyEvent(UploadFileUI.class);
        upload(url, new ExMultipartBody(body, new UploadProgressListener() {
            @Override
            public void onResponseProgressReady(long total) {
                EventBus.getDefault().postSticky(new UploadFileUI(total, 1));
            }

            @Override
            public void onResponseProgress(long total, long current, boolean done) {
                EventBus.getDefault().post(new UploadFileUI(current, 2));
                if (done) {
                    EventBus.getDefault().post(new MessageEBS(tag, "finish", null));
                }
            }
        }), tag);
    }

    private void upload(String url, RequestBody body, final String tag) {
        send(new Request.Builder().url(url).post(body).build(), tag);
    }

    private void send(Request request, final String tag) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new MessageEBS("api_error", e.getMessage(), tag));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject reply = read(response, tag);
                if (reply != null) {
                    EventBus.getDefault().post(new MessageEBS(tag, text(reply.get("msg")), text(reply.get("data"))));
                }
            }
        });
    }

    /**
     * Parses the reply envelope, or posts api_error and returns null.
     */
    private JsonObject read(Response response, String tag) {
        try {
            JsonObject reply = gson.fromJson(response.body().string(), JsonObject.class);
            if (reply != null && reply.has("msg")) {
                return reply;
            }
            EventBus.getDefault().post(new MessageEBS("api_error", "HTTP " + response.code(), tag));
        } catch (Exception e) {
            EventBus.getDefault().post(new MessageEBS("api_error", e.getMessage(), tag));
        } finally {
            response.close();
        }
        return null;
    }

    private String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public void alert(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Looks the picked names up in assets/city.json and returns
     * {province_adcode, city_adcode, county_adcode}; a name not found gives "".
     */
    public JsonObject getcode(Context context, String province, String city, String district) {
        JsonObject codes = new JsonObject();
        codes.addProperty("province_adcode", "");
        codes.addProperty("city_adcode", "");
        codes.addProperty("county_adcode", "");
        JsonArray provinces;
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            provinces = gson.fromJson(reader, JsonArray.class);
        } catch (IOException e) {
            e.printStackTrace();
            return codes;
        }
        JsonObject p = find(provinces, province);
        if (p != null) {
            codes.addProperty("province_adcode", p.get("code").getAsString());
            JsonObject c = find(p.getAsJsonArray("city"), city);
            if (c != null) {
                codes.addProperty("city_adcode", c.get("code").getAsString());
                JsonObject d = find(c.getAsJsonArray("area"), district);
                if (d != null) {
                    codes.addProperty("county_adcode", d.get("code").getAsString());
                }
            }
        }
        return codes;
    }

    private JsonObject find(JsonArray list, String name) {
        if (list == null || name == null) {
            return null;
        }
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (name.trim().equals(item.get("name").getAsString())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Asks the backend for the shelf flag; the reply comes as tag "getShelf" with {"isShelf": bool}.
     */
    public void getShelf() {
        Post("getShelf", getHostUrl() + "api/index/getShelf", new JSONObject());
    }

    public void Pay(PayReq req) {
        MyApplication.api.sendReq(req);
    }

    /**
     * Shares a web page to a WeChat chat; thumb is the JPEG from bmpToByteArray.
     */
    public void Share(String url, byte[] thumb, String title, String desc) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.api.sendReq(req);
    }

    /**
     * Records a share of a song, sing or video; pass "" for the ids that do not apply.
     */
    public void recordShare(String songId, String singId, String videoId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", MMKV.defaultMMKV().decodeString("userId"));
            json.put("songId", songId);
            json.put("singId", singId);
            json.put("videoId", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Post("recordShare", getHostUrl() + "api/index/recordShare", json);
    }

    /**
     * Scales the bitmap so its longer side is 120 px (WeChat keeps share thumbnails small).
     */
    public Bitmap createBitmapThumbnail(Bitmap bitmap, boolean filter) {
        float scale = 120f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Turns the list the last screen stored under "playlist" (a bean with "list", or a bare array)
     * into the now-playing queue "music_play_NowBeanList": [{id, idType, title, titleImg,
     * memberName}]. With no "playlist" stored, the queue is left as it is.
     */
    public void save_Now_playlistdata() {
        MMKV kv = MMKV.defaultMMKV();
        if (!kv.contains("playlist")) {
            return;
        }
        JsonElement stored = gson.fromJson(kv.decodeString("playlist"), JsonElement.class);
        // A producer's page stores the whole member: its sings or its songs for sale are the list.
        String type = kv.decodeString("playlisttype", "");
        JsonArray rows = stored.isJsonArray() ? stored.getAsJsonArray() : stored.getAsJsonObject().getAsJsonArray(
                type.equals("zhizuorenfa") ? "singInfo" : type.equals("zhizuorensell") ? "songInfo" : "list");
        JsonArray queue = new JsonArray();
        if (rows != null) {
            for (JsonElement element : rows) {
                JsonObject row = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                boolean isSong = row.has("songId") && !row.get("songId").isJsonNull();
                item.add("id", row.get(isSong ? "songId" : "singId"));
                item.addProperty("idType", isSong ? "songId" : "singId");
                item.add("title", row.get("title"));
                item.add("titleImg", row.get("titleImg"));
                item.add("memberName", row.get("memberName"));
                queue.add(item);
            }
        }
        kv.encode("music_play_NowBeanList", queue.toString());
    }
}
