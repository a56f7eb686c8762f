/*
 * Shows the detail of one song or sing entry, chosen by a "songId" or "singId" intent extra, and
 * lets the user play it, like it, follow its author, open comments or start a purchase. Each
 * network call goes through common.Post with a tag. The reply comes back as a MessageEBS event to
 * EventMsg, which switches on that tag. The load_Music_detail reply fills musicInfoBean and the
 * views, then hands the track to the shared MusicService. The like state lives in MMKV under
 * "isPraise" and the follow state in the txt_guanzhu tag; both are flipped before the request and
 * shown again from the reply handler.
 */
package com.zentenex.gowoli.Home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.MusicService;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Audition extends AppCompatActivity {

    WebView webview;
    TextView txt_Title;
    TextView txt_name;
    TextView txt_price;
    SuperTextView lijigoumai;

    SuperTextView txt_guanzhu;

    //基础类
    Common common = new Common();
    Gson gson = new Gson();
    ImageView music_bofang_btn;
    ImageView music_player_like;
    ImageView img_Title;
    ImageView headImg;
    /**
     * Id of the entry shown, taken from the "songId" or "singId" extra; object_Id_type holds which
     * of the two names it came from and decides which key the like request, the comment screen and
     * the agreement screen receive.
     */
    String object_Id;
    String object_Id_type;

    /**
     * Follow value sent by the last follow tap, "1" to follow and "2" to unfollow; the "focus"
     * reply handler copies it into the tag, the label and the bean, so it must stay unchanged
     * between request and reply.
     */
    String focusValue = "";
    //音频服务
    MusicService musicService;
    MyApplication application;
    LinearLayout liner_comment;

    MMKV kv = MMKV.defaultMMKV();
    /**
     * Parsed reply of the detail request; it is null until load_Music_detail has been handled,
     * which is why the follow click returns early when it is still null.
     */
    MusicInfoBean musicInfoBean;
    ImageView back;
    /**
     * Loading popup for the lyric page; it is rebuilt on every detail reply.
     */
    BasePopupView xPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audition);
        StatusBarUtil.transparencyBar(this);//透明状态栏
        StatusBarUtil.StatusBarLightMode(this, true);//状态栏字体黑色
        //5.EventBus注册
        EventBus.getDefault().register(this);
        //0.音频服务初始化
        application = ((MyApplication) getApplication());
        // Uses the service instance held by the application object, so playback and its status
        // fields are shared with other screens that read them.
        musicService = application.musicService;

        this.webview = findViewById(R.id.webview);
        // A transparent background plus zero alpha on its drawable lets the layout behind show
        // through the lyric page.
        this.webview.setBackgroundColor(Color.TRANSPARENT);
        this.webview.getBackground().setAlpha(0);

        txt_Title = findViewById(R.id.txt_Title);
        txt_name = findViewById(R.id.txt_name);
        txt_price = findViewById(R.id.txt_price);
        lijigoumai = findViewById(R.id.lijigoumai);
        lijigoumai.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An identity type of "0" means the user is neither producer nor singer, so a
                // confirm dialog offers MakeZhiZuoRen instead. Any other type opens ReadAgreement
                // with the entry id and its type.
                if (kv.decodeString("identityType").equals("0")) {
                    new XPopup.Builder(Audition.this)
                            .asConfirm("温馨提示", "您还未认证为制作人或者歌手，购买请先认证",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent = new Intent(Audition.this, MakeZhiZuoRen.class);
                                            startActivity(intent);
                                        }
                                    })
                            .show();
                } else {
                    Intent intent = new Intent(Audition.this, ReadAgreement.class);
                    intent.putExtra("object_Id", object_Id);
                    intent.putExtra("object_Id_type", object_Id_type);
                    startActivity(intent);
                }
            }
        });
        txt_guanzhu = findViewById(R.id.txt_guanzhu);
        txt_guanzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The tag holds the current state ("1" followed, "2" not), so the request asks for
                // the opposite. Both the tag and musicInfoBean are set by the load_Music_detail
                // handler, so a tap before it has run does nothing.
                if (musicInfoBean == null) {
                    return;
                }
                focusValue = txt_guanzhu.getTag().equals("1") ? "2" : "1";
                guanzhu(String.valueOf(musicInfoBean.getMemberInfo().getMemberId()), focusValue);
            }
        });

        music_bofang_btn = findViewById(R.id.music_bofang_btn);
        music_bofang_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!musicService.equals(null)) {
                    // The button follows the player's live state, not a stored flag. While
                    // playing, a tap pauses and shows the play icon. Otherwise the application
                    // status is reset to 0 before play() and the stop icon is shown.
                    if (musicService.getMediaPlayer().isPlaying()) {//播放中
                        //间接暂停播放
                        musicService.pause();
                        //状态栏切换暂停
                        music_bofang_btn.setImageResource(R.drawable.playcircle);


                    } else {//暂停中
                        //间接开始播放
                        application.status = 0;
                        musicService.play();
                        //状态栏切换播放
                        music_bofang_btn.setImageResource(R.drawable.playcircle_stop);

                    }
                }
            }
        });
        music_player_like = findViewById(R.id.music_player_like);
        music_player_like.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The stored flag is flipped first, so the request carries the new value: "1"
                // becomes "2", and any other value becomes "1".
                if (kv.decodeString("isPraise").equals("1")) {
                    kv.encode("isPraise", "2");
                } else {
                    kv.encode("isPraise", "1");
                }
                String URL = common.getHostUrl() + "api/songset/praise";

                JSONObject postData = new JSONObject();
                try {
                    postData.put("praiseValue", kv.decodeString("isPraise"));
                    postData.put("videoId", "");
                    // Only the key that matches object_Id_type gets the id and the other is sent
                    // empty; videoId is always empty from this screen.
                    if (object_Id_type.equals("songId")) {
                        postData.put("songId", object_Id);
                        postData.put("singId", "");
                    } else if (object_Id_type.equals("singId")) {
                        postData.put("songId", "");
                        postData.put("singId", object_Id);
                    }

                    postData.put("userId", kv.decodeString("userId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply arrives in EventMsg as a "load_music_praise" event and updates the
                // icon from the flag already stored above.
                common.Post("load_music_praise", URL, postData);
            }
        });

        headImg = findViewById(R.id.headImg);
        img_Title = findViewById(R.id.img_Title);
        //初始化数据
        if (getIntent().hasExtra("songId")) {
            object_Id = getIntent().getStringExtra("songId");
            if (musicInfoBean != null) {
                if (!musicInfoBean.getSongId().equals(object_Id)) {
                    object_Id_type = "songId";
                    loadData(getIntent().getStringExtra("userId"), getIntent().getStringExtra("songId"), "", "load_Music_detail");
                }
            } else {
                object_Id_type = "songId";
                loadData(getIntent().getStringExtra("userId"), getIntent().getStringExtra("songId"), "", "load_Music_detail");

            }
        } else if (getIntent().hasExtra("singId")) {
            object_Id = getIntent().getStringExtra("singId");
            if (musicInfoBean != null) {
                if (!musicInfoBean.getSingId().equals(object_Id)) {
                    object_Id_type = "singId";
                    loadData(getIntent().getStringExtra("userId"), "", getIntent().getStringExtra("singId"), "load_Music_detail");
                }
            } else {
                object_Id_type = "singId";
                loadData(getIntent().getStringExtra("userId"), "", getIntent().getStringExtra("singId"), "load_Music_detail");

            }
        }


        liner_comment = findViewById(R.id.liner_comment);
        liner_comment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Passes the same id and type pair that the like request uses, so the comments
                // fetched belong to the entry on screen.
                Intent intent = new Intent(Audition.this, Music_Player_Commentlist.class);
                intent.putExtra("object_Id", object_Id);
                intent.putExtra("object_Id_type", object_Id_type);
                startActivity(intent);

            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Pauses a playing track and resets the icon before closing, so leaving by the
                // arrow does not leave playback running.
                if (!musicService.equals(null)) {
                    if (musicService.getMediaPlayer().isPlaying()) {//播放中
                        //间接暂停播放
                        musicService.pause();
                        //状态栏切换暂停
                        music_bofang_btn.setImageResource(R.drawable.playcircle);

                    }
                }
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the track is then paused the same way the back
        // arrow does it.
        super.onBackPressed();
        if (!musicService.equals(null)) {
            if (musicService.getMediaPlayer().isPlaying()) {//播放中
                //间接暂停播放
                musicService.pause();
                //状态栏切换暂停
                music_bofang_btn.setImageResource(R.drawable.playcircle);

            }
        }
        finish();

    }

    /**
     * Sends a follow or unfollow of memberId for the stored user. The UI changes only when the
     * reply arrives under the "focus" tag.
     */
    public void guanzhu(String memberId, String focusValue) {

        String URL = common.getHostUrl() + "api/member/focus";

        JSONObject postData = new JSONObject();
        try {
            postData.put("userId", kv.decodeString("userId"));
            postData.put("memberId", memberId);
            postData.put("focusValue", focusValue);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("focus", URL, postData);
    }

    /**
     * Requests song info with one of songId or singId filled and the other empty. TAG is the event
     * tag the reply is posted under, and every call here passes "load_Music_detail".
     */
    private void loadData(String userId, String songId, String singId, String TAG) {
        String URL = common.getHostUrl() + "api/song/info";
        JSONObject postData = new JSONObject();
        try {
            postData.put("userId", userId);
            postData.put("songId", songId);
            postData.put("singId", singId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(TAG, URL, postData);
    }

    /**
     * Picks the like icon from the stored flag, where "1" means liked. It runs after the detail
     * reply seeds the flag and after each like reply.
     */
    public void ispraise() {
        if (kv.decodeString("isPraise").equals("1")) {
            music_player_like.setImageResource(R.drawable.audition_shoucang_select);
        } else {
            music_player_like.setImageResource(R.drawable.audition_shoucang);
        }
    }

    //5.EventBus订阅 完成网络请求的回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS MSG) {
        // Runs on the main thread. Because the subscription is sticky, registering in onCreate
        // also delivers the last MessageEBS posted with postSticky, if any. Tags not listed here
        // fall to default and are ignored.
        switch (MSG.getTag()) {
            case "load_Music_detail":
                musicInfoBean = gson.fromJson(MSG.getMessage().toString(), MusicInfoBean.class);
                // Any isBuy other than 1 greys the buy button, labels it as already bought and
                // disables it.
                if (musicInfoBean.getIsBuy() != 1) {
                    lijigoumai.setSolid(Color.parseColor("#A6A6A6"));
                    lijigoumai.setText("已被购买");
                    lijigoumai.setEnabled(false);
                }
                // The tag mirrors isFocus ("1" followed, "2" otherwise) and is what the follow
                // click reads to choose the opposite value.
                if (musicInfoBean.getIsFocus().equals("1")) {
                    txt_guanzhu.setTag("1");
                    txt_guanzhu.setText("已关注");
                } else {
                    txt_guanzhu.setTag("2");
                    txt_guanzhu.setText("关注");
                }

                txt_name.setText(musicInfoBean.getMemberInfo().getName());
                // Each label title is followed by a bar, then a space and the title come after the
                // labels. For example, labels Pop and Rock with title X give "Pop|Rock| X", and no
                // labels give " X".
                String labelstr = "";
                for (int i = 0; i < musicInfoBean.getLabelInfo().size(); i++) {
                    labelstr += musicInfoBean.getLabelInfo().get(i).getLabelTitle() + "|";
                }
                txt_Title.setText(labelstr + " " + musicInfoBean.getTitle());
                txt_price.setText(musicInfoBean.getRetailPrice());
                // The cover is drawn with corners rounded by 10 pixels; the author avatar below is
                // drawn with a circle crop.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(this)
                        .load(musicInfoBean.getTitleImg())
                        .centerCrop()
                        .apply(options)
                        .into(img_Title);
                RequestOptions options2 = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this)
                        .load(musicInfoBean.getMemberInfo().getHeadImg())
                        .centerCrop()
                        .apply(options2)
                        .into(headImg);


                // Built here so the client set below can show it when the lyric page starts and
                // dismiss it when the page finishes.
                xPopup = new XPopup.Builder(this)
                        .asLoading("歌词加载中...");
                // The lyric HTML is loaded as a string with a base URL, as the agreement screens do, so
                // that '%', '#' and non-ASCII text are not read as parts of a data URL.
                webview.loadDataWithBaseURL(null, musicInfoBean.getLyricHtml(), "text/html", "utf-8", null);


                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        xPopup.show();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        xPopup.dismiss();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }


                });

                // Clears the duration, position and status shared on the application so the new
                // track starts from zero, and shows the play icon.
                application.duration = 0;
                application.currentPosition = 0;
                application.status = 0;
                music_bofang_btn.setImageResource(R.drawable.playcircle);
                Log.d("重置音频状态页面", "当前进度" + application.currentPosition);
                //判断当前单曲是否点过
                kv.encode("isPraise", musicInfoBean.getIsPraise());
                ispraise();
                //底层处理
                musicService.setSource(object_Id, object_Id_type, musicInfoBean, false);


                break;
            case "load_music_praise":
                // Reads the flag already flipped by the click. The icon set here is then replaced
                // by ispraise(), so its drawable is the one that stays.
                if (kv.decodeString("isPraise").equals("1")) {
                    music_player_like.setImageResource(R.mipmap.music_player_like_select);
                    Toasty.normal(Audition.this, "已点赞", Toast.LENGTH_LONG).show();

                } else {
                    music_player_like.setImageResource(R.mipmap.music_player_like);
                    Toasty.normal(Audition.this, "已取消点赞", Toast.LENGTH_LONG).show();

                }

                ispraise();
                break;
            case "focus":
                String txt = "";
                // Applies the value sent by the last follow tap. For example, tag "2" led to
                // focusValue "1", so the label becomes followed. The updated bean is then saved as
                // JSON under "musicInfoBean" in MMKV.
                if (focusValue.equals("1")) {
                    txt = "已关注";
                } else {
                    txt = "关注";
                }
                txt_guanzhu.setText(txt);
                txt_guanzhu.setTag(focusValue);
                musicInfoBean.setIsFocus(focusValue);
                kv.encode("musicInfoBean", gson.toJson(musicInfoBean));
                break;
            default:

        }

    }

    /**
     * Unregisters to match the register call in onCreate, so events stop reaching this activity
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }


}
