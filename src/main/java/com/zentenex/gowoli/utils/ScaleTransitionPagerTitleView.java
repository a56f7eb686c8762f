/*
 * Pager tab title that adds to the parent's color fade: it scales between mMinScale and 1 as it
 * enters or leaves selection, and it is bold while it is entered.
 */
package com.zentenex.gowoli.utils;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale=0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example with mMinScale 0.75: an enterPercent of 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
        setScaleX(mMinScale+(1.0f-mMinScale)*enterPercent);
        setScaleY(mMinScale+(1.0f-mMinScale)*enterPercent);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Leaving runs the ramp in reverse: a leavePercent of 1 returns the scale to mMinScale.
        setScaleX(mMinScale+(1.0f-mMinScale)*(1-leavePercent));
        setScaleY(mMinScale+(1.0f-mMinScale)*(1-leavePercent));
        setTypeface(Typeface.DEFAULT);


    }


    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
