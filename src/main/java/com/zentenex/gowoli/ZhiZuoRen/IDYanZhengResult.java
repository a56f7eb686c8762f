/*
 * Shows the verification result layout; the back arrow and the Agree button both just finish the
 * activity, which returns to whatever screen started it.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class IDYanZhengResult extends AppCompatActivity {
    ImageView back;
    RelativeLayout Agree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idyan_zheng_result);
        StatusBarUtil.transparencyBar(IDYanZhengResult.this);//黑色字体
        StatusBarUtil.StatusBarLightMode(IDYanZhengResult.this,true);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        Agree = findViewById(R.id.Agree);
        // Agree does nothing beyond closing the screen, the same as back.
        Agree.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
    }
}
