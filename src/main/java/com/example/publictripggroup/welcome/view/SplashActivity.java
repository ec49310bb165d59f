/*
 * Ad splash screen that sets layout_ad and makes the status bar transparent over it. It also
 * overlays a version label centred at the bottom of the window. Taps on the skip button and on the
 * ad area are forwarded to SplashPresenter, and each onResume asks that presenter to load splash
 * data. Navigation is immediate: initData calls startActivityPage, which opens HMMainActivity when
 * the stored LoginModel has a user code, or LoginActivity otherwise, and then finishes.
 */
package com.example.publictripggroup.welcome.view;

import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.publictripggroup.R;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.tools.CommonTools;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.publictripggroup.login.view.LoginActivity;
import com.example.publictripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.model.ADBean;
import com.example.tripggroup.welcome.presenter.SplashPresenter;

/**
 * Splash显示页面
 */

public class SplashActivity extends BaseActivity<LaunchContract.SplashViewInter, LaunchContract.SplashPresenterInter>
        implements View.OnClickListener, LaunchContract.SplashViewInter {
    /**
     * Filled from storage in startActivityPage; only used there to decide between the main and
     * login screens.
     */
    private LoginModel mLoginModel;

    /**
     * 当前版本号
     */
    private TextView mVersionTV = null;

    /**
     * 跳过按钮
     */
    private Button button = null;

    /**
     * 图片
     */
    private ImageView imageView = null;

    /**
     * launch广告页
     */
    private RelativeLayout splash_rl = null;

    @Override
    protected void onResume() {
        // super.onResume runs first. The presenter then reloads splash data on every resume, not
        // only on the first one.
        super.onResume();
        //加载数据
        presenter.getSplashLoading();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_ad);
    }

    /**
     * 初始化所有控件
     */
    @Override
    protected void init() {
        imageView = (ImageView) findViewById(R.id.splash_iv);
        button = (Button) findViewById(R.id.splash_bn);
        splash_rl = (RelativeLayout) findViewById(R.id.splash_rl);
        button.setOnClickListener(this);
        splash_rl.setOnClickListener(this);
        invadeStatusBar();
        // Runs after the layout is bound, because addContentView places the label on top of the
        // content already set.
        addVersionView();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        startActivityPage();
    }


    private void addVersionView() {
        mVersionTV = new TextView(this);
        mVersionTV.setTextColor(getResources().getColor(R.color.white));
        mVersionTV.setTextSize(14);
        mVersionTV.setText("v 1.0.0");
        // 定义要添加view的属性
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The bottom padding of 20 (converted with sp2px) lifts the text off the screen edge. The
        // padding sits inside the wrap-content view, so the label grows rather than moves.
        mVersionTV.setPadding(0, 0, 0, CommonTools.sp2px(this, 20));
        // addContentView adds the view to the window's content FrameLayout. That is why
        // FrameLayout.LayoutParams and its gravity are used for placement.
        addContentView(mVersionTV, params);
    }


    /**
     * 实现沉浸式状态栏
     */
    protected void invadeStatusBar() {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from Lollipop (API
        // 21). Older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent status flag has to be cleared, otherwise the colour set below is
            // ignored.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局占满屏幕
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//允许设置系统栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//状态栏颜色
        }
    }

    @Override
    public void onClick(View v) {
        // The presenter decides what both the skip button and the ad area do, using the clicked
        // view.
        presenter.onClick(v);
    }

    @Override
    public Loader<LaunchContract.SplashPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<LaunchContract.SplashPresenterInter>() {
            @Override
            public LaunchContract.SplashPresenterInter create() {
                return new SplashPresenter();
            }
        });
    }

    @Override
    public void getAd(ADBean adBean) {
    }

    /**
     * 用户逻辑界面显示
     */
    public void startActivityPage() {
        // 判断是否登录
        mLoginModel = (LoginModel) SPUtils.getModel(this);
        // There are three outcomes. No stored model goes to login, a model without a user code
        // goes to login, and a model with a user code goes to the main screen.
        if (mLoginModel != null) {
            if (mLoginModel.getUser_code() != null) {
                // 用户缓存判断
                // 跳转进主界面
                Intent i_mainActivity = new Intent(this, HMMainActivity.class);
                startActivity(i_mainActivity);
            } else {
                // 跳转进登录界面
                Intent i_loginActivity = new Intent(this, LoginActivity.class);
                startActivity(i_loginActivity);
            }
        } else {
            // 跳转进登录界面
            Intent i_loginActivity = new Intent(this, LoginActivity.class);
            startActivity(i_loginActivity);
        }
        // 页面切换
        overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
        // 关闭页面
        finish();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void startActivity() {
    }
}
