/*
 * Sets up a verification screen that initializes the aliyunface SDK through
 * ZIMFacadeBuilder.create when it is created. Tapping the kaishiduibi layout opens OrderSuccess.
 */
package com.zentenex.gowoli.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class IDYanZheng extends AppCompatActivity {
    LinearLayout kaishiduibi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idyan_zheng);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        ZIMFacadeBuilder.create(this);
        kaishiduibi= findViewById(R.id.kaishiduibi);
        // The tap is handled in onMultiClick of OnMultiClickListener rather than in a plain
        // onClick. The handler only starts OrderSuccess and does not finish this screen.
        kaishiduibi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(IDYanZheng.this,OrderSuccess.class);
                startActivity(intent);
            }
        });

    }
}
