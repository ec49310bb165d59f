/*
 * On init, asks the interactor for the launch ad. An answer with Code 200 and a non-empty
 * data.imgUrl becomes an ADBean keyed launch and goes to the view, which can pass it back to
 * adWork to draw it with Glide. Failures are only logged.
 */
package com.example.tripggroup.welcome.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.mian.contract.BusinessContract;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.interactor.LaunchInteractorImpl;
import com.example.tripggroup.welcome.model.ADBean;

import org.json.JSONObject;

/**
 * 启动页：取启动广告交给页面，并把广告图片显示在启动图片上
 */
public class LaunchPresenter extends BasePresenter<LaunchContract.LaunchViewInter> implements LaunchContract.LaunchPresenterInter, BusinessContract.LaunchListener {

    private LaunchContract.LaunchInteractorInter mInteractor = new LaunchInteractorImpl();

    @Override
    public void init(Intent intent) {
        mInteractor.getLaunchAd(getMvpView().getInstance(), this);
    }

    /**
     * crossFade blends from the old drawable, used as placeholder, into the ad once Glide has
     * loaded it.
     */
    @Override
    public void adWork(ADBean bean, ImageView imageView) {
        // 广告图片加载完之前仍显示原来的欢迎图片
        Glide.with(imageView.getContext())
                .load(bean.getImgUrl())
                .placeholder(imageView.getDrawable())
                .crossFade()
                .into(imageView);
    }

    @Override
    public void onLaunchSuccess(JSONObject result) {
        // 页面已关闭（1.5 秒后跳转）时不再显示
        if (getMvpView() == null || !"200".equals(result.optString("Code"))) {
            return;
        }
        // The ad sits at Result.data; with no data object or an empty imgUrl the view is not
        // called.
        JSONObject data = result.optJSONObject("Result").optJSONObject("data");
        if (data != null && !TextUtils.isEmpty(data.optString("imgUrl"))) {
            ADBean bean = new ADBean();
            bean.setKey("launch");
            bean.setImgUrl(data.optString("imgUrl"));
            getMvpView().getAd(bean);
        }
    }

    @Override
    public void onLoginFail(String error) {
        Log.e("LaunchPresenter", "启动广告获取失败：" + error);
    }
}
