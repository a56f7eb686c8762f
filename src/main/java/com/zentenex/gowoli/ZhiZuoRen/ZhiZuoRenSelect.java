/*
 * Lets the user pick one of two creator types, stores the choice under "identityTypeselect" in
 * MMKV, and opens the agreement screen.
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
import com.tencent.mmkv.MMKV;

public class ZhiZuoRenSelect extends AppCompatActivity {
    ImageView  back;
    RelativeLayout zhizuoren_yinyueren,zhizuoren_geshou;
    /**
     * Default MMKV instance; values written to it persist after this activity closes.
     */
    MMKV kv = MMKV.defaultMMKV();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_zuo_ren_select);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        back = findViewById(R.id.back);
        // 返回
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        zhizuoren_yinyueren = findViewById(R.id.zhizuoren_yinyueren);
        zhizuoren_geshou = findViewById(R.id.zhizuoren_geshou);
        zhizuoren_geshou.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The singer card stores "2" and the musician card below stores "1"; both open the
                // same agreement screen with the same tag.
                kv.encode("identityTypeselect","2"); //歌手
                Intent intent = new Intent(ZhiZuoRenSelect.this,ZhiZuoRen_ReadXieYi.class);
                // ZhiZuoRen_ReadXieYi sends this tag as the newsId of its request, and because it
                // is not "4", agreeing there opens IDYanZhengReadXieYi next.
                intent.putExtra("tag","5");
                startActivity(intent);
            }
        });

        zhizuoren_yinyueren.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
               kv.encode("identityTypeselect","1"); //音乐人
                Intent intent = new Intent(ZhiZuoRenSelect.this,ZhiZuoRen_ReadXieYi.class);
                intent.putExtra("tag","5");
                startActivity(intent);
            }
        });
    }
}
