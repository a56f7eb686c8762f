/*
 * Activity that sets the activity_main_base layout when created, so subclasses that call
 * super.onCreate start with that layout.
 */
package com.zentenex.gowoli.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;

//公共的布局文件
public class MainBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_base);


    }
}
