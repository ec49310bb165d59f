/*
 * Launch screen built on BaseActivity's createView, init and initData hooks, with a
 * LaunchPresenter supplied through a loader. init shows one of five welcome pictures chosen at
 * random and fills the company name and logo from the saved LoginModel. initData posts a delayed
 * task on mHandler. After 1500 ms that task opens HMMainActivity or LoginActivity, based on the
 * stored "isLogin" flag, and finishes. getAd hands an ADBean to the presenter together with the
 * launch ImageView. onDestroy removes the pending task.
 */
package com.example.tripggroup.welcome.view;

import android.content.Intent;
import android.content.Loader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.model.ADBean;
import com.example.tripggroup.welcome.presenter.LaunchPresenter;
import com.example.tripggroup1.R;

import java.util.Random;

import org.jetbrains.annotations.Nullable;

public class LaunchActivity extends BaseActivity<LaunchContract.LaunchViewInter, LaunchContract.LaunchPresenterInter> implements
        LaunchContract.LaunchViewInter, View.OnClickListener {

    /**
     * 加载欢迎页停留时间
     */
    private static final int LOAD_DISPLAY_TIME = 1500;
    private ImageView icon;
    private ImageView launch;
    private TextView company;
    private RelativeLayout guide = null;
    private final Handler mHandler = new Handler();

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_launch);
    }

    @Override
    protected void init() {
        // This id comes from the com.yyydjk.library R class, not from the app's own R.
        icon = (ImageView) findViewById(com.yyydjk.library.R.id.icon);
        launch = (ImageView) findViewById(R.id.launch);
        company = (TextView) findViewById(R.id.company);
        guide = (RelativeLayout) findViewById(R.id.guide);
        launch.setOnClickListener(this);
        guide.setOnClickListener(this);

        int[] picArr = new int[10];
        // App types 1, 2 and 4 share the "_tg" picture set and type 3 uses the plain set; the array
        // must hold a real drawable at whatever index Random returns below.
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 4) {
            int[] picArr1 = {R.drawable.welcome_page_one_tg, R.drawable.welcome_page_two_tg, R.drawable.welcome_page_three_tg, R.drawable.welcome_page_four_tg, R.drawable.welcome_page_five_tg};
            picArr = picArr1;
        } else if (ConfigTag.mAppType == 3) {
            int[] picArr2 = {R.drawable.welcome_page_one, R.drawable.welcome_page_two, R.drawable.welcome_page_three, R.drawable.welcome_page_four, R.drawable.welcome_page_five,};
            picArr = picArr2;
        }
        // Random.nextInt(5) returns a value from 0 to 4 inclusive, one of the five pictures.
        int index = new Random().nextInt(5);
        Drawable drawable = getResources().getDrawable(picArr[index]);
        launch.setImageDrawable(drawable);


        // When no model is saved, the company text and icon keep their layout defaults.
        LoginModel loginModel = (LoginModel) SPUtils.getModel(this);
        if (loginModel != null) {
            // String.valueOf turns a null name into the text "null", so this log line cannot fail
            // on null.
            Log.e("dddd", String.valueOf(loginModel.getCustomer_fullName()));
            // Any exception from setting the text is swallowed, so launch continues to the delayed
            // navigation.
            try {
                company.setText(loginModel.getCustomer_fullName());
            } catch (Exception e) {

            }
            try {
                // Glide shows launch_icon while the logo URL loads. The overridden onResourceReady
                // only calls super, so the target behaves like a plain
                // GlideDrawableImageViewTarget. Any exception thrown while setting up the request
                // is swallowed.
                Glide.with(this)
                        .load(loginModel.getLogo_url())
                        .placeholder(R.drawable.launch_icon)
                        .crossFade()
                        .into(new GlideDrawableImageViewTarget(icon) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                            }
                        });
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        startActivityPage();

    }

    @Override
    public void startActivity() {

    }

    @Override
    public void getAd(ADBean bean) {
        // The presenter receives the launch ImageView together with the bean, so it can act on the
        // picture shown in it.
        presenter.adWork(bean, launch);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The loader is given a factory that builds a new LaunchPresenter, so this activity never
     * constructs the presenter directly.
     */
    @Override
    public Loader<LaunchContract.LaunchPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<LaunchContract.LaunchPresenterInter>(this, new PresenterFactory<LaunchContract.LaunchPresenterInter>() {
            @Override
            public LaunchContract.LaunchPresenterInter create() {
                return new LaunchPresenter();
            }
        });
    }

    /**
     * 跳转主页面
     */
    private void startActivityPage() {
        // The Runnable runs on the thread that created mHandler, so after LOAD_DISPLAY_TIME (1500
        // ms) it can start activities directly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // "isLogin" is read with a default of false. For example, a stored true opens
                // HMMainActivity, while a missing or false value opens LoginActivity.
                Boolean isLogin = (Boolean) SPUtils.get(LaunchActivity.this, "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(LaunchActivity.this, HMMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, LOAD_DISPLAY_TIME);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed
        // navigation, so it cannot fire after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
