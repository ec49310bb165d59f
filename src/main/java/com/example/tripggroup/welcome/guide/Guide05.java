/*
 * Last guide page: it reveals the start button, and a tap on it stores frist as 0, opens
 * LaunchActivity and finishes.
 */
package com.example.tripggroup.welcome.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.welcome.view.LaunchActivity;
import com.example.tripggroup1.R;

/**
 * 引导页第 5 页（最后一页）：“立即体验”记下引导已看过（frist = "0"），进入启动页
 */
public class Guide05 extends Guide01 implements View.OnClickListener {

    public Guide05() {
        mPictureColor = "#E8505B";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run first because it sets the layout that holds guide_start.
        super.onCreate(savedInstanceState);
        Button startBtn = (Button) findViewById(R.id.guide_start);
        startBtn.setVisibility(View.VISIBLE);
        startBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is written before LaunchActivity starts, so it is already saved when that
        // screen runs.
        SPUtils.put(this, "frist", "0");
        startActivity(new Intent(this, LaunchActivity.class));
        // 嵌在 WelcomeActivity 中时，finish 会关闭 WelcomeActivity
        finish();
    }
}
