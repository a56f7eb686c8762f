/*
 * Shows the song upload layout with the status bar styled through StatusBarUtil. Its only
 * behaviour is the back button, which finishes the activity.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;
import com.zentenex.gowoli.utils.StatusBarUtil;

public class SongUpload extends AppCompatActivity {
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_upload);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this, true);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
