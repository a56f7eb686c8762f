/*
 * Builds a three-tab pager whose pages are each an inflated my_viewpage layout holding a
 * RecyclerView, with a MagicIndicator tab strip kept in sync by hand. A single MyListAdapter is
 * shared by all pages. initData attaches it to page 0 with an empty list, and each page selection
 * re-attaches it to that page's RecyclerView and calls loaddata for the tab title. loaddata checks
 * cacheList by title; for a title it does not hold, it fills MyListBeanList with six default
 * entries through a JSON round trip, and the adapter then shows that list.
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

public class MyAddSong extends AppCompatActivity {
    ViewPager mViewPager ;
    RecyclerView rec_my_list;
    MyListAdapter mylistadapter;
    MagicIndicator magicIndicator;
    Gson gson=new Gson();
    MyListBean MyListBeanList;
    Context mContext;
    xingetuijiandetailViewPageAdapter xingetuijiandetailViewPageadapter;

    /**
     * loaddata checks this by tab title; when the title is present, the list already in
     * MyListBeanList is shown unchanged.
     */
    Map<String, List<MyListBean>> cacheList = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_add_song);

        mContext=this;
        // These strings serve as page titles, indicator labels and loaddata keys, and their count
        // (3) sets how many pages are inflated.
        String [] title = new String[] {"下载歌曲" , "最近播放" ,"我的收藏"};
        mViewPager =  findViewById(R.id.mViewPager);
        LayoutInflater inflater = LayoutInflater.from(this);

        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < title.length;i++){
            View view  = inflater.inflate(R.layout.my_viewpage,null );
            viewList.add(view);
        }
        xingetuijiandetailViewPageadapter=new xingetuijiandetailViewPageAdapter(viewList,title);
        //ViewPager设置适配器
        mViewPager.setAdapter(xingetuijiandetailViewPageadapter);
        // The page-change listener is not yet registered, so this does not run onPageSelected for
        // page 0; initData and loaddata(title[0]) below set that page up directly.
        mViewPager.setCurrentItem(0); // 默认选择0，初始化显示tab0的内容
        // Must run before loaddata, which calls setList on the mylistadapter created here.
        initData(viewList);
        loaddata(title[0]);
        List<String> mTitleDataList = new ArrayList<>();
        for(int i=0;i<title.length;i++) {
            mTitleDataList.add(title[i]);
        }


        //自定义CommonNavigatorAdapter
        magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //设置自定义的adapter
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The indicator asks for this count to decide how many title views to build.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        // Moving the pager fires onPageSelected, which attaches the adapter and
                        // loads that tab's list.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_WRAP_CONTENT the red line is sized to the title text's width instead of
                // the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置下标的高度
                indicator.setLineHeight(2);
                indicator.setColors(Color.RED);
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10,1));
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        // The indicator is driven manually, so all three pager callbacks forward to
        // magicIndicator; without them the highlight and line would not follow swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("当前位置", "instantiateItem: " + position+";标题："+title[position]);
                // Points the rec_my_list field at the selected page's RecyclerView; a span count
                // of 1 makes the grid a single-column list.
                rec_my_list=viewList.get(position).findViewById(R.id.rec_my_list);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);//创建一个GridLayoutManager对象

                rec_my_list.setLayoutManager(gridLayoutManager);
                rec_my_list.setAdapter(mylistadapter);
                // Runs after the shared adapter is attached here, so notifyDataSetChanged
                // refreshes the page being shown.
                loaddata(title[position]);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
    //第一次加载的数据
    private void initData(List<View> viewList){
        // An empty list serializes to "[]", so Gson parses {"list":[]} and the first adapter
        // starts with no rows; this relies on MyListBean having a field named list.
        List<MyListBean> MyList=new ArrayList<>();
        String json=gson.toJson(MyList);
        MyListBeanList=gson.fromJson("{\"list\":"+json+"}",new TypeToken<MyListBean>(){}.getType());
        rec_my_list = viewList.get(0).findViewById(R.id.rec_my_list);
        mylistadapter=new MyListAdapter(mContext,MyListBeanList.getList());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);//创建一个GridLayoutManager对象

        rec_my_list.setLayoutManager(gridLayoutManager);
        rec_my_list.setAdapter(mylistadapter);
    }
    //加载数据，无缓存时生成新的列表
    private void loaddata(String tag){
        if(cacheList.containsKey(tag)){
            Log.d("加载数据", "直接加载缓存: ");
        }else{
            Log.d("加载数据", "新加载缓存: ");
            // Six default beans serialize to a six-element array, which is wrapped as
            // {"list":[...]} and parsed, so the new MyListBeanList holds six entries.
            List<MyListBean> MyList=new ArrayList<>();
            for(int i=0;i<6;i++){
                MyList.add(new MyListBean());
            }
            String json=gson.toJson(MyList);
            MyListBeanList=gson.fromJson("{\"list\":"+json+"}",new TypeToken<MyListBean>(){}.getType());

        }
        // Both branches end here, so the adapter always shows whatever MyListBeanList currently
        // holds.
        mylistadapter.setList(MyListBeanList.getList());
        mylistadapter.notifyDataSetChanged();
    }
}
