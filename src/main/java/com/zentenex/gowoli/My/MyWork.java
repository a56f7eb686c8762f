/*
 * Screen listing the member's works in three swipeable tabs, Demo, covers and video, each a
 * separate fragment. A ViewPager shows the fragments and a MagicIndicator shows the tab titles.
 * The two are kept in step both ways: a title click moves the pager, and the pager's listener
 * forwards scroll and selection to the indicator. The optional "item" intent extra picks the
 * starting tab.
 */
package com.zentenex.gowoli.My;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentenex.gowoli.My.WorkFragment.DemoFragment;
import com.zentenex.gowoli.My.WorkFragment.SingFragment;
import com.zentenex.gowoli.My.WorkFragment.VideoFragment;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.ScaleTransitionPagerTitleView;
import com.zentenex.gowoli.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyWork extends AppCompatActivity {
    ImageView back;
    /**
     * Pager pages by index: 0 DemoFragment, 1 SingFragment, 2 VideoFragment. titlelist must keep
     * the same order so each title matches its page.
     */
    private List<Fragment> fragmentList;
    List<String> titlelist = new ArrayList<>();
    private PagerAdapter adapter;
    ViewPager mViewPager;
    MagicIndicator magicIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        fragmentList = new ArrayList<>();
        DemoFragment demoFragment = new DemoFragment();
        SingFragment singFragment = new SingFragment();
        VideoFragment videoFragment = new VideoFragment();
        fragmentList.add(demoFragment);
        fragmentList.add(singFragment);
        fragmentList.add(videoFragment);
        // getItem hands back the instances built above instead of making new ones, and getCount
        // follows the list size, which is 3 here.
        adapter =new FragmentStatePagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        titlelist.add("Demo");
        titlelist.add("翻唱歌曲");
        titlelist.add("视频");
        magicIndicator = findViewById(R.id.magicIndicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        magicIndicator.setNavigator(commonNavigator);

        // One title view per titlelist entry; index i is bound to pager page i.
        CommonNavigatorAdapter adapterIndicator = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list, returning zero tabs.
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(17);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                colorTransitionPagerTitleView.setText(titlelist.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Moves the pager only. The page-change listener below then tells the
                        // indicator, so both stay in step.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // LinePagerIndicator draws a red rounded line under the selected title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(8);
                linePagerIndicator.setRoundRadius(3);
                linePagerIndicator.setColors(Color.RED);
                linePagerIndicator.setLayoutParams(new ViewGroup.LayoutParams(10,1));
                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(adapterIndicator);

        // Without this forwarding the indicator would not follow swipes, because nothing else
        // links it to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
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
        // "yuanchuang" opens tab 0, "fanchang" tab 1 and "video" tab 2. Any other value, or no
        // extra, leaves the pager on tab 0.
        if (getIntent().getStringExtra("item")!=null){
            if (getIntent().getStringExtra("item").equals("yuanchuang")){
                mViewPager.setCurrentItem(0);
                // Called directly because ViewPager only reports a selection when the page
                // changes. With "yuanchuang" the pager is already on 0, so no callback would fire.
                magicIndicator.onPageSelected(0);
            }
            else if (getIntent().getStringExtra("item").equals("fanchang")){
                mViewPager.setCurrentItem(1);
                magicIndicator.onPageSelected(1);
            }
            else if (getIntent().getStringExtra("item").equals("video")){
                mViewPager.setCurrentItem(2);
                magicIndicator.onPageSelected(2);
            }

        }

    }
}
