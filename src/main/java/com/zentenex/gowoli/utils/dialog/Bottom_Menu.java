/*
 * A bottom sheet of actions for the song whose type and id sit in MMKV under "bottom_music_type"
 * and "bottom_music_id". onCreate registers with EventBus, wires each row's click handler and
 * sends a detail request through common.Post under the tag "bottom_Music_detail". EventMsg handles
 * that tag and the praise and collect tags by filling musicInfoBean, storing the "isPraise" and
 * "isCollect" flags in MMKV and refreshing the two icons. Every row except cancel first checks
 * MMKV for "userId" and, without it, only posts "bottom_login".
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.DownloadService;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Bottom_Menu extends BottomPopupView {

    TextView bottom_cancel;
    LinearLayout bottom_home, bottom_share, bottom_comment, bottom_download, bottom_shoucang, bottom_zan;
    Common         common          = new Common();
    String         music_id;
    /**
     * Both start empty and are kept between shares, so the share URL carries an empty value for
     * whichever id was never set.
     */
    String         songparam       = "", singparam = "";
    Gson           gson            = new Gson();
    /**
     * Stays null until a "bottom_Music_detail" event arrives, which is why Download checks it
     * before use.
     */
    MusicInfoBean  musicInfoBean;
    ImageView      img_bottom_zan, img_shoucang;
    /**
     * The default MMKV store; the keys read here are the state this sheet shares with the rest of
     * the app.
     */
    MMKV           kv              = MMKV.defaultMMKV();
    DownloadService downloadService;
    /**
     * Loading popup built once in onCreate and reused by every share tap; it is dismissed only
     * when the cover image is ready.
     */
    BasePopupView  basePopupView;
    Context mContext;
    public Bottom_Menu(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this);
        }
        // The download service is held by the application object, so all downloads go through one
        // shared instance.
        downloadService = ((MyApplication) mContext.getApplicationContext()).downloadService;


        bottom_cancel = findViewById(R.id.bottom_cancel);
        bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEBS("bottom_cancel", "", ""));
            }
        });
        img_bottom_zan = findViewById(R.id.img_bottom_zan);
        bottom_home = findViewById(R.id.bottom_home);
        img_shoucang = findViewById(R.id.img_shoucang);
        bottom_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login gate used by every action row: no "userId" key in MMKV means only a
                // "bottom_login" event is posted.
                if (!kv.contains("userId")) {
                    EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));
                } else {
                    EventBus.getDefault().post(new MessageEBS("bottom_home", "", ""));

                }


            }
        });
        basePopupView=new XPopup.Builder(mContext).asLoading("分享处理中...");
        bottom_share = findViewById(R.id.bottom_share);
        bottom_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!kv.contains("userId")) {
                    EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));

                } else {
                    try {
                        basePopupView.show();
                        // The cover is loaded as a bitmap; all share work happens in
                        // onResourceReady, after the image is in memory.
                        Glide.with(mContext)
                                .asBitmap()
                                .load(musicInfoBean.getTitleImg())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        basePopupView.dismiss();
                                        // songId takes priority. singparam is set only when songId
                                        // is null or empty.
                                        if (musicInfoBean.getSongId() != null && !"".equals(musicInfoBean.getSongId())) {
                                            songparam = musicInfoBean.getSongId();
                                        } else if (!"".equals(musicInfoBean.getSingId())) {
                                            singparam = musicInfoBean.getSingId();
                                        }
                                        Bitmap bitmap = common.createBitmapThumbnail(resource, true);
                                        // For example, with songId "12" and userId "7" on a first
                                        // share, the URL is the host followed by
                                        // wapShare/index.html?page=music_player&&singparam=&&songparam=12&&uparam=7.
                                        String url = common.getHostUrl() + "wapShare/index.html?page=music_player&&singparam=" + singparam + "&&songparam=" + songparam
                                                + "&&uparam=" + kv.decodeString("userId");
                                        common.Share(url, common.bmpToByteArray(bitmap, true), musicInfoBean.getTitle(), musicInfoBean.getMemberInfo().getName());
                                    }
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        bottom_comment = findViewById(R.id.bottom_comment);
        bottom_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!kv.contains("userId")) {
                    EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));

                } else {
                    EventBus.getDefault().post(new MessageEBS("bottom_Commentlist", "", ""));
                }

            }
        });
        bottom_download = findViewById(R.id.bottom_download);
        bottom_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!kv.contains("userId")) {
                    EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));

                } else {
                    Download(musicInfoBean.getFileSrc());
                }

            }
        });

        bottom_shoucang = findViewById(R.id.bottom_shoucang);
        bottom_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!kv.contains("userId")) {
                    EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));

                } else {
                    String     url        = common.getHostUrl() + "api/songset/collect";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The value sent is the opposite of the stored flag, "1" becoming "0" and
                        // anything else "1"; the stored flag itself is flipped only when the
                        // "load_music_Collect" event is handled.
                        jsonObject.put("collectValue", kv.decodeString("isCollect").equals("1") ? "0" : "1");
                        jsonObject.put("videoId", "");
                        // Only one of songId and singId gets the id; with any other type neither
                        // key is put into the body.
                        if (kv.decodeString("bottom_music_type").equals("songId")) {
                            jsonObject.put("songId", kv.decodeString("bottom_music_id"));
                            jsonObject.put("singId", "");
                        } else if (kv.decodeString("bottom_music_type").equals("singId")) {
                            jsonObject.put("songId", "");
                            jsonObject.put("singId", kv.decodeString("bottom_music_id"));
                        }
                        jsonObject.put("userId", kv.decodeString("userId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    common.Post("load_music_Collect", url, jsonObject);
                }

            }
        });

        bottom_zan = findViewById(R.id.bottom_zan);
        bottom_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!kv.contains("userId")) {
                    EventBus.getDefault().post(new MessageEBS("bottom_login", "", ""));

                } else {
                    // Unlike collect, the praise flag is flipped in MMKV before the request, "1"
                    // becoming "2" and anything else "1", so praiseValue carries the new state.
                    if (kv.decodeString("isPraise").equals("1")) {
                        kv.encode("isPraise", "2");
                    } else {
                        kv.encode("isPraise", "1");
                    }
                    String     url        = common.getHostUrl() + "api/songset/praise";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("praiseValue", kv.decodeString("isPraise"));
                        jsonObject.put("videoId", "");
                        if (kv.decodeString("bottom_music_type").equals("songId")) {
                            jsonObject.put("songId", kv.decodeString("bottom_music_id"));
                            jsonObject.put("singId", "");
                        } else if (kv.decodeString("bottom_music_type").equals("singId")) {
                            jsonObject.put("songId", "");
                            jsonObject.put("singId", kv.decodeString("bottom_music_id"));
                        }
                        jsonObject.put("userId", kv.decodeString("userId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The tag "load_bottom_praise" is the one EventMsg handles to redraw the
                    // praise icon.
                    common.Post("load_bottom_praise", url, jsonObject);
                }

            }
        });

        // A member id of "0" hides the home row.
        if (kv.decodeString("bottom_music_memberId").equals("0")) {

            bottom_home.setVisibility(View.GONE);
        }
        // Only the "songId" and "singId" types trigger a detail request; loadData gets the id in
        // the matching slot and an empty string in the other.
        switch (kv.decodeString("bottom_music_type")) {
            case "songId":
                loadData(kv.decodeString("bottom_music_id"), "", "bottom_Music_detail");
                break;
            case "singId":
                loadData("", kv.decodeString("bottom_music_id"), "bottom_Music_detail");
                break;
        }




    }

    /**
     * Saves to the app files directory under the song title plus ".mp3", so the title "Rain" gives
     * <filesDir>/Rain.mp3. Nothing happens before song details have loaded.
     */
    public void Download(String url) {
        if (musicInfoBean != null) {
            String Path = mContext.getFilesDir() + "/" + musicInfoBean.getTitle() + ".mp3";
            // A title containing path segments such as "../" could resolve outside the files
            // directory; such paths are dropped without downloading.
            if (!isInsideFilesDir(Path)) {
                return;
            }
            downloadService.CreateDownload(Path, musicInfoBean);
        }

    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. Requiring the base
     * plus a separator as prefix rejects the base itself and sibling folders sharing its prefix,
     * such as files2 next to files. An IOException counts as outside.
     */
    private boolean isInsideFilesDir(String path) {
        try {
            String base = mContext.getFilesDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a web page message with fixed title, description and page URL, downloads the
     * thumbnail bytes from imageUrl and sends the request to the chat scene through the api held
     * by MyApplication. If the image read fails, the message is sent without a thumbnail.
     */
    public void Share(String url, String imageUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "网页url";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "网页标题 ";
        msg.description = "网页描述";
        try {
            msg.thumbData = readStream(new URL(imageUrl).openStream());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "";
        MyApplication.api.sendReq(req);
    }

    /**
     * Gives each request a distinct transaction string: the prefix followed by the current time in
     * milliseconds, or just the milliseconds when the prefix is null.
     */
    private String buildTransaction(String s) {
        return (s == null) ? String.valueOf(System.currentTimeMillis()) : (s + System.currentTimeMillis());
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
     * returns all bytes read.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }

    /**
     * Sticky, so a detail event posted before this sheet registered is still delivered, and MAIN,
     * so the icon updates run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("bottom_Music_detail")) {
            // The event message is parsed as JSON into the song bean, whose praise and collect
            // flags then seed MMKV for the toggles above.
            musicInfoBean = gson.fromJson(event.getMessage().toString(), MusicInfoBean.class);
            kv.encode("isPraise", musicInfoBean.getIsPraise());
            kv.encode("isCollect", musicInfoBean.getIsCollect());

            ispraise();
            isCollect();
        } else if (event.getTag().equals("load_bottom_praise")) {
            if (kv.decodeString("isPraise").equals("1")) {
                img_bottom_zan.setImageResource(R.mipmap.video_zan_select);
            } else {
                img_bottom_zan.setImageResource(R.mipmap.video_zan);
            }
            ispraise();
            isCollect();

        } else if (event.getTag().equals("load_music_Collect")) {
            // The collect flag flips here, after the request returns: "1" becomes "0" and anything
            // else "1".
            if (kv.decodeString("isCollect").equals("1")) {
                kv.encode("isCollect", "0");
            } else {
                kv.encode("isCollect", "1");
            }
            isCollect();
        }

    }

    /**
     * Only "1" shows the selected praise icon; "2" and any other value show the plain one.
     */
    public void ispraise() {
        if (kv.decodeString("isPraise").equals("1")) {
            img_bottom_zan.setImageResource(R.mipmap.video_zan_select);
        } else {
            img_bottom_zan.setImageResource(R.mipmap.video_zan);
        }

    }

    /**
     * The reverse rule of ispraise: only "0" shows the plain collect icon, and any other value
     * shows the selected one.
     */
    public void isCollect() {
        if (kv.decodeString("isCollect").equals("0")) {
            img_shoucang.setImageResource(R.mipmap.video_shoucang);
        } else {
            img_shoucang.setImageResource(R.mipmap.img_shoucang_select);
        }

    }

    /**
     * Callers pass the id in one slot and an empty string in the other; the tag names the event
     * that EventMsg handles.
     */
    private void loadData(String songId, String singId, String tag) {
        String     url        = common.getHostUrl() + "api/song/info";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", kv.decodeString("userId"));
            jsonObject.put("songId", songId);
            jsonObject.put("singId", singId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(tag, url, jsonObject);

    }

    public BasePopupView show() {
        return super.show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_bottom_menu;
    }

    /**
     * Unregistering stops events from reaching this sheet's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
