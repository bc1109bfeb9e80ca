/*
 * Entry activity that hands off straight to the initialization route and finishes itself, so it
 * does not stay on the back stack.
 */
package com.galridex.live.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galridex.live.datebase.helper.RouteHelper;

/**
 * 启动
 */

public class ActivityStart extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RouteHelper.startInitialize(this);
        finish();
    }
}
