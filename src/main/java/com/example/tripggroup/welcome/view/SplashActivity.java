/*
 * Splash screen built on BaseActivity hooks with a SplashPresenter from a loader. init binds the
 * image, button and root layout, and sends clicks on the button and root layout to the presenter.
 * On Lollipop and later it also lets the content draw under a transparent status bar, then
 * overlays a version label at the bottom. initData routes to HMMainActivity or LoginActivity at
 * once, based on the saved LoginModel, then finishes. onResume asks the presenter for splash
 * loading on every resume.
 */
package com.example.tripggroup.welcome.view;

import android.annotation.TargetApi;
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

import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.tools.CommonTools;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.model.ADBean;
import com.example.tripggroup.welcome.presenter.SplashPresenter;
import com.example.tripggroup1.R;

public class SplashActivity extends BaseActivity<LaunchContract.SplashViewInter, LaunchContract.SplashPresenterInter>
        implements View.OnClickListener, LaunchContract.SplashViewInter {

    private TextView mVersionTV = null;
    private LoginModel mLoginModel;
    private Button button = null;
    private ImageView imageView = null;
    private RelativeLayout splash_rl = null;
    @Override
    protected void onResume() {
        super.onResume();
        // This call depends on the presenter already being present when the activity resumes. It
        // is repeated on every resume, not just the first.
        presenter.getSplashLoading();
    }
    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_ad);
    }

    @Override
    protected void init() {
        imageView = (ImageView) findViewById(R.id.splash_iv);
        button = (Button) findViewById(R.id.splash_bn);
        splash_rl = (RelativeLayout) findViewById(R.id.splash_rl);
        button.setOnClickListener(this);
        splash_rl.setOnClickListener(this);
        invadeStatusBar();
        addVersionView();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        startActivityPage();
    }

    /**
     * 显示启动页面下方版本号
     */
    private void addVersionView() {
        mVersionTV = new TextView(this);
        mVersionTV.setTextColor(getResources().getColor(R.color.white));
        mVersionTV.setTextSize(14);
        // 默认的版本号
        mVersionTV.setText("v 1.0.0");
        // addContentView adds the label on top of the layout set in createView. The FrameLayout
        // params place it at the bottom centre, and the padding lifts it by
        // CommonTools.sp2px(this, 20).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mVersionTV.setPadding(0, 0, 0, CommonTools.sp2px(this,20));
        addContentView(mVersionTV, params);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void invadeStatusBar() {
        // On versions below Lollipop nothing changes and the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
            // both needed for setStatusBarColor to take effect. LAYOUT_FULLSCREEN with
            // LAYOUT_STABLE lets the content extend under the now transparent bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // All click handling is delegated, so what a click on the button or the background does is
        // up to SplashPresenter.
        presenter.onClick(v);
    }

    @Override
    public Loader<LaunchContract.SplashPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<LaunchContract.SplashPresenterInter>(this, new PresenterFactory<LaunchContract.SplashPresenterInter>() {
            @Override
            public LaunchContract.SplashPresenterInter create() {
                return new SplashPresenter();
            }
        });
    }

    /**
     * There are three cases. A saved model with a non-null user code opens HMMainActivity. A saved
     * model with a null user code opens LoginActivity. No saved model also opens LoginActivity.
     */
    public void startActivityPage(){
        mLoginModel = (LoginModel) SPUtils.getModel(this);
        if(mLoginModel != null) {
            if(mLoginModel.getUser_code() != null){
                Intent intent = new Intent(this, HMMainActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }else{
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        // The transition and finish run in every case, so the splash never stays on the back
        // stack.
        overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
        finish();
    }

    @Override
    public void startActivity() {

    }

    @Override
    public void getAd(ADBean bean) {

    }
}
