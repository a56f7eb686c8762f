/*
 * Lists hot songs page by page and starts playback or a per-song menu from a row.
 * load_hot_SingList posts a tagged request through Common, and the reply comes back as a
 * MessageEBS on EventBus. EventMsg parses the "hot_Sing_List" reply, builds the adapter on the
 * first page and appends later pages. MMKV is the shared store: userId gates row clicks,
 * musicInfoBean decides whether the bottom player bar appears, and clicks write the play queue and
 * menu target into it.
 */
package com.zentenex.gowoli.Home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.zentenex.gowoli.Home.Adapter.hotsinglistAdapter;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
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

public class hotsinglist extends AppCompatActivity {
    RecyclerView rec_hot;
    hotsinglistAdapter hotsinglistAdapter;
    ImageView back;
    Gson gson = new Gson();
    Common common = new Common();
    MMKV kv = MMKV.defaultMMKV();
    StateView lStateView;
    SmartRefreshLayout refreshLayout;
    /**
     * Zero-based page index sent to the server. The load-more listener increments it before each
     * request, and EventMsg uses page>0 to tell a later page from the first.
     */
    int page =0;
    /**
     * Position of the row last styled as selected. It starts at 0, so the first click also resets
     * the styling of row 0.
     */
    int oldposition =0;
    LinearLayout list_liner;
    FragmentTransaction ft;
    AudioBottomFragment audioBottomFragment;
    FrameLayout audio_bottom_flayout;
    BasePopupView xPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotsinglist);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, false);
        EventBus.getDefault().register(this);
        lStateView = findViewById(R.id.stateView);
        rec_hot = findViewById(R.id.Rec_hot);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off, so only the footer's load-more gesture fetches more data.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the first load-more asks for page 1 after the
                // initial page 0.
                page++;
                load_hot_SingList("hot_Sing_List",String.valueOf(page));
            }
        });
        // Requests the initial page. Its reply arrives asynchronously through EventMsg, which
        // builds the adapter.
        load_hot_SingList("hot_Sing_List",String.valueOf(page));
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        // Shows the bottom player bar only when a track has been stored. list_liner must be found
        // first because BottomFloat pads it.
        if (kv.contains("musicInfoBean")){
            list_liner = findViewById(R.id.list_liner);
            BottomFloat(true);
        }
    }
    /**
     * Sticky, so EventBus also delivers the latest MessageEBS at register time. MAIN keeps all
     * view work on the UI thread, and the tag chooses the branch.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        // On "music_loaded", repeats the onCreate check so the player bar appears once a track is
        // stored.
        if(messageEBS.getTag().equals("music_loaded")){
            if (kv.contains("musicInfoBean")){
                list_liner = findViewById(R.id.list_liner);
                BottomFloat(true);
            }
        }else if(messageEBS.getTag().equals("hot_Sing_List")){
            // The message is rendered to a JSON string and parsed into XinGeTuiJianBean.
            XinGeTuiJianBean xinGeTuiJianBean = gson.fromJson(messageEBS.getMessage().toString(),XinGeTuiJianBean.class);
            // An empty first page shows the empty state; a later page only clears the loading state.
            if (xinGeTuiJianBean.getList().size()>0 || page>0){
                lStateView.showContent();
            }else {
                lStateView.showEmpty();
            }
            // The adapter is attached only on the first reply, so an existing adapter means this
            // reply is a later page to append.
            if (rec_hot.getAdapter()!=null){
                hotsinglistAdapter.addData(xinGeTuiJianBean.getList());
                hotsinglistAdapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore(1000);
            } else {
                hotsinglistAdapter = new hotsinglistAdapter(this,xinGeTuiJianBean.getList());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
                rec_hot.setLayoutManager(gridLayoutManager);
                rec_hot.setAdapter(hotsinglistAdapter);
                // Clicks on the cover, the row body and bottom_list all go to the child click
                // listener below, which tells them apart by view id.
                hotsinglistAdapter.addChildClickViewIds(R.id.img);
                hotsinglistAdapter.addChildClickViewIds(R.id.liner);
                hotsinglistAdapter.addChildClickViewIds(R.id.bottom_list);
                hotsinglistAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                        // Without a stored userId, any click opens Login instead of playing a song
                        // or opening the menu.
                        if (kv.contains("userId")){
                            if (view.getId() != R.id.bottom_list) {
                                RecyclerView.ViewHolder vh = rec_hot.findViewHolderForLayoutPosition(oldposition);
                                // the previously highlighted row may be scrolled out of view
                                if (vh != null) {
                                    TextView txt_xingename = vh.itemView.findViewById(R.id.txt_xingename);
                                    txt_xingename.setTextColor(Color.parseColor("#000000"));
                                    txt_xingename.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                    TextView txt_xinggeshou = vh.itemView.findViewById(R.id.txt_xinggeshou);
                                    txt_xinggeshou.setTextColor(Color.parseColor("#99000000"));
                                    txt_xinggeshou.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                    vh.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                                // Recorded before the new row is styled, so the next click resets
                                // this row. For example, if row 1 is highlighted and row 3 is
                                // clicked, row 1 is reset, oldposition becomes 3, and row 3 is
                                // styled.
                                oldposition = position;
                                // Highlights the clicked row with a bold colored title and singer
                                // and a tinted background.
                                TextView txt_xingename3 = rec_hot.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xingename);
                                txt_xingename3.setTextColor(Color.parseColor("#4B79D1"));
                                txt_xingename3.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                TextView txt_xinggeshou3 = rec_hot.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xinggeshou);
                                txt_xinggeshou3.setTextColor(Color.parseColor("#4B79D1"));
                                txt_xinggeshou3.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                View rowView = rec_hot.getLayoutManager().findViewByPosition(position);
                                rowView.setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                CommonPlayer commonPlayer = new CommonPlayer(hotsinglist.this, hotsinglist.this);
                                // Stores the clicked index, a type marker and the list as JSON.
                                // The list is the xinGeTuiJianBean captured when this listener was
                                // built, which is the first page's reply, while position indexes
                                // the adapter's full appended data.
                                kv.encode("Playindex", position);
                                kv.encode("playlisttype", "xinGeTuiJianBean");
                                kv.encode("playlist", gson.toJson(xinGeTuiJianBean));
                                commonPlayer.init("singId", hotsinglistAdapter.getData().get(position).getSingId());
                                Intent intent = new Intent(hotsinglist.this, MusicPlayer.class);
                                intent.putExtra("userId", kv.decodeString("userId"));
                                intent.putExtra("type", "url");
                                intent.putExtra("singId", hotsinglistAdapter.getData().get(position).getSingId());
                            } else {
                                // Stores the song's type, id and memberId under the bottom_music_
                                // keys, then shows Bottom_Menu in a popup kept in xPopup for the
                                // "bottom_cancel" branch.
                                kv.encode("bottom_music_type","singId");
                                kv.encode("bottom_music_id",hotsinglistAdapter.getData().get(position).getSingId());
                                String memberId = hotsinglistAdapter.getData().get(position).getMemberId();
                                kv.encode("bottom_music_memberId",memberId);
                                xPopup = new XPopup.Builder(hotsinglist.this)
                                        .asCustom(new Bottom_Menu(hotsinglist.this));
                                xPopup.show();
                            }
                        }else {
                            Intent intent = new Intent(hotsinglist.this, Login.class);
                            startActivity(intent);
                        }
                    }
                });
                rec_hot.setNestedScrollingEnabled(false);
            }
        }else if (messageEBS.getTag().equals("bottom_cancel")){
            xPopup.dismiss();
        }
    }

    /**
     * Shows the loading state, then posts the query for one page of hot songs. It sends the given
     * page, sum fixed at "12", isHot set to "1" and every other filter empty, and the tag routes
     * the reply to the matching EventMsg branch.
     */
    public void load_hot_SingList(String tag,String page){
        lStateView.showLoading();
        String url = common.getHostUrl()+"/api/song/singList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("sum","12");
            jsonObject.put("labelId","");
            jsonObject.put("memberId","");
            jsonObject.put("shedId","");
            jsonObject.put("isRecommend","");
            jsonObject.put("txt","");
            jsonObject.put("isHot","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(tag,url,jsonObject);
    }

    /**
     * Adds AudioBottomFragment to audio_bottom_flayout once, then shows or hides it. When isShow
     * is true, list_liner gets 130 px of bottom padding so the bar does not cover the last rows,
     * so list_liner must already be assigned.
     */
    public void BottomFloat(boolean isShow){
        audio_bottom_flayout = findViewById(R.id.audio_bottom_flayout);
        if (audioBottomFragment==null){
            // Created lazily, so repeated calls from onCreate and from the music_loaded event do
            // not add a second fragment.
            audioBottomFragment = new AudioBottomFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.audio_bottom_flayout,audioBottomFragment);
            // commitAllowingStateLoss lets the add go through even after the activity state is
            // saved, at the cost of losing the add on restore.
            ft.commitAllowingStateLoss();
        }
        if (isShow){
            list_liner.setPadding(16,0,16,130);
            ft.show(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.VISIBLE);
        }else {
            ft.hide(audioBottomFragment);
            audio_bottom_flayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering replies to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
