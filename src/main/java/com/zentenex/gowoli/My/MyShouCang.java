/*
 * Builds a screen with a back button and three swipeable fragment pages under a tab strip from the
 * MagicIndicator library. The fragment list and the title list are filled in the same order, so
 * index i names the same page in both. Tapping a title moves the ViewPager to that index. The
 * ViewPager's page-change callbacks are forwarded to the indicator so that its highlight follows
 * swipes. These two forwarding paths are the only link between the pager and the tab strip.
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

import com.zentenex.gowoli.My.Fragment.DemoFragment;
import com.zentenex.gowoli.My.Fragment.SingFragment;
import com.zentenex.gowoli.My.Fragment.VideoFragment;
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

public class MyShouCang extends AppCompatActivity {

    MagicIndicator magicIndicator;
    ViewPager mViewPager;
    /**
     * Tab titles, index-aligned with fragmentList; they are added before the navigator adapter is
     * set, since that adapter reads its count and text from this list.
     */
    List<String> titlelist = new ArrayList<>();
    ImageView back;
    private List<Fragment> fragmentList;
    private PagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shou_cang);

        StatusBarUtil.transparencyBar(MyShouCang.this);
        StatusBarUtil.StatusBarLightMode(MyShouCang.this, true);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        /******  ViewPager  *****/
        fragmentList = new ArrayList<>();
        // The three fragments are created up front and kept in fragmentList, so getItem hands back
        // these same instances rather than building new ones.
        DemoFragment demoFragment = new DemoFragment();
        SingFragment singFragment = new SingFragment();
        VideoFragment videoFragment = new VideoFragment();

        fragmentList.add(demoFragment);
        fragmentList.add(singFragment);
        fragmentList.add(videoFragment);

        //适配器
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                // The pager asks for indices 0 to getCount()-1, so the index maps straight into
                // fragmentList.
                return fragmentList.get(i);
            }
        };
        //给ViewPager设置适配器
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(adapter);
        // Starts on index 0, the DemoFragment page, whose title is "Demo".
        mViewPager.setCurrentItem(0);


        // The order must match fragmentList: "Demo" for DemoFragment, then SingFragment, then
        // VideoFragment.
        titlelist.add("Demo");
        titlelist.add("演唱歌曲");
        titlelist.add("视频");


        /******  滑动切换  *****/

        magicIndicator = findViewById(R.id.magicIndicator);
        // CommonNavigator creates one title view for each index below getCount and draws the
        // indicator under the selected one.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titlelist == null ? 0 : titlelist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The ScaleTransitionPagerTitleView is held as a ColorTransitionPagerTitleView,
                // which compiles only because it extends that type. The two colours set below are
                // semi-transparent black for unselected titles and opaque black for the selected
                // one.
                ColorTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#99000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setText(titlelist.get(index));
                simplePagerTitleView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // index is final so this listener can capture it; tapping the second title
                        // (index 1) moves the pager to page 1, the SingFragment.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the fixed width of 45 set below instead of the
                // title's width. The corner radius of 5 is half the line height of 10, so the ends
                // come out fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.RED);
                indicator.setLineHeight(10F);
                indicator.setRoundRadius(5F);
                indicator.setLineWidth(45F);
                indicator.setLayoutParams(new ViewGroup.LayoutParams(10,1));
                return indicator;


            }
        });

        // Without forwarding these three callbacks, a swipe would change the page but the
        // indicator and title colours would stay where they were.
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
