// Stand-in for XPopup (com.lxj.xpopup, not served): XPopup.Builder and the built-in bottom list,
// confirm and loading popups, built from plain views.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private int maxHeight;
        private boolean hasShadowBg = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.maxHeight = maxHeight;
            popupView.hasShadowBg = hasShadowBg;
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            return popupView;
        }

        /**
         * Items are plain TextViews in a ScrollView with no icons and no checked-position mark,
         * both of which the library's bottom list can show through its other overloads.
         */
        public BasePopupView asBottomList(CharSequence title, String[] data, OnSelectListener listener) {
            return asCustom(new ListPopup(context, title, data, listener));
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener listener) {
            return asCustom(new ConfirmPopup(context, title, content, listener));
        }

        public BasePopupView asLoading(CharSequence title) {
            return asCustom(new LoadingPopup(context, title));
        }
    }

    static LinearLayout panel(Context context, BasePopupView popup) {
        int pad = dp(context, 16);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        popup.addView(panel);
        return panel;
    }

    static TextView text(Context context, CharSequence s, float size) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(size);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        int pad = dp(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    static class ListPopup extends BottomPopupView {
        final CharSequence title;
        final String[] data;
        final OnSelectListener listener;

        ListPopup(Context context, CharSequence title, String[] data, OnSelectListener listener) {
            super(context);
            this.title = title;
            this.data = data;
            this.listener = listener;
        }

        @Override
        protected void onCreate() {
            LinearLayout panel = panel(getContext(), this);
            if (title != null) {
                panel.addView(text(getContext(), title, 16));
            }
            ScrollView scroll = new ScrollView(getContext());
            LinearLayout items = new LinearLayout(getContext());
            items.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(items);
            panel.addView(scroll);
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView item = text(getContext(), data[i], 15);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onSelect(position, data[position]);
                        }
                    }
                });
                items.addView(item);
            }
        }
    }

    static class ConfirmPopup extends CenterPopupView {
        final CharSequence title;
        final CharSequence content;
        final OnConfirmListener listener;

        ConfirmPopup(Context context, CharSequence title, CharSequence content, OnConfirmListener listener) {
            super(context);
            this.title = title;
            this.content = content;
            this.listener = listener;
        }

        @Override
        protected void onCreate() {
            LinearLayout panel = panel(getContext(), this);
            panel.addView(text(getContext(), title, 17));
            panel.addView(text(getContext(), content, 15));
            LinearLayout buttons = new LinearLayout(getContext());
            panel.addView(buttons);
            TextView cancel = text(getContext(), "取消", 15);
            TextView confirm = text(getContext(), "确定", 15);
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
        }
    }

    static class LoadingPopup extends CenterPopupView {
        final CharSequence title;

        LoadingPopup(Context context, CharSequence title) {
            super(context);
            this.title = title;
        }

        @Override
        protected void onCreate() {
            LinearLayout panel = panel(getContext(), this);
            panel.setGravity(Gravity.CENTER);
            panel.addView(new ProgressBar(getContext()));
            if (title != null) {
                panel.addView(text(getContext(), title, 14));
            }
        }
    }
}
