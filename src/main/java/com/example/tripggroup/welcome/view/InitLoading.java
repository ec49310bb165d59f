/*
 * Shows a loading layout whose background depends on ConfigTag.mAppType, then after 2000 ms opens
 * WelcomeActivity or LaunchActivity depending on a stored "frist" value, and finishes itself. The
 * Timer runs its task on a background thread, so the navigation is posted back with runOnUiThread.
 * onDestroy cancels the timer so that a task still waiting is dropped.
 */
package com.example.tripggroup.welcome.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup1.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Loading screen shown for a fixed time before handing off to WelcomeActivity (first run) or
 * LaunchActivity; its background depends on ConfigTag.mAppType.
 */
public class InitLoading extends Activity {
    private LinearLayout mLLoadingLayout;
    private Timer timer;

    /**
     * Delay in milliseconds before the next screen is opened.
     */
    private static final int LOAD_DISPLAY_TIME = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);
        mLLoadingLayout =  (LinearLayout)findViewById(R.id.ll_loading);
        // Types 1 and 2 use the same drawable. Any other value leaves the background that the
        // layout defines.
        if(ConfigTag.mAppType == 1){
            mLLoadingLayout.setBackgroundResource(R.drawable.loading);
        }else if(ConfigTag.mAppType == 2) {
            mLLoadingLayout.setBackgroundResource(R.drawable.loading);
        }else if(ConfigTag.mAppType == 3) {
            mLLoadingLayout.setBackgroundResource(R.drawable.hm_loading);
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Starting an activity and finishing must run on the main thread, not on the
                // Timer's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                             Intent intent = new Intent(InitLoading.this, isFristRun() ? WelcomeActivity.class : LaunchActivity.class);
                             startActivity(intent);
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
        // Timer.cancel discards the scheduled task if it has not run yet, so leaving early does
        // not start the next screen.
        timer.cancel();
    }

    /**
     * Returns true when the stored "frist" value equals "1". "1" is also passed as the default to
     * SPUtils.get.
     */
    private boolean isFristRun(){
        String value = "1";
        String isFrist = (String) SPUtils.get(this,"frist",value);
        if(value.equals(isFrist)){
            return true;
        }
        return false;
    }
}
