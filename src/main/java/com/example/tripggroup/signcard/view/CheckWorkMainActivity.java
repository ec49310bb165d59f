/*
 * A plain attendance screen whose only action is a back button that finishes it.
 * openCheckWorkMainActivity can start it from any Context.
 */
package com.example.tripggroup.signcard.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.tripggroup1.R;

/**
 * 考勤打卡主页。
 */
public class CheckWorkMainActivity extends Activity {

    public static void openCheckWorkMainActivity(Context context) {
        Intent intent = new Intent(context, CheckWorkMainActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_work_main);
        // The back area in the title bar just finishes the screen.
        findViewById(R.id.left_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
