/*
 * Activity that pauses any running music, requests one video's detail and its first comment page,
 * then fills its views from the EventBus replies handled in EventMsg. Each request goes out
 * through common.Post with a tag, and EventMsg acts on events carrying that same tag, so renaming
 * a tag means changing both places. Like, collect and follow states live in three string fields.
 * The click handlers send the opposite value, and only a success reply flips the field and redraws
 * through showState.
 */
package com.zentenex.gowoli.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.zentenex.gowoli.Home.Adapter.video_commentAdapter;
import com.zentenex.gowoli.Home.Bean.video_commentlistBean;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.JzvdStdShow;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.MusicService;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

import cn.jzvd.Jzvd;
import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one music-live video (extras userId, videoId) with its details and comments. Like,
 * collect, follow and comment go to the same songset/member calls as songs, carrying the videoId.
 * A play is recorded when the video has played to its end.
 */
public class VideoPlayer extends AppCompatActivity {
    Common common = new Common();
    Gson gson = new Gson();
    /**
     * Default MMKV store; a stored userId is what counts as being logged in throughout this
     * screen.
     */
    MMKV kv = MMKV.defaultMMKV();
    /**
     * memberId stays null until a detail reply with memberInfo arrives, which keeps follow clicks
     * idle until then.
     */
    String videoId, memberId;
    /** "1" liked / "2" not; "1" collected / "0" not; "1" following / "2" not (as song/info). */
    String isPraise = "2", isCollect = "0", isFocus = "2";
    JzvdStdShow video_player;
    ImageView back, img_video_head, img_video_zan, img_video_shoucang;
    TextView txt_video_title, txt_video_playNumber, txt_video_desc, txt_video_member, txt_video_guanzhu, txt_video_send;
    EditText edit_video_comment;
    RecyclerView Rec_video_comment;
    video_commentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Registered before loadDetail and loadComments post their requests, so the tagged replies
        // already have a subscriber when they arrive.
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        videoId = getIntent().getStringExtra("videoId");

        // 视频和音乐不同时播放
        MusicService musicService = ((MyApplication) getApplication()).musicService;
        if (musicService != null && musicService.getMediaPlayer().isPlaying()) {
            musicService.pause();
            // Posted as sticky, so a subscriber that registers later still receives this last stop
            // event.
            EventBus.getDefault().postSticky(new MessageEBS("load_mian_xuanzhuanUI", "stop", ""));
        }

        video_player = findViewById(R.id.video_player);
        txt_video_title = findViewById(R.id.txt_video_title);
        txt_video_playNumber = findViewById(R.id.txt_video_playNumber);
        txt_video_desc = findViewById(R.id.txt_video_desc);
        img_video_head = findViewById(R.id.img_video_head);
        txt_video_member = findViewById(R.id.txt_video_member);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        txt_video_guanzhu = findViewById(R.id.txt_video_guanzhu);
        txt_video_guanzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Guests are sent to Login; a null memberId means the detail reply has not yet
                // supplied an uploader.
                if (needLogin() || memberId == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("userId", kv.decodeString("userId"));
                    json.put("memberId", memberId);
                    // Sends the opposite of the current state: following ("1") sends "2", and
                    // anything else, including "" from a missing key, sends "1".
                    json.put("focusValue", isFocus.equals("1") ? "2" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                common.Post("video_focus", common.getHostUrl() + "api/member/focus", json);
            }
        });
        img_video_zan = findViewById(R.id.img_video_zan);
        img_video_zan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (needLogin()) {
                    return;
                }
                JSONObject json = idJson();
                try {
                    // Same toggle as follow: liked sends "2", otherwise "1"; the field itself
                    // changes only in EventMsg.
                    json.put("praiseValue", isPraise.equals("1") ? "2" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                common.Post("video_praise", common.getHostUrl() + "api/songset/praise", json);
            }
        });
        img_video_shoucang = findViewById(R.id.img_video_shoucang);
        img_video_shoucang.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (needLogin()) {
                    return;
                }
                JSONObject json = idJson();
                try {
                    // Collect uses "0" locally but sends "2" to remove. When isCollect is "1", the
                    // click sends "2", and after a success reply EventMsg sets the field to "0";
                    // when it is "0", the click sends "1".
                    json.put("collectValue", isCollect.equals("1") ? "2" : "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                common.Post("video_collect", common.getHostUrl() + "api/songset/collect", json);
            }
        });
        edit_video_comment = findViewById(R.id.edit_video_comment);
        txt_video_send = findViewById(R.id.txt_video_send);
        txt_video_send.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // length() counts every character, so a comment made only of spaces passes this
                // check and is sent.
                if (needLogin() || edit_video_comment.length() == 0) {
                    return;
                }
                JSONObject json = idJson();
                try {
                    json.put("content", edit_video_comment.getText().toString());
                    json.put("bbsId", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                common.Post("commit_video_comment", common.getHostUrl() + "api/songset/bbs", json);
            }
        });
        Rec_video_comment = findViewById(R.id.Rec_video_comment);
        Rec_video_comment.setLayoutManager(new LinearLayoutManager(this));
        Rec_video_comment.setNestedScrollingEnabled(false);

        // Both requests go out together; their replies may arrive in either order, and each case
        // in EventMsg works on its own.
        loadDetail();
        loadComments();
    }

    /** Opens Login when no user is stored. */
    private boolean needLogin() {
        // Only whether a userId key exists is checked, not its value; returning true tells the
        // click handler to stop.
        if (kv.contains("userId")) {
            return false;
        }
        startActivity(new Intent(this, Login.class));
        return true;
    }

    /** userId and the ids of a songset call, for this video. */
    private JSONObject idJson() {
        // The songset calls also take songId and singId, so both go as empty strings and the video
        // is identified by videoId. With no stored userId, decodeString gives null, and org.json's
        // put then leaves the userId key out.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", kv.decodeString("userId"));
            json.put("videoId", videoId);
            json.put("songId", "");
            json.put("singId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * No login check here, so guests can still load the detail; an absent userId just leaves that
     * key out of the request.
     */
    private void loadDetail() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", kv.decodeString("userId"));
            json.put("videoId", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_video_detail", common.getHostUrl() + "api/song/info", json);
    }

    private void loadComments() {
        JSONObject json = idJson();
        try {
            // Page 0 with 20 rows; no other page is requested here, and a sent comment reloads
            // this same page.
            json.put("page", 0);
            json.put("sum", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_video_comment", common.getHostUrl() + "api/song/bbsList", json);
    }

    /**
     * A missing key or a JSON null becomes "", so views show empty text instead of failing.
     * Numbers come back as their text, but getAsString on an object or array throws, so this
     * helper suits plain values only.
     */
    private String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private void showState() {
        // Only "1" counts as on; "2", "0" or "" all show the off icon and the follow button text.
        img_video_zan.setImageResource(isPraise.equals("1") ? R.mipmap.video_zan_select : R.mipmap.video_zan);
        img_video_shoucang.setImageResource(isCollect.equals("1") ? R.mipmap.img_shoucang_select : R.mipmap.video_shoucang);
        txt_video_guanzhu.setText(isFocus.equals("1") ? "已关注" : "+ 关注");
    }

    /**
     * Replies of this screen's calls alert the server's text instead when it is not "success".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        // Every MessageEBS posted anywhere reaches this method. Only these six tags are checked
        // for failure, and a msg other than "success", null included, shows the server text and
        // returns before any view changes.
        switch (event.getTag()) {
            case "load_video_detail":
            case "load_video_comment":
            case "commit_video_comment":
            case "video_praise":
            case "video_collect":
            case "video_focus":
                if (!"success".equals(event.getMsg())) {
                    common.alert(this, "温馨提示", event.getMsg());
                    return;
                }
                break;
            default:
                break;
        }
        switch (event.getTag()) {
            case "load_video_detail":
                // Parsed as a loose JsonObject rather than MusicInfoBean, so a missing key reads
                // as "" through str instead of null.
                JsonObject video = gson.fromJson(event.getMessage().toString(), JsonObject.class);
                txt_video_title.setText(str(video, "title"));
                txt_video_playNumber.setText("播放 " + str(video, "playNumber"));
                txt_video_desc.setText(str(video, "desc"));
                // The three flags are overwritten from the reply. A missing flag becomes "", which
                // showState draws as off and a click turns into a request for "1".
                isPraise = str(video, "isPraise");
                isCollect = str(video, "isCollect");
                isFocus = str(video, "isFocus");
                // Skipped when memberInfo is missing or is not an object; memberId then keeps its
                // earlier value, which is null on first load, so follow clicks do nothing.
                if (video.has("memberInfo") && video.get("memberInfo").isJsonObject()) {
                    JsonObject member = video.getAsJsonObject("memberInfo");
                    memberId = str(member, "memberId");
                    txt_video_member.setText(str(member, "name"));
                    Glide.with(this).load(str(member, "headImg"))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(img_video_head);
                }
                showState();
                // The player receives the file URL and the title; the cover image is loaded into
                // the player's poster view separately.
                video_player.setUp(str(video, "fileSrc"), str(video, "title"));
                Glide.with(this).load(str(video, "titleImg")).centerCrop().into(video_player.posterImageView);
                break;
            case "load_video_comment":
                video_commentlistBean bean = gson.fromJson(event.getMessage().toString(), video_commentlistBean.class);
                // The adapter is created on the first reply and only given a new list afterwards,
                // so reloading after a comment swaps the rows instead of replacing the adapter.
                if (commentAdapter == null) {
                    commentAdapter = new video_commentAdapter(this, bean.getList());
                    Rec_video_comment.setAdapter(commentAdapter);
                } else {
                    commentAdapter.setList(bean.getList());
                }
                break;
            case "commit_video_comment":
                // Clears the input box and fetches page 0 again so the new comment can appear.
                edit_video_comment.setText("");
                Toasty.normal(this, "谢谢您的评论").show();
                loadComments();
                break;
            case "video_praise":
                // The flag flips only after a success reply, so the icon keeps showing the old
                // state while the request is pending; "1" becomes "2" and anything else becomes
                // "1".
                isPraise = isPraise.equals("1") ? "2" : "1";
                showState();
                Toasty.normal(this, isPraise.equals("1") ? "已点赞" : "已取消点赞").show();
                break;
            case "video_collect":
                // Collect flips between "1" and "0", which matches what showState and the click
                // handler expect.
                isCollect = isCollect.equals("1") ? "0" : "1";
                showState();
                Toasty.normal(this, isCollect.equals("1") ? "已收藏" : "已取消收藏").show();
                break;
            case "video_focus":
                isFocus = isFocus.equals("1") ? "2" : "1";
                showState();
                Toasty.normal(this, isFocus.equals("1") ? "已关注" : "已取消关注").show();
                break;
            // This tag is not among the failure-checked ones, so the play is recorded whatever msg
            // the event carries; for guests, idJson leaves userId out.
            case "video_finish":
                // 完整播放一次，记录播放
                common.Post("load_video_play", common.getHostUrl() + "api/songset/play", idJson());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the player has used the press itself and the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player when the screen is paused, so playback does not continue
        // behind other screens.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it, EventBus would keep delivering events
        // to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
