/*
 * Shows videos in tabs, one tab per label from the server, with paged loading inside each tab.
 * onCreate registers on the bus and calls loadLabel. The "load_record_label" reply builds one page
 * view per label, fills the title lists, sets up the indicator and loads tab 0. Video requests go
 * out tagged "load_video_xianchang" plus the current tab position, and EventMsg fills that tab's
 * two-column grid. The fields page, mStateView, refreshLayout, rec_record_list and
 * yinyuexianchangadapter track the selected tab: onPageSelected re-points them and resets page to
 * 0, and load-more raises page by one.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentenex.gowoli.FenLei.Adapter.fenleiViewPageAdapter;
import com.zentenex.gowoli.Home.Adapter.yinyuexianchangAdapter;
import com.zentenex.gowoli.Home.Bean.YinYuexianchangBean;
import com.zentenex.gowoli.Login.Login;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class VideoList extends AppCompatActivity {
    ImageView back;
    Common common=new Common();
    Gson gson = new Gson();
    MagicIndicator magicIndicator;
    private RecyclerView rec_record_list;
    /**
     * One inflated page view per label, in the same order as TitleArray, so a tab position indexes
     * both.
     */
    List<View> viewList = new ArrayList<>();
    ViewPager mViewPager;
    private fenleiViewPageAdapter fenleiViewPageadapter;
    StateView mStateView;
    SmartRefreshLayout refreshLayout;
    private  yinyuexianchangAdapter yinyuexianchangadapter;
    //承载标签数据集
    List<String> mTitleDataList = new ArrayList<>();
    /**
     * Label objects from the server, each read for "labelId" and "labelTitle"; the tab at position
     * i uses element i.
     */
    JsonArray TitleArray= new JsonArray();
    //标签集合
    List<String> titlelist = new ArrayList<String>();
    MMKV kv=MMKV.defaultMMKV();

    //分页加载参数
    int page=0;
    /**
     * Lists keyed by labelId; loadyinyuexianchang checks it before sending any request.
     */
    Map<String, List<YinYuexianchangBean>> cacheList = new HashMap<>();
    private List<YinYuexianchangBean> YinYuexianchangBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        // Registered for the whole activity lifetime and unregistered in onDestroy; the label
        // reply and every video reply arrive through EventMsg.
        EventBus.getDefault().register(this);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        mViewPager = findViewById(R.id.mViewPager);
        // Everything past the pager lookup waits for the label reply, so tabs appear only once
        // EventMsg handles it.
        loadLabel();
    }
    private void loadLabel() {
        String url = common.getHostUrl()+"api/shed/labelList";
//地址、post参数
        JSONObject postData = new JSONObject();
        try {
            postData.put("isAll","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends isAll "1" and tags the reply "load_record_label", the EventMsg branch that builds
        // the tabs.
        common.Post("load_record_label",url,postData);
    }
    /**
     * Must run after mTitleDataList and titlelist are filled: the navigator sizes itself from
     * mTitleDataList and getTitleView reads titlelist at the same index, and one loop fills both
     * so the indexes line up.
     */
    private void initlabel(){
        //初始化MagicIndicator
        magicIndicator =  findViewById(R.id.magicIndicator);
        //初始化顶部指示器的navigator部分，其中设置一些属性和adapter
        CommonNavigator navigator = new CommonNavigator( this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                //返回tab的个数
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //初始化顶部普通状态下的标题
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView( context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99000000"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                colorTransitionPagerTitleView.setText(titlelist.get(index));
                // A tap moves the pager to that tab, which runs onPageSelected and loads it.
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        //点击直接跳转到viewPager对应的tab页
                        mViewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //初始化顶部标题下面的滑动部分
                LinePagerIndicator indicator = new LinePagerIndicator( context);
                // MODE_EXACTLY draws the line at the fixed width set below instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(10);
                indicator.setRoundRadius(5);
                indicator.setLineWidth(45);
                indicator.setColors(Color.RED);

                return indicator;

            }
        });

        magicIndicator.setNavigator(navigator);

        // Forwards pager movement to the indicator so the titles and line follow swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // A newly selected tab starts again from page 0; after three load-mores on one
                // tab, switching away requests page "0" for the next.
                page=0;
                // The shared fields are re-pointed at the selected page before loading, because
                // loadyinyuexianchang calls showLoading on mStateView and EventMsg writes into
                // rec_record_list.
                rec_record_list=viewList.get(position).findViewById(R.id.rec_zhizuoren_list);
                // Null until this tab has received its first reply; EventMsg then creates it.
                yinyuexianchangadapter=(yinyuexianchangAdapter) rec_record_list.getAdapter();
                mStateView=viewList.get(position).findViewById(R.id.stateView);
                loadyinyuexianchang(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString());
                magicIndicator.onPageSelected(position);
                refreshLayout=viewList.get(position).findViewById(R.id.refreshLayout);
                // Pull-to-refresh is off and only pull-up load-more is used; the listener is
                // replaced on each selection and keeps this tab's position.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setRefreshHeader(new MaterialHeader(VideoList.this));
                refreshLayout.setRefreshFooter(new ClassicsFooter(VideoList.this));
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Raises page first so the request asks for the next page, from 0 to 1 for
                        // example, and EventMsg appends because page is above 0.
                        page++;
                        loadyinyuexianchang(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString());
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
    /**
     * Sticky and on the UI thread; the tag carries the selected tab's position, so tab 2's videos
     * match only as "load_video_xianchang2".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        // A non-empty list or a later page shows content, and an empty first page the empty state.
        // Either way this replaces the loading state set in loadyinyuexianchang.
        if (event.getTag().equals("load_video_xianchang"+mViewPager.getCurrentItem())) {
            YinYuexianchangBean bean=gson.fromJson(event.getMessage().toString(),YinYuexianchangBean.class);
            if (bean.getList().size() > 0 || page > 0){
                mStateView.showContent();
            }else {
                mStateView.showEmpty();
            }
            // Used only when the adapter is created below.
            GridLayoutManager manager = new GridLayoutManager(VideoList.this, 2);
            // With an existing adapter, page 0 replaces the rows and a later page is appended, and
            // the footer closes after 1000 ms. Otherwise the first page creates the adapter and the
            // grid.
            if (rec_record_list.getAdapter()!=null){
                if (page>0){
                    yinyuexianchangadapter.addData(bean.getList());
                }else {
                    yinyuexianchangadapter.setNewData(bean.getList());
                }
                yinyuexianchangadapter.notifyDataSetChanged();
                refreshLayout.finishLoadMore(1000);
            }else {
                yinyuexianchangadapter = new yinyuexianchangAdapter(VideoList.this, bean.getList());
                rec_record_list.setLayoutManager(manager);
                rec_record_list.setAdapter(yinyuexianchangadapter);
            }

            // Reattached on each reply; the video id is read from the adapter's current data, so
            // rows appended by later pages resolve to the right item.
            yinyuexianchangadapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // A stored "userId" key counts as logged in; without it the tap opens Login.
                    if (kv.contains("userId")){
                        String videoId=yinyuexianchangadapter.getData().get(position).getVideoId();
                        Intent intent = new Intent(VideoList.this, VideoPlayer.class);
                        intent.putExtra("userId", kv.decodeString("userId"));
                        intent.putExtra("videoId", videoId);
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(VideoList.this,Login.class);
                        startActivity(intent);
                    }
                }
            });
        }else if (event.getTag().equals("load_record_label")) {
            LayoutInflater inflater = LayoutInflater.from(VideoList.this);

            // Replaces TitleArray with the server's label array; each element is an object with
            // "labelId" and "labelTitle".
            TitleArray=gson.fromJson(event.getMessage().toString(),JsonArray.class);
            for (int i = 0; i < TitleArray.size(); i++) {
                // Inflated with no parent, one page per label.
                View view = inflater.inflate(R.layout.zhizuoren_viewpage, null);
                viewList.add(view);
            }
            fenleiViewPageadapter = new fenleiViewPageAdapter(viewList, titlelist.toArray(new String[titlelist.size()]));
            mViewPager.setAdapter(fenleiViewPageadapter);
            mViewPager.setCurrentItem(0);
            for (int i = 0; i < TitleArray.size(); i++) {
                JsonObject label=gson.fromJson(TitleArray.get(i), JsonObject.class);
                titlelist.add(label.get("labelTitle").getAsString());
                mTitleDataList.add(label.get("labelTitle").getAsString());
            }
            initlabel();
            // Tab 0 is wired here the same way onPageSelected wires other tabs: state view,
            // refresh layout with load-more only, and list, all before its first load.
            mStateView=viewList.get(0).findViewById(R.id.stateView);
            refreshLayout=viewList.get(0).findViewById(R.id.refreshLayout);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setRefreshHeader(new MaterialHeader(VideoList.this));
            refreshLayout.setRefreshFooter(new ClassicsFooter(VideoList.this));
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    page++;
                    loadyinyuexianchang(TitleArray.get(0).getAsJsonObject().get("labelId").getAsString());
                }
            });
            // Set before the load below because EventMsg reads it when the reply arrives.
            rec_record_list=viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
            loadyinyuexianchang(TitleArray.get(0).getAsJsonObject().get("labelId").getAsString());
        }

    }

    /**
     *获取视频列表
     */
    public void loadyinyuexianchang(String labelId) {
        // mStateView must already point at the selected tab's view; every caller sets it first.
        mStateView.showLoading();
        // A label already in cacheList is served from it without a request.
        if (cacheList.containsKey(labelId)){
            Log.d("加载数据","直接加载缓存: ");
            YinYuexianchangBeanList=cacheList.get(labelId);
        }else {
            String url = common.getHostUrl()+"api/song/videoList";
            JSONObject postData=new JSONObject();
            try {
                // page goes out as a string, so after two load-mores the body carries "2"; sum
                // fixes six videos per page.
                postData.put("page", String.valueOf(page));
                postData.put("sum","6");
                postData.put("labelId",labelId);
                postData.put("memberId","");
                postData.put("songId","");
                postData.put("singId","");
                postData.put("isRecommend","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply comes back under "load_video_xianchang" and the asking tab's position, so a
            // reply for a tab left before it arrived is not written into the selected tab.
            common.Post("load_video_xianchang"+mViewPager.getCurrentItem(),url,postData);
        }



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
