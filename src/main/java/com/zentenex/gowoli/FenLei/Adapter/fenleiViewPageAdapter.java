/*
 * Feeds a ViewPager from a caller-owned list of ready-made page views: instantiateItem adds the
 * view at a position to the container and returns that same view as the page's key,
 * isViewFromObject matches by identity, and destroyItem removes it again. The list is read on
 * every call, so its current size is the page count.
 */
package com.zentenex.gowoli.FenLei.Adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class fenleiViewPageAdapter extends PagerAdapter {
    private List<View> views;
    private String[] title;
    public fenleiViewPageAdapter(List<View> views,String[] strings){
        this.views=views;
        this.title=strings;
    }
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view==o;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing views.get(position) removes the same view as object, because instantiateItem
        // returned exactly that view as the key.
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
