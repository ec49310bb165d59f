/*
 * Groups the callback interfaces that interactors report through: one for the main screen, one for
 * launch and one for splash. Most results come as a pair, a JSONObject on success and a String
 * message on failure.
 */
package com.example.publictripggroup.mian.contract;

import org.json.JSONObject;

public interface BusinessContract {
    interface MainListener {

        void onTravelIdSuccess(JSONObject jsonObject);

        void onTravelIdFail(String msg);

        void onCouponInfoSuccess(JSONObject jsonObject);

        void onCouponInfoFail(String msg);

        void onCouponSuccess(JSONObject jsonObject);

        void onCouponFail(String msg);

        void onIntegralSuccess(JSONObject jsonObject);

        void onIntegralFail(String msg);

        void changeOpenH5CacheSuccess(JSONObject jsonObject);

        void changeOpenH5CacheFail(String msg);

        void updateUserInfoSuccess(JSONObject jsonObject);

        void updateUserInfoFail(String msg);

        /**
         * Banner and click results have no failure callback, so a JSONObject is their only report.
         */
        void onBannerCallBack(JSONObject jsonObject);

        void onIsClickCallBack(JSONObject jsonObject);

        //切换皮肤
        void onSwitchSkinCallBack(JSONObject jsonObject);

        void onSwitchSkinFailCallBack(String msg);

        //审批进度查询
        void onUpdateManageCallBack(String counts);

        //获取我的消息状态
        void onMessageRedFailCallBack(String msg);

        //获取我的消息状态
        void onMessageRedSuccessCallBack(JSONObject jsonObject);

        void onCheckCallBack(String msg);

        void onCheckVersionUpdate(JSONObject jsonObject);

    }

    /**
     * Launch reports failure through onLoginFail, not through a launch-named method.
     */
    interface LaunchListener {

        void onLaunchSuccess(JSONObject jsonObject);

        void onLoginFail(String msg);
    }
    interface SplashListener {

        void onSplashSuccess(JSONObject jsonObject);

        void onSplashFail(String msg);

    }
}
