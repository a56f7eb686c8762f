/*
 * Shows a centered XPopup dialog with the service-agreement notice, whose two bracketed titles are
 * tappable links to the agreement and privacy screens. onCreate builds the spanned text, wires the
 * two buttons and registers the popup with EventBus. Agree stores true under the MMKV key "xieyi"
 * and posts a sticky MessageEBS. Disagree stores false and ends the process. The "xieyi" flag is
 * the state this dialog shares with the rest of the app through the default MMKV instance.
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zentenex.gowoli.Login.ReadXieYi;
import com.zentenex.gowoli.Login.yinsizhengce;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CircularProgressView;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class xieyi_Popup extends CenterPopupView {
    Context mContext;
    Common common = new Common();
    TextView txt_xieyi, Agree, disAgree;
    LinearLayout bottom_video, bottom_fanchang, bottom_yuanchuang;
    BasePopupView xPopup;
    int duration;
    WebView web_content;
    private CircularProgressView CircularProgress;
    /**
     * Default MMKV store, which persists across launches. Both buttons write the "xieyi" key here.
     */
    MMKV kv = MMKV.defaultMMKV();

    public xieyi_Popup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Registering lets EventMsg receive MessageEBS posts. Because the subscriber is sticky,
        // the latest sticky MessageEBS already posted is delivered at once on registering.
        EventBus.getDefault().register(this);

        txt_xieyi = findViewById(R.id.txt_xieyi);
        // Spans can only be attached to a spannable, so the plain notice is copied into this
        // builder before the link ranges are set.
        final SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        String notice = "感谢您信任并选择歌窝里!我们非常重视保护您的个人信息与隐私!依据最新的监管要求，我们特向您说明如下:\n" +
                "为向您提供用户注册等服务，我们需要收集、使用提供服务所必需的个人信息。你可以阅读《服务协议》、《隐私政策》了解信息。如果你同意请点击“同意”开始接受我们的服务。";
        style.append(notice);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0090FF"));
        // Spans from the first 《 through its 》 (the +1 includes 》) and link to 《服务协议》. If notice has
        // no 《 or 》, indexOf returns -1 and setSpan throws.
        style.setSpan(new ClickSpan(mContext, 1), notice.indexOf("《"), notice.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // lastIndexOf picks the final bracket pair, 《隐私政策》. With only one pair in notice, both spans
        // would cover the same text.
        style.setSpan(new ClickSpan(mContext, 2), notice.lastIndexOf("《"), notice.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt_xieyi.setText(style);
        // Without LinkMovementMethod, taps on the TextView never reach the ClickSpan onClick
        // handlers.
        txt_xieyi.setMovementMethod(LinkMovementMethod.getInstance());

        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The flag is saved before the event is posted, so any screen reacting to the
                // event already finds it set to true.
                kv.encode("xieyi", true);
                // Posting sticky keeps the event in EventBus after delivery, so a subscriber that
                // registers later still receives the agreement.
                EventBus.getDefault().postSticky(new MessageEBS("xieyi", "agree", ""));
            }
        });

        disAgree = findViewById(R.id.disAgree);
        disAgree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                kv.encode("xieyi", false);
                // The refusal is written first because System.exit(0) ends the process at once and
                // nothing after it runs.
                System.exit(0);
            }
        });
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS messageEBS) {
        if (messageEBS.getTag().equals("detail")) {
        }
    }


    @Override
    protected int getImplLayoutId() {
        // XPopup inflates this layout as the popup body. Every id looked up in onCreate must exist
        // in it, or findViewById returns null.
        return R.layout.activity_xieyi_popup;
    }


    /**
     * Each span keeps the context it is given, and mNum picks which screen a tap opens.
     */
    class ClickSpan extends ClickableSpan {
        Context mContext;
        Integer mNum;


        public ClickSpan(Context mContext, Integer mNum) {
            this.mContext = mContext;
            this.mNum = mNum;
        }

        public ClickSpan() {
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A value of 1 opens ReadXieYi. Any other value, including the 2 used for 《隐私政策》,
            // opens yinsizhengce.
            if (mNum.intValue() == 1) {
                Intent intent = new Intent(mContext, ReadXieYi.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, yinsizhengce.class);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Overriding the draw state replaces ClickableSpan's default link colour and underline
            // with the notice's blue and no underline.
            ds.setColor(Color.parseColor("#FF0090FF"));
            ds.setUnderlineText(false);
        }
    }

}
