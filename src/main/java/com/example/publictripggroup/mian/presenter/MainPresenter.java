/*
 * Drives the main screen of the travel app as the presenter between a main-screen view and three
 * interactors (main, launch and login). init reads the stored login model and, only when one
 * exists, fires the start-up requests: points, banners, coupons, city lists, skin, the H5 cache
 * switch and the app update check. Each reply comes back through a callback method here, which
 * parses the JSON, writes results to SPUtils storage or to presenter fields, and tells the view
 * what to draw. Click handlers read the cached permission list (mSwitchList) and either open a web
 * or native page or show a no-permission dialog. The view is taken from getMvpView in init, so
 * init must run before any method that uses the view field.
 */
package com.example.publictripggroup.mian.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.publictripggroup.R;
import com.example.tripggroup.base.app.App;
import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.toast.ToaskUtils;
import com.example.tripggroup.common.tools.CarJumpLogic;
import com.example.tripggroup.common.tools.CommonTools;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.common.view.ImageCycleView;
import com.example.tripggroup.common.view.OnButtonDialog;
import com.example.tripggroup.common.view.PermissionsControlDialog;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.download.DownloadAPKService;
import com.example.tripggroup.download.DownloadImaUtils;
import com.example.tripggroup.login.contract.LoginBusinessContract;
import com.example.tripggroup.login.contract.LoginContract;
import com.example.tripggroup.login.interactor.LoginInteractorImpl;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.publictripggroup.mian.contract.BusinessContract;
import com.example.publictripggroup.mian.contract.MainContract;
import com.example.publictripggroup.mian.interactor.MainInteractorImpl;
import com.example.tripggroup.mian.model.HMAdviceInfo;
import com.example.tripggroup.mian.view.MainSecActivity;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.travel.view.ControlActivity;
import com.example.tripggroup.travel.view.MineActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup.vue.view.VueRouteViewHotelActivity;
import com.example.tripggroup.vue.view.VueRouteViewInterAirActivity;
import com.example.tripggroup.vue.view.VueRouteViewPlaneActivity;
import com.example.tripggroup.vue.view.VueRouteViewTrainActivity;
import com.example.tripggroup.web.GetAppUpdateUtil;
import com.example.tripggroup.welcome.contract.LaunchContract;
import com.example.tripggroup.welcome.interactor.LaunchInteractorImpl;
import com.example.tripggroup.welcome.model.ADBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the main, launch and login listener contracts so that one object can be passed as the
 * callback to every interactor call. The login callbacks that do nothing are here only to meet
 * that contract.
 */
public class MainPresenter extends BasePresenter<MainContract.MainViewInter> implements MainContract.MainPresenterInter, BusinessContract.MainListener, BusinessContract.LaunchListener,LoginBusinessContract.LoginListener {

    /**
     * Host activity. It is used to supply the fragment manager for the no-permission dialog and is
     * passed to the car-jump and update helpers.
     */
    private Activity mActivity;
    /**
     * Set in init from getMvpView. It stays null until then, so any method that uses it before
     * init would fail.
     */
    private MainContract.MainViewInter view;

    private LaunchContract.LaunchInteractorInter launchInteractorInter;
    private MainContract.MainInteractorInter interactor;
    private LoginContract.LoginInteractorInter loginInteractorInter;

    /**
     * Text of the latest update notice. onCheckVersionUpdate sets it and handleLogic shows it.
     */
    private String content;

    /**
     * Snapshot of the stored login model taken in init. initStandard, isApprovalAndWipe and the
     * airport-service link use it, so those need init to have found a model.
     */
    private LoginModel loginModel;
    private String mUserId;
    private String mUserName;
    private String mCName;
    private String mUserCode;
    private String mCompanyId;
    private String mMemberLevel;

    /**
     * Coupon ids from the latest onCouponInfoSuccess. The receive click sends them to getCoupon,
     * which needs the coupon reply to have arrived first.
     */
    private List mIdList;
    /**
     * Banner entries in the same order as the cycle view's positions. mAdCycleViewListener looks
     * them up by click position.
     */
    private List<HMAdviceInfo> hmAdviceInfoList = new ArrayList<>();

    /**
     * Switch values that onIsClickCallBack reads from the entry-permission reply.
     */
    private String applicationFlag = "";
    private String genereateDetailFlag = "";
    /**
     * Feature ids the user may open. onClick and onItemClick check membership (e.g. "Hotel",
     * "Train"). It is reloaded from storage in init and at the start of onClick, and
     * PermissionSuccess refills it from the server.
     */
    private List<String> mSwitchList = new ArrayList<>();

    /**
     * One-shot flags, so that calling init again on the same presenter does not repeat the update
     * check or the H5 cache request.
     */
    private boolean mIsFirstShowUpdateView = true;
    private boolean isFirstOpenVueCache = true;

    /**
     * Builds only the interactors and stores the activity. Nothing here touches the view, which is
     * not attached yet.
     */
    public MainPresenter(Activity activity) {

        Log.e("MainPresenter","MainPresenter");

        mActivity = activity;

        interactor = new MainInteractorImpl();

        launchInteractorInter = new LaunchInteractorImpl();

        loginInteractorInter = new LoginInteractorImpl();
    }

    /**
     * Start-up entry point. Without a stored login model it does nothing at all, so the user
     * fields stay null and no request is sent.
     */
    @Override
    public void init(Intent intent) {

        view = getMvpView();

        loginModel = (LoginModel) SPUtils.getModel(view.getInstance());
        if (loginModel != null) {

            mUserId = loginModel.getId();
            mUserName = loginModel.getUsername();

            // The display name is the last name followed by the first name, with no separator,
            // e.g. "Wang" + "Wei" gives "WangWei". The same string goes into the welfare-shop URL.
            mCName = loginModel.getLastname() + loginModel.getFirstname();
            mUserCode = loginModel.getUser_code();
            mCompanyId = loginModel.getCompany_id();
            mMemberLevel = loginModel.getMember_level();

            ///获取用户对应的积分信息
            interactor.getIntegralInfo(view.getInstance(),mUserCode, mCompanyId, this);

            //首页轮播图请求数据
            initBannerData();
            //获取优惠券信息
            getCouponInfo(mUserName,mMemberLevel,mCompanyId);
            //首页获取城市列表请求
            initCityData();

            // The permission list is cached per user id and user name. It is loaded before
            // switchSkin and before any click can read it.
            mSwitchList = SPUtils.getSwitchListData(view.getInstance(), mUserId, mUserName);
            //更换皮肤
            switchSkin();

            // The cache flag is fetched only on the first init of this presenter. Later calls go
            // through changeOpenH5Cache instead.
            if (isFirstOpenVueCache) {
                interactor.changeOpenH5Cache(view.getInstance(), loginModel.getCompany_id(), this);
                isFirstOpenVueCache = false;
            }

            //请求app升级内容
            if (mIsFirstShowUpdateView){
                // Passes an empty string and the activity to the update helper.
                // mIsFirstShowUpdateView then blocks a second check from this presenter.
                GetAppUpdateUtil.getAppUpdateNetData(view.getInstance(), "", mActivity);
                mIsFirstShowUpdateView = false;
            }
        }
    }

    /**
     * Same request as initBannerData, but for a company id the caller supplies instead of the
     * logged-in user's.
     */
    @Override
    public void initBannerDataToThird(String companyId) {
        interactor.initBannerData(view.getInstance(), companyId, this);
    }

    @Override
    public void initBannerData() {
        interactor.initBannerData(view.getInstance(), mCompanyId, this);
    }

    /**
     * Sends eight requests in a row. Each one passes a request name and a storage-key string to
     * the interactor. None of them reports back to this presenter.
     */
    @Override
    public void initCityData() {
        interactor.cacheCityInfo(view.getInstance(), "CityInfo.get_interdomAll", "appCityString");

        interactor.cacheCityInfo(view.getInstance(), "CityInfo.get_hotelCityInfo", "hotelCityString");

        interactor.cacheCityInfo(view.getInstance(), "CityInfo.getAirpotCity", "planeCityString");

        interactor.cacheCityInfo(view.getInstance(), "CityInfo.get_station_city", "stationCityString");

        interactor.cacheCityInfo(view.getInstance(), "CityInfo.get_traion12306", "trainCityString");

        interactor.cacheCityInfo(view.getInstance(), "CityInfo.get_domestic", "planesCityString");

        interactor.cacheCityInfo(view.getInstance(), "CityInfo.get_international", "internationCityString");

        //获取国籍信息
        interactor.cacheCityInfo(view.getInstance(), "CityInfo.nationality", "nationalityCityString");
    }

    /**
     * Uses the stored loginModel, so init must have found one. Only updateManage replies, through
     * onUpdateManageCallBack.
     */
    @Override
    public void initStandard() {

        interactor.initStandard(view.getInstance(), loginModel);

        interactor.updateManage(view.getInstance(), loginModel, this);
    }

    /**
     * Parses the banner reply only when Code is "200" and Result.Result is a non-empty array.
     * Otherwise the current banners stay as they are.
     */
    @Override
    public void onBannerCallBack(JSONObject response) {
        Log.e("yang", "Banner respones--->" + response);
        String code = response.optString("Code");
        if (code != null && code.equals("200")) {
           JSONArray array = response.optJSONObject("Result").optJSONArray("Result");
            if (null != array && array.length() > 0) {

                // Clears the list before refilling, so each reply replaces the banners rather than
                // appending to them. The click listener indexes this list by position.
                if (hmAdviceInfoList.size() > 0) {
                    hmAdviceInfoList.clear();
                }

                for (int i = 0; i < array.length(); i++) {
                    HMAdviceInfo hmAdviceInfo = new HMAdviceInfo();
                    JSONObject object = array.optJSONObject(i);
                    hmAdviceInfo.setId(object.optString("id"));
                    hmAdviceInfo.setImgRoute(object.optString("imgRoute"));
                    hmAdviceInfo.setType(object.optString("type"));
                    hmAdviceInfo.setTitleName(object.optString("title"));
                    hmAdviceInfo.setContent(object.optString("content"));
                    hmAdviceInfo.setIconUrl(object.optString("icon"));
                    hmAdviceInfo.setAdFlag(true);
                    if (object.optString("url").contains("${username}")){
                        hmAdviceInfo.setUrl(object.optString("url").replace("${username}",mUserName));

                    }else {
                        hmAdviceInfo.setUrl(object.optString("url"));

                    }
                    hmAdviceInfoList.add(hmAdviceInfo);
                }
                // Passes the list and the shared click listener together, so the view's positions
                // line up with hmAdviceInfoList.
                view.setBannerViews(hmAdviceInfoList,mAdCycleViewListener);
            }
        }

    }

    @Override
    public void isApprovalAndWipe() {
        interactor.isClick(view.getInstance(), loginModel, this);
    }

    /**
     * Reads the entry-permission reply. When code is "1", it walks the result array and keeps the
     * options_switch of the "application" and "genereateDetail" entries.
     */
    @Override
    public void onIsClickCallBack(JSONObject response) {

        String code = response.optString("code");

        try {
            if (code.equals("1")) {//获取进入权限成功
                JSONArray resultArray = response.optJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject entityObj = resultArray.getJSONObject(i);
                    //获取进入申请流程
                    if ("application".equals(entityObj.optString("mapping_modulus_name"))) {
                        applicationFlag = entityObj.optString("options_switch");
                        Log.e("applicationFlag", applicationFlag);
                    }
                    // getString throws JSONException when the key is missing. The catch below then
                    // stops the loop, so later entries are not read.
                    if ("genereateDetail".equals(entityObj.getString("mapping_modulus_name"))) {
                        genereateDetailFlag = entityObj.getString("options_switch");
                        Log.e("genereateDetailFlag", genereateDetailFlag);
                    }
                }
            } else {
                Log.e("获取进入权限失败", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects four colon-separated counts in the order approval:allocate:organ:email. Any non-zero
     * count lights the manage badge, and the email count alone drives the message and mine badges.
     * For example, "0:2:0:0" sets manage true and message/mine false, while "0:0:0:1" sets all
     * three true.
     */
    @Override
    public void onUpdateManageCallBack(String count) {
        String[] mData = count.split(":");
        if (mData.length > 0) {
            String approval = mData[0];
            String allocate = mData[1];
            String organ = mData[2];
            String email = mData[3];
            if (Integer.parseInt(approval) > 0 || Integer.parseInt(allocate) > 0 || Integer.parseInt(organ) > 0 || Integer.parseInt(email) > 0) {
                view.updateManageDrawable(true);
            } else {
                view.updateManageDrawable(false);
            }

            if (Integer.parseInt(email) > 0) {
                view.updateMessageDrawable(true);
                view.updateMineDrawable(true);
            } else {
                view.updateMessageDrawable(false);
                view.updateMineDrawable(false);
            }
        }
    }

    /**
     * 主页 ——— 侧滑面板点击事件
     * @param id click_id
     */
    @Override
    public void onClick(int id) {
        //再次获取缓存的权限列表
        mSwitchList = SPUtils.getSwitchListData(view.getInstance(), mUserId, mUserName);

        // Each branch builds an Intent for the target page and starts it. Most branches also call
        // jumpAnim after starting. A feature that is missing from mSwitchList shows the permission
        // dialog instead.
        Intent intent = null;
        // The instance supplies the non-static route URLs. The static ones, such as TravelData,
        // are read from the class.
        URLConfig url = new URLConfig();
        switch (id){
            case R.id.rel_data:
                intent = new Intent(view.getInstance(), VueRouteViewActivity.class);//webview
                intent.putExtra("startUrl", URLConfig.TravelData);
                intent.putExtra("enterTitle", "差旅数据");
                view.getInstance().startActivity(intent);
                view.jumpAnim();
                break;
            case R.id.rel_inter:
                if (mSwitchList.contains("Internationalairticket")) {
                    intent = new Intent(view.getInstance(), VueRouteViewInterAirActivity.class);
                    intent.putExtra("startUrl", url.innerplaneRoutUrl);
                    intent.putExtra("enterTitle", "国际机票");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_hotel:
                if (mSwitchList.contains("Hotel")) {
                    intent = new Intent(view.getInstance(), VueRouteViewHotelActivity.class);
                    intent.putExtra("startUrl",url.hotelRoutUrl);
                    intent.putExtra("enterTitle", "酒店");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_car:
                //需要开启定位
                App.startLocation(view.getInstance());
                if (mSwitchList.contains("Vehicleuse")) {
                    // The mode passed to CarJumpLogic depends on the car switches: both switches
                    // give 0, only Onlinecar gives 1 and only Transfercar gives 2. Vehicleuse with
                    // neither switch still shows the permission dialog.
                    if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar")) {
                        CarJumpLogic.isOPen(mActivity,view.getInstance().getApplicationContext(), 0, App.mLatitude, App.mLongitude);
                    } else if (mSwitchList.contains("Onlinecar")) {
                        CarJumpLogic.isOPen(mActivity,view.getInstance().getApplicationContext(), 1,App.mLatitude, App.mLongitude);
                    } else if (mSwitchList.contains("Transfercar")) {
                        CarJumpLogic.isOPen(mActivity,view.getInstance().getApplicationContext(), 2, App.mLatitude, App.mLongitude);
                    } else {
                        permissions_control();
                    }
                } else {
                    permissions_control();
                }
                break;

            case R.id.rel_train:
                if (mSwitchList.contains("Train")) {
                    intent = new Intent(view.getInstance(),  VueRouteViewTrainActivity.class);
                    intent.putExtra("startUrl", url.trainRoutUrl);
                    intent.putExtra("enterTitle", "火车票");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_plane:
                if (mSwitchList.contains("Domesticairtickets")) {
                    intent = new Intent(view.getInstance(), VueRouteViewPlaneActivity.class);
                    intent.putExtra("startUrl", url.planeRoutUrl);
                    intent.putExtra("enterTitle", "国内机票");
                    view.getInstance().startActivity(intent);

                } else {
                    permissions_control();
                }
                break;
            case R.id.image_message_center:
                intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl",url.messageCenterRouteUrl);
                intent.putExtra("enterTitle","收件箱");
                view.getInstance().startActivity(intent);
                view.jumpAnim();
                break;
            case R.id.rel_approval:
                if (mSwitchList.contains("Applyforabusinesstrip")) {

                    // The domain and version come from updateUserInfoSuccess. Both must be
                    // non-empty to build the dynamic URL. Otherwise the fixed TravelRequest URL is
                    // used.
                    String h5Domain = (String) SPUtils.get(view.getInstance(), "travelBusinessH5Domain", "");
                    String h5Version = (String) SPUtils.get(view.getInstance(), "travelBusinessH5Version", "");

                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);//webview
                    if (!TextUtils.isEmpty(h5Domain) && !TextUtils.isEmpty(h5Version)) {
                        Log.e("tagh5domain", "申请出差:" + h5Domain + url.dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                        intent.putExtra("startUrl",h5Domain + url.dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                    } else {
                        Log.e("tagh5domain", "申请出差:" + URLConfig.TravelRequest);
                        intent.putExtra("startUrl", URLConfig.TravelRequest);
                    }
                    intent.putExtra("enterTilte", "申请出差");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();

                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_wipe:
                if (mSwitchList.contains("Applicationforreimbursement")) {//申请报销
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.reimbursement);
                    intent.putExtra("enterTitle", "申请报销");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_manager:
                intent = new Intent(view.getInstance(), ControlActivity.class);
                intent.putExtra("enterTitle", "差旅管控");
                view.getInstance().startActivity(intent);
                view.jumpAnim();
                break;

            case R.id.image_message:
                intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", url.CallCenter);
                intent.putExtra("enterTitle", "客服中心");
                view.getInstance().startActivity(intent);
                view.jumpAnim();
                break;
            case R.id.image_record:
                // The record button depends on ConfigTag.mAppType. Type 1 opens the write page
                // with no permission check, and types 2 to 4 need "Traveljourney". Any other type
                // does nothing.
                if (ConfigTag.mAppType == 1) {
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url.writeRouteUrl);
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else if (ConfigTag.mAppType == 4 || ConfigTag.mAppType == 3 || ConfigTag.mAppType == 2) {
                    if (mSwitchList.contains("Traveljourney")) {
                        intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", url.myTravelRouteUrl);
                        intent.putExtra("enterTitle", "差旅行程");
                        view.getInstance().startActivity(intent);
                        view.jumpAnim();
                    } else {
                        permissions_control();
                    }
                }

                break;
            case R.id.rl_layout_main_anim_new_menu_signment:
                if (mSwitchList.contains("Visa")) {
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url.signmentByH5);
                    intent.putExtra("enterTitle", "签证");
                    view.getInstance().startActivity(intent);
                } else {
                    permissions_control();
                }
                break;
            case R.id.rl_layout_main_anim_new_menu_fuli_shop:

                intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("isAdFlag",true);
                intent.putExtra("page","福利商城");

                // Adds the user code and display name as query parameters, e.g.
                // usercode=U1&username=WangWei&ishidden=1. The isAdFlag and page extras go with
                // it.
                intent.putExtra("startUrl", URLConfig.fuliShopByH5 + "usercode=" + mUserCode + "&username=" + mCName + "&ishidden=1");
                view.getInstance().startActivity(intent);
                view.jumpAnim();
                break;
            case R.id.receive:
                // Sends the coupon ids saved by onCouponInfoSuccess and hides the coupon alert
                // right away, without waiting for onCouponSuccess.
                interactor.getCoupon(view.getInstance(), mUserName, "", mIdList, this);
                view.hidecouponAlert();
                break;
            case R.id.rl_layout_main_anim_new_menu_travel:
                if (mSwitchList.contains("Tour")) {
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url.travelByH5);
                    intent.putExtra("enterTitle", "旅游");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rl_layout_main_anim_new_menu_plane_service:
                if (mSwitchList.contains("Airportservices")) {//机场服务
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    // Uses the loginModel snapshot from init. The user code is appended directly
                    // after planServiceByH5, followed by user_name and lang=zh.
                    intent.putExtra("startUrl", url.planServiceByH5 + loginModel.getUser_code() + "&user_name=" + loginModel.getLastname() + loginModel.getFirstname() + "&lang=zh");
                    intent.putExtra("enterTitle", "机场服务");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rl_layout_main_anim_new_menu_youlun:
                if (mSwitchList.contains("Oceanliner")) {
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url.youlunByH5);
                    intent.putExtra("enterTitle", "餐饮");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rl_layout_main_anim_new_menu_meeting:
                if (mSwitchList.contains("Conferenceservices")) {
                    intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url.meetingByH5);
                    intent.putExtra("enterTitle", "会议会务");
                    view.getInstance().startActivity(intent);
                    view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_mine:
                intent = new Intent(view.getInstance(), MineActivity.class);
                // Passes the permission list as a Serializable extra. The cast works because
                // mSwitchList is always an ArrayList here.
                intent.putExtra("mSwitchList", (Serializable)mSwitchList);
                intent.putExtra("frameType",ConfigTag.mAppType);
                intent.putExtra("enterTitle", "我的差旅");
                view.getInstance().startActivity(intent);
                view.jumpAnim();
                break;
        }
    }

    /**
     * Handles only request code 101. When the first permission is granted, the APK download
     * service starts. An empty or denied result shows a failure toast instead.
     */
    @Override
    public void permissionCallBack(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(view.getInstance(), DownloadAPKService.class);
                    view.getInstance().startService(intent);
                } else {
                    view.showToast("申请存储权限失败");
                }
                break;
        }
    }

    /**
     * Picks one skin from Result.data in the fixed order v00, then v10, then v20, and hands its id
     * and image URL to parseSkin. Any Code other than "200" shows the no-network toast.
     */
    @Override
    public void onSwitchSkinCallBack(JSONObject response) {
        Log.e("首页图片加载url是空的", response.toString());
        JSONObject jsonObject = response.optJSONObject("Result");
        if ("200".equals(response.optString("Code"))) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data.has("v00")) {
                JSONObject skin = data.optJSONObject("v00");
                parseSkin(skin.optString("id"),skin.optString("img_url"));
            } else if (data.has("v10")) {
                JSONObject skin = data.optJSONObject("v10");
                parseSkin(skin.optString("id"),skin.optString("img_url"));
            } else if (data.has("v20")) {
                JSONObject skin = data.optJSONObject("v20");
                parseSkin(skin.optString("id"),skin.optString("img_url"));
            }

        } else {
            ToaskUtils.showToast("无网络");
        }

    }

    /**
     * When the skin request fails, it falls back to the skin directory from an earlier download.
     * That directory is applied only if it exists and holds at least one file.
     */
    @Override
    public void onSwitchSkinFailCallBack(String error) {
        String path = Environment.getDataDirectory() + "/data/" + view.getInstance().getPackageName() + "/icon2" + "/" + "icon";
        File dir = new File(path);
        if (dir.exists()) {
            File[] fileList = dir.listFiles();
            if (null != fileList && fileList.length > 0) {
                view.setImgSkin(path);
            }
        }
    }

    /**
     * Skips empty URLs and the literal "null". A new id downloads the image and applies it when
     * the download reports its path. An id equal to the stored one reuses the files already in the
     * icon2/icon folder, with no new download.
     */
    private void parseSkin(String img_id , String img_url) {
        if (!"".equals(img_url) && null != img_url && !"null".equals(img_url)) {
            //按照接口id的不同加载皮肤
            String currentId = (String) SPUtils.get(view.getInstance(), "id", "");
            if (!currentId.equals(img_id) ) {
                // The id is stored before the download finishes, so a failed download still counts
                // this skin as current, and the next call takes the cached-folder branch.
                SPUtils.put(view.getInstance(), "id", img_id);
                DownloadImaUtils downloadImaUtils = new DownloadImaUtils();
                downloadImaUtils.getFileImg(view.getInstance(), img_url, "2");
                // The callback is set after getFileImg is called. Whether the path arrives depends
                // on DownloadImaUtils calling it back later.
                downloadImaUtils.setGetBitmap(new DownloadImaUtils.getBitmap() {
                    @Override
                    public void setBitmap(String filepath) {
                        Log.e("bitmapLoad", filepath);
                        view.setImgSkin(filepath);
                    }
                });
            } else {
                SPUtils.put(view.getInstance(), "id", img_id);
                String path = Environment.getDataDirectory() + "/data/" + view.getInstance().getPackageName() + "/icon2" + "/" + "icon";
                File dir = new File(path);
                if (dir.exists()) {
                    File[] fileList = dir.listFiles();
                    if (null != fileList && fileList.length > 0) {
                        view.setImgSkin(path);
                    }
                }
            }
        } else {
            Log.e("首页图片加载url是空的", "不符合: ");
        }
    }

    /**
     * Compares the server version in caption with the installed version one segment at a time, and
     * shows the update popup with status only when the server's version is higher.
     */
    @Override
    public void onCheckVersionUpdate(JSONObject response) {
        try {
            String code = response.optString("Code");
            if ("200".equals(code)) {
                JSONObject result = response.optJSONObject("Result");
                String content = result.optString("content");
                String updateTips = result.optString("update_tips");
                String status = result.optString("status");
                String caption = result.optString("caption");
                // Saved before the comparison, so handleLogic can show the notice text even when
                // no popup follows.
                this.content = content;

                // Example: server "2.1.0" against current "2.0.9". Segment 0 is 2 = 2, so the loop
                // goes on. Segment 1 is 0 < 1, so an update is needed. Against current "2.2" the
                // loop stops at segment 1 with no update.
                String[] newarray = caption.split("\\.");
                String[] oldarray = CommonTools.getCurrentVersion(view.getInstance()).split("\\.");

                boolean isNeedUpdate = false;

                // The loop runs over the server's segment count. Equal versions end the loop with
                // no update. A segment the current version lacks counts as 0; a parse error is
                // caught below, and then no popup is shown.
                for (int i = 0;i < newarray.length; i ++) {
                    int curVersion = i < oldarray.length ? Integer.parseInt(oldarray[i]) : 0;
                    int newVersion = Integer.parseInt(newarray[i]);
                    if (curVersion > newVersion) {
                        break;
                    } else if (curVersion < newVersion) {
                        isNeedUpdate = true;
                        break;
                    }
                }

                if (isNeedUpdate) {
                    view.showPopWindow(status);
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onMessageRedSuccessCallBack(JSONObject response) {
        view.updateMessageRedSuccessDrawable();
    }

    @Override
    public void onMessageRedFailCallBack(String fail) {
        view.updateMessageRedFailDrawable();
    }

    /**
     * Stores Result.Result.Result as "travelId" when Code is "200" and the inner object exists.
     * Any other reply stores an empty string, so an older id does not remain.
     */
    @Override
    public void onTravelIdSuccess(JSONObject response) {
        if ("200".equals(response.optString("Code"))) {
            JSONObject jsonObject = response.optJSONObject("Result").optJSONObject("Result");
            if (jsonObject != null) {
                String travelId = jsonObject.optString("Result");
                SPUtils.put(view.getInstance(), "travelId", travelId);
            } else {
                SPUtils.put(view.getInstance(), "travelId", "");
            }
        } else {
            SPUtils.put(view.getInstance(), "travelId", "");
        }
    }

    @Override
    public void onTravelIdFail(String fail) {
        ToaskUtils.showToast(fail);
    }

    //首页获取优惠券信息
    @Override
    public void getCouponInfo(String username, String userLevel, String companyId) {
        interactor.getCouponInfo(view.getInstance(), username,userLevel,companyId,this);
    }

    /**
     * mIdList is replaced on every reply, even a failed one, so the receive click only sends ids
     * from the latest reply. The view gets data only for a non-empty data array.
     */
    @Override
    public void onCouponInfoSuccess(JSONObject response) {
        Log.e("首页赠送用户优惠券功能", response.toString());
        mIdList = new ArrayList();
        if (response.optString("Code").equals("200")) {
            Map<String, Object> couponMap = null;
            JSONObject result = response.optJSONObject("Result");
            if (result.optString("statusCode").equals("200")) {
                JSONArray dataArray = result.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    String couponNum = "1";
                    List couponList = new ArrayList();
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objectChild = dataArray.optJSONObject(i);
                            couponMap = new HashMap<String, Object>();
                            // The limit amount is shown with a ￥ prefix and a 元 suffix, e.g. "50"
                            // becomes "￥50元". The other fields are copied as-is.
                            couponMap.put("limitmoney", "￥" + objectChild.optString("limitmoney") + "元");
                            couponMap.put("deductionrule", objectChild.optString("deductionrule"));
                            couponMap.put("cardname", objectChild.optString("cardname"));
                            couponMap.put("limittime", objectChild.optString("limittime"));
                            couponList.add(couponMap);
                            couponNum = i + "";
                            mIdList.add(objectChild.optString("id"));
                        }

                        view.couponInfoData(couponNum,couponList);
                    }
                }
            }
        }
    }

    @Override
    public void onCouponInfoFail(String fail) {
        ToaskUtils.showToast(fail);
    }

    @Override
    public void onCouponSuccess(JSONObject response) {
        Log.e("用户领取了", response.toString());
        if (response.optString("Code").equals("200")) {
            JSONObject result = response.optJSONObject("Result");
            if (result.optString("statusCode").equals("200")) {
                ToaskUtils.showToast("领取成功！");
            } else {
                ToaskUtils.showToast("对不起，该系统发生未知异常！");
            }
        }
    }

    @Override
    public void onCouponFail(String fail) {
        ToaskUtils.showToast("对不起，该系统发生未知异常！");
    }

    //改变Vue缓存状况，是否开启缓存状态
    @Override
    public void changeOpenH5Cache(String companyId) {
        interactor.changeOpenH5Cache(view.getInstance(), companyId, this);
    }

    /**
     * Stores Result.androidIsCache under the "openvue" key, where the H5 views can read whether
     * caching is on.
     */
    @Override
    public void changeOpenH5CacheSuccess(JSONObject response) {
        Log.e("tagOpenH5CacheSuccess", "response:" + response);

        JSONObject object = response.optJSONObject("Result");
        String androidIsCache = object.optString("androidIsCache");
        SPUtils.put(view.getInstance(), "openvue", androidIsCache);
    }

    @Override
    public void changeOpenH5CacheFail(String fail) {
        ToaskUtils.showToast(fail);
    }

    @Override
    public void updateUserInfo(String userCode) {
        interactor.updateUserInfo(view.getInstance(), userCode, this);
    }

    /**
     * Refreshes three things: the stored login model from Result.data, the H5 domain and version
     * from companyConfig that the business-trip entries need, and the permission list through
     * LoginUtils. It uses mUserId and mUserName, which init sets.
     */
    @Override
    public void updateUserInfoSuccess(JSONObject response) {
        Log.e("tagupdateUserSuccess", "response:" + response);
        JSONObject jsonObject = response.optJSONObject("Result");
        JSONObject data = jsonObject.optJSONObject("data");
        LoginModel model = LoginModel.saveLogoUrlUserMsg(view.getInstance(), data);
        SPUtils.putModel(view.getInstance(), model);

        JSONObject companyConfig = jsonObject.optJSONObject("companyConfig");
        String travelH5Domain = companyConfig.optString("TravelBusinessH5Domain");
        String travelH5Version = companyConfig.optString("TravelBusinessH5Version");
        SPUtils.put(view.getInstance(), "travelBusinessH5Domain", travelH5Domain);
        SPUtils.put(view.getInstance(), "travelBusinessH5Version", travelH5Version);
        LoginUtils.parsePermissionList(view.getInstance(), mUserId, mUserName, jsonObject);
    }

    @Override
    public void updateUserInfoFail(String fail) {
        ToaskUtils.showToast(fail);
    }

    /**
     * When data has an image and ispush is "1", it posts an event to show the first-order dialog.
     * Otherwise it shows a toast with the awarded points, e.g. "赠送您" + "20" + "积分".
     */
    @Override
    public void onIntegralSuccess(JSONObject response) {
        JSONObject result = response.optJSONObject("Result");
        if ("200".equals(result.optString("statusCode"))){
            JSONObject data = result.optJSONObject("data");
            String image = data.optString("image");
            String ispush = data.optString("ispush");
            if (!TextUtils.isEmpty(image) && "1".equals(ispush)) {
                EventBus.getDefault().post(new InitSwitchEvent.showFirstOrderDialogEvent(true, image));
            } else {
                String integral = data.optString("integral");
                ToaskUtils.showToast("赠送您" + integral + "积分");
            }
        }

    }

    @Override
    public void onIntegralFail(String fail) {
        ToaskUtils.showToast(fail);
    }

    @Override
    public void onLoginSuccess(JSONObject response, String jsonUserInfo, String jsonCompanyConfig, String storeUsername, String mServerKey, String mCompanyUrl, String mCompanyName, int mCloseApproval, int mCloseApplication, WebView webView) {}

    @Override
    public void onLoginFail(String errorMessage) {}

    @Override
    public void GetVertifyCodeSuccess(JSONObject responseJson) {}

    @Override
    public void GetVertifyCodeFailure(String errorMessage) {}

    /**
     * Rebuilds mSwitchList from Result.optionsList ids in place, then saves it with the current
     * time. The user id and name come from the stored model, not from the userId argument.
     */
    @Override
    public void PermissionSuccess(JSONObject response, String userId) {
        //缓存对应的权限列表
        LoginModel loginModel = (LoginModel) SPUtils.getModel(view.getInstance());
        //保存本地权限列表数据
        if (mSwitchList != null) {
            // The list is cleared in place, so the object that init loaded is reused and not
            // replaced.
            mSwitchList.clear();
        }
        JSONObject resultObj = response.optJSONObject("Result");
        JSONArray optionsList = resultObj.optJSONArray("optionsList");
        for (int i = 0; i < optionsList.length(); i ++) {
            JSONObject optionJson = optionsList.optJSONObject(i);
            mSwitchList.add(optionJson.optString("id"));
        }
        SPUtils.saveSwitchListData(view.getInstance(), loginModel.getId(), loginModel.getUsername(), mSwitchList);
        //保存本地时间
        SPUtils.saveOpenCurTime(view.getInstance(),loginModel.getId(),loginModel.getUsername(), System.currentTimeMillis());
    }

    @Override
    public void PermissionFailure(String message) {
    }

    @Override
    public void onRequesetFail() {
    }

    @Override
    public void onCheckCallBack(String error) {}

    /**
     * switchSkin and switchSkinToThird send the same request. Both replies come back through
     * onSwitchSkinCallBack.
     */
    @Override
    public void switchSkin() {
        interactor.switchSkin(view.getInstance(), this);
    }

    @Override
    public void switchSkinToThird() {
        interactor.switchSkin(view.getInstance(), this);
    }

    /**
     * Loads the ad image with Glide with no placeholder and a cross-fade. The target passes the
     * ready image straight to the default handling.
     */
    @Override
    public void downLoadImage(ImageView image, ADBean item) {
        Glide.with(view.getInstance()).load(item.getImgUrl())
                .placeholder(null).crossFade().into(new GlideDrawableImageViewTarget(image) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
            }
        });
    }

    /**
     * The grid position picks the action: 0 is the business-trip request, 1 is the purchase page,
     * 2 is reimbursement and 3 is travel data. The view parameter hides the field, which is why
     * this.view is used throughout.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       Intent intent = null;
        URLConfig url = new URLConfig();
        switch (position) {
            case 0:
                // Position 0 repeats the rel_approval branch of onClick, including the fallback to
                // the fixed TravelRequest URL when domain or version is empty.
                if (mSwitchList.contains("Applyforabusinesstrip")) {

                    String h5Domain = (String) SPUtils.get(this.view.getInstance(), "travelBusinessH5Domain", "");
                    String h5Version = (String) SPUtils.get(this.view.getInstance(), "travelBusinessH5Version", "");

                    intent = new Intent(this.view.getInstance(), VueRouteViewActivity.class);//webview
                    if (!TextUtils.isEmpty(h5Domain) && !TextUtils.isEmpty(h5Version)) {
                        Log.e("tagh5domain", "申请出差:" + h5Domain + url.dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                        intent.putExtra("startUrl", h5Domain + url.dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                    } else {
                        Log.e("tagh5domain", "申请出差:" + URLConfig.TravelRequest);
                        intent.putExtra("startUrl", URLConfig.TravelRequest);
                    }
                    intent.putExtra("enterTilte", "申请出差");
                    this.view.getInstance().startActivity(intent);
                    this.view.jumpAnim();

                } else {
                    permissions_control();
                }
                break;
            case 1:
                intent = new Intent(this.view.getInstance(), MainSecActivity.class);
                intent.putExtra("enterTitle", "差旅采购");
                this.view.getInstance().startActivity(intent);
                this.view.jumpAnim();
                break;
            case 2:
                if (mSwitchList.contains("Myreimbursement")) {
                    intent = new Intent(this.view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.reimbursement);
                    intent.putExtra("enterTitle", "我的报销");
                    this.view.getInstance().startActivity(intent);
                    this.view.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case 3:
                intent = new Intent(this.view.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.TravelData);
                intent.putExtra("enterTitle", "差旅数据");
                this.view.getInstance().startActivity(intent);
                this.view.jumpAnim();
                break;
        }
    }

    /**
     * Shows a dialog with a single button. The button only dismisses the dialog, so the user stays
     * on the current screen.
     */
    public void permissions_control()
    {
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(view.getInstance(), "确定");
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String submitText) {
                permissionsControlDialog.dismiss();
            }
        });
        permissionsControlDialog.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Like downLoadImage, but with a caller-supplied placeholder resource shown while the URL
     * loads.
     */
    @Override
    public void glideImageWithUrl(int placeholderId, String url, ImageView imageView) {

        Glide.with(view.getInstance()).load(url)
                .placeholder(placeholderId).crossFade().into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
            }
        });
    }

    @Override
    public void Cancle() {
        view.dismissButtonDialog();
    }

    /**
     * Fills the title with the text saved by onCheckVersionUpdate. It reads the field
     * this.content, not the content TextView parameter. If no update reply has set the field yet,
     * it is null.
     */
    @Override
    public void handleLogic(View inflate, TextView title, TextView content, ImageView symbol) {
        SpannableString msp = new SpannableString(this.content);
        title.setText(msp);
    }

    @Override
    public void getMessageRed(String username, String msgType) {
        interactor.messageRed(view.getInstance(), username,msgType,this);
    }

    @Override
    public void getTravelId(String userId) {
        interactor.getTravelId(view.getInstance(), userId, this);
    }

    /**
     * Shared banner listener. The click position indexes hmAdviceInfoList, so the list must match
     * what setBannerViews was given.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(HMAdviceInfo info, int position, View imageView) {
            String url = hmAdviceInfoList.get(position).getUrl();
            if (!TextUtils.isEmpty(url)) {
                // URLs containing "doubleEleven/index" get fixed app query parameters appended,
                // e.g. url + "?isApp=true&source=ANDROID&clickType=BANNER". Every other URL opens
                // unchanged with its icon, title, content, ad flag and the share button turned on.
                if(url.contains("doubleEleven/index")){
                    Intent intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url+"?isApp=true&source=ANDROID&clickType=BANNER");
                    view.getInstance().startActivity(intent);
                } else {

                    Intent intent = new Intent(view.getInstance(), VueRouteViewActivity.class);//webview
                    intent.putExtra("startUrl", url);
                    intent.putExtra("iconUrl", hmAdviceInfoList.get(position).getIconUrl());
                    intent.putExtra("page", hmAdviceInfoList.get(position).getTitleName());
                    intent.putExtra("content", hmAdviceInfoList.get(position).getContent());
                    intent.putExtra("isAdFlag", hmAdviceInfoList.get(position).isAdFlag());
                    intent.putExtra("isOpenShare", true);//弹出分享按钮
                    view.getInstance().startActivity(intent);
                }
            }
        }

        // Cycle-view images are loaded through Universal Image Loader, not Glide.
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }
    };

    /**
     * 启动页皮肤数据回调，加载v10对应的皮肤图片
     */
    @Override
    public void onLaunchSuccess(JSONObject response) {
        // Reads only the v10 entry of Result.data. Unlike parseSkin, it stores the new id and
        // starts a download every time, whatever id was stored before.
        JSONObject dataObject = response.optJSONObject("Result").optJSONObject("data");
        if (dataObject.has("v10")) {
            JSONObject v10Object = dataObject.optJSONObject("v10");
            JSONObject icon2Obj = v10Object.optJSONObject("pics").optJSONObject("icon2");
            JSONObject urlObj = icon2Obj.optJSONObject("icon");
            String img_url = v10Object.optString("img_url");
            String img_id = v10Object.optString("id");

            if (!"".equals(img_url) && null != img_url && !"null".equals(img_url)) {
                //按照接口id的不同加载皮肤
                String id = (String) SPUtils.get(view.getInstance(), "id", "");
                SPUtils.put(view.getInstance(), "id", img_id);
                DownloadImaUtils downloadImaUtils = new DownloadImaUtils();
                downloadImaUtils.getFileImg(view.getInstance(), img_url, "2");
                downloadImaUtils.setGetBitmap(new DownloadImaUtils.getBitmap() {
                    @Override
                    public void setBitmap(String filepath) {
                        Log.e("bitmapLoad", filepath);

                        view.setImgSkin(filepath);
                    }
                });

            } else {
                Log.e("首页图片加载url是空的", "不符合: ");
            }
        }

    }

    /**
     * Reads the saved open time for this user as a string and parses it to milliseconds. When the
     * key is absent it returns 0. A stored value that is not a number makes parseLong throw.
     */
    public long getOpenCurTime(String userId, String userName) {
        String openCurTime = (String) SPUtils.get(view.getInstance(), "saveOpenTime" + userId + userName, "");
        if (!openCurTime.equals("")) {
            return  Long.parseLong(openCurTime);
        }
        return 0;
    }
}
