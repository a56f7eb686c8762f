// Stand-in for StateView (com.github.nukc.stateview, not served): hidden while content shows, a
// centred "暂无数据" or "加载中" otherwise.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class StateView extends TextView {
    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        setText("暂无数据");
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        setText("加载中");
        setVisibility(VISIBLE);
    }
}
