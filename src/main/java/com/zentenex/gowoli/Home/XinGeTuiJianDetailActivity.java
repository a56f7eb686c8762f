/*
 * Shows three tabbed pages, one per entry of the title array, each inflated from the same layout
 * that holds a one-column RecyclerView, with a MagicIndicator tab strip kept in step with the
 * ViewPager. initData must run before loaddata, because it creates the single fenlei_listadapter
 * that loaddata later refills. When a page is selected, that shared adapter is attached to the
 * page's list and loaddata supplies the six items for that page's title. Each title's items are
 * generated on first use and served from cacheList after that.
 */
package com.zentenex.gowoli.Home;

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
import com.zentenex.gowoli.FenLei.Adapter.fenlei_listAdapter;
import com.zentenex.gowoli.FenLei.Bean.Fenlei_ListBean;
import com.zentenex.gowoli.Home.Adapter.xingetuijiandetailViewPageAdapter;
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

public class XinGeTuiJianDetailActivity extends AppCompatActivity {
    Context mContext;
    ViewPager mViewPager;
    xingetuijiandetailViewPageAdapter xingetuijiandetailViewPageadapter;
    /**
     * Reassigned to the RecyclerView of whichever page was most recently set up, so it refers to
     * that page's list.
     */
    RecyclerView rec_tuijiandetail_list;
    /**
     * One adapter instance is shared by every page; its contents are swapped by loaddata rather
     * than a new adapter being created per page.
     */
    fenlei_listAdapter fenlei_listadapter;


    /**
     * The list most recently handed to the adapter, either freshly generated or taken from
     * cacheList.
     */
    List<Fenlei_ListBean> Fenlei_ListBeanList;
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingetuijian_detail);
        mContext=this;
        // Each title is the page title, the tab label and the cache key at once; onPageSelected
        // reads title[position], so the page count must not exceed this array's length.
        String[] title = {"全部", "摇滚", "现代古风"};
        mViewPager =  findViewById(R.id.mViewPager);
        /**
         * 将View集合 传入到VIewPageAdapter中
         */
        LayoutInflater mInflater1 = LayoutInflater.from(this);
        final List<View> viewList = new ArrayList<>();// 将要分页显示的View装入数组中
        // The three pages line up one to one with the three titles above.
        for(int i = 0; i<3; i++) {
            View view = mInflater1.inflate(R.layout.xingetuijiandetail_viewpage, null);
            viewList.add(view);

        }
        xingetuijiandetailViewPageadapter=new xingetuijiandetailViewPageAdapter(viewList,title);
        mViewPager.setAdapter(xingetuijiandetailViewPageadapter);
        mViewPager.setCurrentItem(0);

        //加载默认数据
        initData(viewList);
        // The pager listener is added further down, so onPageSelected never fires for the initial
        // page 0; its data is loaded explicitly here.
        loaddata(title[0]);
        //查找组件magicIndicator
        final List<String> mTitleDataList = new ArrayList<>();
        //子项数量，获取数据中的长度
        for (int i=0;i<title.length;i++){
            //子项数量，获取数据中的长度
            mTitleDataList.add(title[i]);
        }
        magicIndicator = findViewById(R.id.magicIndicator);
        //创建自定义模块navigator
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                //子项数量
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }
            /**
             *  未选从的title颜色，文字等
             * @param context
             * @param index
             * @return
             */
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                //设置文字大小
                colorTransitionPagerTitleView.setTextSize(17);
                //字体颜色
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                //选中字体颜色
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                //绑定监听器，在title点击时，切换到相应的页面
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                // Tapping tab index moves the pager, and that in turn runs onPageSelected to load
                // the page's data.
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            //选中的下标指示器
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_WRAP_CONTENT makes the red underline as wide as the title text rather than
                // the whole tab.
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                //设置宽度模式  setMode(int mode)
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置hegiht ，
                indicator.setLineHeight(2);
                //指示器颜色
                indicator.setColors(Color.RED);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams (10,1);
                indicator.setLayoutParams(layoutParams);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        //切换页面监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // All three pager callbacks are forwarded so the indicator animates with swipes;
                // without them the tab strip would not follow the pages.
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                Log.d("当前位置", "instantiateItem: " + position + ";标题："+ title[position]);
                // Looks up the list on the newly shown page and attaches the shared adapter to it
                // before loaddata replaces the contents. For example, swiping to position 1 loads
                // title[1]: generated on the first visit and served from the cache on later
                // visits.
                rec_tuijiandetail_list =  viewList.get(position).findViewById(R.id.rec_tuijiandetail_list);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1); // 1列的表格
                rec_tuijiandetail_list.setLayoutManager(gridLayoutManager);
                rec_tuijiandetail_list.setAdapter(fenlei_listadapter);
                loaddata(title[position]);
                magicIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);

            }
        });
    }

    /**
     * 默认加载第一页产品
     */
    private void initData(List<View> viewList) {
        // Builds six beans with empty fields, so the first page has six rows before loaddata fills
        // them with real values.
        List<Fenlei_ListBean> list = new ArrayList<>();
        for (int i=0; i<6; i++){
            Fenlei_ListBean fenlei_listbean = new Fenlei_ListBean();
            fenlei_listbean.setName("");
            fenlei_listbean.setGeshou("");
            fenlei_listbean.setSrc("");
            fenlei_listbean.setPrice("");
            list.add(fenlei_listbean);
        }
        //这里简单模拟List
        String jsonStr1 = gson.toJson(list);
        // The Gson round trip produces a new list of new bean objects, separate from the list
        // built above.
        Fenlei_ListBeanList = gson.fromJson(jsonStr1, new TypeToken<List<Fenlei_ListBean>>() {}.getType());
        rec_tuijiandetail_list = viewList.get(0).findViewById(R.id.rec_tuijiandetail_list);
        fenlei_listadapter = new fenlei_listAdapter(mContext, Fenlei_ListBeanList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1); // 1列的表格
        rec_tuijiandetail_list.setLayoutManager(gridLayoutManager);
        rec_tuijiandetail_list.setAdapter(fenlei_listadapter);
    }

    /**
     * 使用缓存加载 项目数据
     * @param fenleiname
     */
    Map<String, List<Fenlei_ListBean>> cacheList = new HashMap<>();
    private void loaddata(String fenleiname) {
        // 指定索引加载数据
        if (cacheList.containsKey(fenleiname)){
            Log.d("加载数据", "直接加载缓存: ");
            // 直接从缓存中获取
            List<Fenlei_ListBean> cashdataList = cacheList.get(fenleiname);
            //给产品列表赋值
            Fenlei_ListBeanList = cashdataList;
        }else {
            Log.d("加载数据", "新加载缓存: ");
            // Cache miss: six identical items whose name and singer are both the title, with a
            // fixed image address and price "299".
            List<Fenlei_ListBean> newdata = new ArrayList<>();
            for (int i=0; i<6; i++){
                Fenlei_ListBean fenlei_listbean = new Fenlei_ListBean();
                fenlei_listbean.setName(fenleiname);
                fenlei_listbean.setGeshou(fenleiname);
                fenlei_listbean.setSrc("http://p1.music.126.net/DjSYe_kxto1zokG5gnuZ1Q==/109951166067200441.jpg?imageView=1&amp;type=webp&amp;thumbnail=369x0");
                fenlei_listbean.setPrice("299");
                newdata.add(fenlei_listbean);
            }
            //这里简单模拟List
            String jsonStr = gson.toJson(newdata);
            Fenlei_ListBeanList = gson.fromJson(jsonStr, new TypeToken<List<Fenlei_ListBean>>() {}.getType());
            // Storing the list makes the next selection of this title take the cached branch.
            cacheList.put(fenleiname,Fenlei_ListBeanList);
        }
        //3 更改适配器的数据
        fenlei_listadapter.setList(Fenlei_ListBeanList);
        //4 更新适配器
        fenlei_listadapter.notifyDataSetChanged();
    }

    /**
     * Assigned in onCreate and read by the pager listener's callbacks.
     */
    MagicIndicator magicIndicator;




}
