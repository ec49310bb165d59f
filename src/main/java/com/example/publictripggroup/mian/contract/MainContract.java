/*
 * Ties the main screen together in three roles. The view shows ads, banners, coupons, skins and
 * badge states. The presenter is bound to that view type through BasePresenterInter and takes user
 * actions and plain arguments. The interactor runs the requests. Each of its reporting methods
 * takes a Context and a BusinessContract.MainListener and answers through that listener's
 * callbacks.
 */
package com.example.publictripggroup.mian.contract;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tripggroup.base.contract.BaseContract;
import com.example.tripggroup.common.view.ImageCycleView;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.mian.model.HMAdviceInfo;
import com.example.tripggroup.welcome.model.ADBean;

import java.util.List;

public interface MainContract {
    interface MainViewInter extends BaseContract.BaseViewInter{
        void setImage(ADBean adBean);

        void jumpAnim();

        void showPopWindow(String msg);

        /**
         * The banner view reports back through the listener that is passed in with the image list.
         */
        void setBannerViews(List<HMAdviceInfo> urls, ImageCycleView.ImageCycleViewListener listener);

        /**
         * couponDatas is untyped, so nothing checks what its elements are.
         */
        void couponInfoData(String msg,List couponDatas);

        void hidecouponAlert();

        void setImgSkin(String skinPath);

        void updateMessageDrawable(boolean isShow);

        void updateManageDrawable(boolean isShow);

        void updateMineDrawable(boolean isShow);

        /**
         * The message-status request gets one view update for success and another for failure.
         * They match onMessageRedSuccessCallBack and onMessageRedFailCallBack.
         */
        void updateMessageRedSuccessDrawable();

        void updateMessageRedFailDrawable();
    }

    interface MainInteractorInter {

        void updateUserInfo(Context context,String username,BusinessContract.MainListener mainListener);

        void getTravelId(Context context,String userId,BusinessContract.MainListener mainListener);

        void getCouponInfo(Context context,String userName,String userLevel,String customerId,BusinessContract.MainListener mainListener);

        /**
         * idList is a raw List, so its element type is not checked.
         */
        void getCoupon(Context context,String userName,String sourceOrder,List idList,BusinessContract.MainListener mainListener);

        void getIntegralInfo(Context context,String member,String clientId,BusinessContract.MainListener mainListener);

        void changeOpenH5Cache(Context context,String companyId,BusinessContract.MainListener mainListener);

        void initBannerData(Context context,String companyId,BusinessContract.MainListener mainListener);

        /**
         * cacheCityInfo and initStandard take no listener, so they report nothing through
         * MainListener.
         */
        void cacheCityInfo(Context context,String cacheTag,String cacheKey);

        void isClick(Context context,LoginModel loginModel, BusinessContract.MainListener mainListener);

        void initStandard(Context context,LoginModel loginModel);

        // 切换皮肤
        void switchSkin(Context context,BusinessContract.MainListener mainListener);

        // 审批状态
        void updateManage(Context context,LoginModel loginModel,BusinessContract.MainListener mainListener);

        // 获取我的消息状态
        void messageRed(Context context,String username,String msgType,BusinessContract.MainListener mainListener);

        void checkUpdate(Context context, String current_version,BusinessContract.MainListener mainListener);
    }

    /**
     * Unlike their interactor counterparts, presenter methods take no Context and no MainListener.
     */
    interface MainPresenterInter extends BaseContract.BasePresenterInter<MainViewInter>{

        void updateUserInfo(String userId);

        void getTravelId(String userId);

        void getCouponInfo(String userId,String businessId, String filterType);

        void changeOpenH5Cache(String companyId);

        void initBannerData();

        void onClick(int id);

        void isApprovalAndWipe();

        /**
         * Takes the same parameters as Android's onRequestPermissionsResult.
         */
        void permissionCallBack(int requestCode, String[] permissions, int[] grantResults);

        void glideImageWithUrl(int id, String url, ImageView imageView);

        /**
         * Takes the same parameters as AdapterView.OnItemClickListener.onItemClick.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        void Cancle();

        void handleLogic(View view,TextView textView,TextView resultText,ImageView imageView);

        void downLoadImage(ImageView imageView,ADBean adBean);

        void initCityData();

        void initBannerDataToThird(String userId);

        void initStandard();

        // 切换皮肤
        void switchSkinToThird();

        void switchSkin();

        // 获取我的消息状态
        void getMessageRed(String userId,String messageType);
    }
}
