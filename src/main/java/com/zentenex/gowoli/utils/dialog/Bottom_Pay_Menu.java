/*
 * A bottom sheet with cancel, weipay and alipay rows. Each tap only posts a MessageEBS tagged
 * "Bottom_Pay_Menu_close", "weipay" or "alipay", so closing the sheet and starting a payment are
 * left to whatever subscriber handles those tags. The sheet itself never registers with EventBus.
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

public class Bottom_Pay_Menu extends BottomPopupView {

    LinearLayout cancel, weipay, alipay;
    Context mContext;

    public Bottom_Pay_Menu(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEBS("Bottom_Pay_Menu_close", "", ""));
            }
        });
        weipay = findViewById(R.id.weipay);
        weipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEBS("weipay", "", ""));

            }
        });
        alipay = findViewById(R.id.alipay);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MessageEBS("alipay", "", ""));
            }
        });

    }

    public BasePopupView show() {
        return super.show();
    }

    /**
     * Returns the default height limit of the base popup unchanged.
     */
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_bottom_pay_menu;
    }


}
