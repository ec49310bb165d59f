package com.example.tripggroup.welcome.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.welcome.view.LaunchActivity;
import com.example.tripggroup1.R;

/**
 * 引导页第 5 页（最后一页）：“立即体验”记下引导已看过（frist = "0"），进入启动页
 */
public class Guide05 extends Activity implements View.OnClickListener {

    private ImageView mGuideIv;
    private Button mStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        mGuideIv = (ImageView) findViewById(R.id.guide_iv);
        mStartBtn = (Button) findViewById(R.id.guide_start);
        mStartBtn.setVisibility(View.VISIBLE);
        mStartBtn.setOnClickListener(this);
        reloadData();
    }

    /**
     * 重新显示本页引导图片
     */
    public void reloadData() {
        mGuideIv.setImageDrawable(new ColorDrawable(Color.parseColor("#E8505B")));
    }

    @Override
    public void onClick(View v) {
        SPUtils.put(this, "frist", "0");
        startActivity(new Intent(this, LaunchActivity.class));
        // 嵌在 WelcomeActivity 中时，finish 会关闭 WelcomeActivity
        finish();
    }
}
