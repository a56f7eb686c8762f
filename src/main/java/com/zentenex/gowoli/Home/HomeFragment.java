/*
 * Builds the app's home screen: a banner, six image tiles, ranking shortcuts, song and video
 * grids, and three tabbed pagers of ranked songs, producers and singers. Each load method builds a
 * JSON body and hands it to common.Post with a tag string, and EventMsg, an EventBus subscriber
 * run on the main thread, matches the tag of an incoming MessageEBS against the same strings,
 * parses the payload with Gson and fills the matching list or widget. The MMKV store kv holds the
 * shared state: an isShelf flag gates several entries and sections, the presence of userId decides
 * between opening content and opening Login, and page_* keys remember the last page fetched so the
 * change buttons can ask for a different random page. onAttach must run first to set mContext,
 * then onActivityCreated looks up views, registers with EventBus and fires the first requests;
 * onDestroyView unregisters.
 */
package com.zentenex.gowoli.Home;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.leo.click.SingleClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.FenLei.Adapter.fenleiViewPageAdapter;
import com.zentenex.gowoli.Home.Adapter.RankSongAdapter;
import com.zentenex.gowoli.Home.Adapter.hotsingAdapter;
import com.zentenex.gowoli.Home.Adapter.paihangdetailAdapter;
import com.zentenex.gowoli.Home.Adapter.qianyueluyinpengAdapter;
import com.zentenex.gowoli.Home.Adapter.remendemoAdapter;
import com.zentenex.gowoli.Home.Adapter.tuijianzhizuorenAdapter;
import com.zentenex.gowoli.Home.Adapter.xingetuijianAdapter;
import com.zentenex.gowoli.Home.Adapter.yinyuexianchangAdapter;
import com.zentenex.gowoli.Home.Bean.BannerBean;
import com.zentenex.gowoli.Home.Bean.CommonBean;
import com.zentenex.gowoli.Home.Bean.PaiHangDetailBean;
import com.zentenex.gowoli.Home.Bean.QianYueluyinpengBean;
import com.zentenex.gowoli.Home.Bean.RankSongBean;
import com.zentenex.gowoli.Home.Bean.RemenDemoBean;
import com.zentenex.gowoli.Home.Bean.TuijianzhiZuorenBean;
import com.zentenex.gowoli.Home.Bean.XinGeTuiJianBean;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.My.AboutMy;
import com.zentenex.gowoli.MyApplication;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.Record.ReadXieYi;
import com.zentenex.gowoli.Record.RecordDetail;
import com.zentenex.gowoli.ZhiZuoRen.MakeZhiZuoRen;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenDetail;
import com.zentenex.gowoli.ZhiZuoRen.ZhiZuoRenList;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.CommonPlayer;
import com.zentenex.gowoli.utils.CustomViewPager;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.MusicService;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.zentenex.gowoli.utils.dialog.Bottom_Menu;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work happens across the Fragment lifecycle in a fixed order: onAttach stores the Activity as
 * mContext, onCreateView inflates the layout, and onActivityCreated binds views and starts
 * requests. Reply handling lives in EventMsg rather than in callbacks, so any new request must use
 * a tag that EventMsg recognises.
 */
public class HomeFragment extends Fragment {

    /**
     * Copied from the arguments Bundle in onCreate when arguments were supplied; they stay null
     * when the fragment is created without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The same keys are written by newInstance and read by onCreate, so changing one side requires
     * changing the other.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";



    /*轮播图*/
    private Banner mBanner;
    /**
     * Replaced by each banner reply; only the image URLs are taken from it to feed the banner.
     */
    List<BannerBean> bannerBeanList;

    /*热门搜索---热门新歌*/
    private RecyclerView rec_demo;//热门
    /**
     * Points at the list inside whichever ranking page is selected; onPageSelected re-points it,
     * and the load_home_sell and loadsingrank branches fill whatever it points to when the reply
     * arrives.
     */
    private RecyclerView rec_singrank;//歌单排行

    private LinearLayout hot_more,remen_more,home_ruzhu,video_more,record_more,home_zhizuoren_liner,home_geshou_liner,geshou_more,zhizuoren_more,zsgdtj,xgtj,xgphb,phb,today_tuijian,tjzzr;
    private ImageView xinge_more,img_xpzzr_liner,img_tjzzr_liner,img_history;
    private TextView txt_home_xjzhizuoren,txt_home_tjzhizuoren,txt_logo;
    private RankSongAdapter rankSongAdapter;
    /**
     * Read by position inside the rank grid's click listener, so a tap uses the list from the
     * latest load_home_rankSong reply.
     */
    private List<RankSongBean> RankSongBeanList;
    private paihangdetailAdapter paihangdetailadapter;

    private List<RemenDemoBean> RemenDemoBeanList;
    private List<YinYuexianchangBean> YinYuexianchangBeanList;
    private List<QianYueluyinpengBean> QianYueluyinpengBeanList;
    private List<TuijianzhiZuorenBean> TuijianzhiZuorenBeanList;
    private List<XinGeTuiJianBean> XinGeTuiJianBeanList;
    /*录音棚*/
    private LinearLayout record_ruzhu;

    private remendemoAdapter remendemoadapter;
    private RecyclerView rec_qianyueluyinpeng,rec_hot,rec_xingetuijian,rec_yinyuexianchang,rec_top,rec_tuijianzhizuoren,rec_rqgs;
    private yinyuexianchangAdapter yinyuexianchangAdapter;
    private SearchView mSearchView;
    private qianyueluyinpengAdapter qianyueluyinpengAdapter;
    private xingetuijianAdapter xingetuijianAdapter;
    private hotsingAdapter hotsingAdapter;
    /**
     * rqgsAdapter is re-read from the selected singer page on every page change, so a load_rqgs
     * reply updates the page the user is on; tuijianzhizuorenAdapter follows the producer pager in
     * the same way.
     */
    private tuijianzhizuorenAdapter tuijianzhizuorenAdapter,rqgsAdapter,xjgsAdapter;
    /**
     * Held as fields, not locals, so the item click listeners read the most recent reply; both
     * producer reload branches overwrite tuijianzhiZuorenBean.
     */
    TuijianzhiZuorenBean tuijianzhiZuorenBean,xjgeBean,rqgsBean;
    /**
     * Shared by the producer and singer pagers; each assignment disables pull-to-refresh on the
     * page just selected, and the last pager to assign it wins.
     */
    SmartRefreshLayout refreshLayout_zzr;
    RefreshLayout refreshLayout;
    MagicIndicator magicIndicator,tab_magicIndicator_zzr,tab_magicIndicator_rqgs;
    CustomViewPager mViewPager,mViewPager_zzr,mViewPager_rqgs;
    private fenleiViewPageAdapter fenleiViewPageadapter,fenleiViewPageadapter_zzr,fenleiViewPageadapter_rqgs;
    TextView txt1,txt2,txt3,txt4,txt5,txt6,txt_song_1,txt_song_2,txt_song_3;
    ImageView img1,img2,img3,img4,img5,img6,txt_list_img,img_zhizuoren_chanage,img_geshou_chanage;
    LinearLayout hotLiner,line_4,fourLiner,liner,fiveLiner,line_2,liner_hot;
    /**
     * Taken from the Application object in onActivityCreated; the video grid checks it for null
     * before pausing playback.
     */
    MusicService musicService;
    /**
     * Member id of the row whose menu button was tapped last; it is also written to kv under
     * bottom_music_memberId before the bottom menu opens.
     */
    String memberId;
    /**
     * The bottom menu currently shown; the bottom_cancel event dismisses it.
     */
    BasePopupView xPopup;
    private LinearLayout xpzzr;


    /**
     * Inflates without attaching to the container; the fragment manager adds the view, and every
     * findViewById happens later in onActivityCreated through getView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        return view;
    }

    /**
     * Reads the two optional arguments under the keys used by newInstance; without arguments both
     * fields stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(ContentValues.TAG, "在打开界面");
        if (getArguments() != null) {
            Log.d(ContentValues.TAG, "在打开界面getArguments");
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    /**
     * Tracks whether the fragment is hidden by a FragmentTransaction; tjpage and xjpage start at
     * page zero as strings, matching the string page values sent to the server.
     */
    boolean ishidden=false;
    String tjpage="0";
    String xjpage="0";
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            ishidden=true;
        }else {
            ishidden=false;
        }
    }

    /*在Activity中的onCreate执行完成之后调用*/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hotLiner=getView().findViewById(R.id.hotLiner);
        fourLiner=getView().findViewById(R.id.fourLiner);
        liner=getView().findViewById(R.id.liner);
        fiveLiner=getView().findViewById(R.id.fiveLiner);
        line_2=getView().findViewById(R.id.line_2);
        liner_hot=getView().findViewById(R.id.liner_hot);
        line_4=getView().findViewById(R.id.line_4);

        img1=getView().findViewById(R.id.img1);txt1=getView().findViewById(R.id.txt1);
        img2=getView().findViewById(R.id.img2);txt2=getView().findViewById(R.id.txt2);
        img3=getView().findViewById(R.id.img3);txt3=getView().findViewById(R.id.txt3);
        img4=getView().findViewById(R.id.img4);txt4=getView().findViewById(R.id.txt4);
        img5=getView().findViewById(R.id.img5);txt5=getView().findViewById(R.id.txt5);
        img6=getView().findViewById(R.id.img6);txt6=getView().findViewById(R.id.txt6);
        // Registers before the first request is sent, so the tagged replies reach EventMsg;
        // because the subscriber is sticky, an event posted earlier with postSticky is delivered
        // as soon as registration happens.
        EventBus.getDefault().register(this);
        mBanner=getView().findViewById(R.id.banner);//首页轮播图
        /*编辑录音棚转跳协议*/
        record_ruzhu=getView().findViewById(R.id.record_ruzhu);
        // Opens the agreement screen only when kv holds isShelf as true; when the flag is false, a
        // tap does nothing.
        record_ruzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(kv.decodeBool("isShelf")){
                    Intent intent=new Intent(mContext, ReadXieYi.class);
                    startActivity(intent);
                }
            }
        });
        // Casts the Application to MyApplication and reads its musicService field, which can still
        // be null if the service is not bound yet.
        musicService=((MyApplication)(this.getActivity().getApplication())).musicService;
        txt_list_img=getView().findViewById(R.id.txt_list_img);
        txt_song_1=getView().findViewById(R.id.txt_song_1);
        txt_song_2=getView().findViewById(R.id.txt_song_2);
        txt_song_3=getView().findViewById(R.id.txt_song_3);
        /*轮播图数据*/
        useBanner();
        /*6个框的数据*/
        loadSall();

        /*新歌推荐数据*/
        loadxingetuijian();

        /*音乐现场数据*/
        loadyinyuexianchang();

        /*签约录音彭数据*/
        loadqianyueluyinpeng();
        // Looked up before load_hot_SingList is sent, so the hot_SingList branch of EventMsg has a
        // RecyclerView to check for an adapter when the reply arrives.
        rec_hot=getView().findViewById(R.id.Rec_hot);
        /*热门新歌数据*/
        load_hot_SingList("hot_SingList");

        /*历史*/
        img_history=getView().findViewById(R.id.img_history);
        // Opens the history screen with no login or isShelf check.
        img_history.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent= new Intent(mContext,HistoryActivity.class);
                startActivity(intent);
            }
        });

        /*热门*/
        hot_more=getView().findViewById(R.id.hot_more);
        // The "more" link of the hot section opens the full hot list screen.
        hot_more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent= new Intent(mContext,hotsinglist.class);
                startActivity(intent);
            }
        });
        /*6个框*/
        zsgdtj=getView().findViewById(R.id.zsgdtj);
        // Opens the ranking detail with code T001 and flag demo, but only when isShelf is true;
        // xgtj and today_tuijian reuse the same activity with other code and flag pairs.
        zsgdtj.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(kv.decodeBool("isShelf")){
                    Intent intent=new Intent(mContext,PaiHangDetailActivity.class);
                    intent.putExtra("code","T001");
                    intent.putExtra("flag","demo");
                    startActivity(intent);
                }
            }
        });
        txt_logo=getView().findViewById(R.id.txt_logo);
        // Tapping the logo text opens the about screen.
        txt_logo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(mContext,AboutMy.class);
                startActivity(intent);
            }
        });

        home_ruzhu=getView().findViewById(R.id.home_ruzhu);
        // The join entry opens the producer registration screen, gated by isShelf like the other
        // shelf-only entries.
        home_ruzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(kv.decodeBool("isShelf")){
                    Intent intent = new Intent(mContext,MakeZhiZuoRen.class);
                    startActivity(intent);
                }
            }
        });
        zhizuoren_more=getView().findViewById(R.id.zhizuoren_more);
        // Tapping "more producers" opens ZhiZuoRenList with identityType 1 when a userId is
        // stored; without one, the user is sent to Login instead.
        zhizuoren_more.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(kv.contains("userId")){
                    Intent intent=new Intent(mContext,ZhiZuoRenList.class);
                    intent.putExtra("identityType","1");
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext,Login.class);
                    startActivity(intent);
                }
            }
        });

        geshou_more=getView().findViewById(R.id.geshou_more);

        // Same flow as zhizuoren_more but passes identityType 2, the value loadrec_rqgs also sends
        // for the singer lists.
        geshou_more.setOnClickListener(new OnMultiClickListener() {
            @SingleClick
            @Override
            public void onMultiClick(View v) {
                if(kv.contains("userId")){
                    Intent intent=new Intent(mContext,ZhiZuoRenList.class);
                    intent.putExtra("identityType","2");
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(mContext,Login.class);
                    startActivity(intent);
                }
            }
        });

        /*热门您可能喜欢*/
        remen_more=getView().findViewById(R.id.remen_more);
        // Opens the ranking board screen with no login check.
        remen_more.setOnClickListener(new OnMultiClickListener() {
            @SingleClick
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(mContext,PaiHangBang.class);
                startActivity(intent);
            }
        });
        /*音乐现场更多*/
        video_more=getView().findViewById(R.id.video_more);
        // Opens the full video list behind the music-live grid.
        video_more.setOnClickListener(new OnMultiClickListener() {
            @SingleClick
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent(mContext,VideoList.class);
                startActivity(intent);
            }
        });
        /*更多*/
        record_more=getView().findViewById(R.id.record_more);
        // Does not start an activity; it broadcasts a record_more MessageEBS on the bus, and
        // EventMsg here has no branch for that tag.
        record_more.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                EventBus.getDefault().post(new MessageEBS("record_more","",""));
            }
        });
        /*更多*/
        xgtj=getView().findViewById(R.id.xgtj);
        // Sends code T002 with flag new; today_tuijian below sends the same code with flag sing,
        // so the flag alone tells the two entries apart.
        xgtj.setOnClickListener(new OnMultiClickListener() {
            @SingleClick
            @Override
            public void onMultiClick(View v) {
                if(kv.decodeBool("isShelf")){
                    Intent intent=new Intent(mContext,PaiHangDetailActivity.class);
                    intent.putExtra("code","T002");
                    intent.putExtra("flag","new");
                    startActivity(intent);
                }
            }
        });
        /*今日推荐*/
        today_tuijian=getView().findViewById(R.id.today_tuijian);
        // Same target as xgtj, differing only in the flag extra, and likewise gated by isShelf.
        today_tuijian.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(kv.decodeBool("isShelf")){
                    Intent intent=new Intent(mContext, PaiHangDetailActivity.class);
                    intent.putExtra("code","T002");
                    intent.putExtra("flag","sing");
                    startActivity(intent);
                }
            }
        });
        /*热点搜索*/
        mSearchView = getView().findViewById(R.id.searchview);
        // A tap on the bare SearchView does nothing; opening search is left to the text field's
        // listener below.
        mSearchView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        // Looks up the platform's internal id of the magnifier icon by name, because SearchView
        // exposes no direct accessor for it; the same lookup by name is used for the text field.
        int id = mSearchView.getContext().getResources().
                getIdentifier("android:id/search_mag_icon", null, null);
        ImageView icon = mSearchView.findViewById(id);//设置图标大小
        // LayoutParams sizes are raw pixels, so the icon is 45 by 45 pixels whatever the screen
        // density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(45, 45);
        params.gravity = Gravity.CENTER_VERTICAL;//居中
        icon.setLayoutParams(params);
        int searchSrcTextId = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        EditText searchEdit = mSearchView.findViewById(searchSrcTextId);
        searchEdit.setTextSize(13);
        // With focus disabled, no keyboard opens and typing never starts here; the tap goes to the
        // click listener, which opens SearchActivity.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(new OnMultiClickListener() {
            @SingleClick
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext,SearchActivity.class);
                startActivity(intent);
            }
        });
        // Returning false from both callbacks leaves submit and text-change handling to
        // SearchView's default behaviour.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // These two change buttons are made visible only when isShelf is true; their click
        // listeners are bound in initlabel_zzr and initlabel_rqgs.
        img_zhizuoren_chanage=getView().findViewById(R.id.img_zhizuoren_chanage);
        img_geshou_chanage=getView().findViewById(R.id.img_geshou_chanage);

        // Requests the six image tiles; the load_recTop branch of EventMsg fills img1 to img6 and
        // txt1 to txt6.
        load_recTop();
        /*歌单排行*/
        mViewPager=getView().findViewById(R.id.mViewPager);
        magicIndicator=getView().findViewById(R.id.magicIndicator);

        // Titles must be added before initlabel runs, because it inflates one page per title and
        // the navigator counts its tabs from this list.
        titlelist.add("出售歌单排行");
        titlelist.add("发行歌单排行");
        titlelist.add("新歌排行");
        initlabel();
        /*首页编辑制作人*/
        mViewPager_zzr=getView().findViewById(R.id.mViewPager_zzr);
        tab_magicIndicator_zzr=getView().findViewById(R.id.tab_magicIndicator_zzr);
        titlelist_zzr.add("金牌制作人");
        titlelist_zzr.add("新晋制作人");

        // The third producer tab is added only when the stored isShelf flag is already true at
        // this moment; a later getShelf event does not add the tab.
        if(kv.contains("isShelf")){
            if(kv.decodeBool("isShelf")){
                titlelist_zzr.add("推荐制作人");
                img_zhizuoren_chanage.setVisibility(View.VISIBLE);
                img_geshou_chanage.setVisibility(View.VISIBLE);

            }
        }
        // Builds the producer tabs and pages, then loadtuijianzhizuoren fills page 0 through the
        // load_tjzuoren reply.
        initlabel_zzr();
        loadtuijianzhizuoren();
        /*人气歌手*/
        mViewPager_rqgs=getView().findViewById(R.id.mViewPager_rqgs);
        tab_magicIndicator_rqgs=getView().findViewById(R.id.tab_magicIndicator_rqgs);
        titlelist_rqgs.add("人气歌手");
        titlelist_rqgs.add("新晋歌手");
        initlabel_rqgs();
        // Initial singer load for page 0 with orderBy 3, which also stores page 0 under page_rqgs
        // for random to compare against.
        loadrec_rqgs("0","load_rqgs","3");
    }
    //歌单排行榜单
    private void initlabel(){
        // Wires a MagicIndicator tab strip to mViewPager, inflates one page view per title, points
        // rec_singrank and refreshLayout at page 0, and requests its data; the page listener keeps
        // these fields and the data request in step with the selected tab.
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list so the navigator can ask for a count before titles
                // exist.
                return titlelist==null?0:titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ScaleTransitionPagerTitleView is used through its ColorTransitionPagerTitleView
                // parent type, which provides the normal and selected text colours set below.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99000000"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                colorTransitionPagerTitleView.setText(titlelist.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    //设置指示器滑动到固定 Tab
                    @Override
                    public void onMultiClick(View v) {
                        // Moving the pager fires onPageSelected, which loads that tab's data, so a
                        // tab tap and a swipe take the same path.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws the underline at the fixed lineWidth instead of the title's
                // width; the height, radius and width values are in pixels.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(10);
                indicator.setRoundRadius(5);
                indicator.setLineWidth(45);
                indicator.setColors(Color.RED);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LayoutInflater mlayoutInflater = LayoutInflater.from(mContext);
        // Every page uses the same layout, so each one carries its own rec_zhizuoren_list and
        // refreshLayout, found later by the same ids on the chosen page view.
        for(int i=0;i<titlelist.size();i++){
            View view = mlayoutInflater.inflate(R.layout.home_zhizuoren_viewpage, null);
            viewList.add(view);
        }
        // fenleiViewPageAdapter receives the page views and titles as an array built from the same
        // list, so views and titles match by index.
        fenleiViewPageadapter=new fenleiViewPageAdapter(viewList,titlelist.toArray(new String[titlelist.size()]));
        mViewPager.setAdapter(fenleiViewPageadapter);
        mViewPager.setCurrentItem(0);
        /*默认取第一个页面的控件*/
        rec_singrank=viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
        rec_singrank.setNestedScrollingEnabled(false);//解决rec嵌套scroll不流畅的方法

        // Pull-to-refresh is switched off on the first page; onPageSelected does the same for each
        // page as it becomes current.
        refreshLayout=viewList.get(0).findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        // The first three callbacks are forwarded to the indicator so the underline follows the
        // swipe.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                // rec_singrank and refreshLayout are re-pointed at the selected page, so the next
                // ranking reply fills the list the user is looking at; the highlighted row was on
                // the page left, so this page's first row is the one reset on the next tap.
                rec_singrank=viewList.get(position).findViewById(R.id.rec_zhizuoren_list);
                oldposition=0;
                // Pages 1 and 2 hold xingetuijianAdapter lists, so the field is switched to that
                // page's adapter; it is null the first time a page is shown, and the loadsingrank
                // branch then creates one because the list has no adapter yet.
                if(position>0){
                    xingetuijianAdapter=(xingetuijianAdapter) rec_singrank.getAdapter();
                }
                rec_singrank.setNestedScrollingEnabled(false);//解决rec嵌套scroll不流畅的方法

                refreshLayout=viewList.get(position).findViewById(R.id.refreshLayout);
                refreshLayout.setEnableRefresh(false);
                // Page 0 asks for the song list under tag load_home_sell; pages 1 and 2 call
                // loadSingRank with orderBy 1 or an empty string under tag loadsingrank. Example:
                // on the first visit to page 2, rec_singrank has no adapter, so the reply builds a
                // new xingetuijianAdapter; on later visits the stored adapter gets setNewData.
                if(position==0){
                    loadremen("load_home_sell");
                }else if(position==1){//发行
                    loadSingRank("loadsingrank","1");

                }else if(position==2) {//新歌
                    loadSingRank("loadsingrank","");
                }
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // setCurrentItem(0) ran before the listener was added, so onPageSelected never fired for
        // page 0 and its data is requested here directly.
        loadremen("load_home_sell");
    }
    //制作人列表标题
    private void initlabel_zzr(){
        // Same tab-and-pager pattern for producers, with two or three pages depending on isShelf;
        // the change button's listener is rebound on every page change so it reloads the list of
        // the current tab.
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlelist_zzr==null?0:titlelist_zzr.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99000000"));//未选中的字体颜色
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));//选中的字体颜色
                colorTransitionPagerTitleView.setText(titlelist_zzr.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    //设置指示器滑动到固定 Tab
                    @Override
                    public void onMultiClick(View v) {
                        mViewPager_zzr.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.RED);
                indicator.setLineHeight(10);//直线高度
                indicator.setRoundRadius(5);
                indicator.setLineWidth(45);//直线宽度
                // Indicator layout params are given here as well, while the underline is drawn
                // from lineWidth and lineHeight.
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1));
                return indicator;
            }
        });
        tab_magicIndicator_zzr.setNavigator(commonNavigator);
        LayoutInflater mlayoutInflater = LayoutInflater.from(mContext);
        for(int i=0;i<titlelist_zzr.size();i++){
            View view = mlayoutInflater.inflate(R.layout.home_zhizuoren_viewpage, null);
            viewList_zzr.add(view);
        }
        fenleiViewPageadapter_zzr=new fenleiViewPageAdapter(viewList_zzr,titlelist_zzr.toArray(new String[titlelist_zzr.size()]));
        mViewPager_zzr.setAdapter(fenleiViewPageadapter_zzr);
        mViewPager_zzr.setCurrentItem(0);
        /*默认取第一个页面的控件*/
        rec_tuijianzhizuoren=viewList_zzr.get(0).findViewById(R.id.rec_zhizuoren_list);

        // Disables refresh on the first producer page through the shared refreshLayout_zzr field.
        refreshLayout_zzr=viewList_zzr.get(0).findViewById(R.id.refreshLayout);
        refreshLayout_zzr.setEnableRefresh(false);
        mViewPager_zzr.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tab_magicIndicator_zzr.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                // The producer page views carry tuijianzhizuorenAdapter lists, so the cast matches
                // whatever the reload branches attached; the adapter stays null until that page's
                // first reply.
                rec_tuijianzhizuoren=viewList_zzr.get(position).findViewById(R.id.rec_zhizuoren_list);
                tuijianzhizuorenAdapter=(tuijianzhizuorenAdapter) rec_tuijianzhizuoren.getAdapter();
                refreshLayout_zzr=viewList_zzr.get(position).findViewById(R.id.refreshLayout);
                refreshLayout_zzr.setEnableRefresh(false);
                // Every page except page 1 loads the recommended list (isRecommend 1) with page 0;
                // page 1 loads new producers with orderBy 2, so with three tabs pages 0 and 2 show
                // the same query.
                if(position!=1){
                    loadtjzuoren("0");

                    // Each selection replaces the button's listener, so a tap reloads only the tab
                    // in view, using a random page chosen against the total from the last reply of
                    // that kind.
                    img_zhizuoren_chanage.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            loadtjzuoren(String.valueOf(random("page_tjzuoren",tjzzrtotal)));
                        }
                    });
                }else{//新晋制作人
                    loadxinjinzhizuoren("0","2");

                    img_zhizuoren_chanage.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            loadxinjinzhizuoren(String.valueOf(random("page_xinjinzhizuoren",xjzzrtotal)),"2");
                        }
                    });
                }
                tab_magicIndicator_zzr.onPageSelected(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                tab_magicIndicator_zzr.onPageScrollStateChanged(state);
            }
        });

        // Initial binding for page 0, because setCurrentItem(0) happened before the page listener
        // existed; tjzzrtotal is still 0 until load_tjzuoren replies, so random returns page 0
        // before then.
        img_zhizuoren_chanage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadtjzuoren(String.valueOf(random("page_tjzuoren",tjzzrtotal)));
            }
        });
    }


//人气歌手列表标题
    private void initlabel_rqgs(){
        // Same pattern for the two singer tabs; both pages call loadrec_rqgs with the tag
        // load_rqgs and differ only in orderBy, 3 for the first tab and 2 for the second.
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlelist_rqgs==null?0:titlelist_rqgs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99000000"));//未选中的字体颜色
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));//选中的字体颜色
                colorTransitionPagerTitleView.setText(titlelist_rqgs.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    //设置指示器滑动到固定 Tab
                    @Override
                    public void onMultiClick(View v) {
                        mViewPager_rqgs.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.RED);
                indicator.setLineHeight(10);//直线高度
                indicator.setRoundRadius(5);
                indicator.setLineWidth(45);//直线宽度
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1));
                return indicator;
            }
        });
        tab_magicIndicator_rqgs.setNavigator(commonNavigator);
        LayoutInflater mlayoutInflater = LayoutInflater.from(mContext);
        for(int i=0;i<titlelist_rqgs.size();i++){
            View view = mlayoutInflater.inflate(R.layout.home_zhizuoren_viewpage, null);
            viewList_rqgs.add(view);
        }
        fenleiViewPageadapter_rqgs=new fenleiViewPageAdapter(viewList_rqgs,titlelist_rqgs.toArray(new String[titlelist_rqgs.size()]));
        mViewPager_rqgs.setAdapter(fenleiViewPageadapter_rqgs);
        mViewPager_rqgs.setCurrentItem(0);
        /*默认取第一个页面的控件*/
        rec_rqgs=viewList_rqgs.get(0).findViewById(R.id.rec_zhizuoren_list);
        rec_rqgs.setNestedScrollingEnabled(false);//解决rec嵌套scroll不流畅的方法
        // Reuses refreshLayout_zzr, overwriting the producer pager's value; it is used only to
        // switch refresh off.
        refreshLayout_zzr=viewList_rqgs.get(0).findViewById(R.id.refreshLayout);
        refreshLayout_zzr.setEnableRefresh(false);
        mViewPager_rqgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tab_magicIndicator_rqgs.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                // Re-points rec_rqgs and rqgsAdapter at the selected page so the load_rqgs branch
                // fills the page in view or creates its adapter on the first visit.
                rec_rqgs=viewList_rqgs.get(position).findViewById(R.id.rec_zhizuoren_list);
                rqgsAdapter=(tuijianzhizuorenAdapter) rec_rqgs.getAdapter();
                rec_rqgs.setNestedScrollingEnabled(false);
                refreshLayout_zzr=viewList_rqgs.get(position).findViewById(R.id.refreshLayout);
                refreshLayout_zzr.setEnableRefresh(false);
                // Both tabs draw the random page from geshoutotal, which the load_rqgs branch
                // overwrites on every reply, so it holds the total of whichever singer list
                // arrived last.
                if(position==0){
                    loadrec_rqgs("0","load_rqgs","3");
                    img_geshou_chanage.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            loadrec_rqgs(String.valueOf(random("page_rqgs",geshoutotal)),"load_rqgs","3");
                        }
                    });
                }else {
                    loadrec_rqgs("0","load_rqgs","2");

                    img_geshou_chanage.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            loadrec_rqgs(String.valueOf(random("page_xjgs",geshoutotal)),"load_rqgs","2");
                        }
                    });
                }
                tab_magicIndicator_rqgs.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tab_magicIndicator_rqgs.onPageScrollStateChanged(state);
            }
        });

        // Initial binding for the first singer tab, matching its orderBy 3 request.
        img_geshou_chanage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadrec_rqgs(String.valueOf(random("page_rqgs",geshoutotal)),"load_rqgs","3");
            }
        });
    }
    /**
     * Fixed first page of six songs; only orderBy and the reply tag vary between callers, and page
     * 1 passes orderBy 1 while page 2 passes an empty string.
     */
    public void loadSingRank(String tag,String order){
        String url= common.getHostUrl()+"/api/song/singList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("memberId","");
            obj.put("shedId","");
            obj.put("orderBy",order);
            obj.put("isRecommend","");
            obj.put("txt","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the body under the caller's tag; EventMsg picks its handler branch by that tag
        // string.
        common.Post(tag,url,obj);
    }
    /**
     * Same request shape as loadSingRank, but with isHot set to 1 and no orderBy field; the reply
     * is matched in EventMsg as hot_SingList.
     */
    public void load_hot_SingList(String tag){
        String url= common.getHostUrl()+"/api/song/singList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("memberId","");
            obj.put("shedId","");
            obj.put("isRecommend","");
            obj.put("txt","");
            obj.put("isHot","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(tag,url,obj);
    }
    /**
     * Records the requested page under page_rqgs for orderBy 3 or page_xjgs for orderBy 2 before
     * sending, so random can avoid repeating it; any other orderBy records nothing.
     */
    public void loadrec_rqgs(String page,String tag,String orderBy){
        if(orderBy.equals("3")){
            kv.encode("page_rqgs",page);
        }else if(orderBy.equals("2")){
            kv.encode("page_xjgs",page);
        }
        String url= common.getHostUrl()+"api/member/memberList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page",page);
            obj.put("sum","6");
            obj.put("labelId","");
            // identityType 2 marks the singer list; the producer loaders send 1 to the same
            // memberList endpoint.
            obj.put("identityType","2");
            obj.put("txt","");
            obj.put("orderBy",orderBy);
            obj.put("isRecommend","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(tag,url,obj);
    }

    /**
     * Row index of the currently highlighted entry in rec_singrank; a tap clears the highlight at
     * this index, then stores the tapped index.
     */
    int oldposition=0;

    /**
     * Totals copied from replies and passed to random as the exclusive upper bound of page
     * numbers.
     */
    int tjzzrtotal=0,xjzzrtotal=0,geshoutotal=0;
    //随机取一页，尽量不与上次的页码相同
    public int random(String bytype,int total){
        // A non-positive total means no reply has set it yet, or the list is empty, so page 0 is
        // returned without drawing.
        if(total<=0){
            return 0;
        }
        Random rand = new Random();
        // nextInt(total) yields 0 to total minus 1. Example: total 4 with page 2 stored under the
        // key: a draw of 2 is redrawn until 0, 1 or 3 comes up.
        int num = rand.nextInt(total);
        // With total 1 the only possible value is 0, so the loop is skipped; otherwise it would
        // never end, since every draw would equal a stored "0".
        if(total==1){

        }else{
            // Each key is compared as a string, because the loaders store pages as strings; a
            // bytype outside these four gets the first draw unchanged.
            if(bytype.equals("page_rqgs")){
                while(kv.decodeString("page_rqgs").equals(String.valueOf(num))){
                    num=rand.nextInt(total);
                }
            }else if(bytype.equals("page_xjgs")){
                while(kv.decodeString("page_xjgs").equals(String.valueOf(num))){
                    num=rand.nextInt(total);
                }
            }else if(bytype.equals("page_tjzuoren")){
                while(kv.decodeString("page_tjzuoren").equals(String.valueOf(num))){
                    num=rand.nextInt(total);
                }
            }else if(bytype.equals("page_xinjinzhizuoren")){
                while(kv.decodeString("page_xinjinzhizuoren").equals(String.valueOf(num))){
                    num=rand.nextInt(total);
                }
            }
        }

        // The result is only a page number; the caller passes it to a loader, which stores it
        // under the same key for the next comparison.
        return num;
    }

    /**
     * sticky lets an event posted with postSticky before registration still arrive; MAIN delivery
     * means every branch may touch views directly.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg){
        // The isShelf value from the payload is stored in kv first, so later clicks and tab
        // building read the same flag this branch acted on.
        if(msg.getTag().equals("getShelf")){
            String message=msg.getMessage().toString();
            JsonObject jsonObject = gson.fromJson(message, JsonObject.class);
            Boolean isShelf=jsonObject.get("isShelf").getAsBoolean();
            kv.encode("isShelf",isShelf);
            // Only shows sections when the flag is true; a false value leaves visibility as the
            // layout set it.
            if(kv.decodeBool("isShelf")){
                mSearchView.setVisibility(View.VISIBLE);
                img_history.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.VISIBLE);
                txt2.setVisibility(View.VISIBLE);
                txt3.setVisibility(View.VISIBLE);
                txt4.setVisibility(View.VISIBLE);
                txt5.setVisibility(View.VISIBLE);
                txt6.setVisibility(View.VISIBLE);
                liner_hot.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.VISIBLE);
                line_4.setVisibility(View.VISIBLE);
                hotLiner.setVisibility(View.VISIBLE);
                fourLiner.setVisibility(View.VISIBLE);
                liner.setVisibility(View.VISIBLE);
                fiveLiner.setVisibility(View.VISIBLE);
            }
        } else if (msg.getTag().equals("load_recTop")) {
            // Tiles are chosen by each entry's px value rather than by list order. Example:
            // entries with px "3", "1" and "9" fill tile 3, then tile 1, and skip "9"; if two
            // entries share a px, the later one wins.
            CommonBean commonBean=gson.fromJson(msg.getMessage().toString(), CommonBean.class);
            // One rounded-corner option set, 10 pixels, is shared by all six Glide loads.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
            for(int i=0;i<commonBean.getData().size();i++){
                String px=commonBean.getData().get(i).getPx();
                if(px.equals("1")){
                    txt1.setText(commonBean.getData().get(i).getImgTitle());
                    Glide.with(mContext).load(commonBean.getData().get(i).getImgUrl())
                            .centerCrop().apply(options).into(img1);
                }else if(px.equals("2")){
                    txt2.setText(commonBean.getData().get(i).getImgTitle());

                    Glide.with(mContext).load(commonBean.getData().get(i).getImgUrl())
                            .centerCrop().apply(options).into(img2);
                }else if(px.equals("3")){
                    txt3.setText(commonBean.getData().get(i).getImgTitle());
                    Glide.with(mContext).load(commonBean.getData().get(i).getImgUrl())
                            .centerCrop().apply(options).into(img3);
                }else if(px.equals("4")){
                    txt4.setText(commonBean.getData().get(i).getImgTitle());

                    Glide.with(mContext).load(commonBean.getData().get(i).getImgUrl())
                            .centerCrop().apply(options).into(img4);
                }else if(px.equals("5")){
                    txt5.setText(commonBean.getData().get(i).getImgTitle());
                    Glide.with(mContext).load(commonBean.getData().get(i).getImgUrl())
                            .centerCrop().apply(options).into(img5);
                }else if(px.equals("6")){
                    txt6.setText(commonBean.getData().get(i).getImgTitle());
                    Glide.with(mContext).load(commonBean.getData().get(i).getImgUrl())
                            .centerCrop().apply(options).into(img6);
                }
            }
        }else if(msg.getTag().equals("hot_SingList")){
            // hot_SingList reply: on the first reply a horizontal adapter is built and attached;
            // later replies replace its data through setNewData.
            XinGeTuiJianBean xinGeTuiJianBean = gson.fromJson(msg.getMessage().toString(), XinGeTuiJianBean.class);
          if(rec_hot.getAdapter()!=null){
              hotsingAdapter.setNewData(xinGeTuiJianBean.getList());
              hotsingAdapter.notifyDataSetChanged();
          }else {
              hotsingAdapter=new hotsingAdapter(mContext,xinGeTuiJianBean.getList());
              LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
              rec_hot.setLayoutManager(linearLayoutManager);
              rec_hot.setAdapter(hotsingAdapter);
              hotsingAdapter.setOnItemClickListener(new OnItemClickListener() {
                  @SingleClick
                  @Override
                  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                      // A stored userId is required: the tapped index, a list type label and the
                      // whole reply serialised back to JSON are written to kv before the player
                      // starts with the sing id as an extra.
                      if(kv.contains("userId")){
                          /*可以换歌*/
                          kv.encode("Playindex",position);
                          kv.encode("playlisttype","xinGeTuiJianBean");
                          kv.encode("playlist",gson.toJson(xinGeTuiJianBean));
                          Intent bofang=new Intent(mContext, MusicPlayer.class);
                          bofang.putExtra("userId",kv.decodeString("userId"));
                          bofang.putExtra("type","url");
                          bofang.putExtra("singId",xinGeTuiJianBean.getList().get(position).getSingId());
                          startActivity(bofang);

                      }else {
                          Intent intent=new Intent(mContext,Login.class);
                          startActivity(intent);
                      }
                  }

              });

              rec_hot.setNestedScrollingEnabled(false);
          }
        }else if(msg.getTag().equals("bottom_cancel")){
            // Closes the bottom menu opened from a ranking row; xPopup holds the last menu shown.
            xPopup.dismiss();
        }else if(msg.getTag().equals("load_home_sell")){//单曲排行
            // Reply for page 0 of the ranking pager; rec_singrank must already point at page 0,
            // which holds when the request came from initlabel or from selecting page 0.
            PaiHangDetailBean paiHangDetailBean = gson.fromJson(msg.getMessage().toString(), PaiHangDetailBean.class);
            if(rec_singrank.getAdapter()!=null){
                paihangdetailadapter.setNewData(paiHangDetailBean.getList());
                paihangdetailadapter.notifyDataSetChanged();
            }else {
                paihangdetailadapter=new paihangdetailAdapter(mContext,paiHangDetailBean.getList(),"home_phb");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,1);
                rec_singrank.setLayoutManager(gridLayoutManager);
                rec_singrank.setAdapter(paihangdetailadapter);

                // Only these three child views raise the child click callback; bottom_list opens
                // the menu and the other two start audition.
                paihangdetailadapter.addChildClickViewIds(R.id.img_xinge);
                paihangdetailadapter.addChildClickViewIds(R.id.liner_music);
                paihangdetailadapter.addChildClickViewIds(R.id.bottom_list);
                paihangdetailadapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @SingleClick
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only taps that are not the menu button need a login here; the menu
                        // branch below opens without one.
                        if(view.getId()!=R.id.bottom_list){
                            if(kv.contains("userId")){
                                // Moves the highlight: the old row is reset to black and grey
                                // normal text on white, then the tapped row gets bold blue text on
                                // a pale blue background. Example: with oldposition 2 and a tap on
                                // row 4, row 2 is cleared, row 4 lit, and oldposition becomes 4.
                                RecyclerView.ViewHolder viewHolder = rec_singrank.findViewHolderForLayoutPosition(oldposition);
                                TextView txt_name=viewHolder.itemView.findViewById(R.id.txt_xingename);
                                txt_name.setTextColor(Color.parseColor("#000000"));
                                txt_name.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

                                TextView txt_singname=viewHolder.itemView.findViewById(R.id.txt_xinggeshou);
                                txt_singname.setTextColor(Color.parseColor("#99000000"));
                                txt_singname.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

                                oldposition=position;
                                TextView txt_name_1=rec_singrank.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xingename);
                                txt_name_1.setTextColor(Color.parseColor("#4B79D1"));
                                txt_name_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

                                TextView txt_singname_1=rec_singrank.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xinggeshou);
                                txt_singname_1.setTextColor(Color.parseColor("#4B79D1"));
                                txt_singname_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                rec_singrank.getLayoutManager().findViewByPosition(position).setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                // The same three kv keys as the hot list are written, with the
                                // type label paiHangDetailBean, before the Audition screen opens
                                // with the song id.
                                kv.encode("Playindex",position);
                                kv.encode("playlisttype","paiHangDetailBean");
                                kv.encode("playlist",gson.toJson(paiHangDetailBean));
                                Intent audition=new Intent(mContext, Audition.class);
                                audition.putExtra("userId",kv.decodeString("userId"));
                                audition.putExtra("type","url");
                                audition.putExtra("songId",paiHangDetailBean.getList().get(position).getSongId());
                                startActivity(audition);
                            }else {
                                Intent intent=new Intent(mContext,Login.class);
                                startActivity(intent);
                            }

                        }else {
                            // The menu's target type comes from whichever id is null: no singId
                            // gives type songId, no songId gives type singId, and when both ids
                            // are present neither key is rewritten, so the values from an earlier
                            // tap remain.
                            if(paiHangDetailBean.getList().get(position).getSingId()==null){
                                kv.encode("bottom_music_type","songId");
                                kv.encode("bottom_music_id",paiHangDetailBean.getList().get(position).getSongId());
                            }else if(paiHangDetailBean.getList().get(position).getSongId()==null){
                                kv.encode("bottom_music_type","singId");
                                kv.encode("bottom_music_id",paiHangDetailBean.getList().get(position).getSingId());
                            }
                            memberId=paiHangDetailBean.getList().get(position).getMemberId();
                            kv.encode("bottom_music_memberId",memberId);
                            // A new Bottom_Menu popup is built for every tap and kept in xPopup so
                            // bottom_cancel can dismiss it.
                            xPopup = new XPopup.Builder(mContext)
                                    .asCustom(new Bottom_Menu(mContext));
                            xPopup.show();
                        }
                    }
                });
                rec_singrank.setNestedScrollingEnabled(false);
            }
        }else if(msg.getTag().equals("loadsingrank")){//按照新人加载单曲排行
            // Reply for ranking pages 1 and 2; the adapter is created on the first reply for the
            // page in view and refreshed afterwards.
            XinGeTuiJianBean xinGeTuiJianBean = gson.fromJson(msg.getMessage().toString(), XinGeTuiJianBean.class);
            if(rec_singrank.getAdapter()!=null){
                xingetuijianAdapter.setNewData(xinGeTuiJianBean.getList());
                xingetuijianAdapter.notifyDataSetChanged();
            }else {
                xingetuijianAdapter=new xingetuijianAdapter(mContext,xinGeTuiJianBean.getList(),"home");
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,1);
                rec_singrank.setLayoutManager(gridLayoutManager);
                rec_singrank.setAdapter(xingetuijianAdapter);

                xingetuijianAdapter.addChildClickViewIds(R.id.img_xinge);
                xingetuijianAdapter.addChildClickViewIds(R.id.liner_music);
                xingetuijianAdapter.addChildClickViewIds(R.id.bottom_list);
                xingetuijianAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Unlike load_home_sell, this handler checks login first, so even the menu
                        // button sends a logged-out user to Login.
                        if(kv.contains("userId")){
                            if(view.getId()!=R.id.bottom_list){
                                RecyclerView.ViewHolder viewHolder = rec_singrank.findViewHolderForLayoutPosition(oldposition);
                                TextView txt_name=viewHolder.itemView.findViewById(R.id.txt_xingename);
                                txt_name.setTextColor(Color.parseColor("#000000"));
                                txt_name.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

                                TextView txt_singname=viewHolder.itemView.findViewById(R.id.txt_xinggeshou);
                                txt_singname.setTextColor(Color.parseColor("#99000000"));
                                txt_singname.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                                viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

                                oldposition=position;
                                TextView txt_name_1=rec_singrank.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xingename);
                                txt_name_1.setTextColor(Color.parseColor("#4B79D1"));
                                txt_name_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

                                TextView txt_singname_1=rec_singrank.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_xinggeshou);
                                txt_singname_1.setTextColor(Color.parseColor("#4B79D1"));
                                txt_singname_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                                rec_singrank.getLayoutManager().findViewByPosition(position).setBackgroundColor(Color.parseColor("#0D4B79D1"));
                                /*可以换歌*/
                                kv.encode("Playindex",position);
                                kv.encode("playlisttype","xinGeTuiJianBean");
                                kv.encode("playlist",gson.toJson(xinGeTuiJianBean));

                                // Playback starts through CommonPlayer.init with the sing id,
                                // after the play index and list are stored in kv.
                                CommonPlayer commonPlayer=new CommonPlayer(mContext,getActivity());
                                commonPlayer.init("singId",xinGeTuiJianBean.getList().get(position).getSingId());

                                Intent bofang=new Intent(mContext, MusicPlayer.class);
                                bofang.putExtra("userId",kv.decodeString("userId"));
                                bofang.putExtra("type","url");

                                bofang.putExtra("singId",xinGeTuiJianBean.getList().get(position).getSingId());
                            }else {
                                // The menu target here is always a sing id, since these rows come
                                // from the sing list.
                                kv.encode("bottom_music_type","singId");
                                kv.encode("bottom_music_id",xinGeTuiJianBean.getList().get(position).getSingId());
                                memberId=xinGeTuiJianBean.getList().get(position).getMemberId();
                                kv.encode("bottom_music_memberId",memberId);
                                xPopup = new XPopup.Builder(mContext)
                                        .asCustom(new Bottom_Menu(mContext));
                                xPopup.show();
                            }
                        }else {
                            Intent intent=new Intent(mContext,Login.class);
                            startActivity(intent);
                        }
                    }
                });
                rec_singrank.setNestedScrollingEnabled(false);
            }
        }  else if(msg.getTag().equals("load_rqgs")){
            // Kept in a field so the item click listener reads the latest list of whichever singer
            // tab replied last.
            rqgsBean = gson.fromJson(msg.getMessage().toString(), TuijianzhiZuorenBean.class);
            // Overwritten by either singer tab, so the change buttons of both tabs draw pages from
            // the most recent total.
            geshoutotal=rqgsBean.getTotal();

            if(rec_rqgs.getAdapter()!=null){
                rqgsAdapter.setNewData(rqgsBean.getList());
                rqgsAdapter.notifyDataSetChanged();
            }else {
                rqgsAdapter=new tuijianzhizuorenAdapter(mContext,rqgsBean.getList());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
                rec_rqgs.setLayoutManager(linearLayoutManager);
                rec_rqgs.setAdapter(rqgsAdapter);
                rqgsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @SingleClick
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(kv.contains("userId")){
                            Intent intent=new Intent(mContext, ZhiZuoRenDetail.class);
                            intent.putExtra("memberId",rqgsBean.getList().get(position).getMemberId());
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext,Login.class);
                            startActivity(intent);
                        }
                    }
                });

                rec_rqgs.setNestedScrollingEnabled(false);
            }
        }else if(msg.getTag().equals("load_tjzuoren")){
            // Initial producer reply: unlike the reload branches, it builds a new adapter every
            // time and replaces whatever rec_tuijianzhizuoren held.
            tuijianzhiZuorenBean = gson.fromJson(msg.getMessage().toString(), TuijianzhiZuorenBean.class);
            // tjzzrtotal is set only here, so later reloads of the recommended list do not update
            // the bound used by random.
            tjzzrtotal=tuijianzhiZuorenBean.getTotal();
            tuijianzhizuorenAdapter=new tuijianzhizuorenAdapter(mContext,tuijianzhiZuorenBean.getList());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            rec_tuijianzhizuoren.setLayoutManager(linearLayoutManager);
            rec_tuijianzhizuoren.setAdapter(tuijianzhizuorenAdapter);
            tuijianzhizuorenAdapter.setOnItemClickListener(new OnItemClickListener() {
                @SingleClick
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(kv.contains("userId")){
                        Intent intent=new Intent(mContext, ZhiZuoRenDetail.class);
                        intent.putExtra("memberId",tuijianzhiZuorenBean.getList().get(position).getMemberId());
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(mContext,Login.class);
                        startActivity(intent);
                    }
                }
            });
            rec_tuijianzhizuoren.setNestedScrollingEnabled(false);
        } else if (msg.getTag().equals("load_home_record_datalist")) {
            // The local variable shadows the list field of the same name; click handling reads
            // this parsed bean by position.
            QianYueluyinpengBean QianYueluyinpengBeanList=gson.fromJson(msg.getMessage().toString(), QianYueluyinpengBean.class);
            // The view is looked up at reply time, and a new two-column adapter replaces the
            // previous one on each reply.
            rec_qianyueluyinpeng=getView().findViewById(R.id.Rec_qianyueluyinpeng);
            qianyueluyinpengAdapter=new qianyueluyinpengAdapter(mContext,QianYueluyinpengBeanList.getList());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
            rec_qianyueluyinpeng.setLayoutManager(gridLayoutManager);
            rec_qianyueluyinpeng.setAdapter(qianyueluyinpengAdapter);
            qianyueluyinpengAdapter.setOnItemClickListener(new OnItemClickListener() {
                @SingleClick
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String shedId=QianYueluyinpengBeanList.getList().get(position).getShedId();
                    Intent intent=new Intent(mContext,RecordDetail.class);
                    intent.putExtra("shedId",shedId);
                    startActivity(intent);

                }
            });
            rec_qianyueluyinpeng.setNestedScrollingEnabled(false);
        }else if(msg.getTag().equals("load_home_banner")){
            // TypeToken carries the generic List<BannerBean> type to Gson, which a plain class
            // literal cannot express.
            bannerBeanList=gson.fromJson(msg.getMessage().toString(), new TypeToken<List<BannerBean>>(){}.getType());
            // The loop below runs once per element of this array, but the banner is given list,
            // the URLs taken from the reply.
            String Channel_Url[]={
                    "http://p1.music.126.net/Lc-VC-V84_So41LSDiYJdQ==/109951166072616806.jpg?imageView&quality=89",
                    "http://p1.music.126.net/jDOYsYGvS8jchNKbpPnnoQ==/109951166071949122.jpg?imageView&quality=89",
                    "http://p1.music.126.net/LZDcs7JkC1Fax8v_H2B0jA==/109951166072579013.jpg?imageView&quality=89",
            };
            List<String> list = new ArrayList<>();
            // Collects image URLs in reply order, so the banner shows them in that order.
            for(int i=0;i<bannerBeanList.size();i++){
                list.add(bannerBeanList.get(i).getImgUrl());
            }

            // Each pass sets the same loader, animation, images and timing and calls start again,
            // so the banner ends up with the state of the last pass.
            for(int i=0;i < Channel_Url.length; i++){
                //设置图片加载器
                mBanner.setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                        Glide.with(context).load(path)
                                .centerCrop().apply(options).into(imageView);
                    }
                });
                //设置动画效果
                mBanner.setBannerAnimation(Transformer.Accordion);
                //设置图片网址或地址的集合
                mBanner.setImages(list);
                mBanner.setIndicatorGravity(BannerConfig.CENTER);//设置指示器位置（当banner模式中有指示器时）
                // Delay between slides in milliseconds: 3000 gives one slide every three seconds.
                mBanner.setDelayTime(3000);//设置轮播时间
                mBanner.setOnBannerListener(new OnBannerListener() {//设置点击事件
                    @Override
                    public void OnBannerClick(int position) {
                    }
                });
                mBanner.start();//启动轮播图
            }
        }else if(msg.getTag().equals("load_home_rankSong")){
            // The reply is a bare JSON array of RankSongBean, parsed with a TypeToken into the
            // field read by the click listener.
            RankSongBeanList=gson.fromJson(msg.getMessage().toString(), new TypeToken<List<RankSongBean>>(){}.getType());
            rec_demo=getView().findViewById(R.id.Rec_demo);
            rankSongAdapter=new RankSongAdapter(mContext,RankSongBeanList);
            // Three columns with auto-measure, so the grid sizes itself inside the scrolling page.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            gridLayoutManager.setAutoMeasureEnabled(true);
            rec_demo.setLayoutManager(gridLayoutManager);
            rec_demo.setAdapter(rankSongAdapter);
            rankSongAdapter.setOnItemClickListener(new OnItemClickListener() {
                @SingleClick
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the ranking detail with flag paihang, passing the board's title and
                    // rankId from the tapped entry.
                    Intent intent=new Intent(mContext,PaiHangDetailActivity.class);
                    intent.putExtra("BangName",RankSongBeanList.get(position).getTitle());
                    intent.putExtra("rankId",RankSongBeanList.get(position).getRankId());
                    intent.putExtra("flag","paihang");
                    startActivity(intent);
                }
            });
            rec_demo.setNestedScrollingEnabled(false);

        } else if (msg.getTag().equals("load_home_xianchang")) {
           // Two-column video grid; a new adapter replaces the old one on each reply.
           YinYuexianchangBean yinYuexianchangBean=gson.fromJson(msg.getMessage().toString(), YinYuexianchangBean.class);
            rec_yinyuexianchang=getView().findViewById(R.id.Rec_yinyuexianchang);
            yinyuexianchangAdapter=new yinyuexianchangAdapter(mContext,yinYuexianchangBean.getList());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
            rec_yinyuexianchang.setLayoutManager(gridLayoutManager);
            rec_yinyuexianchang.setAdapter(yinyuexianchangAdapter);
            yinyuexianchangAdapter.setOnItemClickListener(new OnItemClickListener() {
                @SingleClick
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  if(kv.contains("userId")){
                      // With a bound service, playing music is paused before the video opens; with
                      // no service, the pause is skipped and the video still opens.
                      if(musicService==null){

                      }else{
                          if(musicService.getMediaPlayer().isPlaying()){
                              musicService.pause();
                          }
                      }
                      Intent intent=new Intent(mContext, VideoPlayer.class);
                      intent.putExtra("userId",kv.decodeString("userId"));
                      intent.putExtra("videoId",yinYuexianchangBean.getList().get(position).getVideoId());
                      startActivity(intent);
                  }else {
                      Intent intent=new Intent(mContext,Login.class);
                      startActivity(intent);
                  }
                }
            });
            rec_yinyuexianchang.setNestedScrollingEnabled(false);
        }  else if(msg.getTag().equals("home_tjzhizuorenReload")){
            // Reload reply for the recommended producers: the adapter on the current producer page
            // is reused when present, and otherwise a new one is built and attached.
            tuijianzhiZuorenBean= gson.fromJson(msg.getMessage().toString(), TuijianzhiZuorenBean.class);
            if(rec_tuijianzhizuoren.getAdapter()!=null){
                tuijianzhizuorenAdapter.setNewData(tuijianzhiZuorenBean.getList());
                tuijianzhizuorenAdapter.notifyDataSetChanged();
            }else {
                tuijianzhizuorenAdapter=new tuijianzhizuorenAdapter(mContext,tuijianzhiZuorenBean.getList());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
                rec_tuijianzhizuoren.setLayoutManager(linearLayoutManager);
                rec_tuijianzhizuoren.setAdapter(tuijianzhizuorenAdapter);
                tuijianzhizuorenAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @SingleClick
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(kv.contains("userId")){
                            Intent intent=new Intent(mContext, ZhiZuoRenDetail.class);
                            intent.putExtra("memberId",tuijianzhiZuorenBean.getList().get(position).getMemberId());
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext,Login.class);
                            startActivity(intent);
                        }
                    }
                });
                rec_tuijianzhizuoren.setNestedScrollingEnabled(false);
            }
        }else if(msg.getTag().equals("home_xjzhizuorenReload")){
            // Same reuse-or-create flow for new producers, and it also refreshes xjzzrtotal, the
            // bound for random on that tab.
            tuijianzhiZuorenBean= gson.fromJson(msg.getMessage().toString(), TuijianzhiZuorenBean.class);
            xjzzrtotal=tuijianzhiZuorenBean.getTotal();
            if(rec_tuijianzhizuoren.getAdapter()!=null){
                tuijianzhizuorenAdapter.setNewData(tuijianzhiZuorenBean.getList());
                tuijianzhizuorenAdapter.notifyDataSetChanged();
            }else {
                tuijianzhizuorenAdapter=new tuijianzhizuorenAdapter(mContext,tuijianzhiZuorenBean.getList());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
                rec_tuijianzhizuoren.setLayoutManager(linearLayoutManager);
                rec_tuijianzhizuoren.setAdapter(tuijianzhizuorenAdapter);
                tuijianzhizuorenAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @SingleClick
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if(kv.contains("userId")){
                            Intent intent=new Intent(mContext, ZhiZuoRenDetail.class);
                            intent.putExtra("memberId",tuijianzhiZuorenBean.getList().get(position).getMemberId());
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(mContext,Login.class);
                            startActivity(intent);
                        }
                    }
                });
                rec_tuijianzhizuoren.setNestedScrollingEnabled(false);
            }
        }

    }

    /*首页制作人换人复用*/
    public void loadtjzuoren(String page){
        // The requested page is stored before sending, so random can steer the next change away
        // from it.
        kv.encode("page_tjzuoren",page);
        String url=common.getHostUrl()+"api/member/memberList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page",page);
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("identityType","1");
            obj.put("txt","");
            obj.put("orderBy","1");
            // isRecommend 1 with orderBy 1 is the same query as loadtuijianzhizuoren, but its
            // reply uses the reload tag, so it refreshes the list rather than rebuilding it.
            obj.put("isRecommend","1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("home_tjzhizuorenReload",url,obj);
    }
    /**
     * Like loadtjzuoren but with isRecommend 0 and a caller-chosen orderBy, which the producer
     * pager passes as 2; the reply tag is home_xjzhizuorenReload.
     */
    public void loadxinjinzhizuoren(String page,String orderBy){
        kv.encode("page_xinjinzhizuoren",page);
        String url=common.getHostUrl()+"api/member/memberList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page",page);
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("identityType","1");
            obj.put("txt","");
            obj.put("orderBy",orderBy);
            obj.put("isRecommend","0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("home_xjzhizuorenReload",url,obj);
    }
    /*首页 热门 复用*/
    public void loadremen(String tag){

        // Fetches six songs from the song list rather than the sing list; page 0 of the ranking
        // pager renders the reply with paihangdetailAdapter.
        String url= common.getHostUrl()+"api/song/songList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("memberId","");
            obj.put("isOrder","");
            obj.put("txt","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post(tag,url,obj);
    }
    /*首页 网络数据处理*/
    public void loadSall(){
        // Requests the ranking boards with type 1 under tag load_home_rankSong, shown in the
        // three-column grid.
        String url= common.getHostUrl()+"api/songrank/rankSong";
        JSONObject obj = new JSONObject();
        try {
            obj.put("type","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_home_rankSong",url,obj);
    }
    public void loadxingetuijian(){
        // A sing-list request with no orderBy, isHot or isRecommend field, sent under tag
        // load_home_xingetuijian.
        String url= common.getHostUrl()+"api/song/singList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("memberId","");
            obj.put("shedId","");
            obj.put("txt","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_home_xingetuijian",url,obj);
    }
    public void loadtuijianzhizuoren(){
        // Resets the stored recommended-producer page to 0 so the first change tap compares
        // against the page actually loaded.
        kv.encode("page_tjzuoren","0");
        String url= common.getHostUrl()+"api/member/memberList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("identityType","1");
            obj.put("txt","");
            obj.put("orderBy","1");
            obj.put("isRecommend","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_tjzuoren",url,obj);
    }
    public void loadyinyuexianchang(){
        // Six videos from the first page, with all filters left empty.
        String url= common.getHostUrl()+"api/song/videoList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","");
            obj.put("memberId","");
            obj.put("songId","");
            obj.put("singId","");
            obj.put("isRecommend","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_home_xianchang",url,obj);
    }
    public void loadqianyueluyinpeng(){
        // Six studios from the first page; labelId is sent as "0" here, while the other loaders
        // send an empty string.
        String url= common.getHostUrl()+"api/shed/shedList";
        JSONObject obj = new JSONObject();
        try {
            obj.put("page","0");
            obj.put("sum","6");
            obj.put("labelId","0");
            obj.put("txt","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_home_record_datalist",url,obj);
    }

    /**
     * Tears down the view; after the unregister below, replies still in flight no longer reach
     * EventMsg.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, which runs again for a new view.
        EventBus.getDefault().unregister(this);
        Log.d(ContentValues.TAG,"当Fragment中的视图被移除时调用");
    }

    @Override
    public void onDetach() {
        // Only logs; mContext keeps its value after detaching.
        super.onDetach();
        Log.d(ContentValues.TAG,"当Fragment 和 Activity 取消关联时调用。");
    }
/**
 * Field initialisers run when the object is constructed, before any lifecycle callback, so kv,
 * gson and common are ready in onCreate and onActivityCreated despite their position here.
 */
MMKV kv=MMKV.defaultMMKV();
    /**
     * The date pattern applies only to Date fields in the beans; the other fields parse normally.
     */
    Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
    /**
     * One Common instance supplies the host URL and sends every request from this fragment.
     */
    Common common =new Common();
    /**
     * Title lists are filled in onActivityCreated before the matching initlabel call, and each
     * one's size sets its page count.
     */
    List<String> titlelist=new ArrayList<>();
    List<String> titlelist_zzr=new ArrayList<>();
    List<String> titlelist_rqgs=new ArrayList<>();
    /**
     * Page views indexed by tab position; onPageSelected reads view lists by position to find each
     * page's RecyclerView and refresh layout.
     */
    List<View> viewList=new ArrayList<>();
    List<View> viewList_zzr=new ArrayList<>();
    List<View> viewList_rqgs=new ArrayList<>();

    /**
     * Requests the image advert set with code T003 for the six tiles; useBanner below calls the
     * same endpoint with code I001.
     */
    public void load_recTop(){
        String url= common.getHostUrl()+"api/system/imgAdvert";

        JSONObject obj = new JSONObject();
        try {
            obj.put("code","T003");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_recTop",url,obj);
    }
    /**
     * Banner images come from the advert endpoint with code I001, and the reply is handled by the
     * load_home_banner branch.
     */
    public void useBanner(){
        String url= common.getHostUrl()+"api/system/imgAdvert";

        JSONObject obj = new JSONObject();
        try {
            obj.put("code","I001");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_home_banner",url,obj);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 使用 Factory 工具创建 HomeFragment1 实例
     */
    public static HomeFragment1 newInstance(String param1, String param2) {
        // Packs the two strings into an arguments Bundle under ARG_PARAM1 and ARG_PARAM2, the keys
        // onCreate reads back.
        HomeFragment1 fragment = new HomeFragment1();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);//通过 fragment或activity 传值
        return fragment;
    }

    //当Fragment 和 Activity 建立关联是调用（Activity 传递到此方法内）
    private Context mContext;
    /* 在 Fragment 中的实现方法    called once the fragment is associated with its activity.*/
    @Override
    public void onAttach(@NonNull Context context) {
        // getActivity is non-null once super.onAttach returns, so mContext holds the Activity used
        // for every Intent, adapter and Glide call in this fragment.
        super.onAttach(context);
        mContext=getActivity();//有Activity
        Log.d(ContentValues.TAG,"在Fragment 和 Activity 建立关联是调用（Activity 传递到此方法内） ");
    }

}
