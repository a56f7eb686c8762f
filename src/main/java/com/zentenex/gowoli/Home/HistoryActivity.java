/*
 * Shows the signed-in user's paged listening history and lets them play an item or open a bottom
 * menu for it. LoadList posts a request tagged "load_my_tingguo" through Common. The reply comes
 * back as a MessageEBS event on the main thread, where EventMsg parses it with Gson into
 * MyTingGuoBean. The first reply builds the adapter, the popup and the click handling, and later
 * replies are appended. The shared page counter starts at 0 and is raised by each load-more before
 * LoadList runs again. MMKV holds the login id and the play state written on each tap, and the
 * EventBus registration made in onCreate is removed in onDestroy.
 */
package com.zentenex.gowoli.Home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.HistoryAdapter;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.My.Bean.MyTingGuoBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {
    RecyclerView Rec_history;
    Common common = new Common();
    LinearLayout phb_list_liner;
    RefreshLayout refreshLayout;
    ImageView back;
    MMKV kv = MMKV.defaultMMKV();
    Gson gson = new Gson();
    /**
     * Zero-based page index sent with each request. Only page 0 shows the loading and empty
     * states; later pages rely on the load-more footer.
     */
    int page = 0;
    HistoryAdapter historyAdapter;
    StateView stateView;
    /**
     * Adapter position of the row last highlighted for inline play, so its colors can be restored
     * when another row is chosen. It starts at 0.
     */
    int oldposition = 0;
    /**
     * Holds only the most recently parsed page; earlier pages live in the adapter's data.
     */
    private MyTingGuoBean my_tingguoBeanList;
    /**
     * Built once together with the adapter and reused for every overflow tap. It is dismissed by
     * the "bottom_cancel" event.
     */
    BasePopupView xPopup;
    AudioBottomFragment audioBottomFragment;
    /**
     * Kept from the BottomFloat call that added the fragment, and used again for that call's show
     * or hide.
     */
    FragmentTransaction ft;
    FrameLayout audio_bottom_flayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        // Registered before LoadList posts its request, so this activity is already subscribed
        // when the tagged reply is delivered.
        EventBus.getDefault().register(this);
        Rec_history = findViewById(R.id.Rec_history);
        phb_list_liner = findViewById(R.id.phb_list_liner);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Each pull-up raises page before requesting, so the first load-more asks for page 1. The
        // footer is closed in EventMsg when the reply arrives.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                LoadList();
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateView = findViewById(R.id.stateView);
        LoadList();
        // If MMKV already holds a musicInfoBean entry, the bottom player bar is shown right away
        // instead of waiting for a music_loaded event.
        if (kv.contains("musicInfoBean")) {
            BottomFloat(true);
        }
    }

    /**
     * Runs on the main thread, so the views can be changed directly; the branch is chosen by the
     * event tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("music_loaded")) {
            if (kv.contains("musicInfoBean")) {
                BottomFloat(true);
            }
        } else if (event.getTag().equals("load_my_tingguo")) {
            // Ends the load-more animation after a 1000 ms delay, whether or not this was a
            // load-more reply.
            refreshLayout.finishLoadMore(1000);
            my_tingguoBeanList = gson.fromJson(event.getMessage().toString(), MyTingGuoBean.class);
            // An empty list shows the empty view only on page 0. For example, an empty reply for
            // page 2 leaves the rows already shown.
            if (my_tingguoBeanList.getList().size() > 0) {
                stateView.showContent();
            } else {
                if (page == 0) {
                    stateView.showEmpty();
                }
            }
            // The RecyclerView having an adapter marks that the first page has already been
            // handled, so this reply's items are appended to the existing data.
            if (Rec_history.getAdapter() != null) {
                historyAdapter.addData(my_tingguoBeanList.getList());
                historyAdapter.notifyDataSetChanged();
            } else {
                historyAdapter = new HistoryAdapter(HistoryActivity.this, my_tingguoBeanList.getList());
                // A span count of 1 lays the rows out as a single vertical column.
                GridLayoutManager manager = new GridLayoutManager(HistoryActivity.this, 1);
                Rec_history.setLayoutManager(manager);
                Rec_history.setAdapter(historyAdapter);
                xPopup = new XPopup.Builder(HistoryActivity.this)
                        .asCustom(new Bottom_Menu(HistoryActivity.this));
                // Registers three child views: bottom_list opens the menu popup, while img_xinge
                // and liner_music take the play path below.
                historyAdapter.addChildClickViewIds(R.id.img_xinge);
                historyAdapter.addChildClickViewIds(R.id.liner_music);
                historyAdapter.addChildClickViewIds(R.id.bottom_list);
                historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() != R.id.bottom_list) {
                            // Without a stored userId, a play tap only opens Login.
                            if (!kv.contains("userId")) {
                                Intent intent = new Intent(HistoryActivity.this, Login.class);
                                startActivity(intent);
                            } else {
                                // Saves the tapped index, a list type key and the whole loaded
                                // list as JSON in MMKV before navigating or playing.
                                kv.encode("Playindex", position);
                                kv.encode("playlisttype", "paiHangDetailBean");
                                kv.encode("playlist", gson.toJson(historyAdapter.getData()));
                                // Items of type "1" open Audition; every other type is highlighted
                                // and played in place.
                                if (historyAdapter.getData().get(position).getType().equals("1")) {
                                    Intent intent = new Intent(HistoryActivity.this, Audition.class);
                                    intent.putExtra("userId", kv.decodeString("userId"));
                                    intent.putExtra("type", "url");
                                    // When singId is null, songId is passed; otherwise singId is
                                    // passed only if songId is null. An item with both ids set
                                    // gets neither extra.
                                    if (historyAdapter.getData().get(position).getSingId() == null) {
                                        intent.putExtra("songId", historyAdapter.getData().get(position).getSongId());
                                    } else {
                                        if (historyAdapter.getData().get(position).getSongId() == null) {
                                            intent.putExtra("singId", historyAdapter.getData().get(position).getSingId());
                                        }
                                    }
                                    startActivity(intent);
                                } else {
                                    // Restores the previous row to black text on white.
                                    // findViewByPosition returns null for a row that is not laid
                                    // out, such as one scrolled away, and the empty catch absorbs
                                    // the resulting exception.
                                    try {
                                        // 上一首item
                                        RecyclerView.LayoutManager layoutManager = Rec_history.getLayoutManager();
                                        View view1 = layoutManager.findViewByPosition(oldposition);
                                        TextView txt_xingename = view1.findViewById(R.id.txt_xingename);
                                        txt_xingename.setTextColor(Color.parseColor("#000000"));
                                        TextView txt_xinggeshou = view1.findViewById(R.id.txt_xinggeshou);
                                        txt_xinggeshou.setTextColor(Color.parseColor("#99000000"));
                                        view1.setBackgroundColor(Color.parseColor("#ffffff"));
                                    } catch (Exception e) {

                                    }
                                    //当前item
                                    oldposition = position;
                                    // Marks the tapped row with blue text and a translucent blue
                                    // background, and records it in oldposition for the next tap.
                                    TextView txt_xingename = Rec_history.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xingename);
                                    txt_xingename.setTextColor(Color.parseColor("#4B79D1"));
                                    TextView txt_xinggeshou = Rec_history.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xinggeshou);
                                    txt_xinggeshou.setTextColor(Color.parseColor("#4B79D1"));
                                    Rec_history.getLayoutManager().findViewByPosition(position).setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                    // Starts playback through CommonPlayer, keyed by "singId" when
                                    // the item has one and by "songId" otherwise.
                                    if (historyAdapter.getData().get(position).getSingId() == null) {
                                        new CommonPlayer(HistoryActivity.this, HistoryActivity.this).init("songId", historyAdapter.getData().get(position).getSongId());
                                    } else {
                                        new CommonPlayer(HistoryActivity.this, HistoryActivity.this).init("singId", historyAdapter.getData().get(position).getSingId());
                                    }
                                    Intent intent = new Intent(HistoryActivity.this, MusicPlayer.class);
                                    intent.putExtra("userId", kv.decodeString("userId"));
                                    intent.putExtra("type", "url");
                                    if (historyAdapter.getData().get(position).getSingId() == null) {
                                        intent.putExtra("songId", historyAdapter.getData().get(position).getSongId());
                                    } else {
                                        if (historyAdapter.getData().get(position).getSongId() == null) {
                                            intent.putExtra("singId", historyAdapter.getData().get(position).getSingId());
                                        }
                                    }
                                }
                            }
                        } else {
                            // Stores the id type and value that the menu will act on. If both ids
                            // are set, neither key is rewritten, so the values from an earlier tap
                            // remain.
                            if (historyAdapter.getData().get(position).getSingId() == null) {
                                kv.encode("bottom_music_type", "songId");
                                kv.encode("bottom_music_id", historyAdapter.getData().get(position).getSongId());
                            } else {
                                if (historyAdapter.getData().get(position).getSongId() == null) {
                                    kv.encode("bottom_music_type", "singId");
                                    kv.encode("bottom_music_id", historyAdapter.getData().get(position).getSingId());
                                }
                            }
                            // The memberId is stored in every case, before the popup is shown.
                            kv.encode("bottom_music_memberId", historyAdapter.getData().get(position).getMemberId());
                            xPopup.show();
                        }
                    }
                });
            }
        } else if (event.getTag().equals("bottom_cancel")) {
            xPopup.dismiss();
        }
    }

    /**
     * With a stored userId, this requests the current page; without one, it closes this screen and
     * opens Login.
     */
    public void LoadList() {
        if (kv.contains("userId")) {
            if (page == 0) {
                stateView.showLoading();
            }
            String url = common.getHostUrl() + "api/membercenter/playList";
            JSONObject params = new JSONObject();
            try {
                params.put("userId", kv.decodeString("userId"));
                // The page number and the page size of 15 are sent as strings, and type is sent
                // empty.
                params.put("page", String.valueOf(page));
                params.put("type", "");
                params.put("sum", "15");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The response is handled asynchronously by the "load_my_tingguo" branch of EventMsg.
            common.Post("load_my_tingguo", url, params);
        } else {
            finish();
            if (page == 0) {
                stateView.showEmpty();
            }
            startActivity(new Intent(HistoryActivity.this, Login.class));

        }
    }

    /**
     * The first call adds an AudioBottomFragment to the container; later ones reuse it. It is
     * called from onCreate and again on every music_loaded event.
     */
    public void BottomFloat(boolean show) {
        audio_bottom_flayout = findViewById(R.id.audio_bottom_flayout);
        if (audioBottomFragment == null) {
            audioBottomFragment = new AudioBottomFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.audio_bottom_flayout, audioBottomFragment);
            ft.commitAllowingStateLoss();
        }
        if (show) {
            // Adds 95 px of bottom padding (setPadding takes pixels) so the last rows are not
            // hidden under the visible bar.
            phb_list_liner.setPadding(0, 0, 0, 95);
            ft.show(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.VISIBLE);
        } else {
            ft.hide(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed, ending the registration made
        // in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
