/*
 * Screen with an Agree button: tapping it posts a "RuZhuTiJiao_finish" EventBus message and then
 * closes this activity. The status bar is set up through StatusBarUtil.
 */
package com.zentenex.gowoli.Record;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.Message.MessageEBS;
import com.zentenex.gowoli.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class RuZhuTiJiao extends AppCompatActivity {
    RelativeLayout Agree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ru_zhu_ti_jiao);
        StatusBarUtil.transparencyBar(RuZhuTiJiao.this);
        StatusBarUtil.StatusBarLightMode(RuZhuTiJiao.this,true);
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forms behind this screen close on "RuZhuTiJiao_finish".
                EventBus.getDefault().post(new MessageEBS("RuZhuTiJiao_finish","",""));
                // Finishing after the post means the message is already sent before this screen
                // goes away.
                RuZhuTiJiao.this.finish();
            }
        });
    }
}
