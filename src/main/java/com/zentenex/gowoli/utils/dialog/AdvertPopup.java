/*
 * Full-screen advert popup that first shows the image URL cached in MMKV, then replaces it when a
 * "load_advert" event brings a JSON banner list, storing the first banner's URL for next time. A
 * 60-second countdown labels the skip text; when it finishes, or when that text is tapped, an
 * "advert_cancel" event is posted, a tag this class does not handle itself.
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentenex.gowoli.Home.Bean.BannerBean;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdvertPopup extends FullScreenPopupView {
    Common common = new Common();
    Gson gson = new Gson();
    Context mContext;
    List<BannerBean> bannerBeanList;
    MMKV kv = MMKV.defaultMMKV();
    ImageView img_advert;
    TextView txt_dsj;
    private CountDownTimer mCountDownTimer;

    public AdvertPopup(Context context) {
        super(context);
        this.mContext = context;
    }



    @Override
    protected void onCreate() {
        super.onCreate();
        // Paired with unregister in onDestroy; EventMsg runs on the main thread, so it can update
        // views directly.
        EventBus.getDefault().register(this);
        img_advert = findViewById(R.id.img_advert);
        txt_dsj = findViewById(R.id.txt_dsj);

        txt_dsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEBS("advert_cancel", "", ""));
            }
        });


        Glide.with(mContext).load(kv.decodeString("Advert_ImgUrl")).placeholder(R.mipmap.makezhizuoren_bg).into(img_advert);
        // DJS builds a timer only when none exists, so the later call from EventMsg does not
        // restart a running countdown.
        DJS();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_advert_popup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS eventBusModel) {
        if (eventBusModel.getTag().equals("load_advert")) {
            // The payload's toString() is parsed as a JSON array of BannerBean; get(0) below
            // requires at least one entry.
            bannerBeanList = gson.fromJson(eventBusModel.getMessage().toString(), new TypeToken<List<BannerBean>>() {
            }.getType());
            kv.encode("Advert_ImgUrl", bannerBeanList.get(0).getImgUrl());
            Glide.with(mContext).load(bannerBeanList.get(0).getImgUrl()).placeholder(R.mipmap.makezhizuoren_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_advert);
            DJS();
        }
    }

    private void DJS() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds are found by integer division by 1001, e.g. 60000 ms shows 59 and
                    // 59000 ms shows 58.
                    txt_dsj.setText("点击跳过" + millisUntilFinished / 1001 + " s");
                }

                @Override
                public void onFinish() {
                    // Clearing the field lets a later DJS call create and start a fresh timer.
                    mCountDownTimer = null;
                    EventBus.getDefault().post(new MessageEBS("advert_cancel", "", ""));
                }
            };
            mCountDownTimer.start();
        }
    }
}
