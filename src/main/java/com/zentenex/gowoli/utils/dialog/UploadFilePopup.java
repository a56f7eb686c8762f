/*
 * A centered popup that shows upload progress as a percentage in text and on a circular view. It
 * listens for sticky UploadFileUI events: a flag 1 event sets the total size, and each flag 2
 * event gives the amount uploaded so far, which is turned into a percentage.
 */
package com.zentenex.gowoli.utils.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.CircularProgressView;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.UploadFileUI;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadFilePopup extends CenterPopupView {
    Context mContext;
    LinearLayout bottom_yuanchuang,bottom_video,bottom_fanchang;
    /**
     * Zero until a flag 1 event arrives.
     */
    int total;
    Common common = new Common();
    MMKV kv = MMKV.defaultMMKV();
    private CircularProgressView CircularProgress;
    TextView txt_progress;
    public UploadFilePopup(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        CircularProgress = findViewById(R.id.CircularProgress);
        txt_progress = findViewById(R.id.txt_progress);
    }

    /**
     * Sticky, so a total posted before the popup registered is still received, and MAIN, so the
     * views update on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void EventMsg(UploadFileUI event) {
        if (event.getFlag() == 2) {
            // Integer math, for example total 5000 and data 2500 give 2500 / 50 = 50%. A flag 1
            // event with a total of at least 100 must come first, or total/100 is 0 and the
            // division throws.
            int progress=Integer.valueOf(event.getData().toString())/(total/100);
            txt_progress.setText(progress+"%");
            CircularProgress.setProgress(progress);
        } else if (event.getFlag() == 1) {
            // A later flag 1 event replaces the total for the following progress events.
            total= Integer.valueOf(event.getData().toString());
        }
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.activity_upload_file_popup;
    }

    /**
     * Unregistering stops progress events from reaching views that are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
