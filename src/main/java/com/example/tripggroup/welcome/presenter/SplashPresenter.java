/*
 * Fetches the ad for the ad screen, remembers its link and hands its image to the view as an
 * ADBean keyed splash. Clicks come back through onClick: the skip button moves on through the
 * view's startActivity, and a tap on the ad area opens the link in H5WebActivity if one was
 * received.
 */
package com.example.tripggroup.welcome.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.mian.contract.BusinessContract;
import com.example.tripggroup.web.H5WebActivity;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.interactor.LaunchInteractorImpl;
import com.example.tripggroup.welcome.model.ADBean;
import com.example.tripggroup1.R;

import org.json.JSONObject;

/**
 * 广告页：加载广告，处理“跳过”按钮与广告区域的点击
 */
public class SplashPresenter extends BasePresenter<LaunchContract.SplashViewInter> implements LaunchContract.SplashPresenterInter, BusinessContract.SplashListener {

    private LaunchContract.LaunchInteractorInter mInteractor = new LaunchInteractorImpl();

    /**
     * 广告的链接，点击广告区域时打开
     */
    private String mLink = "";

    @Override
    public void getSplashLoading() {
        // The view must be attached here, since its context is used for the request.
        mInteractor.getSplashAd(getMvpView().getInstance(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_bn:
                // 跳过广告
                getMvpView().startActivity();
                break;
            case R.id.splash_rl:
                // mLink stays empty until a successful answer with a link, so taps on the ad area
                // before then do nothing; this page itself stays open either way.
                if (!TextUtils.isEmpty(mLink)) {
                    Intent intent = new Intent(getMvpView().getInstance(), H5WebActivity.class);
                    intent.putExtra("title", "广告");
                    intent.putExtra("startUrl", mLink);
                    getMvpView().getInstance().startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onSplashSuccess(JSONObject result) {
        if (getMvpView() == null || !"200".equals(result.optString("Code"))) {
            return;
        }
        JSONObject data = result.optJSONObject("Result").optJSONObject("data");
        if (data != null && !TextUtils.isEmpty(data.optString("imgUrl"))) {
            // The link is stored before the view is told, so a tap right after the image appears
            // already finds it; a missing link reads as an empty string.
            mLink = data.optString("link");
            ADBean bean = new ADBean();
            bean.setKey("splash");
            bean.setImgUrl(data.optString("imgUrl"));
            getMvpView().getAd(bean);
        }
    }

    @Override
    public void onSplashFail(String error) {
        Log.e("SplashPresenter", "广告页广告获取失败：" + error);
    }
}
