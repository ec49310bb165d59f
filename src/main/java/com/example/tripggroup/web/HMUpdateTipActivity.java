/*
 * Portrait screen that renders update tips as HTML in a WebView. It registers with EventBus in
 * onCreate and unregisters in onDestroy. Content arrives only through a sendUpdateTip event, whose
 * handler stores the tips and then calls initData. initData also reads enterTitle, which the Umeng
 * resume and pause calls report. Until that happens, those calls get null.
 */
package com.example.tripggroup.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.example.tripggroup.common.tools.UmengUtil;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup1.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HMUpdateTipActivity extends Activity {

    private WebView mWvUpdateTip;
    private String mUpdateTips;
    private RelativeLayout mRlBack;
    private String mEnterTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_hmupdate_tip);
        // The subscriber is not sticky, so a sendUpdateTip posted before this registration is not
        // delivered to this screen.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mRlBack = (RelativeLayout) findViewById(R.id.rlback);
        mWvUpdateTip = (WebView) findViewById(R.id.wv_update_tip);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initData(){
        if(!mUpdateTips.equals("")){
            // The tips are loaded as UTF-8 HTML with no base URL, so relative links have nothing
            // to resolve against.
            mWvUpdateTip.loadDataWithBaseURL(null,mUpdateTips, "text/html",  "utf-8", null);
        }
        mEnterTitle = getIntent().getStringExtra("enterTitle");
        UmengUtil.onCreateEventStatistics(this,mEnterTitle);
    }
    /**
     * POSTING runs this handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateTip(InitSwitchEvent.sendUpdateTip updateTip){
        mUpdateTips = updateTip.getmUpdateTip();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onReumeEventStatistics(this,mEnterTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this,mEnterTitle);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The intent carries no extras, so enterTitle is null when the screen is opened this way.
     */
    public static void openHMUpdateTipActivity(Context context){
        Intent intent = new Intent(context, HMUpdateTipActivity.class);
        context.startActivity(intent);
    }
}
