/*
 * Activity that only inflates its layout; it holds no fields, state or behaviour of its own.
 */
package com.zentenex.gowoli.My;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentenex.gowoli.R;

public class MyEditGeDan extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_edit_ge_dan);
    }
}
