/*
 * Shows two swipeable playlist tabs that share a single MyListAdapter filled with six empty
 * MyListBean placeholders. onCreate inflates both pages from one layout, and initData attaches the
 * adapter to the first page before loaddata fills it. On each page change, the adapter is moved
 * onto that page's RecyclerView and reloaded for the selected title. The placeholders are built by
 * serialising empty beans with Gson and parsing them back inside a {"list": ...} wrapper object.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.xingetuijiandetailViewPageAdapter;
import com.zentenex.gowoli.My.Adapter.MyListAdapter;
import com.zentenex.gowoli.My.Bean.MyListBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;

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

public class MyGeDan extends AppCompatActivity {

    ViewPager mViewPager;
    MagicIndicator   magicIndicator;
    xingetuijiandetailViewPageAdapter xingetuijiandetailViewPageadapter;
    Gson  gson=new Gson();
    RecyclerView rec_my_list;
    /**
     * Wrapper bean whose getList() supplies the adapter's rows. loaddata replaces it when its
     * title is not found in cacheList.
     */
    MyListBean MyListBeanList;
    Context  mContext;
    /**
     * A single adapter instance is shared by both pages, so switching tabs replaces the rows shown
     * on the other page as well.
     */
    MyListAdapter mylistadapter;
    /**
     * Looked up by loaddata using the tab title as the key.
     */
    Map<String, List<MyListBean>>   cacheList=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ge_dan);
        mContext=this;
        // Index 0 is the first tab; the same strings are passed to the pager adapter and used as
        // the keys for loaddata.
        String[]  title={"自建歌单","收藏歌单"};
        mViewPager= findViewById(R.id.mViewPager);
        //初始化布局填充器
        LayoutInflater inflater= LayoutInflater.from(this);
        final List<View> viewList=new ArrayList<>();
        for (int i=1;i<=2;i++){
            View view=inflater.inflate(R.layout.my_viewpage,null);
            viewList.add(view);
        }
        //初始化viewpage适配器
        xingetuijiandetailViewPageadapter=new xingetuijiandetailViewPageAdapter(viewList,title);
        mViewPager.setAdapter(xingetuijiandetailViewPageadapter);
        mViewPager.setCurrentItem(0);
        //默认布局初始化
        initData(viewList);
        loaddata(title[0]);

        final List<String> mTitleDataList=new ArrayList<>();
        for (int i=0;i<2;i++){
            mTitleDataList.add(title[i]);
        }
        magicIndicator=findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator=new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles are gray, the selected title is black, and the title text is
                // 17.
                ColorTransitionPagerTitleView pagerTitleView=new ColorTransitionPagerTitleView(context);
                pagerTitleView.setTextSize(17);
                pagerTitleView.setNormalColor(Color.GRAY);
                pagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                pagerTitleView.setText(mTitleDataList.get(index));
                pagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator=new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the red line as wide as the title text, at a height of
                // 2.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(2.0f);
                linePagerIndicator.setColors(Color.RED);
                //限制指示器长度
                ViewGroup.LayoutParams param=new ViewGroup.LayoutParams(10,1);
                linePagerIndicator.setLayoutParams(param);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //将MagicIndicator和ViewPager联动
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                //选中item下数据
                          Log.d("当前位置","instantiateItem: "+position+";标题："+title[position]);
                rec_my_list=viewList.get(position).findViewById(R.id.rec_my_list);
                // Each selection builds a new single-column layout manager, because the
                // RecyclerView of a newly shown page may never have had one.
                GridLayoutManager manager=new GridLayoutManager(mContext,1);
                rec_my_list.setLayoutManager(manager);
                rec_my_list.setAdapter(mylistadapter);
                loaddata(title[position]);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //ViewPager状态
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Wraps the placeholder JSON array as {"list": [...]} so that Gson parses it into one
     * MyListBean whose list holds six entries, then attaches a new adapter over that list to page
     * 0.
     */
    private void initData(List<View> viewList) {
        List<MyListBean>   placeholders=new ArrayList<>();
        for (int i=0;i<6;i++){
            placeholders.add(new MyListBean());
        }
        String  json=gson.toJson(placeholders);

        MyListBeanList=gson.fromJson("{\"list\":"+json+"}",new TypeToken<MyListBean>() {
        }.getType());
        rec_my_list=viewList.get(0).findViewById(R.id.rec_my_list);
        mylistadapter=new MyListAdapter(mContext,MyListBeanList.getList());
        GridLayoutManager manager=new GridLayoutManager(mContext,1);
        rec_my_list.setLayoutManager(manager);
        rec_my_list.setAdapter(mylistadapter);
    }

    /**
     * The tab title serves as the cache key. Both branches end by refreshing the shared
     * adapter.
     */
    private void loaddata(String  title) {
        // On a hit, MyListBeanList keeps whatever the previous call left in it, and that list is
        // shown again.
        if (cacheList.containsKey(title)){
            Log.d("加载数据","直接加载缓存: ");
        }else{
            Log.d("加载数据","新加载缓存: ");
            // On a miss, six new placeholders are serialised and parsed back into a fresh wrapper.
            List<MyListBean>   placeholders=new ArrayList<>();
            for (int i=0;i<6;i++){
                placeholders.add(new MyListBean());
            }
            String  json=gson.toJson(placeholders);
            MyListBeanList=gson.fromJson("{\"list\":"+json+"}",new TypeToken<MyListBean>() {
            }.getType());
        }
        mylistadapter.setList(MyListBeanList.getList());
        mylistadapter.notifyDataSetChanged();
    }
}
