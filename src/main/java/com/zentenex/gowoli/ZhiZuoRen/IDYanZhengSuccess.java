/*
 * Shows a static success layout with a transparent, light-mode status bar; it sets no listeners
 * and starts no other screen.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class IDYanZhengSuccess extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idyan_zheng_success);
        StatusBarUtil.transparencyBar(IDYanZhengSuccess.this);//黑色字体
        StatusBarUtil.StatusBarLightMode(IDYanZhengSuccess.this,true);
    }
}
