/*
 * Shows three swipeable pages, each with its own RecyclerView, and a tab strip above the pager
 * that follows its scrolling. onCreate inflates one page per title and calls initData, which fills
 * the first page's RecyclerView with six blank beans through a single shared adapter. It then
 * calls loaddata, which swaps in the entries built for the first title. Each later page selection
 * moves that same adapter to the selected page's RecyclerView and calls loaddata for that page's
 * title. Lists are built once per title and kept in cacheList, so returning to a tab reuses the
 * stored list.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.FenLei.Adapter.fenlei_listAdapter;
import com.zentenex.gowoli.FenLei.Bean.Fenlei_ListBean;
import com.zentenex.gowoli.Home.Adapter.gedanlistViewPageadapter;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.StatusBarUtil;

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

public class GedanList extends AppCompatActivity {
    ImageView back;


    ViewPager mViewPager;
    Context mContext;
    MagicIndicator magicIndicator;

    /*viewpage*/
    gedanlistViewPageadapter gedanlistViewpageadapter;
    /**
     * Points at the RecyclerView that last received the shared adapter; it is reassigned in
     * initData and again on every page selection.
     */
    RecyclerView rec_gedan_list;


    /*数据加载*/
    fenlei_listAdapter fenlei_listadapter;
    /**
     * Used only to round-trip freshly built bean lists through JSON in initData and loaddata.
     */
    Gson gson = new Gson();
    /**
     * Holds the list currently given to the adapter. After a cache hit it is the same list object
     * that is stored in cacheList.
     */
    List<Fenlei_ListBean> Fenlei_ListBeanList;

    /*数据缓存*/
    Map<String, List<Fenlei_ListBean>> cacheList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gedanlist);
        mContext = this;

        /*修改状态栏颜色*/
        StatusBarUtil.transparencyBar(this);
        /*修改状态栏反色*/
        StatusBarUtil.StatusBarLightMode(this, false);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        // The titles serve as the tab labels, as the number of pages, and as the cache keys passed
        // to loaddata.
        String[] title = {"全部", "摇滚", "现代古风"};

        mViewPager = findViewById(R.id.mViewPager);

        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> viewList = new ArrayList<>();
        // Each page is inflated without a parent, so it is not attached to any view here; viewList
        // index i is the view that onPageSelected looks up for position i.
        for (int i = 0; i < title.length; i++) {
            viewList.add(inflater.inflate(R.layout.gedanlist_viewpage, null));
        }

        gedanlistViewpageadapter = new gedanlistViewPageadapter(viewList, title);
        mViewPager.setAdapter(gedanlistViewpageadapter);
        // The page change listener is added only further down, so selecting page 0 here fires no
        // onPageSelected; that is why the first page is set up directly by the next two calls.
        mViewPager.setCurrentItem(0);

        /*数据加载*/
        initData(viewList);
        // Must come after initData, which creates fenlei_listadapter; loaddata uses that adapter
        // without a null check.
        loaddata(title[0]);


        // A list copy of the titles for the navigator adapter; getCount reports its size, which is
        // 3 here.
        final List<String> mTitleDataList = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            mTitleDataList.add(title[i]);
        }
        magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));

                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tab clicks only change the pager item, which reaches onPageSelected
                        // below, so a click loads data the same way a swipe does.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title's content, 2 high and red.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(2);
                indicator.setColors(Color.RED);

                indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1));
                return indicator;

            }
        });
        magicIndicator.setNavigator(commonNavigator);


        // The indicator is not bound to the pager by itself; each pager callback here is forwarded
        // to it by hand so the tab strip tracks scrolling and selection.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            public void onPageSelected(int position) {
                Log.d("当前位置", "instantiateItem: " + position + ";标题：" + title[position]);
                // Finds the selected page's RecyclerView by position, for example position 2 gives
                // viewList.get(2), and gives it a new three-column grid plus the shared adapter
                // before loaddata(title[2]) swaps the adapter's list.
                rec_gedan_list = viewList.get(position).findViewById(R.id.rec_gedan_list);
                GridLayoutManager manager1 = new GridLayoutManager(mContext, 3);
                rec_gedan_list.setLayoutManager(manager1);
                rec_gedan_list.setAdapter(fenlei_listadapter);
                loaddata(title[position]);
                magicIndicator.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Creates the shared adapter over six placeholder beans whose fields are all empty strings,
     * and attaches it to the first page's RecyclerView with a one-column grid. It runs once from
     * onCreate, before any loaddata call.
     */
    private void initData(List<View> viewList) {
        /*第一次加载数据*/
        List<Fenlei_ListBean> list = new ArrayList<>();
        Fenlei_ListBean fenlei_listbean;
        for (int i = 0; i < 6; i++) {
            fenlei_listbean = new Fenlei_ListBean();
            fenlei_listbean.setName("");
            fenlei_listbean.setGeshou("");
            fenlei_listbean.setSrc("");
            fenlei_listbean.setPrice("");
            list.add(fenlei_listbean);
        }
        // Serializing and parsing back yields a new list of new bean objects with the same field
        // values, not the list built above.
        String json = gson.toJson(list);
        Fenlei_ListBeanList = gson.fromJson(json, new TypeToken<List<Fenlei_ListBean>>() {
        }.getType());

        rec_gedan_list = viewList.get(0).findViewById(R.id.rec_gedan_list);
        fenlei_listadapter = new fenlei_listAdapter(mContext, Fenlei_ListBeanList);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rec_gedan_list.setLayoutManager(manager);
        rec_gedan_list.setAdapter(fenlei_listadapter);
    }

    /**
     * Gives the shared adapter the list for one title, building that list at most once per title.
     * On a cache miss, it builds six beans whose name and geshou are the title, with a fixed image
     * src and price "299". It round-trips them through Gson and stores the result under the title.
     * On a hit, the stored list object itself is handed back, so selecting title[1] a second time
     * reuses the list built the first time.
     */
    private void loaddata(String name) {
        if (cacheList.containsKey(name)) {
            Log.d("加载数据", "直接加载缓存: ");
            Fenlei_ListBeanList = cacheList.get(name);
        } else {
            Log.d("加载数据", "新加载缓存: ");
            List<Fenlei_ListBean> strlist = new ArrayList<>();
            Fenlei_ListBean fenlei_listbean;
            for (int i = 0; i < 6; i++) {
                fenlei_listbean = new Fenlei_ListBean();
                fenlei_listbean.setName(name);
                fenlei_listbean.setGeshou(name);
                fenlei_listbean.setSrc("http://p1.music.126.net/DjSYe_kxto1zokG5gnuZ1Q==/109951166067200441.jpg?imageView=1&amp;type=webp&amp;thumbnail=369x0");
                fenlei_listbean.setPrice("299");
                strlist.add(fenlei_listbean);
            }

            String json = gson.toJson(strlist);
            Fenlei_ListBeanList = gson.fromJson(json, new TypeToken<List<Fenlei_ListBean>>() {
            }.getType());

            // Keyed by the title string, so two equal titles would share one list.
            cacheList.put(name, Fenlei_ListBeanList);



        }
        // Redraws every item of the RecyclerView currently holding the adapter with the new list.
        fenlei_listadapter.setList(Fenlei_ListBeanList);
        fenlei_listadapter.notifyDataSetChanged();
    }

}
