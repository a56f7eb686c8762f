/*
 * Shows the about screen: the app icon with rounded corners and three text links, each opening a
 * separate activity (ReadXieYi, yinsizhengce or BanQuanBaoHu), plus a back image that finishes
 * this one. No data is passed between these screens; every link starts its target with a plain
 * Intent that carries no extras.
 */
package com.zentenex.gowoli.My;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zentenex.gowoli.Login.ReadXieYi;
import com.zentenex.gowoli.Login.yinsizhengce;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class AboutMy extends AppCompatActivity {
    ImageView img_logo,back;
    TextView txt_fuwwxieyi,txt_yinsizhengce,txt_banquanbaohu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_my);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this,true);
        img_logo=findViewById(R.id.img_logo);
        // RoundedCorners takes its radius in pixels, so the icon's corners are rounded by 10 px
        // whatever the screen density.
        RequestOptions options=RequestOptions.bitmapTransform(new RoundedCorners(10));
        // Glide ties the request to this activity's lifecycle and cross-fades the launcher mipmap
        // into img_logo once it is decoded.
        Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .centerCrop()
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_logo);
        back=findViewById(R.id.back);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        txt_fuwwxieyi=findViewById(R.id.txt_fuwwxieyi);
        txt_fuwwxieyi.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // No extras are set, so the target activity decides what it shows.
                Intent intent=new Intent(AboutMy.this, ReadXieYi.class);
                startActivity(intent);
            }
        });

        txt_yinsizhengce=findViewById(R.id.txt_yinsizhengce);
        txt_yinsizhengce.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // yinsizhengce requests its own content with load("2") in its onCreate, so nothing
                // has to be passed here.
                Intent intent=new Intent(AboutMy.this, yinsizhengce.class);
                startActivity(intent);
            }
        });

        txt_banquanbaohu=findViewById(R.id.txt_banquanbaohu);
        txt_banquanbaohu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // BanQuanBaoHu likewise requests newsId "9" itself when it is created.
                Intent intent=new Intent(AboutMy.this, BanQuanBaoHu.class);
                startActivity(intent);
            }
        });
    }
}
