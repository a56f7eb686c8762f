// Stand-in for Banner 1.4's Transformer (com.youth.banner, not served in 1.4): page animations for
// the banner's ViewPager.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class Transformer implements ViewPager.PageTransformer {
    // Pages fold towards the edge they leave by.
    public static final Transformer Accordion = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    };
}
