/*
 * Shows two ranking sections on one screen: a one-column song ranking and a three-column grid,
 * each filled from a server reply. onCreate registers with EventBus, shows the page-wide loading
 * view and sends two POST requests through Common, each with its own tag. EventMsg runs on the
 * main thread, tells the replies apart by tag, parses the array with Gson, and either binds that
 * section's RecyclerView or shows its empty state. Tapping a song-ranking row opens
 * PaiHangDetailActivity. If MMKV holds "musicInfoBean", a bottom playback fragment is attached
 * before loading starts.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.paihangbangAdapter;
import com.zentenex.gowoli.Home.Adapter.qufengbangAdpater;
import com.zentenex.gowoli.Home.Bean.PaiHangBangBean;
import com.zentenex.gowoli.Home.Bean.QuFengBangBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PaiHangBang extends AppCompatActivity {
    RelativeLayout Title;
    ImageView back;
    Gson gson = new Gson();
    Context mcontext;
    Common common = new Common();
    private RecyclerView Rec_gfb, Rec_qfb;
    private List<QuFengBangBean> QuFengBangBeanList;
    private List<PaiHangBangBean> PaiHangBangBeanList;
    private qufengbangAdpater qufengbangAdpater;
    private paihangbangAdapter paihangbangAdapter;
    LinearLayout content_liner;
    /**
     * stateView covers the whole page, while stateView_qfb and stateView_gfb each cover one
     * section, so every section switches between loading, content and empty on its own.
     */
    StateView stateView, stateView_qfb, stateView_gfb;
    LinearLayout liner_qfb;
    FragmentTransaction ft;
    FrameLayout audio_bottom_flayout;
    AudioBottomFragment audioBottomFragment;
    MMKV kv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_hang_bang);
        StatusBarUtil.transparencyBar(PaiHangBang.this);
        StatusBarUtil.StatusBarLightMode(PaiHangBang.this, true);
        // Registration comes before the two requests below, so a reply can reach EventMsg as soon
        // as it is posted.
        EventBus.getDefault().register(PaiHangBang.this);
        mcontext = PaiHangBang.this;
        content_liner = findViewById(R.id.content_liner);
        stateView = findViewById(R.id.stateView);//总的链接
        stateView_qfb = findViewById(R.id.stateView_qfb);//群风榜说
        stateView_gfb = findViewById(R.id.stateView_gfb);//歌房榜
        liner_qfb = findViewById(R.id.liner_qfb);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        Rec_gfb = findViewById(R.id.Rec_gfb);
        //底部播放
        if (kv.contains("musicInfoBean")) {
            // This must follow the content_liner lookup, because BottomFloat pads that view.
            BottomFloat(true);
        }
        // loadPahangbang also puts its own section into loading, but loadqufengbang does not, so
        // the grid section keeps its layout state until its reply arrives.
        stateView.showLoading();
        loadPahangbang();
        loadqufengbang();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        // This runs for every event, whatever its tag, so the first reply of either kind removes
        // the page-wide loading view.
        stateView.showContent();
        if (event.getTag().equals("load_paihangbang")) {
            PaiHangBangBeanList = gson.fromJson(event.getMessage().toString(), new TypeToken<List<PaiHangBangBean>>() {
            }.getType());
            // An empty array shows only the section's empty state and leaves content_liner's
            // visibility unchanged.
            if (PaiHangBangBeanList.size() > 0) {
                stateView_gfb.showContent();
                content_liner.setVisibility(View.VISIBLE);
                paihangbangAdapter = new paihangbangAdapter(PaiHangBang.this, PaiHangBangBeanList);
                // A span count of 1 lays the rows out as a plain vertical list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(PaiHangBang.this, 1);
                Rec_gfb.setLayoutManager(gridLayoutManager);
                Rec_gfb.setAdapter(paihangbangAdapter);
                // The page scrolls as a whole, so this list does not run a separate nested scroll.
                Rec_gfb.setNestedScrollingEnabled(false);
                paihangbangAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent intent = new Intent(mcontext, PaiHangDetailActivity.class);
                        // The position indexes the same list object that was handed to the
                        // adapter, so the title and rankId belong to the tapped row.
                        intent.putExtra("BangName", PaiHangBangBeanList.get(position).getTitle());
                        intent.putExtra("rankId", PaiHangBangBeanList.get(position).getRankId());
                        intent.putExtra("flag", "paihang");
                        startActivity(intent);
                    }
                });
            } else {
                stateView_gfb.showEmpty();
            }
        } else if (event.getTag().equals("load_qufengbang")) {
            QuFengBangBeanList = gson.fromJson(event.getMessage().toString(), new TypeToken<List<QuFengBangBean>>() {
            }.getType());
            if (QuFengBangBeanList.size() > 0) {
                liner_qfb.setVisibility(View.VISIBLE);
                stateView_qfb.showContent();
                content_liner.setVisibility(View.VISIBLE);
                // Unlike Rec_gfb, this view is looked up only once a non-empty grid reply has
                // arrived.
                Rec_qfb = findViewById(R.id.Rec_qfb);
                qufengbangAdpater = new qufengbangAdpater(PaiHangBang.this, QuFengBangBeanList);
                // Three cells per row. For example, seven entries fill rows of 3, 3 and 1.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(PaiHangBang.this, 3);
                Rec_qfb.setLayoutManager(gridLayoutManager);
                Rec_qfb.setAdapter(qufengbangAdpater);
                Rec_qfb.setNestedScrollingEnabled(false);
            } else {
                // An empty reply hides the whole wrapper, not just the list.
                liner_qfb.setVisibility(View.GONE);
                stateView_qfb.showEmpty();
            }
        }
    }

    private void loadPahangbang() {//排行榜
        stateView_gfb.showLoading();
        String url = common.getHostUrl()+"api/songrank/rankSong";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag passed here is the string that EventMsg compares against when the reply comes
        // back.
        common.Post("load_paihangbang", url, jsonObject);
    }

    private void loadqufengbang() {//群风榜
        String url = common.getHostUrl()+"api/songrank/rank";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both requests send the same body and differ only in path and tag.
        common.Post("load_qufengbang", url, jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so replies no longer reach a closed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The fragment is created and added at most once per activity instance, guarded by the null
     * check. A true flag pads content_liner and shows the bar, and a false flag hides it.
     */
    public void BottomFloat(boolean flag) {
        audio_bottom_flayout = findViewById(R.id.audio_bottom_flayout);
        if (audioBottomFragment == null) {
            audioBottomFragment = new AudioBottomFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.audio_bottom_flayout, audioBottomFragment);
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved, at the cost that the add may not survive a state restore.
            ft.commitAllowingStateLoss();
        }
        if (flag) {
            // setPadding takes raw pixels, so the 95 bottom pixels that leave room for the bar do
            // not scale with screen density.
            content_liner.setPadding(16, 0, 16, 95);//left,top,right,bottom
            ft.show(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.VISIBLE);
        } else {
            ft.hide(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.GONE);
        }
    }

}
