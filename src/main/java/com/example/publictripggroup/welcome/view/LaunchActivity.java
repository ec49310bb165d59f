/*
 * Welcome screen that shows one of five welcome pictures at random, with the stored customer's
 * name and logo, and then opens the next screen. After 1500 ms a Handler runnable reads the stored
 * "isLogin" flag and starts HMMainActivity when it is true, or LoginActivity otherwise, before
 * finishing. BaseActivity's hooks split the work: createView sets the layout, init binds the views
 * and fills them, and initData schedules the navigation. The presenter comes from the loader built
 * in onCreateLoader. getAd passes an ad together with the welcome ImageView to that presenter.
 * onDestroy clears the Handler so a destroyed screen never navigates.
 */
package com.example.publictripggroup.welcome.view;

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
import com.example.publictripggroup.R;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.publictripggroup.login.view.LoginActivity;
import com.example.publictripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.model.ADBean;
import com.example.tripggroup.welcome.presenter.LaunchPresenter;

import java.util.Random;

import org.jetbrains.annotations.Nullable;

/**
 * 欢迎界面：公司logo之后进入主界面或登录界面
 */
public class LaunchActivity extends BaseActivity<LaunchContract.LaunchViewInter, LaunchContract.LaunchPresenterInter>
        implements LaunchContract.LaunchViewInter, View.OnClickListener {

    /**
     * Delay in milliseconds before startActivityPage's runnable leaves this screen.
     */
    private static final int LOAD_DISPLAY_TIME = 1500;
    private ImageView launch;
    private RelativeLayout guide = null;
    /**
     * Shared by startActivityPage, which posts the delayed navigation, and onDestroy, which
     * removes it. Keeping one instance lets onDestroy reach the pending runnable.
     */
    private final Handler mHandler = new Handler();
    private ImageView icon;
    private TextView company;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_launch);
    }

    @Override
    protected void init() {
        icon = (ImageView) findViewById(R.id.icon);
        launch = (ImageView) findViewById(R.id.launch);
        company = (TextView) findViewById(R.id.company);
        guide = (RelativeLayout) findViewById(R.id.guide);
        // Both views get this activity as listener, but onClick is empty, so taps do nothing.
        launch.setOnClickListener(this);
        guide.setOnClickListener(this);

        // 根据设置的APPType
        int[] tgWelcomeImages = new int[10];
        // Types 1 and 2 get the "_tg" picture set and type 3 gets the plain set. Both arrays hold
        // five entries, matching the bound passed to nextInt below.
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2) {
            tgWelcomeImages = new int[]{
                    R.drawable.welcome_page_one_tg,
                    R.drawable.welcome_page_two_tg,
                    R.drawable.welcome_page_three_tg,
                    R.drawable.welcome_page_four_tg,
                    R.drawable.welcome_page_five_tg
            };
        } else if (ConfigTag.mAppType == 3) {
            tgWelcomeImages = new int[]{
                    R.drawable.welcome_page_one,
                    R.drawable.welcome_page_two,
                    R.drawable.welcome_page_three,
                    R.drawable.welcome_page_four,
                    R.drawable.welcome_page_five
            };
        }
        Random random = new Random();
        // nextInt(5) returns 0 to 4, so any of the five pictures above can be picked.
        int i = random.nextInt(5);
        Drawable drawable = getResources().getDrawable(tgWelcomeImages[i]);
        launch.setImageDrawable(drawable);

        // The stored login model may be null. In that case the company text and icon keep whatever
        // the layout defines.
        LoginModel loginModel = (LoginModel) SPUtils.getModel(this);
        if (loginModel != null) {
            Log.e("dddd", String.valueOf(loginModel.getCustomer_fullName()));
            try {
                // The full name is shown as is; any exception from the model or the view is
                // swallowed so the welcome screen still opens.
                company.setText(loginModel.getCustomer_fullName());
            } catch (Exception e) {
            }
            try {
                // Glide loads the stored logo URL into the icon view, showing launch_icon until
                // the image arrives, and crossFade fades the loaded logo in.
                Glide.with(this).load(loginModel.getLogo_url()).placeholder(R.drawable.launch_icon)
                        .crossFade().into(new GlideDrawableImageViewTarget(icon) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                        // Only delegates to the parent target, so the logo is displayed exactly as
                        // a plain GlideDrawableImageViewTarget would show it.
                        super.onResourceReady(drawable, animation);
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
        // Navigation is scheduled as soon as data initialisation runs. No network or presenter
        // result is awaited before the 1500 ms delay starts.
        startActivityPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Loader<LaunchContract.LaunchPresenterInter> onCreateLoader(int id, Bundle args) {
        // The loader is given a factory that builds a LaunchPresenter. This is the presenter that
        // getAd later calls.
        return new BasePresenterLoader<>(this, new PresenterFactory<LaunchContract.LaunchPresenterInter>() {
            @Override
            public LaunchContract.LaunchPresenterInter create() {
                return new LaunchPresenter();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this Handler. This includes
        // the delayed navigation, so leaving within 1500 ms starts no further screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 用户逻辑界面显示
     */
    private void startActivityPage() {
        // 判断是否登录
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read when the delay ends, not when it starts, so a flag changed in between is
                // respected. A missing value counts as false and leads to LoginActivity.
                Boolean isLogin = (Boolean) SPUtils.get(LaunchActivity.this, "isLogin", false);
                if (isLogin) {
                    Intent intent_main = new Intent(LaunchActivity.this, HMMainActivity.class);
                    startActivity(intent_main);
                } else {
                    Intent intent_login = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(intent_login);
                }
                // Applied right after startActivity so the custom animations take effect. finish()
                // keeps Back from returning to this welcome screen.
                overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
                finish();
            }
        }, LOAD_DISPLAY_TIME);
    }

    @Override
    public void getAd(ADBean adBean) {
        // The presenter receives the launch ImageView along with the ad data, so it can place the
        // ad on the welcome picture.
        presenter.adWork(adBean,launch);
    }

    @Override
    public void startActivity() {

    }
}
