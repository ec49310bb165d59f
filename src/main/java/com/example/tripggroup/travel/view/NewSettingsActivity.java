/*
 * Shows the settings screen and handles three taps: back closes it, the notification row hands off
 * to LoginUtils.toSetting, and sign-out wipes the stored login before restarting at the login
 * page.
 */
package com.example.tripggroup.travel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup1.R;

/**
 * 系统设置：通知设置与退出登录。
 */
public class NewSettingsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_settings);
        // The title is replaced only when the caller passed an enterTitle extra; otherwise the
        // layout's own text stays.
        String title = getIntent().getStringExtra("enterTitle");
        if (title != null) {
            ((TextView) findViewById(R.id.text_title)).setText(title);
        }
        findViewById(R.id.left_lay).setOnClickListener(this);
        findViewById(R.id.rel_notification_setting).setOnClickListener(this);
        findViewById(R.id.rel_sign_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_lay:
                finish();
                break;
            case R.id.rel_notification_setting://通知设置
                LoginUtils.toSetting(this);
                break;
            case R.id.rel_sign_out://退出登录
                SPUtils.remove(this, "login");//清除数据
                // Removing login and writing isLogin as false both happen before the login page
                // starts, so anything reading these keys afterwards sees a signed-out user.
                SPUtils.put(this, "isLogin", false);
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops the whole current task, so back from the login
                // page cannot return to signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
