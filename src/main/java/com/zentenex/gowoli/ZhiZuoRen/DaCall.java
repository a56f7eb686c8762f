/*
 * Displays a member's avatar, name, call count and points, all taken from string extras of the
 * Intent that started it. onCreate inflates the layout, styles the status bar, makes the back
 * button finish the activity and fills the views. The activity fetches nothing itself and keeps no
 * state beyond its view fields.
 */
package com.zentenex.gowoli.ZhiZuoRen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.OnMultiClickListener;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class DaCall extends AppCompatActivity {
    ImageView back;
    ImageView headImg;
    TextView txt_name, txt_callNumber, txt_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_call);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        back = findViewById(R.id.back);
        // The back button just closes this screen and returns to the caller.
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        headImg = findViewById(R.id.headImg);
        txt_name = findViewById(R.id.txt_name);
        txt_callNumber = findViewById(R.id.txt_callNumber);
        txt_integral = findViewById(R.id.txt_integral);
        // One circle-crop option set, used for the avatar load below.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
        // The sender must use exactly the keys "headImg", "memberName", "callNumber" and
        // "integral". A missing extra comes back as null, and setText(null) shows empty text.
        Glide.with(DaCall.this).load(this.getIntent().getStringExtra("headImg"))
                .centerCrop().apply(requestOptions).into(headImg);
        txt_name.setText(this.getIntent().getStringExtra("memberName"));
        txt_callNumber.setText(this.getIntent().getStringExtra("callNumber"));
        txt_integral.setText(this.getIntent().getStringExtra("integral"));
    }
}
