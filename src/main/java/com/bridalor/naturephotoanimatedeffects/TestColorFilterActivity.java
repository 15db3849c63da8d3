/*
 * Shows the activity_test_color_filter layout and adds no behavior of its own.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TestColorFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_color_filter);
    }
}
