/*
 * Runs a search screen with three areas: a fixed hot-word list, a completion list under the
 * SearchView, and a two-tab ViewPager of result fragments. Text changes store the query in
 * contentText, set the side label to "搜索" and rebuild completions, while the close button clears
 * the query and sets the label to "取消". Tapping the label either posts the query on EventBus with
 * tag "search_list" and swaps the hot list for the results pager, or finishes the screen. Hot
 * words and completions are built locally from fixed string arrays, with no request sent.
 */
package com.zentenex.gowoli.Home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Adapter.buquanAdapter;
import com.zentenex.gowoli.Home.Adapter.hotsearchAdapter;
import com.zentenex.gowoli.Home.Bean.BuQuanBean;
import com.zentenex.gowoli.Home.Bean.HotSearchBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;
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

public class SearchActivity extends AppCompatActivity {
    private SearchView searchview;
    private RecyclerView rec_hot, rec_buquan;
    private List<HotSearchBean> hotSearchBeanList;//hot
    private List<BuQuanBean> buQuanBeanList;
    private hotsearchAdapter hotsearchAdapter;
    private buquanAdapter buquanAdapter;
    private LinearLayout liner_searchlist, hot_searchlist, buquanlist;
    ViewPager mViewPager;
    MagicIndicator magicIndicator;
    List<String> titlelist = new ArrayList<>();
    private PagerAdapter adapter;
    private List<Fragment> fragmentList;
    MMKV kv = MMKV.defaultMMKV();
    private TextView txt_search;
    Gson gson = new Gson();
    /**
     * contentText holds the last query text. It is written by text changes and by hot-word taps
     * and read when "搜索" is tapped, and it stays null until one of those happens.
     */
    String contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        StatusBarUtil.transparencyBar(SearchActivity.this);
        StatusBarUtil.StatusBarLightMode(SearchActivity.this, true);
        // loadhot finds rec_hot on its own. Its tap handler uses searchview only when a word is
        // tapped, by which time searchview has been assigned below.
        loadhot();
        liner_searchlist = findViewById(R.id.liner_searchlist);
        txt_search = findViewById(R.id.txt_search);
        hot_searchlist = findViewById(R.id.hot_searchlist);
        buquanlist = findViewById(R.id.buquanlist);
        searchview = findViewById(R.id.searchview);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting from the keyboard adds nothing here. Returning false leaves the
                // action to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including clearing the box, resets the label to "搜索" and rebuilds
                // and shows the completions. Returning false keeps SearchView's default handling.
                contentText = newText;
                Log.d("出", "设置");
                txt_search.setText("搜索");
                buquanlist.setVisibility(View.VISIBLE);
                loadbuquan(newText);
                return false;
            }
        });
        // getIdentifier resolves the platform's internal SearchView child IDs by name so the icon,
        // text field and close button can be restyled. A name that does not resolve gives 0, and
        // the lookup then finds no view.
        int iconSearchId = searchview.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView imageIcon = searchview.findViewById(iconSearchId);
        // Both sizes are raw pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(45, 45); // 控件大小
        lp.gravity = Gravity.CENTER_VERTICAL;
        imageIcon.setLayoutParams(lp);
        int textSearchId = searchview.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchview.findViewById(textSearchId);
        textView.setTextSize(13); // 输入框字体大小
        int closeBtnId = searchview.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = searchview.findViewById(closeBtnId);
        // The listener is replaced only if the button is clickable at this moment.
        if (closeButton.isClickable()) {
            closeButton.setOnClickListener(new OnMultiClickListener() {//设置取消按钮监听
                @Override
                public void onMultiClick(View v) {
                    Log.d("出", "关闭");
                    // Passing true fires onQueryTextChange with "", which shows the completions
                    // and sets the label to "搜索". The two lines after this must run later, so that
                    // the list ends up hidden and the label reads "取消".
                    searchview.setQuery("", true);//设置空
                    buquanlist.setVisibility(View.GONE);
                    txt_search.setText("取消");
                }
            });
        }
        txt_search.setOnClickListener(new OnMultiClickListener() {//搜索点击事件
            @Override
            public void onMultiClick(View v) {
                // The label text works as the mode switch. "搜索" searches, and any other text, such
                // as "取消" or whatever the layout first shows, closes the screen.
                if ("搜索".equals(txt_search.getText().toString())) {
                    // The event carries the tag, an empty second argument and the stored query.
                    // Nothing in this class subscribes to it.
                    EventBus.getDefault().post(new MessageEBS("search_list", "", contentText));
                    liner_searchlist.setVisibility(View.VISIBLE);
                    // Showing the results container and hiding the hot words happen together, so
                    // only one of the two areas is visible after a search.
                    hot_searchlist.setVisibility(View.GONE);
                } else {
                    finish();//取消返回上一页
                }
            }
        });
        fragmentList = new ArrayList<>();
        DemoFragment tabFragmentOne = new DemoFragment();//Demo
        SingFragment tabFragmentTwo = new SingFragment();//演唱歌曲
        fragmentList.add(tabFragmentOne);
        fragmentList.add(tabFragmentTwo);
        // The pager hands out the pre-built fragments from fragmentList rather than creating new
        // ones. Page 0 is DemoFragment and page 1 is SingFragment.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);

        // Title order must match fragmentList order, because a title's index is the page it
        // selects.
        titlelist.add("Demo");
        titlelist.add("演唱歌曲");
        magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(SearchActivity.this);
        magicIndicator.setNavigator(commonNavigator);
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
                // index is captured as final, so each title selects its own page.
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
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(2);
                indicator.setColors(Color.RED);
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1));
                return indicator;
            }


        });
        // Forwarding every pager callback keeps the indicator's titles and line in step with
        // swipes, which the indicator does not track by itself.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void loadhot() {//加载热门搜索
        List<HotSearchBean> list = new ArrayList<>();
        String[] names = {"晚风", "起风了", "好久不见", "水星记", "大漠一场", "twice", "kiss me baby"};
        // The bound of 7 equals the array length, so adding a name also means raising the bound.
        for (int i = 0; i < 7; i++) {
            HotSearchBean hotSearchBean = new HotSearchBean();
            hotSearchBean.setName(names[i]);
            list.add(hotSearchBean);
        }
        String searchList = gson.toJson(list);
        // The Gson round trip gives a fresh list with the same names, and that parsed list is what
        // both the adapter and the tap handler read.
        hotSearchBeanList = gson.fromJson(searchList, new TypeToken<List<HotSearchBean>>() {
        }.getType());

        rec_hot = findViewById(R.id.rec_hot);
        hotsearchAdapter = new hotsearchAdapter(SearchActivity.this, hotSearchBeanList);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(SearchActivity.this);
        rec_hot.setLayoutManager(flexboxLayoutManager);
        rec_hot.setAdapter(hotsearchAdapter);
        hotsearchAdapter.addChildClickViewIds(R.id.txt_name);//开始做点击事件
        hotsearchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                //把点击的热门词填入搜索框
                contentText = (hotSearchBeanList.get(position).getName());
                // With false the box is filled without submitting, but onQueryTextChange still
                // fires, so completions are rebuilt and the label becomes "搜索".
                searchview.setQuery(contentText,false);
            }
        });
    }

    /**
     * The first call, whatever its keyword, builds the RecyclerView and adapter with the nine bare
     * names. Later calls append the keyword to every name and swap the data in. For example,
     * typing "a" and then "ab" first shows "晚风" and so on, then "晚风ab" and so on.
     */
    private void loadbuquan(String keyword) {//加载补全列表
        // A null buQuanBeanList doubles as the marker that the adapter has not been built yet,
        // because it is only assigned once both exist.
        if (buQuanBeanList != null) {//说明正常加载
            Log.d("补全", "开始自动补全: ");
            List<BuQuanBean> list = new ArrayList<>();
            String[] names = {"晚风", "起风了", "薛之谦", "张杰", "好久不见", "水星记", "大漠一场", "twice", "kiss me baby"};
            // As in the first branch, the bound of 9 must equal the array length.
            for (int i = 0; i < 9; i++) {
                BuQuanBean buQuanBean = new BuQuanBean();
                buQuanBean.setName(names[i] + keyword);
                list.add(buQuanBean);
            }
            String searchList = gson.toJson(list);
            buQuanBeanList = gson.fromJson(searchList, new TypeToken<List<BuQuanBean>>() {
            }.getType());//补全
            // setNewData replaces the adapter's rows with the new list, and the notify call
            // redraws them.
            buquanAdapter.setNewData(buQuanBeanList);
            buquanAdapter.notifyDataSetChanged();
        } else {//初次加载
            Log.d("补全", "初次加载自动补全: ");
            List<BuQuanBean> list = new ArrayList<>();
            String[] names = {"晚风", "起风了", "薛之谦", "张杰", "好久不见", "水星记", "大漠一场", "twice", "kiss me baby"};
            for (int i = 0; i < 9; i++) {
                BuQuanBean buQuanBean = new BuQuanBean();
                buQuanBean.setName(names[i]);
                list.add(buQuanBean);
            }
            String searchList = gson.toJson(list);
            buQuanBeanList = gson.fromJson(searchList, new TypeToken<List<BuQuanBean>>() {
            }.getType());//补全
            rec_buquan = findViewById(R.id.rec_buquan);
            buquanAdapter = new buquanAdapter(SearchActivity.this, buQuanBeanList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, 1);
            rec_buquan.setLayoutManager(gridLayoutManager);
            rec_buquan.setAdapter(buquanAdapter);
            buquanAdapter.addChildClickViewIds(R.id.txt_name);//开始做点击事件
            buquanAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // Adding 1 turns the 0-based position into a 1-based row number, so the first
                    // row reports 1.
                    Toast.makeText(getApplication(), "点击了自动补全第" + (position + 1) + "条条目", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void Search(String s) {
    }
}
