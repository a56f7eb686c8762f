/*
 * Shows one scrollable song list under a collapsing image header; the "flag" intent extra picks
 * which of four lists (songs for sale, a ranking, today's picks, new songs) is requested. Each
 * Load method and useBanner posts a JSON body through Common.Post with a tag, and EventMsg handles
 * the EventBus message carrying the same tag. The first list response builds the adapter, the
 * header row and the click handlers; later responses append rows. Row taps check the MMKV login
 * and identity keys, store a play queue in MMKV and open a player, purchase or login screen. In
 * ranking mode, dragging the list while the app bar is fully expanded enlarges the header image,
 * which animates back on release.
 */
package com.zentenex.gowoli.Home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Adapter.remendemoAdapter;
import com.zentenex.gowoli.Home.Adapter.sellgedanadapter;
import com.zentenex.gowoli.Home.Adapter.xingetuijianAdapter;
import com.zentenex.gowoli.Home.Bean.BannerBean;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.Bean.RangsonglistBean;
import com.zentenex.gowoli.Home.Bean.RankInfoBean;
import com.zentenex.gowoli.Home.Bean.RemenDemoBean;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.Home.Behavior.AppBarStateChangeListener;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.zentenex.gowoli.utils.StrokeTextView;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list fields are set by EventMsg rather than onCreate, because the adapters cannot exist
 * until the first response arrives; Rec_phb.getAdapter() being null is how EventMsg tells a first
 * page from a later one.
 */
public class PaiHangDetailActivity extends AppCompatActivity {
    /**
     * Filled from the "load_paihangdetail_banner" response; only the first entry's image is shown.
     */
    List<BannerBean> bannerBeanList;
    private Toolbar Title;
    /**
     * Filled from the "load_rankInfo" response and used for the collapsed title and the header
     * image.
     */
    RankInfoBean rankInfoBean;
    private RecyclerView Rec_phb;
    ImageView iv_bg,phb_detail_back;
    private LinearLayout phb_list_liner;
    FrameLayout audio_bottom_flayout;
    /**
     * Created on the first "load_more_demo" response and extended by later pages.
     */
    remendemoAdapter remendemoadapter;
    FragmentTransaction ft;
    /**
     * Added once by BottomFloat and kept for later calls, so a second music_loaded event adds no
     * second fragment.
     */
    AudioBottomFragment audioBottomFragment;
    xingetuijianAdapter xingetuijianAdapter;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    StrokeTextView txt_title;
    private LinearLayout demo;
    /**
     * Holds the Bottom_Menu popup opened from a new-song row, so the login_success and
     * bottom_cancel events can dismiss or rebuild that same popup.
     */
    BasePopupView xPopup;
    /**
     * Member id of the row whose menu was last opened; the same value is stored in MMKV under
     * bottom_music_memberId.
     */
    String memberId="";
    SmartRefreshLayout refreshLayout;
    Gson gson = new Gson();
    Common common=new Common();
    /**
     * Process-wide MMKV store shared with other screens: userId and identityType decide what row
     * taps do, musicInfoBean decides whether the bottom player appears, and the
     * Playindex/playlisttype/playlist keys pass the play queue to the player screens.
     */
    MMKV kv = MMKV.defaultMMKV();
    /**
     * Zero-based page index sent with every list request; onCreate sends 0 and each load-more
     * increments it before sending.
     */
    int page=0;
    private paihangdetailAdapter paihangdetailadapter;
    private sellgedanadapter sellgedanadapter;
    private List<PaiHangDetailBean> paiHangDetailBeanList;
    private AppBarLayout mAppBarLayout;

    /**
     * Builds the views, sends the first requests chosen by the "flag" extra, wires the app bar and
     * load-more listeners, and shows the bottom player if a track is already stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_hang_detail);
        //设置状态栏透明
        StatusBarUtil.transparencyBar(PaiHangDetailActivity.this);
        // Passes false while the header is expanded over the image; the app bar listener below
        // switches this to true for the intermediate state and back to false on expanding.
        StatusBarUtil.StatusBarLightMode(PaiHangDetailActivity.this ,  false);
        //设置EventBus
        EventBus.getDefault().register(this);
        Title = findViewById(R.id.Title);
        Rec_phb = findViewById(R.id.Rec_phb);
        phb_list_liner = findViewById(R.id.phb_list_liner);
        // Keeps the list container drawn above the header image it overlaps.
        phb_list_liner.bringToFront();
        iv_bg = findViewById(R.id.iv_bg);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        //透明的颜色
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.argb(00, 00, 00, 00));
        //字体黑色
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);

        txt_title = findViewById(R.id.txt_title);
        // Only the "paihang" mode reads rankId; it is also captured by the load-more listener for
        // later pages.
        String rankId=getIntent().getStringExtra("rankId");

        // Each mode sets a title on both the collapsing layout and txt_title and starts its first
        // requests with page 0; a flag value outside these four sends no request. "sing" and "new"
        // differ only in title, both calling LoadsingList with the isRecommend extra.
        if (getIntent().getStringExtra("flag").equals("demo")) {
            mCollapsingToolbarLayout.setTitle("出售歌单");
            txt_title.setText("出售歌单");
            useBanner(getIntent().getStringExtra("code"));
            LoaddemoList( getIntent().getStringExtra("isRecommend"),page);
        }else if (getIntent().getStringExtra("flag").equals("paihang")) {
            mCollapsingToolbarLayout.setTitle(getIntent().getStringExtra("BangName"));
            txt_title.setText(getIntent().getStringExtra("BangName"));
            // Ranking mode gets its header image and final title from rankInfo instead of
            // useBanner, so the BangName title shown here is replaced once the load_rankInfo event
            // arrives.
            LoadrankInfo(rankId);
            LoadPHBangData(rankId,page);
        }else if (getIntent().getStringExtra("flag").equals("sing")){
            mCollapsingToolbarLayout.setTitle("今日推荐");
            txt_title.setText("今日推荐");
            useBanner(getIntent().getStringExtra("code"));
            LoadsingList( getIntent().getStringExtra("isRecommend"),page);
        }else if (getIntent().getStringExtra("flag").equals("new")){
            mCollapsingToolbarLayout.setTitle("新歌推荐");
            txt_title.setText("新歌推荐");
            useBanner(getIntent().getStringExtra("code"));
            LoadsingList( getIntent().getStringExtra("isRecommend"),page);
        }


        mAppBarLayout = findViewById(R.id.mAppBarLayout);
        // issuofang is the only state the zoom gesture reads: it is true only while the bar is
        // fully expanded, so a drag enlarges the header image only when the image is fully
        // visible.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    Log.d("STATE", "展开状态");
                    issuofang=true;
                    // The back icon is swapped between a light and a dark image so it stays
                    // visible over the header picture and over the collapsed toolbar.
                    phb_detail_back.setImageResource(R.mipmap.phb_backicon);
                    StatusBarUtil.StatusBarLightMode(PaiHangDetailActivity.this , false);
                }else if(state == State.COLLAPSED){

                    Log.d("STATE", "折叠状态");
                    issuofang=false;
                    phb_detail_back.setImageResource(R.mipmap.img_back_black);
                }else {
                    Log.d("STATE", "中间状态");

                    // Any partly collapsed position also disables the zoom; only this branch
                    // passes true to StatusBarLightMode.
                    issuofang=false;
                    StatusBarUtil.StatusBarLightMode(PaiHangDetailActivity.this , true);

                }
            }
        });
        phb_detail_back = findViewById(R.id.phb_detail_back);
        // OnMultiClickListener is used for the back button so only the click it forwards to
        // onMultiClick closes the screen.
        phb_detail_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        refreshLayout=findViewById( R.id.refreshLayout );
        // Pull-to-refresh is off, so the list only grows through load-more; the refresh header is
        // still set and finishRefresh is still called from the response handlers.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setRefreshHeader(new MaterialHeader(this));//设置 Material样式的 下拉刷新
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));//设置 经典上拉刷新
        // Each load-more repeats the onCreate dispatch with the incremented page, so the response
        // lands in the same EventMsg branch, which then appends rather than rebuilds.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The page is incremented before the request, so the first load-more asks for page
                // 1 after the initial page 0. "sing" and "new" load the same list.
                page++;

                if (getIntent().getStringExtra("flag").equals("demo")) {
                   LoaddemoList( getIntent().getStringExtra("isRecommend"),page);
                } else if (getIntent().getStringExtra("flag").equals("paihang")) {
                    LoadPHBangData(rankId,page);
                }else if (getIntent().getStringExtra("flag").equals("sing") || getIntent().getStringExtra("flag").equals("new")){
                    LoadsingList( getIntent().getStringExtra("isRecommend"),page);
                }

            }
        });



        // A stored musicInfoBean means a track was already loaded on another screen, so the mini
        // player is shown at once instead of waiting for a music_loaded event.
        if (kv.contains("musicInfoBean")) {
            BottomFloat(true);
        }


    }

    /**
     * EventBus的观察函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS)
    {
        // Runs on the main thread, so every branch may touch views directly. Each tag matches one
        // request sent by this screen, except music_loaded, login_success and bottom_cancel, which
        // come from the player and popup code.
        if (messageEBS.getTag().equals("music_loaded")) {
            // The key is checked again because the event alone does not prove a track was stored
            // in MMKV.
            if (kv.contains("musicInfoBean")) {

                BottomFloat(true);

            }
        } else if (messageEBS.getTag().equals("login_success") && xPopup != null) {
            // The open popup is replaced by a fresh Bottom_Menu so the menu is rebuilt after
            // login. Only a menu opened by an earlier menu tap is rebuilt; a login from the buy
            // button opens none.
            xPopup.dismiss();
            xPopup=new XPopup.Builder(this)
                    .asCustom(new Bottom_Menu(this));

            xPopup.show();
        }else if (messageEBS.getTag().equals("load_paihangdetail_banner")){
           // The response message is parsed as a JSON array of BannerBean; only index 0 is used,
           // so an empty array leaves the header image unchanged only if get(0) is never reached.
           bannerBeanList = gson.fromJson(messageEBS.getMessage().toString(),new TypeToken<List<BannerBean>>(){}.getType());
            Glide.with(PaiHangDetailActivity.this)
                    .load(bannerBeanList.get(0).getImgUrl())
                    .into(iv_bg);

        }else if (messageEBS.getTag().equals("load_rankInfo")){
           // Re-applies the transparent expanded title colour before changing the title, so the
           // rank title shows only in the collapsed toolbar, with txt_title showing it in the
           // header.
           rankInfoBean = gson.fromJson(messageEBS.getMessage().toString(),RankInfoBean.class);
            mCollapsingToolbarLayout.setExpandedTitleColor(Color.argb(00, 00, 00, 00));
            mCollapsingToolbarLayout.setTitle(rankInfoBean.getTitle());
            Glide.with(PaiHangDetailActivity.this)
                    .load(rankInfoBean.getTitleImg())
                    .into(iv_bg);
        } else if (messageEBS.getTag().equals("load_paihangdetail")) {
            // Ranking page response; each call closes the load-more footer after a 1000 ms delay
            // whether or not rows were added.
            RangsonglistBean rangsonglistBean = gson.fromJson(messageEBS.getMessage().toString(), RangsonglistBean.class);
            refreshLayout.finishLoadMore(1000);
            // An adapter already on the list means page 0 has been shown, so later pages are
            // appended to the existing rows.
            if (Rec_phb.getAdapter()!=null){
                sellgedanadapter.addData(rangsonglistBean.getList());
                sellgedanadapter.notifyDataSetChanged();
            }else {
                // First page: a header view is added as adapter row 0 to sit under the collapsing
                // image, and a one-column GridLayoutManager lays the rows out as a plain vertical
                // list.
                sellgedanadapter = new sellgedanadapter(this, rangsonglistBean.getList());
                View view1 = getLayoutInflater().inflate( R.layout.activity_header, null );
                view1.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                sellgedanadapter.addHeaderView( view1 );
                GridLayoutManager gridLayoutManager = new GridLayoutManager( this, 1 );
                Rec_phb.setLayoutManager( gridLayoutManager );
                Rec_phb.setAdapter( sellgedanadapter );
                sellgedanadapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
                // Only taps on these two child ids reach the listener below; the cover image falls
                // through to the default branch and starts playback.
                sellgedanadapter.addChildClickViewIds(R.id.img_xinge);
                sellgedanadapter.addChildClickViewIds(R.id.lijigoumai);
                sellgedanadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {

                            case R.id.lijigoumai:
                                // Purchase needs a stored userId; a user whose identityType is "0"
                                // is asked to register as producer or singer through MakeZhiZuoRen
                                // before buying.
                                if (kv.contains("userId")) {
                                    if (kv.decodeString("identityType").equals("0")) {
                                        new XPopup.Builder(PaiHangDetailActivity.this)
                                                .asConfirm("温馨提示", "您还未认证为制作人或者歌手，购买请先认证",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                Intent intent = new Intent(PaiHangDetailActivity.this, MakeZhiZuoRen.class);
                                                                startActivity(intent);

                                                            }
                                                        })
                                                .show();
                                    } else {
                                        Intent intent=new Intent(PaiHangDetailActivity.this, ReadAgreement.class);
                                        // The purchase screen gets singId when the row has one and
                                        // songId otherwise, with object_Id_type telling it which
                                        // kind of id object_Id holds; the row is read from
                                        // rangsonglistBean, the first-page bean captured when this
                                        // listener was built.
                                        if (rangsonglistBean.getList().get(position).getSingId() != null) {
                                            intent.putExtra("object_Id", rangsonglistBean.getList().get(position).getSingId());
                                            intent.putExtra("object_Id_type", "singId");
                                        } else {
                                            intent.putExtra("object_Id", rangsonglistBean.getList().get(position).getSongId());
                                            intent.putExtra("object_Id_type", "songId");
                                        }


                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(PaiHangDetailActivity.this, Login.class);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                // The play queue is written before the login check, so MMKV holds
                                // this list and index even when the user is sent to Login instead.
                                kv.encode( "Playindex", position );
                                kv.encode( "playlisttype", "paiHangDetailBean" );
                                kv.encode( "playlist", gson.toJson( rangsonglistBean ) );

                                if (kv.contains("userId")) {
                                    // A row with no singId is a song and opens Audition with its
                                    // songId; a row with no songId is a sing and starts
                                    // CommonPlayer with its singId; a row carrying both ids
                                    // matches neither branch and plays nothing.
                                    if (sellgedanadapter.getData().get( position ).getSingId() == null) {
                                        Intent intent = new Intent( PaiHangDetailActivity.this, Audition.class );
                                        intent.putExtra( "songId", sellgedanadapter.getData().get( position ).getSongId() );
                                        intent.putExtra( "userId", kv.decodeString( "userId" ) );
                                        intent.putExtra( "type", "url" );
                                        startActivity( intent );
                                    } else if (sellgedanadapter.getData().get( position ).getSongId() == null) {
                                        Intent intent = new Intent( PaiHangDetailActivity.this, MusicPlayer.class );
                                        intent.putExtra( "singId", sellgedanadapter.getData().get( position ).getSingId() );
                                        intent.putExtra( "userId", kv.decodeString( "userId" ) );
                                        intent.putExtra( "type", "url" );
                                        CommonPlayer commonPlayer = new CommonPlayer(PaiHangDetailActivity.this, PaiHangDetailActivity.this);
                                        commonPlayer.init( "singId", sellgedanadapter.getData().get( position ).getSingId() );

                                    }
                                    }else {
                                    Intent intent = new Intent( PaiHangDetailActivity.this, Login.class );
                                    startActivity( intent );
                                }
                                break;
                        }
                    }
                } );
                // Installs the header zoom gesture; this is only reached from the ranking
                // response, so the other three modes never zoom.
                init();
            }


        }else if (messageEBS.getTag().equals("load_more_xingetuijian")){
            // Response for the "sing" and "new" modes; the same XinGeTuiJianBean shape serves
            // both.
            XinGeTuiJianBean xinGeTuiJianBean = gson.fromJson(messageEBS.getMessage().toString(),XinGeTuiJianBean.class);
            if (Rec_phb.getAdapter()==null){
                xingetuijianAdapter = new xingetuijianAdapter( this, xinGeTuiJianBean.getList(),"phb" );
                View view1 = getLayoutInflater().inflate( R.layout.activity_header, null );
                view1.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                xingetuijianAdapter.addHeaderView( view1 );
                GridLayoutManager gridLayoutManager = new GridLayoutManager( this, 1 );
                Rec_phb.setLayoutManager( gridLayoutManager );
                Rec_phb.setAdapter( xingetuijianAdapter );
                // bottom_list opens the per-song menu; img_xinge and liner_music both reach the
                // default branch and play the song.
                xingetuijianAdapter.addChildClickViewIds( R.id.img_xinge );
                xingetuijianAdapter.addChildClickViewIds( R.id.liner_music );
                xingetuijianAdapter.addChildClickViewIds( R.id.bottom_list );
                xingetuijianAdapter.setOnItemChildClickListener( new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Every tap in this list requires a stored userId; without one all three
                        // child views open Login.
                        if (kv.contains("userId")) {
                            switch (view.getId()) {
                                case R.id.bottom_list:
                                    kv.encode("bottom_music_type", "singId");
                                    kv.encode("bottom_music_id", xingetuijianAdapter.getData().get(position).getSingId());
                                    memberId = xingetuijianAdapter.getData().get(position).getMemberId();
                                    kv.encode("bottom_music_memberId", memberId);
                                    // The bottom_music_* keys are written before the popup opens,
                                    // so Bottom_Menu can read which sing and member the menu is
                                    // for.
                                    xPopup = new XPopup.Builder(PaiHangDetailActivity.this)
                                            .asCustom(new Bottom_Menu(PaiHangDetailActivity.this));
                                    xPopup.show();
                                    break;
                                    default:
                                        // oldposition holds the last highlighted layout position;
                                        // its row is reset to black text on white before the new
                                        // row is coloured. The null check covers a row that is off
                                        // screen and has no view holder.
                                        RecyclerView.ViewHolder viewHolderold = Rec_phb.findViewHolderForLayoutPosition( oldposition );
                                        if (viewHolderold != null) {
                                            TextView textView = viewHolderold.itemView.findViewById( R.id.txt_xingename );
                                            textView.setTextColor( Color.parseColor( "#000000" ) );
                                            TextView textView2 = viewHolderold.itemView.findViewById( R.id.txt_xinggeshou );
                                            textView2.setTextColor( Color.parseColor( "#99000000" ) );
                                            viewHolderold.itemView.setBackgroundColor( Color.parseColor( "#ffffff" ) );
                                        }
                                        //加1跳过头部视图
                                        oldposition = position + 1;
                                        // oldposition is stored as position + 1 because layout
                                        // position 0 is the header, e.g. tapping data row 0
                                        // highlights layout position 1. findViewByPosition is used
                                        // because the tapped row is on screen.
                                        TextView textViewseclet = Rec_phb.getLayoutManager().findViewByPosition( oldposition ).findViewById( R.id.txt_xingename );
                                        TextView textViewseclet2 = Rec_phb.getLayoutManager().findViewByPosition( oldposition ).findViewById( R.id.txt_xinggeshou );
                                        textViewseclet.setTextColor( Color.parseColor( "#4B79D1" ) );
                                        textViewseclet2.setTextColor( Color.parseColor( "#4B79D1" ) );
                                        final View itemviewseclet = Rec_phb.getLayoutManager().findViewByPosition( oldposition );
                                        itemviewseclet.setBackgroundColor( Color.parseColor( "#0D4B79D1" ) );

                                        // The queue is stored under the key "xinGeTuiJianBean"
                                        // with this response's bean, so the index matches
                                        // positions in that page's list.
                                        kv.encode( "Playindex", position );
                                        kv.encode( "playlisttype", "xinGeTuiJianBean" );
                                        kv.encode( "playlist", gson.toJson( xinGeTuiJianBean ) );
                                        CommonPlayer commonPlayer = new CommonPlayer( PaiHangDetailActivity.this, PaiHangDetailActivity.this );
                                        commonPlayer.init( "singId", xingetuijianAdapter.getData().get( position ).getSingId() );

                                        kv.encode( "Playindex", position );
                                        kv.encode( "playlisttype", "xinGeTuiJianBean" );
                                        kv.encode( "playlist", gson.toJson( xinGeTuiJianBean ) );

                                        Intent intent = new Intent( PaiHangDetailActivity.this, MusicPlayer.class );
                                        intent.putExtra( "userId", kv.decodeString( "userId" ) );
                                        intent.putExtra( "type", "url" );
                                        intent.putExtra( "singId", xingetuijianAdapter.getData().get( position ).getSingId() );
                                        break;
                            }

                        }else {
                            Intent intent = new Intent( PaiHangDetailActivity.this, Login.class );
                            startActivity( intent );
                        }
                    }
                } );
            }else {
                // page is 0 only on the first request; a response for page 0 that finds an adapter
                // already set replaces the rows and closes a refresh, any later page appends and
                // closes the load-more footer.
                if (page>0) {
                        xingetuijianAdapter.addData(xinGeTuiJianBean.getList());
                        refreshLayout.finishLoadMore(1000);
                    } else {
                        xingetuijianAdapter.setNewData(xinGeTuiJianBean.getList());
                        refreshLayout.finishRefresh(1000);
                    }
                xingetuijianAdapter.notifyDataSetChanged();
            }

        }else if (messageEBS.getTag().equals("load_more_demo")){
            // Response for the "demo" (songs for sale) mode; like the ranking branch, an existing
            // adapter means this is a later page to append.
            RemenDemoBean remenDemoBean = gson.fromJson(messageEBS.getMessage().toString(),RemenDemoBean.class);
            if (Rec_phb.getAdapter()!=null){

                refreshLayout.finishLoadMore(1000);

                remendemoadapter.addData(remenDemoBean.getList());
                remendemoadapter.notifyDataSetChanged();
            }else {

                // First page builds the adapter with the same header row and one-column layout as
                // the other lists.
                remendemoadapter = new remendemoAdapter(this, remenDemoBean.getList());
                View view1 = getLayoutInflater().inflate( R.layout.activity_header, null );
                view1.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
                remendemoadapter.addHeaderView( view1 );
                GridLayoutManager gridLayoutManager = new GridLayoutManager( this, 1 );
                Rec_phb.setLayoutManager( gridLayoutManager );
                Rec_phb.setAdapter( remendemoadapter );
                refreshLayout.finishRefresh( 1000 );
                remendemoadapter.addChildClickViewIds(R.id.img_xinge);
                remendemoadapter.addChildClickViewIds(R.id.lijigoumai);
                remendemoadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {

                            // Same purchase rules as the ranking list, except these rows always
                            // send songId as object_Id.
                            case R.id.lijigoumai:
                                if (kv.contains("userId")) {
                                    if (kv.decodeString("identityType").equals("0")) {
                                        new XPopup.Builder(PaiHangDetailActivity.this)
                                                .asConfirm("温馨提示", "您还未认证为制作人或者歌手，购买请先认证",
                                                        new OnConfirmListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                Intent intent = new Intent(PaiHangDetailActivity.this, MakeZhiZuoRen.class);
                                                                startActivity(intent);

                                                            }
                                                        })
                                                .show();
                                    } else {
                                        Intent intent=new Intent(PaiHangDetailActivity.this, ReadAgreement.class);

                                        intent.putExtra("object_Id", remenDemoBean.getList().get(position).getSongId());
                                        intent.putExtra("object_Id_type", "songId");
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(PaiHangDetailActivity.this, Login.class);
                                    startActivity(intent);
                                }
                                break;
                            // Cover taps play the song in Audition; unlike the ranking list, the
                            // queue is stored only after the login check passes.
                            default:
                                if (kv.contains("userId")) {
                                    kv.encode("Playindex", position);
                                    kv.encode("playlisttype", "remenDemoBean");
                                    kv.encode("playlist", gson.toJson(remenDemoBean));
                                    Intent intent = new Intent(PaiHangDetailActivity.this, Audition.class);
                                    intent.putExtra("userId", kv.decodeString("userId"));
                                    intent.putExtra("type", "url");
                                    intent.putExtra("songId",remendemoadapter.getData().get(position).getSongId());
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent( PaiHangDetailActivity.this, Login.class );
                                    startActivity( intent );
                                }
                                break;
                        }
                    }
                } );

            }

        }else if (messageEBS.getTag().equals("bottom_cancel")){
            // Closes the menu popup opened from a new-song row when the popup reports a cancel.
            xPopup.dismiss();
        }


    }



    /**
     * Asks for header banner images by the "code" extra; the reply is handled under the
     * "load_paihangdetail_banner" tag.
     */
    public void useBanner(String code) {
        String url = common.getHostUrl() + "api/system/imgAdvert";
        JSONObject jsonObject = new JSONObject();

        try {
            // A JSONException from put is printed and the request is still sent with whatever
            // fields were set.
            jsonObject.put( "code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_paihangdetail_banner", url, jsonObject);
    }

    /**
     * Requests one page of 12 sale songs; the empty label, member, order and text fields send no
     * filter values, and isRecommend is passed through from the intent.
     */
    public void LoaddemoList(String isRecommend,int page) {
        String url = common.getHostUrl() + "api/song/songList";
        JSONObject jsonObject = new JSONObject();
        try {
            // page is sent as a number here, while LoadPHBangData sends it as a string.
            jsonObject.put( "page", page);
            jsonObject.put( "sum", "12");
            jsonObject.put( "labelId", "");
            jsonObject.put( "memberId", "");
            jsonObject.put( "isOrder", "");
            jsonObject.put( "txt", "");
            jsonObject.put("isRecommend",isRecommend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_more_demo", url, jsonObject);
    }

    /**
     * Requests one page of 12 sings for the "sing" and "new" modes; it differs from LoaddemoList
     * only in the endpoint, the shedId field in place of isOrder, and the reply tag.
     */
    public void LoadsingList(String isRecommend,int page) {
        String url = common.getHostUrl() + "api/song/singList";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put( "page", page);
            jsonObject.put( "sum", "12");
            jsonObject.put( "labelId", "");
            jsonObject.put( "memberId", "");
            jsonObject.put( "shedId", "");
            jsonObject.put( "txt", "");
            jsonObject.put("isRecommend",isRecommend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_more_xingetuijian", url, jsonObject);
    }

    /**
     * Requests one page of 20 songs of the ranking rankId; the reply tag load_paihangdetail routes
     * it to the ranking adapter in EventMsg.
     */
    public void LoadPHBangData(String rankId,int page) {
        String url = common.getHostUrl() + "api/songrank/rankSongList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put( "rankId", rankId);
            jsonObject.put( "page", String.valueOf(page));
            jsonObject.put( "sum", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_paihangdetail", url, jsonObject);
    }

    /**
     * Asks for the ranking's title and title image; handled under the load_rankInfo tag.
     */
    public void LoadrankInfo(String rankId) {
        String url = common.getHostUrl() + "api/songrank/rankInfo";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put( "rankId", rankId);
         } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_rankInfo", url, jsonObject);
    }
    /**
     * True only while the app bar is fully expanded; set by the offset listener in onCreate and
     * read by the touch listener installed in init.
     */
    boolean issuofang = false;
    /**
     * Attaches a touch listener to the list that enlarges iv_bg while the list is dragged down
     * from its top and restores it on release. It returns false so the list still scrolls and
     * handles its own touches.
     */
    public void init() {
        mZoomView = findViewById( R.id.iv_bg );
        Rec_phb.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The header's original size is read lazily on the first touch, after layout has
                // measured it; until both are positive setZoom does nothing.
                if (mZoomViewWidth <= 0 || mZoomViewHeight <= 0) {
                    mZoomViewWidth = mZoomView.getMeasuredWidth();
                    mZoomViewHeight = mZoomView.getMeasuredHeight();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d( "test", "DOWN" );
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Log.d( "test", "MOVE" );
                    if(issuofang){
                        // The start point is re-anchored on every move until a zoom begins, so the
                        // growth counts only from where the finger was while the list sat at
                        // scroll 0.
                        if (!isScrolling && v.getScrollY() == 0) {
                            firstPosition = event.getY();
                        }
                        // The drag distance is halved by mScrollRate, e.g. a finger 200 px below
                        // firstPosition gives newHeight 100, which setZoom adds to the width;
                        // upward drags give negative values and are ignored.
                        int newHeight = (int) ((event.getY() - firstPosition) * mScrollRate);
                        if (newHeight >= 0) {
                            isScrolling = true;
                            setZoom( newHeight );
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing ends the gesture and animates the image back to its measured size
                    // whether or not it was enlarged.
                    isScrolling = false;
                    replyImage();
                    Log.d( "test", "UP" );
                }
                return false;
            }
        } );


    }

    /**
     * Multiplies finger travel into extra width during the drag.
     */
    private float mScrollRate = 0.5f;
    /**
     * Milliseconds of return animation per pixel of extra width.
     */
    private float mReplyRate = 0.5f;
    private View mZoomView;
    /**
     * Original measured width and height of the header image, the base every zoom is computed
     * from.
     */
    private int mZoomViewWidth;
    private int mZoomViewHeight;
    /**
     * Finger Y at which the current zoom started.
     */
    private float firstPosition;

    /**
     * Becomes true once a downward drag starts zooming, so firstPosition stops being re-anchored
     * until the finger lifts.
     */
    private boolean isScrolling;

    private void replyImage() {
        // Extra width is how far the image is wider than its original measurement, e.g. 1180
        // against 1080 gives 100.
        final float distance = mZoomView.getMeasuredWidth() - mZoomViewWidth;
        // Duration is proportional to the extra width, so 100 px of extra width animates from 100
        // to 0 in 50 ms, and an unzoomed image gets a zero-length animation.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat( distance, 0.0F ).setDuration( (long) (distance * mReplyRate) );
        valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom( (Float) animation.getAnimatedValue() );
            }
        } );
        valueAnimator.start();
    }

    /**
     * Widens the header by s pixels and scales its height by the same ratio, then shifts it left
     * by half the extra width so it grows evenly on both sides.
     */
    public void setZoom(float s) {
        if (mZoomViewWidth <= 0 || mZoomViewHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mZoomView.getLayoutParams();
        // With width 1080, height 600 and s 100 the new size is 1180 by 655 (600 × 1180 / 1080
        // truncated), and the left margin is -50.
        layoutParams.width = (int) (mZoomViewWidth + s);
        layoutParams.height = (int) (mZoomViewHeight * ((mZoomViewWidth + s) / mZoomViewWidth));
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins( -(layoutParams.width - mZoomViewWidth) / 2, 0, 0, 0 );
        mZoomView.setLayoutParams( layoutParams );
    }

    /**
     * Adds an AudioBottomFragment to the bottom frame. When shown, the list gets 95px of bottom
     * padding so its last rows are not hidden behind the player. Later calls reuse the fragment.
     */
    public void BottomFloat(boolean showorhide) {
        // The frame holding the mini player is looked up on every call.
        audio_bottom_flayout = findViewById( R.id.audio_bottom_flayout );
        // ft keeps the transaction created here on the first call, and the show or hide calls
        // below are issued on that stored transaction.
        if (audioBottomFragment == null) {
            audioBottomFragment = new AudioBottomFragment();
            ft = getSupportFragmentManager().beginTransaction();
            ft.add( R.id.audio_bottom_flayout, audioBottomFragment );
            // commitAllowingStateLoss lets the fragment be added even when the call comes after
            // the activity state was saved, at the cost of that change being lost on restore.
            ft.commitAllowingStateLoss();
        }
        if (showorhide) {
            // The padding is in pixels: 16 on each side and 95 at the bottom, the room the player
            // takes over the list's last rows.
            phb_list_liner.setPadding( 16, 0, 16, 95 );
            ft.show( audioBottomFragment );
            audio_bottom_flayout.setVisibility( View.VISIBLE );
        } else {
            ft.hide( audioBottomFragment );
            audio_bottom_flayout.setVisibility( View.GONE );
        }
    }

    /**
     * Layout position of the highlighted new-song row; the first tap resets layout position 1
     * before colouring the tapped row.
     */
    int oldposition = 1;

    /**
     * Unregisters from EventBus so responses arriving after the screen closes are not delivered to
     * its destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //停止事件订阅
        EventBus.getDefault().unregister(this);
    }
}
