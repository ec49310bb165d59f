/*
 * Shows a full-screen loading background chosen by ConfigTag.mAppType, then after
 * LOAD_DISPLAY_TIME (2000 ms) opens LaunchActivity and closes itself. The Timer task runs on a
 * background thread, so the screen switch is posted back to the UI thread with runOnUiThread.
 * onDestroy cancels the timer, so the jump happens only while this screen is still alive. A stored
 * "frist" value can also be read to tell a first launch.
 */
package com.example.publictripggroup.welcome.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.publictripggroup.R;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.vue.ConfigTag;

import java.util.Timer;
import java.util.TimerTask;

public class InitLoading extends Activity {
    /**
     * 系统延迟加载的时间
     */
    private static final int LOAD_DISPLAY_TIME = 2000;

    /**
     * 启动页跟布局
     */
    private LinearLayout mLLoadingLayout;
    /**
     * Created in onCreate and cancelled in onDestroy; it only ever holds the single delayed jump
     * to LaunchActivity.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        // 初始化资源文件
        mLLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        // 根据设置的APPType
        if (ConfigTag.mAppType == 1) {
            // App types 1 and 2 use the same loading drawable. Type 3 uses hm_loading. Any other
            // value keeps the background from the layout.
            mLLoadingLayout.setBackgroundResource(R.drawable.loading);
        } else if (ConfigTag.mAppType == 2) {
            mLLoadingLayout.setBackgroundResource(R.drawable.loading);
        } else if (ConfigTag.mAppType == 3) {
            mLLoadingLayout.setBackgroundResource(R.drawable.hm_loading);
        }
        // 创建启动页的Timer
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so starting the activity and
                // finishing must be handed to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 跳转LaunchActivity
                        Intent i_launch_activity = new Intent(InitLoading.this, LaunchActivity.class);
                        startActivity(i_launch_activity);
                        // Must come right after startActivity so the custom enter and exit
                        // animations replace the default transition. finish() then drops this
                        // screen from the back stack.
                        overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
                        finish();
                    }
                });
            }
        }, LOAD_DISPLAY_TIME);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel discards the task if it has not run yet. Leaving within 2000 ms therefore
        // never starts LaunchActivity.
        mTimer.cancel();
    }

    /**
     * 判断是第一次启动app 还是 应用进行了升级，只有 frist = 1 的时候是第一次启动app
     */
    private boolean isFristRun() {
        // 判断是否是首次启动app
        String frist = (String) SPUtils.get(this, "frist", "1");
        // Only the exact string "1" counts as a first run. A missing value also counts, because
        // "1" is the default passed to SPUtils.get.
        if ("1".equals(frist)) {
            return true;
        } else {
            return false;
        }
    }
}
