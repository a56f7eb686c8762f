/*
 * Shows creators as a tabbed list, with one ViewPager page per label fetched from the server and a
 * refreshable RecyclerView on each page. onCreate posts the label request. EventMsg receives the
 * reply under tag "load_label", builds one page view per label, then calls initlabel to wire the
 * tab strip and select page 0. Selecting a page fetches its first page of creators through
 * loaddata. Replies tagged "load_datalist" go into the views that the selection handler last
 * stored in the shared fields. The identityType intent extra picks the header text and is sent
 * with every list request.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zentenex.gowoli.Home.Adapter.xingetuijiandetailViewPageAdapter;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.ZhiZuoRen.Adapter.ZhiZuoRenAdapter;
import com.zentenex.gowoli.ZhiZuoRen.Bean.ZhiZuoRenBean;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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

public class ZhiZuoRenList extends AppCompatActivity {
       Context mContext;
       ImageView  back;
       BasePopupView xPopup;
       /**
        * One inflated page view per label, in TitleArray order; onPageSelected finds the selected
        * tab's views here by index.
        */
       List<View> viewList = new ArrayList<>();
       ViewPager mViewPager;
       xingetuijiandetailViewPageAdapter xingetuijiandetailViewPageadapter;
       /**
        * Tab texts read by the navigator adapter, filled in the same order as titlelist.
        */
       List<String> mTitleDataList = new ArrayList<>();
       /**
        * Label objects from the server; index i matches viewList, titlelist and mTitleDataList,
        * and each "labelId" keys PageObject and the list requests.
        */
       JsonArray TitleArray = new JsonArray();
       /**
        * Label titles; titlelist.get(local_position) names the ZhiZuoRenBeanMap entry for each
        * list reply.
        */
       List<String> titlelist = new ArrayList<>();
       /**
        * Last requested page number per labelId: set to 0 when labels load and on pull-to-refresh,
        * raised by one on each load-more.
        */
       JSONObject PageObject = new JSONObject();
       MagicIndicator magicIndicator;
       MMKV kv = MMKV.defaultMMKV();
       RecyclerView  rec_zhizuoren_list;  //数据列表
       TextView title,txt_ruzhu,txt_title; //用户标题修改
       LinearLayout liner_zhizuoren; //修改信息区域
       Gson gson = new Gson();
       RefreshLayout  refreshLayout;
       /**
        * One field shared by all tabs: loaddata shows the loading state only when it is 0, and
        * EventMsg appends when it is above 0 and replaces otherwise.
        */
       int  page = 0; //默认等于0 因为每次切换列表我都是从0开始的
       /**
        * Adapter of the selected tab, reassigned in onPageSelected; it is null until that tab's
        * first reply creates it in EventMsg.
        */
       ZhiZuoRenAdapter zhiZuoRenadapter;
       Common common = new Common();
       /**
        * Index of the selected tab, set in onPageSelected and read by EventMsg.
        */
       int local_position;
       List<ZhiZuoRenBean> ZhiZuoRenBeanList;
       ZhiZuoRenBean zhiZuoRenBeanList;
       /**
        * Latest list reply per tab title, replaced on each reply.
        */
       Map<String,ZhiZuoRenBean>  ZhiZuoRenBeanMap = new HashMap<>();
       Map<String,List<ZhiZuoRenBean>>  cacheList = new HashMap<>();
       /**
        * Copied from the intent extra in the "load_label" branch just before initlabel, so it is
        * set when page 0's first request goes out.
        */
       private  String identityType;    //创作人类型
       StateView stateView;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.StatusBarLightMode(this,true);
            setContentView(R.layout.activity_zhi_zuo_ren_list);
            // Registered before loadLabel posts its request so the "load_label" reply reaches
            // EventMsg.
            EventBus.getDefault().register(this);
            mContext = this;
            back = findViewById(R.id.back);
            back.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });
            txt_ruzhu = findViewById(R.id.txt_ruzhu);
            txt_ruzhu.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(ZhiZuoRenList.this,MakeZhiZuoRen.class);
                    startActivity(intent);
                }
            });
            // identityType 不为 0 时隐藏该区域
            if(!kv.decodeString("identityType").equals("0")){
                 liner_zhizuoren = findViewById(R.id.liner_zhizuoren);
                 liner_zhizuoren.setVisibility(View.GONE);
            }
            title = findViewById(R.id.title);
            txt_title = findViewById(R.id.txt_title);
            // Only "1" and "2" change the headers; any other value leaves the layout's own text.
            if(getIntent().getStringExtra("identityType").equals("1")){
                // 音乐人
                title.setText("制作人");
                txt_title.setText("成为制作人");
            }else if(getIntent().getStringExtra("identityType").equals("2")){
                // 歌手
                title.setText("歌手");
                txt_title.setText("成为歌手");
            }
            mViewPager = findViewById(R.id.mViewPager);
            // The tabs and pages are built only after the label reply arrives in EventMsg.
            loadLabel();
        }
       /**
        * 加载标签
        */
        private  void  loadLabel(){
            String url = common.getHostUrl() + "api/member/labelList";
            JSONObject object = new JSONObject();
            try {
                object.put("isAll", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // isAll "1" goes with the request, and the reply comes back to EventMsg tagged
            // "load_label".
            common.Post("load_label", url, object);
        }

        /**
         * Builds the tab strip and links it to mViewPager; it reads viewList and TitleArray by
         * index, so the "load_label" branch fills both before calling it.
         */
        private void  initlabel(){
            magicIndicator = findViewById(R.id.magicIndicator);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // One tab per entry in mTitleDataList.
                    return mTitleDataList == null ? 0 : mTitleDataList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setTextSize(17);
                    // Unselected tabs use #99000000, black at alpha 0x99 (153 of 255, about 60%);
                    // the selected tab is full black.
                    colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99000000"));
                    colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                    colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                    colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View view) {
                            // Tapping a tab moves the pager, and the pager listener then updates
                            // the strip and loads the page.
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    return colorTransitionPagerTitleView;
                }
                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws the line at the fixed width from setLineWidth instead of
                    // the title's width; a radius of 5 is half the height of 10, which rounds the
                    // ends fully.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(10);
                    indicator.setRoundRadius(5);
                    indicator.setLineWidth(45);
                    indicator.setColors(Color.RED);
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Each pager callback is forwarded so the strip follows swipes.
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                @Override
                public void onPageSelected(int position) {
                    // Points the shared fields at this tab's views and resets page, so EventMsg
                    // writes each reply into the tab that is selected when the reply arrives.
                    local_position = position;
                    page = 0;
                    stateView = viewList.get(position).findViewById(R.id.stateView);
                    rec_zhizuoren_list = viewList.get(position).findViewById(R.id.rec_zhizuoren_list);
                    zhiZuoRenadapter = (ZhiZuoRenAdapter) rec_zhizuoren_list.getAdapter();
                    refreshLayout = viewList.get(position).findViewById(R.id.refreshLayout);
                    // No adapter means this tab has not yet had a reply shown, so its page 0 is
                    // fetched and its refresh listeners are attached; a tab that already shows
                    // data keeps it and sends no request when revisited.
                    if(rec_zhizuoren_list.getAdapter()==null){
                        loaddata(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString(),identityType,"0","load_datalist");
                        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                            @Override
                            public void onRefresh(RefreshLayout refreshLayout) {
                                // finishRefresh(2000) ends the header animation after 2000 ms
                                // whatever the reply; the label's counter then returns to 0 so the
                                // reply replaces the list.
                                refreshLayout.finishRefresh(2000);
                                page = 0;
                                try {
                                    PageObject.put(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString(),0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                loaddata(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString(),identityType,"0","load_datalist");
                            }
                        });
                        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(RefreshLayout refreshLayout) {
                                refreshLayout.finishLoadMore(2000);
                                try {
                                    // Example: with PageObject at 2 for this label, page becomes
                                    // 3, is stored back and "3" is sent, and EventMsg appends the
                                    // reply because page is above 0.
                                    page = PageObject.getInt(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString())+1;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    PageObject.put(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString(),page);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                loaddata(TitleArray.get(position).getAsJsonObject().get("labelId").getAsString(),identityType,page+"","load_datalist");
                            }
                        });
                    }
                     magicIndicator.onPageSelected(position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                     magicIndicator.onPageScrollStateChanged(state);
                }
            };
            mViewPager.addOnPageChangeListener(pageChange);
            // setCurrentItem(0) ran before the listener existed, so page 0 is selected here.
            pageChange.onPageSelected(0);
        }

    /**
     * 回调mseeage
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
            // Tags match the ones passed to common.Post; each branch handles one kind of reply.
            if(msg.getTag().equals("load_datalist")){
                 ZhiZuoRenBean zhiZuoRenBeanList = gson.fromJson(msg.getMessage().toString(), ZhiZuoRenBean.class);
                // An empty list shows the empty state only on page 0; an empty later page leaves
                // the current list and state as they are.
                if(zhiZuoRenBeanList.getList().size()>0){
                    stateView.showContent();
                }else{
                    if(page==0){
                        stateView.showEmpty();
                    }
                }
                // The selected tab's title is the key, because titlelist shares indexes with the
                // pages.
                ZhiZuoRenBeanMap.put(titlelist.get(local_position),zhiZuoRenBeanList);
               // A one-column grid lays the items out as a plain vertical list.
               GridLayoutManager manager = new GridLayoutManager(mContext, 1);
               // 赋值过后刷新recycleview
               if (rec_zhizuoren_list.getAdapter() != null) {
                   // Page 0, from a first load, a refresh or a tab switch, replaces the items.
                   if (page > 0) { //从第二页开始
                       zhiZuoRenadapter.addData(zhiZuoRenBeanList.getList());
                   } else {
                       zhiZuoRenadapter.setNewData(zhiZuoRenBeanList.getList());
                   }
                   zhiZuoRenadapter.notifyDataSetChanged();
               } else {
                    // Creating the adapter here marks the tab as loaded for onPageSelected; the
                    // refresh header and footer are set only at this point.
                    zhiZuoRenadapter  = new ZhiZuoRenAdapter(mContext,zhiZuoRenBeanList.getList());
                   rec_zhizuoren_list.setLayoutManager(manager);
                   rec_zhizuoren_list.setAdapter(zhiZuoRenadapter);
                   refreshLayout.setRefreshHeader(new MaterialHeader(ZhiZuoRenList.this));
                   refreshLayout.setRefreshFooter(new ClassicsFooter(ZhiZuoRenList.this));
               }
                // Set again on every reply; the click reads the item from the adapter's current
                // data, so items from appended pages open their own memberId.
                zhiZuoRenadapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent intent = new Intent(ZhiZuoRenList.this,ZhiZuoRenDetail.class);
                        intent.putExtra("memberId",zhiZuoRenadapter.getData().get(position).getMemberId());
                        startActivity(intent);
                    }
                });

            }else if(msg.getTag().equals("ZhiZuoRenclick")){
               // 创作人点击
                // 跳转至创作人详情
                Intent intent = new Intent(ZhiZuoRenList.this,ZhiZuoRenDetail.class);
                // Here the memberId comes in the message itself, not from an adapter.
                intent.putExtra("memberId",msg.getMsg());
                startActivity(intent);
            }
            else if(msg.getTag().equals("load_label")){
                // 加载标签s
                LayoutInflater inflater = getLayoutInflater();
                //xml 布局文件转化为 view 对象
                inflater = LayoutInflater.from(ZhiZuoRenList.this);
                // Replaces any earlier labels, while viewList, titlelist and mTitleDataList are
                // appended to and never cleared.
                TitleArray  = gson.fromJson(msg.getMessage().toString(),JsonArray.class);
                //创建一个集合，装填滑动的数据
                for(int i = 0;i<TitleArray.size();i++){
                    View viewitem = inflater.inflate(R.layout.zhizuoren_viewpage,null);
                    viewList.add(viewitem);
                    try {
                        // Each label's page counter starts at 0.
                        PageObject.put(TitleArray.get(i).getAsJsonObject().get("labelId").getAsString(),0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                xingetuijiandetailViewPageadapter = new xingetuijiandetailViewPageAdapter(viewList, titlelist.toArray(new String[titlelist.size()]));
                mViewPager.setAdapter(xingetuijiandetailViewPageadapter);
                mViewPager.setCurrentItem(0);
                for(int i = 0;i<TitleArray.size();i++){
                    JsonObject jsonObject = gson.fromJson(TitleArray.get(i),JsonObject.class);
                    // Titles are added in TitleArray order, so index i in titlelist,
                    // mTitleDataList and viewList refers to the same label.
                    titlelist.add(jsonObject.get("labelTitle").getAsString());
                    mTitleDataList.add(jsonObject.get("labelTitle").getAsString());
                }
                // Assigned before initlabel, because selecting page 0 sends identityType with the
                // first request.
                identityType = getIntent().getStringExtra("identityType");
                // Selects the first page, which fetches its page 0.
                initlabel();
            }
    }

    /**
     *
     * @param labelId
     * @param identityType
     * @param pageNum
     * @param tag
     * 加载制作人列表
     */
    private  void loaddata(String labelId,String identityType,String pageNum,String tag){
        // Reads the page field, not pageNum, so loading more keeps the list visible instead of
        // showing the loading state.
        if(page==0){
            stateView.showLoading();
        }
        // A labelId already in cacheList sends no request; only the log line runs.
        if(cacheList.containsKey(labelId)){
            Log.d("加载数据","直接加载缓存: ");
        }else{
            Log.d("加载数据","新加载缓存: ");
            String url = common.getHostUrl() + "api/member/memberList";
            JSONObject object = new JSONObject();
            try {
                // pageNum is the label's counter from PageObject, for example "0" after a refresh
                // and "1" on the first load-more; "sum" and "orderBy" are fixed.
                object.put("page", pageNum);
                object.put("sum", "10");
                object.put("labelId",labelId);
                object.put("identityType",identityType);
                object.put("orderBy","2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is posted back under the caller's tag, which is "load_datalist" for every
            // call in this class.
            common.Post(tag, url, object);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the closed activity receives no further replies.
        EventBus.getDefault().unregister(this);
    }
}
