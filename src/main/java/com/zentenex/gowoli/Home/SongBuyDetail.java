/*
 * Activity that only shows the activity_song_buy_detail layout, with no logic of its own.
 */
package com.zentenex.gowoli.Home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;

public class SongBuyDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_buy_detail);
    }
}
