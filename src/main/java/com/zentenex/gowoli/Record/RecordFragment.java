/*
 * Shows recording-studio listings grouped by label, with one ViewPager page and one MagicIndicator
 * tab per label. It requests the label list from api/shed/labelList and requests listings for a
 * label from api/shed/shedList. Each request goes through common.Post with a tag, and EventMsg
 * handles incoming MessageEBS events by that same tag. "load_record_label" builds the pages and
 * tabs and loads the first label, while "load_record_datalist" fills the current page's two-column
 * grid. The fields rec_record_list, qianyueluyinpengAdapter, mStateView, refreshLayout and page
 * always refer to the currently selected page, and onPageSelected repoints them.
 */
package com.zentenex.gowoli.Record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.zentenex.gowoli.Home.Adapter.qianyueluyinpengAdapter;
import com.zentenex.gowoli.Home.Bean.QianYueluyinpengBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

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

public class RecordFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Context mContext;
    private RecyclerView rec_record_list;
    private fenleiViewPageAdapter fenleiViewPageadapter;
    private qianyueluyinpengAdapter qianyueluyinpengAdapter;
    private List<QianYueluyinpengBean> QianYueluyinpengBeanList;
    LinearLayout record_ruzhu;
    StateView mStateView;
    Gson gson = new Gson();
    MagicIndicator magicIndicator;
    ViewPager mViewPager;
    SmartRefreshLayout refreshLayout;
    /**
     * One inflated zhizuoren_viewpage per label, in the same order as TitleArray, so index i is
     * the page for label i.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Filled with the same labelTitle values as titlelist; this one is read by the tab navigator,
     * while titlelist feeds the pager adapter.
     */
    List<String> mTitleDataList = new ArrayList<>();
    /**
     * Raw label array from the label response; each element supplies labelTitle for its tab and
     * labelId for its listing requests.
     */
    JsonArray TitleArray = new JsonArray();
    List<String> titlelist = new ArrayList<>();
    /**
     * Page index of the current label's list. It is reset to 0 on tab selection and incremented
     * before each load-more request, so requests ask for pages 0, 1, 2 and so on.
     */
    int page = 0;
    private boolean isLoaded = false; // 标志是否已经加载过
    Common common = new Common();
    public RecordFragment() {
    }
    /**
     * Stores both strings in the argument bundle; onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static RecordFragment newInstance(String param1, String param2) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before loadLabel sends its request, so the tagged reply can reach
        // EventMsg; the matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        record_ruzhu = getView().findViewById(R.id.record_ruzhu);
        record_ruzhu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, ReadXieYi.class);
                startActivity(intent);
            }
        });
        mViewPager = getView().findViewById(R.id.mViewPager);
        // Starts the chain: the label reply builds the pages and tabs, then triggers the first
        // listing load.
        loadLabel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Asks for the label list with isAll "1". A JSONException from put is only printed, and the
     * request is still sent.
     */
    private void loadLabel(){
        String Url = common.getHostUrl()+"api/shed/labelList";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isAll","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        common.Post("load_record_label",Url,jsonObject);
    }

    /**
     * Must run after mTitleDataList is filled, because getCount sizes the tab strip from it; the
     * label handler calls it after setting the pager adapter.
     */
    private void initlabel(){
        magicIndicator = getView().findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setTextSize(17);
                titleView.setNormalColor(Color.parseColor("#99000000"));
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setText(mTitleDataList.get(index));
                titleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Selecting the pager item fires onPageSelected, which loads that tab's
                        // listings.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(8f);
                indicator.setRoundRadius(3f);
                indicator.setColors(Color.RED); // 设置指示器的颜色为红色
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1)); // 设置指示器的宽度和高度
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The page listener forwards scroll and selection to the indicator so the tab highlight
        // follows swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Starts the new label from page 0 and repoints the shared fields at this page's
                // views, because EventMsg writes into whatever they refer to. For example,
                // selecting tab 2 binds to viewList.get(2) and requests page "0" with
                // TitleArray[2]'s labelId.
                page = 0;
                refreshLayout = viewList.get(position).findViewById(R.id.refreshLayout);
                refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
                refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
                // Pull-to-refresh is off; only the load-more footer fetches further pages.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Incremented before the call, so the first load-more on a label asks for
                        // page "1".
                        page++;
                        loadqianyueluyinpeng(String.valueOf(page),TitleArray.get(position).getAsJsonObject().get("labelId").getAsString());


                    }
                });
                rec_record_list = viewList.get(position).findViewById(R.id.rec_zhizuoren_list);
                // Null if this page has never been filled; in that case EventMsg creates the
                // adapter.
                qianyueluyinpengAdapter = (qianyueluyinpengAdapter) rec_record_list.getAdapter();
                mStateView = viewList.get(position).findViewById(R.id.stateView);
                loadqianyueluyinpeng(String.valueOf(page),TitleArray.get(position).getAsJsonObject().get("labelId").getAsString());
                magicIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Sticky, so a matching sticky event posted before registration is still delivered when the
     * fragment registers; handlers run on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS event){
        if (event.getTag().equals("load_record_datalist")){
            // Ends the footer's loading state after a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
            QianYueluyinpengBean qianYueluyinpengBean = gson.fromJson(event.getMessage().toString(),QianYueluyinpengBean.class);
            // A two-column grid, applied only when the adapter is first created.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
            // If the current list already has an adapter, page 0 replaces its rows and a further
            // page is appended.
            // Otherwise it is the first page, and an empty result shows the empty state.
            if(rec_record_list.getAdapter()!=null){
                if (page>0){
                    qianyueluyinpengAdapter.addData(qianYueluyinpengBean.getList());
                }else {
                    qianyueluyinpengAdapter.setNewData(qianYueluyinpengBean.getList());
                }
                qianyueluyinpengAdapter.notifyDataSetChanged();
                mStateView.showContent();
            }else{
                qianyueluyinpengAdapter = new qianyueluyinpengAdapter(mContext,qianYueluyinpengBean.getList());
                rec_record_list.setLayoutManager(gridLayoutManager);
                rec_record_list.setAdapter(qianyueluyinpengAdapter);
                if (qianYueluyinpengBean.getList().size()>0){
                    mStateView.showContent();
                }else{
                    mStateView.showEmpty();
                }
            }
            // Set again on every listing reply. It reads shedId from the adapter's current data at
            // the tapped position, so appended rows open correctly too.
            qianyueluyinpengAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    String shedId = ((QianYueluyinpengBean.ListDTO) adapter.getData().get(position)).getShedId();
                    Intent intent = new Intent(mContext, RecordDetail.class);
                    intent.putExtra("shedId",shedId);
                    startActivity(intent);
                }
            });
        }else if (event.getTag().equals("load_record_label")){
            getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Replaces the previous label array with the parsed reply; viewList and the title
            // lists are appended to rather than cleared.
            TitleArray = gson.fromJson(event.getMessage().toString(),JsonArray.class);
            for (int i = 0; i < TitleArray.size(); i++) {
                View view = inflater.inflate(R.layout.zhizuoren_viewpage, null);
                viewList.add(view);
            }
            for (int i = 0; i < TitleArray.size(); i++) {
                JsonObject jsonObject = gson.fromJson(TitleArray.get(i),JsonObject.class);
                titlelist.add(jsonObject.get("labelTitle").getAsString());
                mTitleDataList.add(jsonObject.get("labelTitle").getAsString());
            }
            fenleiViewPageadapter = new fenleiViewPageAdapter(viewList,titlelist.toArray(new String[titlelist.size()]));
            mViewPager.setAdapter(fenleiViewPageadapter);
            // The page listener is only added inside initlabel, after this line, so selecting item
            // 0 here does not reach onPageSelected. The first page's views are therefore bound by
            // hand below.
            mViewPager.setCurrentItem(0);
            initlabel();
            // Requires at least one label; with an empty array, viewList.get(0) throws
            // IndexOutOfBoundsException.
            mStateView = viewList.get(0).findViewById(R.id.stateView);
            refreshLayout = viewList.get(0).findViewById(R.id.refreshLayout);
            refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
            refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    page++;
                    loadqianyueluyinpeng(String.valueOf(page),TitleArray.get(0).getAsJsonObject().get("labelId").getAsString());


                }
            });
            rec_record_list = viewList.get(0).findViewById(R.id.rec_zhizuoren_list);
            // Loads page "0" of the first label, matching the initial value of page.
            loadqianyueluyinpeng("0",TitleArray.get(0).getAsJsonObject().get("labelId").getAsString());
        }
    }

    /**
     * Listing cache keyed by labelId; loadqianyueluyinpeng consults it before sending a request.
     */
    Map<String, List<QianYueluyinpengBean>> cacheList = new HashMap<>();
    /**
     * Fetches one page of listings for a label; the reply arrives in EventMsg under
     * "load_record_datalist". page must parse as an integer, or Integer.valueOf throws
     * NumberFormatException.
     */
    public void loadqianyueluyinpeng(String page,String labelId){
        if (Integer.valueOf(page)==0){
            // The loading state is shown only for page 0, so a load-more keeps the rows already
            // shown visible.
            mStateView.showLoading();
        }
        // When the label is already in cacheList, its list is used and no request is sent.
        if (cacheList.containsKey(labelId)){
            Log.d("加载数据", "直接加载缓存: ");
            QianYueluyinpengBeanList = cacheList.get(labelId);
        }else{
            String Url = common.getHostUrl()+"api/shed/shedList";
            JSONObject jsonObject = new JSONObject();
            try {
                // The request body carries the page, a fixed sum of "12", and the labelId.
                jsonObject.put("page",page);
                jsonObject.put("sum","12");
                jsonObject.put("labelId",labelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            common.Post("load_record_datalist",Url,jsonObject);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity becomes the context used for intents, inflation, headers and layout
        // managers.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recording, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so no events reach this fragment after its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
