/*
 * Defines the three roles of the main screen and side panel. The interactor issues network
 * requests. The presenter turns user actions and lifecycle into those requests. The view applies
 * the outcome to the UI. Most interactor methods report back through a
 * BusinessContract.MainListener, which the presenter is expected to supply. cacheCityInfo and
 * initStandard take no listener and only store data locally. The presenter methods mirror many
 * interactor calls without the Context and listener, and the view methods receive display-ready
 * values such as flags, lists or a skin path.
 */
package com.example.tripggroup.mian.contract;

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

/**
 * 规格 主页面/侧滑面板 代理
 */
public interface MainContract {

    // Interactor通信
    public interface MainInteractorInter {
        //banner广告位接口
        public void initBannerData(Context context, String companyId, BusinessContract.MainListener listener);
        /**
         * Asks for the company's H5 configuration and reports the result through
         * changeOpenH5CacheSuccess or changeOpenH5CacheFail.
         */
        public void changeOpenH5Cache(Context context, String companyId, BusinessContract.MainListener listener);


        //检查更新
        public void checkUpdate(Context context, String version, BusinessContract.MainListener listener);

        //提供服务是否点击过
        public void isClick(Context context, LoginModel loginModel, BusinessContract.MainListener listener);

        //本地缓存城市信息
        public void cacheCityInfo(Context context, String service, String cacheKey);

        //是否含有规格行程
        public void initStandard(Context context, LoginModel loginModel);

        //各个入口参数的count
        public void updateManage(Context context, LoginModel loginModel,BusinessContract.MainListener listener);

        //皮肤切换
        public void switchSkin(Context context,BusinessContract.MainListener listener);

        //是否有新的消息
        void messageRed(Context context, String username, String msgType, BusinessContract.MainListener listener);

        //约车提醒
        public void getTravelId(Context context, String userId,BusinessContract.MainListener listener);


        //优惠券信息获取
        public void getCouponInfo(Context context, String userName,String userLevel,String customerId,BusinessContract.MainListener listener);

        //优惠券领取
        public void getCoupon(Context context, String userName,String sourceOrder,List idList,BusinessContract.MainListener listener);

        //用户信息更新
        public void updateUserInfo(Context context, String username,BusinessContract.MainListener listener);

        //登录积分
        public void getIntegralInfo(Context context, String member,String clientId,BusinessContract.MainListener listener);



    }

    // Presenter通信
    public interface MainPresenterInter extends BaseContract.BasePresenterInter<MainViewInter> {

        //初始化Banner图像
        public void initBannerData();
        /**
         * Presenter entry point that takes only the company id and leaves Context and listener to
         * the presenter.
         */
        public void changeOpenH5Cache(String companyId);
        //初始化Banner图像3.0
        public void initBannerDataToThird(String companyId);
        //是否已领取优惠券并擦除数据
        public void isApprovalAndWipe();


        //适配图片屏幕宽的1/3设置
        public void glideImageWithUrl(int placeholderId, String url, ImageView imageView);

        //废弃fragment销毁定时器
        public void Cancle();

        //处理功能点位
        public void handleLogic(View view, TextView login, TextView approve, ImageView settings);

        //申请权限回调
        public void permissionCallBack(int requestCode, String[] permissions, int[] grantResults);

        //切换皮肤
        public void switchSkin();

        //切换皮肤
        public void switchSkinToThird();

        //菜单项点击
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);

        //抽奖、积分广场、会员中心、最新消息红点判断
        public void getMessageRed(String username,String msgType);

        //约车提醒
        public void getTravelId(String userId);

        //获取优惠券信息
        public void getCouponInfo(String userName,String userLevel,String customerId);

        //初始化规格引导页
        public void initStandard();

        //城市信息缓存
        public void initCityData();


        //更新用户信息
        public void updateUserInfo(String username);

        //优惠券弹框相关
        public void downLoadImage(ImageView v, ADBean model);
        /**
         * Click handling keyed by view id, used for the coupon dialog.
         */
        public void onClick(int id);



    }

    // View通信
    public interface MainViewInter extends BaseContract.BaseViewInter {

        /**
         * Receives the banner items together with the listener that the cycling image view calls
         * back.
         */
        public void setBannerViews(List<HMAdviceInfo> adSquaredImgBeenList, ImageCycleView.ImageCycleViewListener mAdCycleViewListener);

        /**
         * Applies a skin given as a path.
         */
        public void setImgSkin(String skinPath);

        //处理消息红点
        public void updateMessageDrawable(boolean isShow);

        //处理约车提醒红点
        public void updateMineDrawable(boolean isShow);

        //更新菜单各个入参数字
        public void updateManageDrawable(boolean isShow);

        //处理新闻动画红点
        public void updateMessageRedSuccessDrawable();
        /**
         * Counterpart of updateMessageRedSuccessDrawable, used when no unread news exists or the
         * check fails.
         */
        public void updateMessageRedFailDrawable();

        //如果存在规格行程显示动画
        void jumpAnim();


        //优惠券弹框显示相关
        public void setImage(ADBean adBean);
        /**
         * Closes the coupon dialog.
         */
        public void hidecouponAlert();
        /**
         * Shows a popup with the given message text.
         */
        public void showPopWindow(String msg);
        /**
         * Passes the user's grade and the raw coupon list to the view for display.
         */
        public void couponInfoData(String userGrade, List couponList);









    }
}
