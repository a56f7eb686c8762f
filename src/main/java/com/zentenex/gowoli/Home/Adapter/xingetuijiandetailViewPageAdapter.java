/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is its own
 * view, so pages are added to and removed from the container by position without inflating
 * anything. No paging state is saved or restored.
 */
package com.zentenex.gowoli.Home.Adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class xingetuijiandetailViewPageAdapter extends PagerAdapter {
    /**
     * Page views in display order; index i is page i, and getCount returns the list size.
     */
    private List<View> views;
    private String[] title;

    public xingetuijiandetailViewPageAdapter(List<View> views, String[] title) {
        this.views = views;
        this.title = title;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // An identity check is enough because instantiateItem returns the view itself as the page
        // key.
        return view == o;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // With null here and an empty restoreState, the pager keeps none of this adapter's state
        // across recreation.
        return null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is looked up again by position instead of being cast from object; both refer to
        // the same view.
        container.removeView(views.get(position));
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
