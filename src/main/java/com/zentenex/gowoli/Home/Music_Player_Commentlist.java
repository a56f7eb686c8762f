/*
 * Shows the comment thread of one song or one singing entry, with a header of its details, and
 * lets the user post a new comment. Each request goes out through Common.Post with a tag, and
 * EventMsg branches on that same tag: "load_music_commment" fills or extends the list,
 * "commit_music_commment" resets and reloads it, and "load_comment_music_detail" fills the header.
 * The page field is shared state: it starts at 0, each load-more raises it by one, and a
 * successful post sets it back to 0 and drops the adapter so the next list reply builds a new one.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.music_player_commentlistAdpater;
import com.zentenex.gowoli.Home.Bean.MusicInfoBean;
import com.zentenex.gowoli.Home.Bean.music_player_commentlistBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.SoftKeyBoardListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Music_Player_Commentlist extends AppCompatActivity {
    Gson gson = new Gson();
    Common common = new Common();
    TextView txt_Title, txt_name, txt_shareNumber, txt_playNumber, txt_collectNumber, txt_downloadNumber, txt_send;
    RecyclerView Rec_commentlist;
    ImageView back, img_Title;
    MMKV kv = MMKV.defaultMMKV();
    music_player_commentlistAdpater music_player_commentlistadpater;
    /**
     * Zero-based index of the page of six comments to request; initData reads it, so it must be
     * set before each call.
     */
    int page = 0;
    /**
     * Only the field matching object_Id_type is assigned; the other stays null and is sent as
     * null.
     */
    String singId, songId;
    LinearLayout edit_liner, shuru_comment;
    StateView stateView;
    SmartRefreshLayout refreshLayout;
    EditText edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player_commentlist);
        // Resize mode shrinks the window when the keyboard opens, so the input bar stays in view
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);

        Rec_commentlist = findViewById(R.id.Rec_commentlist);
        stateView = findViewById(R.id.stateView);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        edit_content = findViewById(R.id.edit_content);
        txt_send = findViewById(R.id.txt_send);
        txt_send.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sends the typed text with the current user and whichever of songId or singId is
                // set; bbsId and videoId go out empty, and EventMsg handles the reply under the
                // same tag.
                String url = common.getHostUrl() + "api/songset/bbs";
                JSONObject object = new JSONObject();
                try {
                    object.put("content", edit_content.getText());
                    object.put("bbsId", "");
                    object.put("songId", songId);
                    object.put("singId", singId);
                    object.put("videoId", "");
                    object.put("userId", kv.decodeString("userId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                common.Post("commit_music_commment", url, object);
            }
        });
        edit_liner = findViewById(R.id.edit_liner);
        shuru_comment = findViewById(R.id.shuru_comment);
        shuru_comment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Swaps the tap target for the real input bar, then focuses the field before
                // asking for the keyboard, so the keyboard attaches to this field.
                edit_liner.setVisibility(View.VISIBLE);
                shuru_comment.setVisibility(View.GONE);
                //获取焦点
                edit_content.setFocusable(true);
                edit_content.setFocusableInTouchMode(true);
                edit_content.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_content, 0);
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                // Any keyboard close, a back press included, clears the draft and restores the tap
                // target, so unsent text is lost; turning focusable off keeps the field from
                // taking focus until the tap target is used again.
                edit_content.setFocusable(false);
                edit_content.setText("");
                edit_liner.setVisibility(View.GONE);
                shuru_comment.setVisibility(View.VISIBLE);
            }
        });
        // The intent must carry object_Id_type, or equals throws; a value other than "singId" or
        // "songId" sends no list request.
        if (getIntent().getStringExtra("object_Id_type").equals("singId")) {
            singId = getIntent().getStringExtra("object_Id");
            // Arguments are videoId, songId, singId, so a singing id goes in the third slot and a
            // song id in the second.
            initData("", "", getIntent().getStringExtra("object_Id"));
        } else if (getIntent().getStringExtra("object_Id_type").equals("songId")) {
            songId = getIntent().getStringExtra("object_Id");
            initData("", getIntent().getStringExtra("object_Id"), "");
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh is off; only the footer's load-more is active, and each load-more
        // appends the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request, so after two load-mores the request asks for page 2,
                // rows 13 to 18 at six per page.
                page++;
                if (getIntent().getStringExtra("object_Id_type").equals("singId")) {
                    singId = getIntent().getStringExtra("object_Id");
                    initData("", "", getIntent().getStringExtra("object_Id"));
                } else if (getIntent().getStringExtra("object_Id_type").equals("songId")) {
                    songId = getIntent().getStringExtra("object_Id");
                    initData("", getIntent().getStringExtra("object_Id"), "");
                }
            }
        });
        // The header is fetched once per open; the id not chosen above is null here.
        loaddetail("", songId, singId);
    }

    /**
     * Sticky, so on registration the last sticky MessageEBS posted is delivered at once; every
     * branch runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(MessageEBS MessageEBS) {
        if (MessageEBS.getTag().equals("load_music_commment")) {
            // Ends the footer's loading animation after a 1000 ms delay, whatever the reply holds.
            refreshLayout.finishLoadMore(1000);
            music_player_commentlistBean bean = gson.fromJson(MessageEBS.getMessage().toString(), music_player_commentlistBean.class);
            // Only an empty first page shows the empty view; a later empty page leaves the rows
            // already loaded in sight.
            if (bean.getList().size() > 0 || page > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }
            // No adapter means the first page, or a reload after posting cleared it; a one-column
            // grid stacks the rows like a list.
            if (Rec_commentlist.getAdapter() == null) {
                music_player_commentlistadpater = new music_player_commentlistAdpater(Music_Player_Commentlist.this, bean.getList());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(Music_Player_Commentlist.this, 1);
                Rec_commentlist.setLayoutManager(gridLayoutManager);
                Rec_commentlist.setAdapter(music_player_commentlistadpater);
            } else {
                // Appends the new page to the rows already held and redraws them all.
                music_player_commentlistadpater.addData(bean.getList());
                music_player_commentlistadpater.notifyDataSetChanged();
            }
        } else if (MessageEBS.getTag().equals("commit_music_commment")) {
            // Hides the input bar the same way a keyboard close does, so the sent text is cleared.
            edit_content.setFocusable(false);
            edit_content.setText("");
            edit_liner.setVisibility(View.GONE);
            shuru_comment.setVisibility(View.VISIBLE);
            // Reloads from the first page into a new list.
            page = 0;
            Rec_commentlist.setAdapter(null);
            // Only the id chosen in onCreate is non-null, so this requests the same thread from
            // its first page.
            initData("", songId, singId);
            Toasty.normal(Music_Player_Commentlist.this, "谢谢您的评论", Toast.LENGTH_LONG).show();
        } else if (MessageEBS.getTag().equals("load_comment_music_detail")) {
            MusicInfoBean bean = gson.fromJson(MessageEBS.getMessage().toString(), MusicInfoBean.class);
            // Header views are looked up here, when the detail reply arrives, not in onCreate.
            img_Title = findViewById(R.id.img_Title);
            // The cover is center-cropped with 10-pixel rounded corners and fades in.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            Glide.with(this)
                    .load(bean.getTitleImg())
                    .centerCrop()
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_Title);
            txt_Title = findViewById(R.id.txt_Title);
            txt_Title.setText(bean.getTitle());
            txt_name = findViewById(R.id.txt_name);
            txt_name.setText(bean.getMemberInfo().getName());
            txt_shareNumber = findViewById(R.id.txt_shareNumber);
            // Counts are wrapped in parentheses, so 12 shares show as "(12)".
            txt_shareNumber.setText("(" + bean.getShareNumber() + ")");
            txt_playNumber = findViewById(R.id.txt_playNumber);
            txt_playNumber.setText("(" + bean.getPlayNumber() + ")");
            txt_collectNumber = findViewById(R.id.txt_collectNumber);
            txt_collectNumber.setText("(" + bean.getCollectNumber() + ")");
            txt_downloadNumber = findViewById(R.id.txt_downloadNumber);
            txt_downloadNumber.setText("(" + bean.getDownloadNumber() + ")");
        }

    }

    /**
     * Requests the header details for the given song or singing id with the current user; videoId
     * is not sent.
     */
    public void loaddetail(String videoId, String songId, String singId) {
        String url = common.getHostUrl() + "api/song/info";
        JSONObject object = new JSONObject();
        try {
            object.put("userId", kv.decodeString("userId"));
            object.put("songId", songId);
            object.put("singId", singId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_comment_music_detail", url, object);
    }

    /**
     * Shows the loading view, then asks for the current page with six rows; the reply's row count
     * later decides between content and empty view.
     */
    public void initData(String videoId, String songId, String singId) {
        stateView.showLoading();
        String url = common.getHostUrl() + "api/song/bbsList";
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("sum", "6");
            object.put("videoId", videoId);
            object.put("songId", songId);
            object.put("singId", singId);
            object.put("userId", kv.decodeString("userId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_music_commment", url, object);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
