/*
 * Consent screen shown before the identity check: Agree opens IDYanZheng only while the checkbox
 * is ticked, and otherwise shows an alert. Tapping the agreement text opens ZhiZuoRen_ReadXieYi
 * with the extra "tag" set to "4". An EventBus event tagged "Agree_ZhiZuoRen_ReadXieYi" ticks the
 * checkbox for the user. The subscription is sticky, so such an event posted before this activity
 * registered is still delivered when it registers.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Common;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IDYanZhengReadXieYi extends AppCompatActivity {
    Common common = new Common();
    ImageView back;
    TextView txt_chulixieyi;
    RelativeLayout Agree;
    CheckBox check_chulixieyi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idyan_zheng_read_xie_yi);
        StatusBarUtil.transparencyBar(IDYanZhengReadXieYi.this);//黑色字体
        StatusBarUtil.StatusBarLightMode(IDYanZhengReadXieYi.this,true);

        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        check_chulixieyi = findViewById(R.id.check_chulixieyi);
        txt_chulixieyi = findViewById(R.id.txt_chulixieyi);
        txt_chulixieyi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //处理个人信息协议
                Intent intent = new Intent(IDYanZhengReadXieYi.this,ZhiZuoRen_ReadXieYi.class);
                intent.putExtra("tag","4");
                startActivity(intent);
            }
        });
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!check_chulixieyi.isChecked()){
                    common.alert(IDYanZhengReadXieYi.this,"温馨提示","请勾选协议");
                }else{
                    Intent intent = new Intent(IDYanZhengReadXieYi.this,IDYanZheng.class);
                    // This screen is not finished, so going back from IDYanZheng returns here with
                    // the checkbox state kept.
                    startActivity(intent);
                }
            }
        });
        // Registered only after check_chulixieyi is assigned, because a sticky event may be
        // delivered during this call and EventMsg touches the checkbox.
        EventBus.getDefault().register(this);

    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void EventMsg(MessageEBS msg) {
        // Any other tag is ignored, and the checkbox is only ever set to ticked here, never
        // cleared.
        if (msg.getTag().equals("Agree_ZhiZuoRen_ReadXieYi")) {
            check_chulixieyi.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
