/*
 * Click listener that forwards to onMultiClick only when at least 500 ms have passed since the
 * last accepted click.
 */
package com.zentenex.gowoli.utils;

import android.view.View;

//按钮重复点击
public abstract class OnMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于500毫秒  
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * static, so all instances share one gap: a click on one button blocks every other for 500 ms.
     */
    private static long lastClickTime;
 
    public abstract void onMultiClick(View v);
 
    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间  
            lastClickTime = curClickTime;
            onMultiClick(v);
        }
    }
}
