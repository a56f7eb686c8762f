/*
 * Pages a fixed list of prebuilt views inside a ViewPager. The view at each position is itself the
 * page key: it is added to the container when the pager asks for that page and removed when the
 * pager drops it. No page state is saved or restored.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class gedanlistViewPageadapter extends PagerAdapter {
    private List<View> views;
    private String[] title;

    public gedanlistViewPageadapter(List<View> views, String[] title) {
        this.views = views;
        this.title = title;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //添加view
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the view already has a parent, so each view must belong to exactly one
        // position and be detached before it is shown.
        container.addView(views.get(position));
        return views.get(position);
    }

    //移除view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
