/*
 * Shows account history in three tabs of a ViewPager, titled 余额, 金钻 and 积分, each an inflated
 * zhizuoren_viewpage with its own RecyclerView and refresh layout. The fields rec_zhanghurecord,
 * refreshLayout, zhanghurecordadapter, type and page track the selected tab: onCreate points them
 * at tab 0 and onPageSelected repoints them on each switch. loadData posts to
 * api/membermoney/logList with type equal to the tab index plus one, and tags the request
 * load_Zhanghu_record followed by that type. EventMsg accepts only the selected tab's tag, builds
 * that tab's adapter and refresh listeners on its first reply, and afterwards replaces or appends
 * items according to page.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zentenex.gowoli.FenLei.Adapter.fenleiViewPageAdapter;
import com.zentenex.gowoli.My.Adapter.zhanghurecordAdapter;
import com.zentenex.gowoli.My.Bean.ZhangHuRecordBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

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

public class MyZhangHuRecord extends AppCompatActivity {

    ImageView back;
    private zhanghurecordAdapter zhanghurecordadapter;
    /**
     * Latest parsed reply; each matching event overwrites it.
     */
    private ZhangHuRecordBean zhanghuBeanList;
    /**
     * Pager adapter built from the three inflated views and their titles.
     */
    private fenleiViewPageAdapter fenleiViewPageadapter;

    RecyclerView rec_zhanghurecord;
    ViewPager mViewPager;
    Gson gson=new Gson();
    MMKV kv = MMKV.defaultMMKV();
    Common common = new Common();
    SmartRefreshLayout refreshLayout;
    /**
     * Type string sent to the server and appended to the event tag: "1", "2" or "3" for tabs 0 to
     * 2.
     */
    String type;
    /**
     * Zero-based page of the selected tab; reset to 0 on every tab switch and on refresh.
     */
    int page=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zhang_hu_record);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        EventBus.getDefault().register(this);
        mViewPager = findViewById(R.id.mViewPager);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        // initUI must run first: it fills viewList, which the next two lines read from.
        initUI();
        rec_zhanghurecord=viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
        refreshLayout = viewList.get(0).findViewById(R.id.refreshLayout);
        // Type "1" matches tab 0, the page initUI sets as current.
        type="1";
        loadData("1",page);
    }


    List<String> titlelist = new ArrayList<>();
    List<View> viewList = new ArrayList<>();
    MagicIndicator magicIndicator;

    private void initUI() {
        titlelist.add("余额");
        titlelist.add("金钻");
        titlelist.add("积分");

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < titlelist.size(); i++) {
            // Each tab gets its own copy of the same layout, so each has separate
            // rec_zhizuoren_list and refreshLayout views; passing a null parent means no container
            // layout params are applied.
            View view = layoutInflater.inflate(R.layout.zhizuoren_viewpage, null);
            viewList.add(view);
        }
        // viewList and titlelist share indexes, so tab i's view is shown under title i.
        fenleiViewPageadapter = new fenleiViewPageAdapter(viewList, titlelist.toArray(new String[titlelist.size()]));
        mViewPager.setAdapter(fenleiViewPageadapter);
        mViewPager.setCurrentItem(0);

        magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                colorTransitionPagerTitleView.setText(titlelist.get(index));
                // Tapping a title only moves the pager; loading happens in onPageSelected, which
                // the move triggers, so tapping the title that is already selected loads nothing.
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the red line to the title's content width instead of the
                // full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(2.0f);
                indicator.setColors(Color.RED);
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滑动时改变
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            //页面选中时改变
            @Override
            public void onPageSelected(int position) {
                // Switching tabs points the shared fields at that tab's views and adapter before
                // any request is made, and starts the page field again from 0.
                rec_zhanghurecord=viewList.get(position).findViewById(R.id.rec_zhizuoren_list);
                // This is null for a tab that has never had a reply; EventMsg then builds the
                // adapter when that tab's first reply arrives.
                zhanghurecordadapter=(zhanghurecordAdapter) rec_zhanghurecord.getAdapter();
                refreshLayout = viewList.get(position).findViewById(R.id.refreshLayout);
                // Example: selecting position 2 sets type "3", and that tab's reply is matched by
                // the tag load_Zhanghu_record3.
                type=String.valueOf(position+1);
                page=0;

                // Every visit requests the tab's page 0.
                loadData(type,0);
                magicIndicator.onPageSelected(position);
            }

            //滑动时改变
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * A reply is applied only while its tab is still selected; its tag carries the tab's type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event) {
        if (event.getTag().equals("load_Zhanghu_record"+type)) {
           // The event's message is turned into a string and parsed with Gson into
           // ZhangHuRecordBean.
           zhanghuBeanList=gson.fromJson(event.getMessage().toString(),ZhangHuRecordBean.class);
            // The check is made on the selected tab's own RecyclerView, so each tab gets its own
            // adapter and listeners exactly once.
            if (rec_zhanghurecord.getAdapter() == null) {
                zhanghurecordadapter = new zhanghurecordAdapter(MyZhangHuRecord.this, zhanghuBeanList.getList());
                // A span count of 1 lays the grid out as a single column.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(MyZhangHuRecord.this, 1);
                rec_zhanghurecord.setLayoutManager(gridLayoutManager);
                rec_zhanghurecord.setAdapter(zhanghurecordadapter);
                
                zhanghurecordadapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                    }
                });

                // Refresh listeners are attached only here, so a tab's pull-to-refresh and
                // load-more work only after that tab's first reply, and later replies do not
                // attach them again.
                refreshLayout.setRefreshHeader(new MaterialHeader(MyZhangHuRecord.this));//设置下拉头部
                refreshLayout.setRefreshFooter(new ClassicsFooter(this));//底部
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        refreshLayout.finishRefresh(2000);
                        // The listeners read the type field when they fire; a pull can only happen
                        // on the visible tab, whose type that field holds.
                        page=0;
                        loadData(type, page);
                    }
                });
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        refreshLayout.finishLoadMore(2000);
                        // page is raised before the request, so the reply is appended: from page 0
                        // the request sends "1".
                        page++;
                        loadData(type, page);
                    }
                });
            } else {
                // Later replies append a further page, and page 0 replaces the list.
                if (page>0){
                    zhanghurecordadapter.addData(zhanghuBeanList.getList());
                }else {
                    zhanghurecordadapter.setNewData(zhanghuBeanList.getList());
                }
                zhanghurecordadapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds the body from userId in MMKV, the page as a string, the given type and a fixed sum of
     * "6", then posts it under load_Zhanghu_record plus the type, the tag that EventMsg compares
     * against.
     */
    private void loadData(String type,int page) {
        String url = common.getHostUrl() + "api/membermoney/logList";
        JSONObject jsob = new JSONObject();
        try {
            jsob.put("userId", kv.decodeString("userId"));
            jsob.put("page",String.valueOf(page));
            jsob.put("type",type);
            jsob.put("sum","6");
        } catch (JSONException e) {
            // On a JSON failure the trace is printed and the request still goes out with the
            // fields set so far.
            e.printStackTrace();
        }
        common.Post("load_Zhanghu_record"+type, url, jsob);
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
