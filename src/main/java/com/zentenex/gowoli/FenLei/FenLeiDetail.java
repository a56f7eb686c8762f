/*
 * Shows one category, opened with "title" and "labelId" intent extras. It builds three tab
 * fragments that each receive the label id, and shows them in a ViewPager backed by a
 * FragmentStatePagerAdapter. A MagicIndicator tab strip takes its titles from titlelist. Tapping a
 * title moves the pager, and the pager's page-change callbacks are forwarded to the indicator, so
 * both stay on the same page.
 */
package com.zentenex.gowoli.FenLei;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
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

public class FenLeiDetail extends AppCompatActivity {
ImageView back;
TextView title;
Common common = new Common();
Gson gson = new Gson();
JsonArray TitleArray = new JsonArray();
/**
 * Tab titles, kept in step with fragmentList: title i labels page i.
 */
List<String> titlelist = new ArrayList<>();
    String labelId;
    MMKV kv = MMKV.defaultMMKV();
    ViewPager mViewPager;
    MagicIndicator magicIndicator;
    private List<Fragment> fragmentList;
    private PagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_lei_detail);
        // The status bar is made transparent and set to light mode right after the layout is set,
        // before any view lookup.
        StatusBarUtil.transparencyBar(FenLeiDetail.this);
        StatusBarUtil.StatusBarLightMode(this, true);
        back = findViewById(R.id.back);
        // Back only finishes this activity; no result is set for the caller.
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));
        // labelId is null when the caller sends no "labelId" extra, and that null is passed on to
        // every tab.
        labelId = getIntent().getStringExtra("labelId");
        fragmentList = new ArrayList<>();
        // These fragments carry the label id in their arguments, so a recreated screen keeps it.
        // Their order here must match the order of titlelist.
        DemoFragment demoFragment = DemoFragment.newInstance(labelId, null);
        SingFragment singFragment = SingFragment.newInstance(labelId, null);
        VideoFragment videoFragment = VideoFragment.newInstance(labelId, null);
        fragmentList.add(demoFragment);
        fragmentList.add(singFragment);
        fragmentList.add(videoFragment);
        // getItem returns the prebuilt fragment at that index instead of creating one; the list
        // holds three fragments, so the count is three.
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
        // Page 0 is the Demo tab, the first fragment added.
        mViewPager.setCurrentItem(0);

        titlelist.add("Demo");
        titlelist.add("演唱歌曲");
        titlelist.add("视频");
        magicIndicator = findViewById(R.id.magicIndicator);
        // CommonNavigator draws the tab strip; its adapter below builds one title view per
        // titlelist entry.
        CommonNavigator commonNavigator = new CommonNavigator(FenLeiDetail.this);
        magicIndicator.setNavigator(commonNavigator);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener can capture it; tapping a title selects the
                // page with the same index, which relies on titlelist and fragmentList sharing one
                // order.
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setTextSize(17);
                titleView.setNormalColor(Color.parseColor("#99000000"));
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setText(titlelist.get(index));
                titleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The selected title is underlined with a red rounded line; these values only
                // style it and do not affect paging.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(8.0f);
                linePagerIndicator.setRoundRadius(3.0f);
                linePagerIndicator.setColors(Color.RED);
                linePagerIndicator.setLayoutParams(new ViewGroup.LayoutParams(10, 1));
                return linePagerIndicator;
            }
        });

        // The pager drives the indicator: each scroll, selection and scroll-state callback is
        // forwarded unchanged, so swiping moves the underline in step with the page.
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

}
