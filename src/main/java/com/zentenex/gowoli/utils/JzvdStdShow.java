/*
 * Video player view from the Jzvd library. After the base completion handling, it posts a
 * non-sticky MessageEBS tagged video_finish, so only subscribers registered at that moment receive
 * it.
 */
package com.zentenex.gowoli.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

import com.zentenex.gowoli.utils.Message.MessageEBS;

import org.greenrobot.eventbus.EventBus;

public class JzvdStdShow extends JzvdStd {
    public JzvdStdShow(Context context) {
        super(context);
    }

    public JzvdStdShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        EventBus.getDefault().post(new MessageEBS("video_finish","",""));

    }
}
