/*
 * Intro screen for making a ZhiZuoRen: back closes it, and Agree opens ZhiZuoRenSelect.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class MakeZhiZuoRen extends AppCompatActivity {
    ImageView back;
    RelativeLayout Agree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_zhi_zuo_ren);
        StatusBarUtil.transparencyBar(MakeZhiZuoRen.this);//黑色字体
        StatusBarUtil.StatusBarLightMode(MakeZhiZuoRen.this,true);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        Agree = findViewById(R.id.Agree);
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Started without finishing this activity, so pressing back on ZhiZuoRenSelect
                // returns to this screen.
                Intent intent = new Intent(MakeZhiZuoRen.this,ZhiZuoRenSelect.class);
                startActivity(intent);
            }
        });
    }
}
