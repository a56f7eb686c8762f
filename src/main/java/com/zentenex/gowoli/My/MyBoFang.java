/*
 * Shows the signed-in user's play list as a paged, single-column list, from which an item can be
 * played or opened in a bottom menu. onCreate registers with EventBus and calls loadData, which
 * posts a request tagged "load_my_bofang" through Common. EventMsg receives the reply with that
 * tag and parses it. The first reply builds the adapter, and later replies are appended to it.
 * Each pull-up raises page and calls loadData again. Item taps pass their choice to MusicPlayer or
 * to the Bottom_Menu popup through MMKV keys, and a "bottom_cancel" message closes the popup.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.MusicPlayer;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBoFang extends AppCompatActivity {
    TextView txt_total;
    ImageView back;
    Gson gson = new Gson();
    Common common = new Common();
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Zero-based page index sent with each request. It only grows, so each load-more asks for the
     * next page and its items are appended, never replacing earlier ones.
     */
    int page = 0;
    private PaiHangDetailBean paiHangDetailBean;
    private RecyclerView rec_mybofang;
    SmartRefreshLayout refreshLayout;
    /**
     * Created by the first reply and kept for the activity's life; its data holds the items of
     * every page received so far.
     */
    private paihangdetailAdapter paihangdetailadapter;
    StateView stateView;
    /**
     * 底部弹窗
     */
    BasePopupView xPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bo_fang);
        StatusBarUtil.transparencyBar(MyBoFang.this);
        StatusBarUtil.StatusBarLightMode(MyBoFang.this, true);
        // Registered before loadData so the reply tagged load_my_bofang can reach EventMsg;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // 不开启下拉刷新
        refreshLayout.setEnableRefresh(false);
        // Each pull-up raises page before loading, e.g. the first pull-up requests page 1 after
        // the initial page 0.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多中执行的代码
                page++;
                loadData();
            }
        });
        rec_mybofang = findViewById(R.id.rec_mybofang);
        stateView = findViewById(R.id.stateView);
        txt_total = findViewById(R.id.txt_total);
        // The loading view stays until EventMsg switches it to content or empty; if no userId is
        // stored, loadData shows empty instead.
        stateView.showLoading();
        loadData();

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

    }

    /**
     * 加载数据后传递
     *
     * @param ebs
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS ebs) {
        // Being a sticky subscriber, this may also receive the latest sticky MessageEBS at
        // register time; only the two tags below are acted on.
        if (ebs.getTag().equals("load_my_bofang")) {
            // Ends the footer's load-more animation after a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
            paiHangDetailBean = gson.fromJson(ebs.getMessage().toString(), PaiHangDetailBean.class);
            // Empty is shown only when page 0 has no items; an empty later page keeps the items
            // already listed.
            if (paiHangDetailBean.getList().size() > 0 || page > 0) {
                stateView.showContent();
            } else {
                stateView.showEmpty();
            }
            // Only the first reply takes this branch, so the layout manager, popup and click
            // listeners are set up once.
            if (rec_mybofang.getAdapter() == null) {
                paihangdetailadapter = new paihangdetailAdapter(MyBoFang.this, paiHangDetailBean.getList(), "my_bofang");
                // A span count of 1 makes the grid a single-column list.
                GridLayoutManager manager = new GridLayoutManager(this, 1);
                rec_mybofang.setLayoutManager(manager);
                rec_mybofang.setAdapter(paihangdetailadapter);
                // The popup is built once and reused by every bottom_list tap, and a bottom_cancel
                // message dismisses it.
                xPopup = new XPopup.Builder(this).asCustom(new Bottom_Menu(this));
                // Only these three child views trigger onItemChildClick.
                paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
                paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
                paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
                paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Any registered child view other than bottom_list opens the player.
                        // Playindex is the position within the adapter's accumulated list, which
                        // is stored as the play list.
                        if (view.getId() != R.id.bottom_list) {
                            kv.encode("Playindex", position);
                            kv.encode("playlisttype", "paiHangDetailBean");
                            kv.encode("playlist", gson.toJson(paihangdetailadapter.getData()));
                            Intent intent = new Intent(MyBoFang.this, MusicPlayer.class);
                            intent.putExtra("userId", kv.decodeString("userId"));
                            intent.putExtra("type", "url");
                            // Only one id extra is passed: songId when the item has no singId,
                            // otherwise singId when it has no songId.
                            if (paihangdetailadapter.getData().get(position).getSingId() == null) {
                                intent.putExtra("songId", paihangdetailadapter.getData().get(position).getSongId());
                            } else if (paihangdetailadapter.getData().get(position).getSongId() == null) {
                                intent.putExtra("singId", paihangdetailadapter.getData().get(position).getSingId());
                            }
                            startActivity(intent);
                        } else {
                            // Stores the item's id type and id under the same singId/songId choice
                            // as the player branch, plus its memberId, in MMKV before showing the
                            // popup.
                            if (paihangdetailadapter.getData().get(position).getSingId() == null) {
                                kv.encode("bottom_music_type", "songId");
                                kv.encode("bottom_music_id", paihangdetailadapter.getData().get(position).getSongId());
                            } else if (paihangdetailadapter.getData().get(position).getSongId() == null) {
                                kv.encode("bottom_music_type", "singId");
                                kv.encode("bottom_music_id", paihangdetailadapter.getData().get(position).getSingId());
                            }
                            kv.encode("bottom_music_memberId", paihangdetailadapter.getData().get(position).getMemberId());
                            xPopup.show();
                        }
                    }
                });
            } else {
                // Later pages are appended, so positions keep counting across pages, e.g. with 6
                // items from page 0, page 1's first item is at position 6.
                paihangdetailadapter.addData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }

        } else if (ebs.getTag().equals("bottom_cancel")) {
            // Dismisses the popup that was built together with the adapter.
            xPopup.dismiss();
        }
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Without a stored userId, no request is sent. The empty view shows and Login opens; this
        // also happens on a load-more, after page has already been raised.
        if (kv.contains("userId")) {
            String url = common.getHostUrl() + "api/membercenter/playList";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", kv.decodeString("userId"));
                // page goes into the request as a string, and so does sum.
                jsonObject.put("page", String.valueOf(page));
                jsonObject.put("type", "");
                jsonObject.put("sum", "6");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The tag given here is the one EventMsg matches to handle the reply.
            common.Post("load_my_bofang", url, jsonObject);
        } else {
            stateView.showEmpty();
            startActivity(new Intent(this, Login.class));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
