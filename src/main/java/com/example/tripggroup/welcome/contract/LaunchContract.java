/*
 * Declares the view, presenter and interactor roles for the launch screen and the ad screen.
 * Presenters ask the interactor for an ad, the interactor answers through BusinessContract
 * listeners, and presenters pass the resulting ADBean to the view through getAd.
 */
package com.example.tripggroup.welcome.contract;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.tripggroup.base.contract.BaseContract;
import com.example.tripggroup.mian.contract.BusinessContract;
import com.example.tripggroup.welcome.model.ADBean;

/**
 * 启动页（LaunchActivity）与广告页（SplashActivity）的契约
 */
public interface LaunchContract {

    interface LaunchViewInter extends BaseContract.BaseViewInter {
        void startActivity();

        /**
         * 启动广告已取到
         */
        void getAd(ADBean bean);
    }

    interface LaunchPresenterInter extends BaseContract.BasePresenterInter<LaunchViewInter> {
        /**
         * 在启动页图片上显示广告图片
         */
        void adWork(ADBean bean, ImageView imageView);
    }

    interface SplashViewInter extends BaseContract.BaseViewInter {
        void startActivity();

        /**
         * 广告页广告已取到
         */
        void getAd(ADBean bean);
    }

    interface SplashPresenterInter extends BaseContract.BasePresenterInter<SplashViewInter> {
        /**
         * 加载广告页广告
         */
        void getSplashLoading();

        /**
         * 跳过按钮与广告区域的点击
         */
        void onClick(View v);
    }

    /**
     * Results come back through listener callbacks, not return values, so they can arrive after
     * the screen that asked has gone away.
     */
    interface LaunchInteractorInter {
        /**
         * 启动广告，结果经 onLaunchSuccess / onLoginFail 返回
         */
        void getLaunchAd(Context context, BusinessContract.LaunchListener listener);

        /**
         * 广告页广告，结果经 onSplashSuccess / onSplashFail 返回
         */
        void getSplashAd(Context context, BusinessContract.SplashListener listener);
    }
}
