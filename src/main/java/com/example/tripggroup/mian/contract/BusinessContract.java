/*
 * Declares the callback interfaces that business calls use to hand results back. Each group pairs
 * a success method, which receives the parsed JSONObject or a derived string, with a failure
 * method that receives an error string. SplashListener and LaunchListener cover start-up and user
 * data. MainListener gathers every result of the main screen's interactor calls, one pair per
 * request.
 */
package com.example.tripggroup.mian.contract;

import org.json.JSONObject;

public interface BusinessContract {


    /**
     * Start-up callback pair; success delivers the response as a JSONObject, failure delivers the
     * error text.
     */
    public interface SplashListener {
        //入参
        public void onSplashSuccess(JSONObject result);

        public void onSplashFail(String error);
    }

    public interface LaunchListener {
        //用户信息回调
        public void onLaunchSuccess(JSONObject result);

        /**
         * Failure counterpart of onLaunchSuccess despite its different name.
         */
        public void onLoginFail(String error);

    }

    public interface MainListener {
        /**
         * Receives the raw banner response only on success; a failed banner request never calls
         * this listener.
         */
        public void onBannerCallBack(JSONObject result);

        public void onCheckCallBack(String version);

        /**
         * 检查版本更新
         */
        void onCheckVersionUpdate(JSONObject result);

        /**
         * 服务说明是否被点击过
         */
        void onIsClickCallBack(JSONObject result);

        /**
         * 各个入口参数的count
         */
        public void onUpdateManageCallBack(String counts);


        /**
         * 切换皮肤
         */
        public void onSwitchSkinCallBack(JSONObject result);

        /**
         * 切换皮肤失败
         */
        public void onSwitchSkinFailCallBack(String error);

        /**
         * 最新消息红点判断
         */
        void onMessageRedSuccessCallBack(JSONObject result);
        /**
         * Also called with an empty string when the request succeeds but reports no unread
         * messages, so an empty error means nothing new rather than a network failure.
         */
        void onMessageRedFailCallBack(String error);

        /**
         * 约车提醒
         */
        public void onTravelIdSuccess(JSONObject result);
        public void onTravelIdFail(String error);

        /**
         * 优惠券信息获取
         */
        public void onCouponInfoSuccess(JSONObject result);
        /**
         * Failure side of the coupon information request.
         */
        public void onCouponInfoFail(String error);

        /**
         * 优惠券获取
         */
        public void onCouponSuccess(JSONObject result);
        /**
         * Failure side of the coupon claim request.
         */
        public void onCouponFail(String error);

        /**
         * 切换H5版本
         */
        public void changeOpenH5CacheSuccess(JSONObject result);
        /**
         * Failure side of the H5 configuration request.
         */
        public void changeOpenH5CacheFail(String error);


        /**
         * 更新用户信息
         */
        public void updateUserInfoSuccess(JSONObject result);
        /**
         * Failure side of the user information refresh.
         */
        public void updateUserInfoFail(String error);


        /**
         * 积分信息
         */
        public void onIntegralSuccess(JSONObject result);
        /**
         * Failure side of the login points query.
         */
        public void onIntegralFail(String error);




    }
}
