/*
 * Runs the home screen. init reads the saved login model through SPUtils and keeps the user's id,
 * name, code, company and level. It then starts requests for points, banners, coupons, city
 * caches, the skin and the H5 cache setting, plus one version-update check. Requests go through
 * MainInteractorImpl with this presenter as listener, and the callback methods parse the JSON
 * replies. The results go to the view or into SPUtils. Taps on menu tiles, list rows and banners
 * open screens, most of them gated by mSwitchList; a missing switch id shows a permission dialog
 * instead. The user fields, view, mSwitchList, mIdList and content are filled by init or by
 * callbacks and read by later clicks, so init has to run before those handlers rely on them.
 */
package com.example.tripggroup.mian.presenter;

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
import com.example.tripggroup.mian.contract.BusinessContract;
import com.example.tripggroup.mian.contract.MainContract;
import com.example.tripggroup.mian.interactor.MainInteractorImpl;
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
import com.example.tripggroup1.R;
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

public class MainPresenter extends BasePresenter<MainContract.MainViewInter> implements MainContract.MainPresenterInter, BusinessContract.MainListener, BusinessContract.LaunchListener, LoginBusinessContract.LoginListener {

    /**
     * Handles every home-screen request this class makes. It is created in the constructor, so it
     * exists before init.
     */
    private MainContract.MainInteractorInter interactor;

    private LaunchContract.LaunchInteractorInter launchInteractorInter;

    private LoginContract.LoginInteractorInter loginInteractorInter;

    /**
     * Holds the banner entries rebuilt by onBannerCallBack. The same list object goes to
     * setBannerViews, and mAdCycleViewListener looks entries up by position in it, so the two stay
     * in the same order.
     */
    private List<HMAdviceInfo> hmAdviceInfoList = new ArrayList<>();

    /**
     * The activity passed at construction. The permission dialog's fragment manager, CarJumpLogic
     * and the update check use it; other calls use getMvpView().getInstance().
     */
    private Activity mActivity;

    /**
     * The user fields here and below are set in init from the saved login model. They stay null
     * when no model is saved.
     */
    private String mUserId;

    private String mUserName;

    private String mUserCode;

    private String mCompanyId;

    private String mMemberLevel;

    /**
     * Holds the last name followed directly by the first name, with no separator. It is sent as
     * the username in the welfare-shop URL.
     */
    private String mCName;

    /**
     * Holds the coupon ids from the latest coupon-info reply, which the receive button sends back.
     * It is null until the first onCouponInfoSuccess, and each reply resets it to an empty list
     * before parsing.
     */
    private List mIdList;

    /**
     * Holds the update notes from the last version check that returned Code "200". handleLogic
     * shows them as the dialog subtitle.
     */
    private String content;

    /**
     * The login model read in init, or null when none is saved. initStandard, isApprovalAndWipe
     * and the airport-service tile pass or dereference it.
     */
    private LoginModel loginModel;

    /**
     * Captured in init. onCheckVersionUpdate and Cancle use this field rather than getMvpView(),
     * so both need init to have run.
     */
    private MainContract.MainViewInter view;

    /**
     * Set by onIsClickCallBack from the entry named "application". It stays "" until such an entry
     * arrives.
     */
    private String applicationFlag = "";

    /**
     * Set by onIsClickCallBack from the entry named "genereateDetail". It stays "" until then.
     */
    private String genereateDetailFlag = "";

    /**
     * Holds the enabled feature ids. A tile opens only when its id string is present, for example
     * "Hotel" or "Train". It is reloaded from SPUtils in init and in every onClick, and rebuilt in
     * place by PermissionSuccess.
     */
    private List<String> mSwitchList = new ArrayList<String>();

    /**
     * Guards the update check so it runs only on the first init that has a saved login model.
     * Later init calls on the same presenter skip it.
     */
    private boolean mIsFirstShowUpdateView = true;

    /**
     * Same one-shot rule for the H5 cache request made from init. The public changeOpenH5Cache is
     * not guarded.
     */
    private boolean isFirstOpenVueCache = true;

    /**
     * Only stores the activity and builds the interactors; nothing here touches the view.
     */
    public MainPresenter(Activity activity) {
        Log.e("MainPresenter","MainPresenter");
        mActivity = activity;
        interactor = new MainInteractorImpl();
        launchInteractorInter = new LaunchInteractorImpl();
        loginInteractorInter = new LoginInteractorImpl();
    }

    @Override
    public void init(Intent intent) {
        // Keeps the view in a field for the methods that read view directly instead of calling
        // getMvpView().
        this.view = getMvpView();
        // With no saved model, everything below is skipped, the user fields stay null and no
        // request is made.
        loginModel = (LoginModel) SPUtils.getModel(getMvpView().getInstance());
        if (loginModel != null) {
            mUserId = loginModel.getId();
            mUserName = loginModel.getUsername();
            mCName = loginModel.getLastname() + loginModel.getFirstname();
            mUserCode = loginModel.getUser_code();
            mCompanyId = loginModel.getCompany_id();
            mMemberLevel = loginModel.getMember_level();

            // Asks for points using user code and company id; the reply is shown as a toast or a
            // first-order event.
            interactor.getIntegralInfo(getMvpView().getInstance(), mUserCode, mCompanyId, this);
            // Reads mCompanyId, so it must come after the assignments above.
            initBannerData();
            /*获取优惠券数据*/
            getCouponInfo(mUserName, mMemberLevel, mCompanyId);

            /*缓存城市数据使用*/
            initCityData();

            // The list is keyed by user id and name. Each onClick reloads it the same way.
            mSwitchList = SPUtils.getSwitchListData(getMvpView().getInstance(), mUserId, mUserName);
            switchSkin();

            // 判断是否开启VUE缓存
            if (isFirstOpenVueCache){
                // Uses the company id taken straight from the model, which is the same value as
                // mCompanyId.
                interactor.changeOpenH5Cache(getMvpView().getInstance(), loginModel.getCompany_id(), this);
                isFirstOpenVueCache = false;
            }

            // 版本更新
            if (mIsFirstShowUpdateView){
                // Passes an empty string plus mActivity; the flag below makes this a
                // once-per-presenter call.
                GetAppUpdateUtil.getAppUpdateNetData(getMvpView().getInstance(),"",mActivity);
                mIsFirstShowUpdateView = false;
            }
        }

    }

    @Override
    public void initBannerDataToThird(String companyId) {
        // Same banner request as initBannerData, but with a company id from the caller instead of
        // mCompanyId.
        interactor.initBannerData(getMvpView().getInstance(),companyId,this);
    }

    @Override
    public void initBannerData() {
        interactor.initBannerData(getMvpView().getInstance(),mCompanyId,this);
    }

    @Override
    public void initCityData() {
        //国内国际城市缓存
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.get_interdomAll", "appCityString");
        //酒店缓存
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.get_hotelCityInfo", "hotelCityString");
        //机票缓存
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.getAirpotCity", "planeCityString");
        //火车票缓存
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.get_station_city", "stationCityString");
        //选择12306火车车次站点城市
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.get_traion12306", "trainCityString");
        //机票相关接口
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.get_domestic", "planesCityString");
        //国际城市缓存
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.get_international", "internationCityString");
        // nationality
        interactor.cacheCityInfo(getMvpView().getInstance(), "CityInfo.nationality", "nationalityCityString");
    }

    @Override
    public void initStandard() {
        // Both requests take the saved login model, which is null if init found none. The
        // updateManage reply arrives as the colon-separated counts parsed in
        // onUpdateManageCallBack.
        interactor.initStandard(getMvpView().getInstance(), loginModel);
        interactor.updateManage(getMvpView().getInstance(), loginModel, this);
    }

    @Override
    public void onBannerCallBack(JSONObject jsonObject) {
        Log.e("yang", "Banner respones--->" + jsonObject);
        // optString returns "" for a missing key, so a reply without Code fails the "200" test and
        // is ignored.
        String code = jsonObject.optString("Code");
        if (code != null && code.equals("200")) {
            JSONObject resultObject = jsonObject.optJSONObject("Result");
            // The banner array sits two levels down, as Result.Result.
            JSONArray jsonArray = resultObject.optJSONArray("Result");
            if (jsonArray != null && jsonArray.length() > 0) {
                // The old list is cleared only when the new array has entries. An empty or non-200
                // reply leaves the previous banners on screen.
                if (hmAdviceInfoList.size() > 0) {
                    hmAdviceInfoList.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    HMAdviceInfo hmAdviceInfo = new HMAdviceInfo();
                    JSONObject object = jsonArray.optJSONObject(i);
                    hmAdviceInfo.setId(object.optString("id"));
                    hmAdviceInfo.setImgRoute(object.optString("imgRoute"));
                    hmAdviceInfo.setType(object.optString("type"));
                    hmAdviceInfo.setTitleName(object.optString("title"));
                    hmAdviceInfo.setContent(object.optString("content"));
                    hmAdviceInfo.setIconUrl(object.optString("icon"));
                    // Every banner is flagged as an ad, so a banner tap always passes isAdFlag
                    // true.
                    hmAdviceInfo.setAdFlag(true);
                    // Fills in the placeholder. For example, "a?u=${username}" with user name
                    // "abc" becomes "a?u=abc"; with no name it becomes "a?u=".
                    if (object.optString("url").contains("${username}")) {
                        hmAdviceInfo.setUrl(object.optString("url").replace("${username}", mUserName == null ? "" : mUserName));
                    } else {
                        hmAdviceInfo.setUrl(object.optString("url"));
                    }
                    hmAdviceInfoList.add(hmAdviceInfo);
                }
                // Hands over the list instance the click listener reads by position.
                getMvpView().setBannerViews(hmAdviceInfoList, mAdCycleViewListener);
            }
        }
    }

    @Override
    public void onRequesetFail() {

    }

    @Override
    public void isApprovalAndWipe() {
        // Reads the entry switches for the user in loginModel. The reply sets applicationFlag and
        // genereateDetailFlag.
        interactor.isClick(getMvpView().getInstance(), loginModel, this);
    }

    @Override
    public void onIsClickCallBack(JSONObject object) {
        // This reply uses lowercase keys "code" and "result", and success is "1", unlike the
        // "Code"/"200" replies elsewhere.
        String code = object.optString("code");
        try {
            if (code.equals("1")) {
                JSONArray array = object.optJSONArray("result");
                // Later entries with the same name overwrite earlier ones.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if ("application".equals(obj.optString("mapping_modulus_name"))) {
                        applicationFlag = obj.optString("options_switch");
                        Log.e("applicationFlag", applicationFlag);
                    }
                    // getString throws when a key is missing. The catch then stops the scan, and
                    // both flags keep whatever was set before the bad entry.
                    if ("genereateDetail".equals(obj.getString("mapping_modulus_name"))) {
                        genereateDetailFlag = obj.getString("options_switch");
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

    @Override
    public void onUpdateManageCallBack(String counts) {
        // Expects four counts joined by colons. For example, "0:2:0:0" turns on only the manage
        // dot, while "0:0:0:3" turns on the manage, message and mine dots.
        String[] mArray = counts.split(":");
        if (mArray.length > 0) {
            String statusoneCount = mArray[0];
            String statustwoCount = mArray[1];
            String statusthreeCount = mArray[2];
            String newmessageCount = mArray[3];

            // 管理中心红点
            if (Integer.parseInt(statusoneCount) > 0 || Integer.parseInt(statustwoCount) > 0 || Integer.parseInt(statusthreeCount) > 0 || Integer.parseInt(newmessageCount) > 0) {
                getMvpView().updateManageDrawable(true);
            } else {
                getMvpView().updateManageDrawable(false);
            }

            // 消息中心和我的差旅红点
            if (Integer.parseInt(newmessageCount) > 0) {
                getMvpView().updateMessageDrawable(true);
                getMvpView().updateMineDrawable(true);
            } else {
                getMvpView().updateMessageDrawable(false);
                getMvpView().updateMineDrawable(false);
            }
        }
    }

    @Override
    public void onClick(int id) {
        // 获取开关列表
        mSwitchList = SPUtils.getSwitchListData(getMvpView().getInstance(), mUserId, mUserName);
        // Reloads the switches on every tap, so switch data saved since init takes effect without
        // restarting the screen.
        switch (id) {
            case R.id.image_record:
                // 跳转到虚拟网页--我的记录
                if (ConfigTag.mAppType == 1) {
                    Intent recordIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    recordIntent.putExtra("startUrl", new URLConfig().writeRouteUrl);
                    getMvpView().getInstance().startActivity(recordIntent);
                    getMvpView().jumpAnim();
                } else if (ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3 || ConfigTag.mAppType == 4) {
                    // 判断是否有差旅权限
                    if (mSwitchList.contains("Traveljourney")) {
                        Intent it = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                        it.putExtra("startUrl", new URLConfig().myTravelRouteUrl);
                        it.putExtra("enterTitle", "差旅行程");
                        getMvpView().getInstance().startActivity(it);
                        getMvpView().jumpAnim();
                    } else {
                        permissions_control();
                    }

                }
                break;
            case R.id.image_message:
                //跳转到虚拟网页--我的消息
                Intent messageIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                messageIntent.putExtra("startUrl", new URLConfig().CallCenter);
                messageIntent.putExtra("enterTitle", "客服中心");
                getMvpView().getInstance().startActivity(messageIntent);
                getMvpView().jumpAnim();
                break;
            case R.id.image_message_center:
                //跳转到新网页--消息列表
                Intent messageIntentNew = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                messageIntentNew.putExtra("startUrl", new URLConfig().messageCenterRouteUrl);
                messageIntentNew.putExtra("enterTitle", "收件箱");
                getMvpView().getInstance().startActivity(messageIntentNew);
                getMvpView().jumpAnim();
                break;
            case R.id.rel_hotel:
                // 酒店
                if (mSwitchList.contains("Hotel")) {
                    Intent hotelIntent = new Intent(getMvpView().getInstance(), VueRouteViewHotelActivity.class);
                    hotelIntent.putExtra("startUrl", new URLConfig().hotelRoutUrl);
                    hotelIntent.putExtra("enterTitle", "酒店");
                    getMvpView().getInstance().startActivity(hotelIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_train:
                //火车
                if (mSwitchList.contains("Train")) {
                    Intent trainIntent = new Intent(getMvpView().getInstance(), VueRouteViewTrainActivity.class);
                    trainIntent.putExtra("startUrl", new URLConfig().trainRoutUrl);
                    trainIntent.putExtra("enterTitle", "火车票");
                    getMvpView().getInstance().startActivity(trainIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_plane:
                //机票
                if (mSwitchList.contains("Domesticairtickets")) {
                    Intent planeIntent = new Intent(getMvpView().getInstance(), VueRouteViewPlaneActivity.class);
                    planeIntent.putExtra("startUrl", new URLConfig().planeRoutUrl);
                    planeIntent.putExtra("enterTitle", "国内机票");
                    getMvpView().getInstance().startActivity(planeIntent);
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_inter:
                // 国际机票
                if (mSwitchList.contains("Internationalairticket")) {
                    Intent interPlaneIntent = new Intent(getMvpView().getInstance(), VueRouteViewInterAirActivity.class);
                    interPlaneIntent.putExtra("startUrl", new URLConfig().innerplaneRoutUrl);
                    interPlaneIntent.putExtra("enterTitle", "国际机票");
                    getMvpView().getInstance().startActivity(interPlaneIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_car:
                // Location is requested before the switch checks. The current App.mLatitude and
                // App.mLongitude are then passed to CarJumpLogic.
                App.startLocation(getMvpView().getInstance());

                if (mSwitchList.contains("Vehicleuse")) {
                    // The mode passed is 0 when both "Onlinecar" and "Transfercar" are enabled, 1
                    // for "Onlinecar" only and 2 for "Transfercar" only. "Vehicleuse" with neither
                    // of them shows the permission dialog.
                    if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar")) {
                        CarJumpLogic.isOPen(mActivity, getMvpView().getInstance().getApplicationContext(), 0, App.mLatitude, App.mLongitude);
                    } else if (mSwitchList.contains("Onlinecar")) {
                        CarJumpLogic.isOPen(mActivity, getMvpView().getInstance().getApplicationContext(), 1, App.mLatitude, App.mLongitude);
                    } else if (mSwitchList.contains("Transfercar")) {
                        CarJumpLogic.isOPen(mActivity, getMvpView().getInstance().getApplicationContext(), 2, App.mLatitude, App.mLongitude);
                    }else {
                        permissions_control();
                    }

                } else {
                    permissions_control();
                }

                break;
            case R.id.rel_wipe:
                // 申请报销
                if (mSwitchList.contains("Applicationforreimbursement")) {
                    Intent wipeIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    wipeIntent.putExtra("startUrl", new URLConfig().reimbursement);
                    wipeIntent.putExtra("enterTitle", "申请报销");
                    getMvpView().getInstance().startActivity(wipeIntent);
                    getMvpView().jumpAnim();

                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_approval:
                // 申请出差
                if (mSwitchList.contains("Applyforabusinesstrip")) {
                    // Domain and version are the values saved by updateUserInfoSuccess, and both
                    // default to "".
                    String h5Domain = (String) SPUtils.get(getMvpView().getInstance(), "travelBusinessH5Domain", "");
                    String h5Version = (String) SPUtils.get(getMvpView().getInstance(), "travelBusinessH5Version", "");
                    Intent approvalIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    // The fixed TravelRequest URL is used unless both values are saved. For
                    // example, domain D and version 3 give D + dymaicTravelRequest +
                    // "appToIndex=1&version=3".
                    if (TextUtils.isEmpty(h5Domain) || TextUtils.isEmpty(h5Version)) {
                        approvalIntent.putExtra("startUrl", new URLConfig().TravelRequest);
                        Log.e("tagh5domain", "申请出差:"+new URLConfig().TravelRequest);
                    } else {
                        Log.e("tagh5domain", "申请出差:"+h5Domain + new URLConfig().dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                        approvalIntent.putExtra("startUrl", h5Domain + new URLConfig().dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                    }
                    approvalIntent.putExtra("enterTitle", "申请出差");
                    getMvpView().getInstance().startActivity(approvalIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_mine:
                // 我的差旅
                Intent mineIntent = new Intent(getMvpView().getInstance(), MineActivity.class);
                mineIntent.putExtra("mSwitchList", (Serializable) mSwitchList);
                mineIntent.putExtra("frameType", ConfigTag.mAppType);
                mineIntent.putExtra("enterTitle", "我的差旅");
                getMvpView().getInstance().startActivity(mineIntent);
                getMvpView().jumpAnim();
                break;
            case R.id.rel_manager:
                // 差旅管控
                Intent controlIntent = new Intent(getMvpView().getInstance(), ControlActivity.class);
                controlIntent.putExtra("enterTitle", "差旅管控");
                getMvpView().getInstance().startActivity(controlIntent);
                getMvpView().jumpAnim();
                break;
            case R.id.rel_data:
                // 差旅数据
                Intent dataIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                dataIntent.putExtra("startUrl", new URLConfig().TravelData);
                dataIntent.putExtra("enterTitle", "差旅数据");
                getMvpView().getInstance().startActivity(dataIntent);
                getMvpView().jumpAnim();
                break;
            // 获取优惠卷点击事件
            case R.id.receive:
                // Sends the ids kept from the last coupon-info reply; mIdList is null if no reply
                // has arrived. The alert is hidden right away, without waiting for the claim
                // result.
                interactor.getCoupon(getMvpView().getInstance(), mUserName, "", mIdList, this);
                getMvpView().hidecouponAlert();
                break;
            // 会议服务
            case R.id.rl_layout_main_anim_new_menu_meeting:
                // 会议会务
                if (mSwitchList.contains("Conferenceservices")) {
                    Intent meetingIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    meetingIntent.putExtra("startUrl", new URLConfig().meetingByH5);
                    meetingIntent.putExtra("enterTitle", "会议会务");
                    getMvpView().getInstance().startActivity(meetingIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 签证服务
            case R.id.rl_layout_main_anim_new_menu_signment:
                // 签证
                if (mSwitchList.contains("Visa")) {
                    Intent signmentIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    signmentIntent.putExtra("startUrl", new URLConfig().signmentByH5);
                    signmentIntent.putExtra("enterTitle", "签证");
                    getMvpView().getInstance().startActivity(signmentIntent);
                } else {
                    permissions_control();
                }
                break;
            // 邮轮服务
            case R.id.rl_layout_main_anim_new_menu_youlun:
                // 餐饮
                if (mSwitchList.contains("Oceanliner")) {
                    Intent youlunIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    youlunIntent.putExtra("startUrl", new URLConfig().youlunByH5);
                    youlunIntent.putExtra("enterTitle", "餐饮");
                    getMvpView().getInstance().startActivity(youlunIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 机场服务
            case R.id.rl_layout_main_anim_new_menu_plane_service:
                // 机场服务

                if (mSwitchList.contains("Airportservices")) {

                    Intent airportServiceIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    // The URL is planServiceByH5 followed by the user code, "&user_name=" with the
                    // full name, then "&lang=zh". It reads loginModel directly, so init must have
                    // found a saved model.
                    airportServiceIntent.putExtra("startUrl", new URLConfig().planServiceByH5 +
                            loginModel.getUser_code() + "&user_name=" + loginModel.getLastname() + loginModel.getFirstname() + "&lang=zh");
                    airportServiceIntent.putExtra("enterTitle", "机场服务");
                    getMvpView().getInstance().startActivity(airportServiceIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 福利商城
            case R.id.rl_layout_main_anim_new_menu_fuli_shop:
                // 福利商城
                Intent fuliShopIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                fuliShopIntent.putExtra("isAdFlag", true);
                fuliShopIntent.putExtra("page", "福利商城");

                fuliShopIntent.putExtra("startUrl", new URLConfig().fuliShopByH5 + "usercode=" + mUserCode + "&username=" + mCName + "&ishidden=1");
                getMvpView().getInstance().startActivity(fuliShopIntent);
                getMvpView().jumpAnim();
                break;
            // 旅游
            case R.id.rl_layout_main_anim_new_menu_travel:
                // 旅游
                if (mSwitchList.contains("Tour")) {
                    Intent travelIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    travelIntent.putExtra("startUrl", new URLConfig().travelByH5);
                    travelIntent.putExtra("enterTitle", "旅游");
                    getMvpView().getInstance().startActivity(travelIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void permissionCallBack(int requestCode, String[] permissions, int[] grantResults) {
        // 101 is the request code used for the storage permission. Only the first result is
        // checked, so the request must ask for a single permission; a cancelled request has none.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授权成功，继续
                Intent downloadIntent = new Intent(getMvpView().getInstance(), DownloadAPKService.class);
                getMvpView().getInstance().startService(downloadIntent);
            } else {
                //授权失败，处理事件
                getMvpView().showToast("申请存储权限失败");
            }
        }
    }

    @Override
    public void onSwitchSkinCallBack(JSONObject response) {
        Log.e("首页图片加载url是空的", response.toString());
        // Result is read before Code is checked. Any Code other than "200" shows the no-network
        // toast.
        JSONObject resultObj = response.optJSONObject("Result");
        if ("200".equals(response.optString("Code"))) {
            JSONObject dataObj = resultObj.optJSONObject("data");

            // Only the first key present among v00, v10 and v20 is used; the others are ignored.
            if (dataObj.has("v00")) {
                JSONObject jsonObject = dataObj.optJSONObject("v00");
                parseSkin(jsonObject.optString("id"), jsonObject.optString("img_url"));
            } else if (dataObj.has("v10")) {
                JSONObject jsonObject = dataObj.optJSONObject("v10");
                parseSkin(jsonObject.optString("id"), jsonObject.optString("img_url"));
            } else if (dataObj.has("v20")) {
                JSONObject jsonObject = dataObj.optJSONObject("v20");
                parseSkin(jsonObject.optString("id"), jsonObject.optString("img_url"));
            }
        }else {
            ToaskUtils.showToast("无网络");
        }
    }

    @Override
    public void onSwitchSkinFailCallBack(String error) {
        // Environment.getDataDirectory() is "/data", so this points to the app's own data folder
        // under icon2/icon. The skin is reused only when that folder exists and holds at least one
        // file.
        String local_path = Environment.getDataDirectory() + "/data/" + getMvpView().getInstance().getPackageName() + "/icon2/icon";

        File localfile = new File(local_path);
        if (localfile.exists()) {                                             //判断本地是否有文件
            File[] files = localfile.listFiles();
            if (files != null && files.length > 0) {
                getMvpView().setImgSkin(local_path);
            }
        }
    }

    @Override
    public void changeOpenH5Cache(String companyId) {
        // Unlike the call in init, this one is not limited by isFirstOpenVueCache.
        interactor.changeOpenH5Cache(getMvpView().getInstance(), companyId, this);
    }

    @Override
    public void changeOpenH5CacheSuccess(JSONObject response) {
        Log.e("tagOpenH5CacheSuccess", "response:" + response);
        // The string under Result.androidIsCache is stored as "openvue".
        String isCache = response.optJSONObject("Result").optString("androidIsCache");
        SPUtils.put(getMvpView().getInstance(), "openvue", isCache);
    }

    @Override
    public void changeOpenH5CacheFail(String error) {
        ToaskUtils.showToast(error);
    }

    @Override
    public void updateUserInfo(String userCode) {
        // The reply refreshes the saved user model, the business-trip H5 settings and the
        // permission list.
        interactor.updateUserInfo(getMvpView().getInstance(), userCode, this);
    }

    @Override
    public void updateUserInfoSuccess(JSONObject response) {
        Log.e("tagupdateUserSuccess", "response:" + response);
        JSONObject resultObj = response.optJSONObject("Result");
        // Rebuilds the login model from Result.data and saves it, replacing the model that init
        // read.
        LoginModel model = LoginModel.saveLogoUrlUserMsg(getMvpView().getInstance(), resultObj.optJSONObject("data"));
        SPUtils.putModel(getMvpView().getInstance(), model);
        JSONObject companyConfig = resultObj.optJSONObject("companyConfig");
        // These two values decide whether the business-trip entry uses the dynamic URL or the
        // fixed TravelRequest.
        String h5Domain = companyConfig.optString("TravelBusinessH5Domain");
        String h5Version = companyConfig.optString("TravelBusinessH5Version");
        SPUtils.put(getMvpView().getInstance(), "travelBusinessH5Domain", h5Domain);
        SPUtils.put(getMvpView().getInstance(), "travelBusinessH5Version", h5Version);
        // Passes the mUserId and mUserName set in init together with the whole Result object.
        LoginUtils.parsePermissionList(getMvpView().getInstance(), mUserId, mUserName, resultObj);
    }

    @Override
    public void updateUserInfoFail(String error) {
        ToaskUtils.showToast(error);
    }

    /*解析皮肤*/
    private void parseSkin(String id, String imgUrl) {
        // Rejects an empty URL and the literal text "null", in addition to null.
        if (!"".equals(imgUrl) && imgUrl != null && !"null".equals(imgUrl)) {
            String currentId = (String) SPUtils.get(getMvpView().getInstance(), "id", "");
            // A new skin id is saved, and its image is downloaded; the callback gives the view the
            // downloaded file path.
            if (!currentId.equals(id)) {
                SPUtils.put(getMvpView().getInstance(), "id", id);
                // 调用图片下载工具类
                DownloadImaUtils downloadImaUtils = new DownloadImaUtils();
                downloadImaUtils.getFileImg(getMvpView().getInstance(),imgUrl,"2");
                downloadImaUtils.setGetBitmap(new DownloadImaUtils.getBitmap() {
                    @Override
                    public void setBitmap(String filepath) {
                        Log.e("bitmapLoad", filepath);
                        getMvpView().setImgSkin(filepath);
                    }
                });
            }else {
                SPUtils.put(getMvpView().getInstance(), "id", id);
                String local_path = Environment.getDataDirectory() + "/data/" + getMvpView().getInstance().getPackageName() + "/icon2/icon";

                File localfile = new File(local_path);
                if (localfile.exists()) {                                             //判断本地是否有文件
                    File[] files = localfile.listFiles();
                    if (files != null && files.length > 0) {
                        getMvpView().setImgSkin(local_path);
                    }
                }
            }
        } else {
            Log.e("首页图片加载url是空的", "不符合: ");
        }
    }

    @Override
    public void downLoadImage(ImageView imageView, ADBean bean) {
        // Loads the ad image with no placeholder and a cross-fade. The target override only calls
        // the parent method.
        Glide.with(getMvpView().getInstance())
                .load(bean.getImgUrl())
                .placeholder(null)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                    }
                });
    }

    @Override
    public void onCheckVersionUpdate(JSONObject response) {
        try {
            if ("200".equals(response.optString("Code"))) {
                JSONObject object = response.optJSONObject("Result");
                String updateContent = object.optString("content");
                String updateTips = object.optString("update_tips");
                String status = object.optString("status");
                //caption 为服务端最新版本号，与当前版本逐段比较
                String caption = object.optString("caption");
                // The notes are stored even when no newer version is found.
                content = updateContent;

                // For example, caption "2.10.0" against current "2.9.5" is equal on the first
                // segment and 9 < 10 on the second, so a popup shows. Caption "2.10.1" against
                // current "2.10" compares 1 with the missing segment taken as 0, which also shows
                // a popup.
                String[] newarray = caption.split("\\.");
                String current = CommonTools.getCurrentVersion(view.getInstance());
                String[] oldarray = current.split("\\.");
                boolean hasnew = false;
                // The loop runs over the caption's segments; a segment the current version lacks
                // counts as 0. A parse error lands in the catch below, and no popup is shown.
                for (int i = 0; i < newarray.length; i++) {
                    if ((i < oldarray.length ? Integer.parseInt(oldarray[i]) : 0) > Integer.parseInt(newarray[i])) {
                        break;
                    } else if ((i < oldarray.length ? Integer.parseInt(oldarray[i]) : 0) < Integer.parseInt(newarray[i])) {
                        hasnew = true;
                        break;
                    }
                }
                if (hasnew) {
                    // The server's status string is handed to the popup unchanged.
                    view.showPopWindow(status);
                }
            } else {
                // A non-200 reply shows nothing and leaves content unchanged.
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows 0 to 3 do anything. Unlike onClick, this method does not reload mSwitchList
        // and uses the list as last loaded or rebuilt.
        switch (position) {
            // 出差申请
            case 0:
                // Row 0 repeats the business-trip logic of the rel_approval tile, including the
                // choice between dynamic and fixed URL.
                if (mSwitchList.contains("Applyforabusinesstrip")){
                    String h5Domain = (String) SPUtils.get(getMvpView().getInstance(), "travelBusinessH5Domain", "");
                    String h5Version = (String) SPUtils.get(getMvpView().getInstance(), "travelBusinessH5Version", "");
                    Intent approvalIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    if (TextUtils.isEmpty(h5Domain) || TextUtils.isEmpty(h5Version)) {
                        approvalIntent.putExtra("startUrl", new URLConfig().TravelRequest);
                        Log.e("tagh5domain", "申请出差:"+new URLConfig().TravelRequest);
                    } else {
                        Log.e("tagh5domain", "申请出差:"+h5Domain + new URLConfig().dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                        approvalIntent.putExtra("startUrl", h5Domain + new URLConfig().dymaicTravelRequest + "appToIndex=1&version=" + h5Version);
                    }
                    approvalIntent.putExtra("enterTitle", "申请出差");
                    getMvpView().getInstance().startActivity(approvalIntent);
                    getMvpView().jumpAnim();
                }else {
                    permissions_control();
                }
                break;
            // 差旅采购
            case 1:
                // The travel-purchase row opens with no switch check.
                Intent intent = new Intent(getMvpView().getInstance(), MainSecActivity.class);
                intent.putExtra("enterTitle", "差旅采购");
                getMvpView().getInstance().startActivity(intent);
                getMvpView().jumpAnim();
                break;
            // 我的报销
            case 2:
                // The reimbursement row opens the same reimbursement URL as the rel_wipe tile but
                // checks a different switch, "Myreimbursement".
                if (mSwitchList.contains("Myreimbursement")){
                    Intent reimbursementIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    reimbursementIntent.putExtra("startUrl", new URLConfig().reimbursement);
                    reimbursementIntent.putExtra("enterTitle", "我的报销");
                    getMvpView().getInstance().startActivity(reimbursementIntent);
                    getMvpView().jumpAnim();
                }else {
                    permissions_control();
                }
                break;
            // 差旅数据
            case 3:
                Intent dataIntent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                dataIntent.putExtra("startUrl", new URLConfig().TravelData);
                dataIntent.putExtra("enterTitle", "差旅数据");
                getMvpView().getInstance().startActivity(dataIntent);
                getMvpView().jumpAnim();
                break;
        }
    }

    /*设置皮肤*/
    @Override
    public void switchSkin() {
        // Gets the skin; the reply is handled by onSwitchSkinCallBack, which picks the first of
        // v00, v10 and v20 present.
        interactor.switchSkin(getMvpView().getInstance(), this);
    }


    /*专门第三方调用设置皮肤*/
    @Override
    public void switchSkinToThird() {
        // Sends the same request as switchSkin.
        interactor.switchSkin(getMvpView().getInstance(), this);
    }

    /**
     * 权限弹出框回调
     */
    public void permissions_control() {
        // Shows a dialog with one confirm button whose only action is to dismiss it. It is
        // attached through mActivity's fragment manager.
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(getMvpView().getInstance(), "确定");
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String result) {
                permissionsControlDialog.dismiss();
            }
        });
        permissionsControlDialog.show(mActivity.getFragmentManager(), null);
    }

    @Override
    public void glideImageWithUrl(int placeholderId, String url, ImageView imageView) {
        // Same loading as downLoadImage, but shows the given drawable resource until the image
        // arrives.
        Glide.with(getMvpView().getInstance())
                .load(url)
                .placeholder(placeholderId)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                    }
                });
    }

    @Override
    public boolean setLock() {
        // Always returns false.
        return false;
    }

    @Override
    public void Cancle() {
        // Uses the view field, so init must have run first.
        view.dismissButtonDialog();
    }

    @Override
    public void handleLogic(View rootView, TextView subTitle, TextView mTitle, ImageView mMessage) {
        // Shows the notes saved by the last successful version check as the subtitle.
        SpannableString spannableString = new SpannableString(content);
        subTitle.setText(spannableString);
    }

    /**
     * 监听滚动参数
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(HMAdviceInfo info, int position, View imageView) {
            // Looks the entry up by position in hmAdviceInfoList rather than using the info
            // argument. A banner with an empty URL does nothing.
            String url = hmAdviceInfoList.get(position).getUrl();
            if (!TextUtils.isEmpty(url)) {
                // URLs containing "doubleEleven/index" get
                // "?isApp=true&source=ANDROID&clickType=BANNER" added and carry no share extras.
                if (url.contains("doubleEleven/index")){
                    Intent intent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url+"?isApp=true&source=ANDROID&clickType=BANNER");
                    getMvpView().getInstance().startActivity(intent);
                }else {
                    // Other banners open with their icon, title, content, ad flag and sharing
                    // turned on.
                    Intent intent = new Intent(getMvpView().getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", url);
                    intent.putExtra("iconUrl", hmAdviceInfoList.get(position).getIconUrl());
                    intent.putExtra("page", hmAdviceInfoList.get(position).getTitleName());
                    intent.putExtra("content", hmAdviceInfoList.get(position).getContent());
                    intent.putExtra("isAdFlag", hmAdviceInfoList.get(position).isAdFlag());
                    intent.putExtra("isOpenShare", true);
                    getMvpView().getInstance().startActivity(intent);
                }
            }
        }

        @Override
        public void displayImage(String url, ImageView imageView) {
            //使用ImageLoader对图片进行加装
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    };

    @Override
    public void getMessageRed(String username, String msgType) {
        // The reply body is ignored; success and failure only switch which message drawable the
        // view shows.
        interactor.messageRed(getMvpView().getInstance(), username, msgType, this);
    }

    @Override
    public void onMessageRedSuccessCallBack(JSONObject response) {
        getMvpView().updateMessageRedSuccessDrawable();
    }

    @Override
    public void onMessageRedFailCallBack(String message) {
        getMvpView().updateMessageRedFailDrawable();
    }

    @Override
    public void getTravelId(String userId) {
        interactor.getTravelId(getMvpView().getInstance(), userId, this);
    }

    @Override
    public void onTravelIdSuccess(JSONObject response) {
        // Stores the id from Result.Result.Result, so
        // {"Code":"200","Result":{"Result":{"Result":"T1"}}} saves "T1".
        String mCode = response.optString("Code");
        if ("200".equals(mCode)) {
            JSONObject resultObject = response.optJSONObject("Result");
            JSONObject jsonObject = resultObject.optJSONObject("Result");
            if (jsonObject != null) {
                String travelId = jsonObject.optString("Result");
                SPUtils.put(getMvpView().getInstance(), "travelId", travelId);
            } else {
                SPUtils.put(getMvpView().getInstance(), "travelId", "");
            }
        } else {
            SPUtils.put(getMvpView().getInstance(), "travelId", "");
        }
    }

    @Override
    public void onTravelIdFail(String message) {
        ToaskUtils.showToast(message);
    }

    /*关于优惠卷的网络请求*/
    @Override
    public void getCouponInfo(String userName, String userLevel, String companyId) {
        interactor.getCouponInfo(getMvpView().getInstance(), userName, userLevel, companyId, this);
    }

    /*优惠卷信息*/
    @Override
    public void onCouponInfoSuccess(JSONObject response) {
        Log.e("首页赠送用户优惠券功能", response.toString());
        // The id list is reset before Code is checked, so a non-200 reply leaves it empty.
        mIdList = new ArrayList();
        if (response.optString("Code").equals("200")) {
            JSONObject resultObj = response.optJSONObject("Result");
            if (resultObj.optString("statusCode").equals("200")) {
                JSONArray dataArray = resultObj.optJSONArray("data");

                if (dataArray != null && dataArray.length() > 0) {
                    // count ends as the index of the last coupon, not the number of coupons. Three
                    // coupons send "2" and one coupon sends "0".
                    String count = "1";
                    List list = new ArrayList();

                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.optJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            // For example, limitmoney 50 is shown as "￥50元".
                            map.put("limitmoney", "￥" + object.optString("limitmoney") + "元");
                            map.put("deductionrule", object.optString("deductionrule"));
                            map.put("cardname", object.optString("cardname"));
                            map.put("limittime", object.optString("limittime"));
                            list.add(map);
                            count = "" +i;
                            mIdList.add(object.optString("id"));
                        }
                        // The view gets nothing when either status is not "200" or the data array
                        // is empty.
                        getMvpView().couponInfoData(count, list);
                    }
                }
            }
        }
    }

    @Override
    public void onCouponInfoFail(String error) {
        ToaskUtils.showToast(error);
    }

    /*用户领取优惠卷*/
    @Override
    public void onCouponSuccess(JSONObject response) {
        Log.e("用户领取了", response.toString());
        // A Code other than "200" shows no toast. A Code of "200" with any other statusCode shows
        // the error toast.
        if (response.optString("Code").equals("200")) {
            JSONObject resultObj = response.optJSONObject("Result");
            if (resultObj.optString("statusCode").equals("200")) {
                ToaskUtils.showToast("领取成功！");
            } else {
                ToaskUtils.showToast("对不起，该系统发生未知异常！");
            }
        }
    }

    @Override
    public void onCouponFail(String error) {
        ToaskUtils.showToast("对不起，该系统发生未知异常！");
    }


    /*赠送积分*/
    @Override
    public void onIntegralSuccess(JSONObject response) {
        /*{"Code":"200","Msg":"SUCCESS","Result":{"data":{"integral":10,"ispush":0,"image":""},"message":"操作成功","statusCode":"200"}}*/

        JSONObject resultObject = response.optJSONObject("Result");
        // Only the inner statusCode is checked here, not the outer Code.
        if ("200".equals(resultObject.optString("statusCode"))) {
            JSONObject dataObject = resultObject.optJSONObject("data");
            String mImageUrl = dataObject.optString("image");
            String mIsPush = dataObject.optString("ispush");
            //有图片且 ispush 为 "1" 时弹出首单弹窗，否则提示赠送积分
            if (!TextUtils.isEmpty(mImageUrl) && "1".equals(mIsPush)) {
                EventBus.getDefault().post(new InitSwitchEvent.showFirstOrderDialogEvent(true, mImageUrl));
            } else {
                ToaskUtils.showToast("赠送您" + dataObject.optString("integral") + "积分");
            }
        }
    }

    @Override
    public void onIntegralFail(String error) {
        ToaskUtils.showToast(error);
    }

    @Override
    public void onLaunchSuccess(JSONObject response) {
        JSONObject resultObject = response.optJSONObject("Result");
        JSONObject dataObject = resultObject.optJSONObject("data");
        // Only the v10 skin is handled here, and it must contain pics.icon2, because the chain
        // reads it without a null check.
        if (dataObject.has("v10")) {
            JSONObject v10Object = dataObject.optJSONObject("v10");
            JSONObject picsObj = v10Object.optJSONObject("pics");
            JSONObject mIconObj = picsObj.optJSONObject("icon2");

            mIconObj.optJSONObject("icon");

            String imgUrlImage = v10Object.optString("img_url");

            String id = v10Object.optString("id");
            // Unlike parseSkin, the new id is saved and the image downloaded without comparing
            // against the stored id.
            if (!TextUtils.isEmpty(imgUrlImage) && imgUrlImage != null && !"null".equals(imgUrlImage)) {
                String currentId = (String) SPUtils.get(getMvpView().getInstance(), "id", "");
                SPUtils.put(getMvpView().getInstance(), "id", id);

                // 调用图片下载工具类
                DownloadImaUtils downloadImaUtils = new DownloadImaUtils();
                downloadImaUtils.getFileImg(getMvpView().getInstance(), imgUrlImage,"2");
                downloadImaUtils.setGetBitmap(new DownloadImaUtils.getBitmap() {
                    @Override
                    public void setBitmap(String filepath) {
                        Log.e("bitmapLoad", filepath);
                        getMvpView().setImgSkin(filepath);
                    }
                });
            } else {
                Log.e("首页图片加载url是空的", "不符合: ");
            }
        }
    }

    @Override
    public void PermissionSuccess(JSONObject result, String userId) {
        /**
         * 获取进入权限成功
         */
        LoginModel model = (LoginModel) SPUtils.getModel(getMvpView().getInstance());

        if (mSwitchList != null) {
            // The list is rebuilt in place, so code that already holds this list sees the new ids.
            mSwitchList.clear();
        }
        // Each entry of Result.optionsList adds its "id" string as one switch.
        JSONArray array = result.optJSONObject("Result").optJSONArray("optionsList");
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // 获取进入权限字符串列表
            String switchId = obj.optString("id");
            mSwitchList.add(switchId);
        }
        // 保存开关列表数据
        SPUtils.saveSwitchListData(getMvpView().getInstance(), model.getId(), model.getUsername(), mSwitchList);
        // Stores the current time alongside the switch list for the same user.
        SPUtils.saveOpenCurTime(getMvpView().getInstance(),model.getId(),model.getUsername(),System.currentTimeMillis());
    }

    @Override
    public void PermissionFailure(String error) {

    }


    public long getOpenCurTime(String id, String username) {
        // Reads the string saved under "saveOpenTime" + id + username; for example, id "7" and
        // username "u" read "saveOpenTime7u".
        String time = (String) SPUtils.get(getMvpView().getInstance(), "saveOpenTime" + id + username, "");
        long open_time = 0;
        // A missing value reads as "" and returns 0. Any other value must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        if (!time.equals("")) {
            open_time = Long.parseLong(time);
        }
        return open_time;
    }

    /**
     * The login listener callbacks from here to the end are no-ops in this presenter.
     */
    @Override
    public void GetVertifyCodeSuccess(JSONObject response) {

    }

    @Override
    public void GetVertifyCodeFailure(String error) {

    }

    @Override
    public void onCheckCallBack(String mCode) {

    }

    @Override
    public void onLoginSuccess(JSONObject response, String jsonUserInfo, String jsonCompanyConfig, String storeUsername, String mServerKey, String mCompanyUrl, String mCompanyName, int mCloseApproval, int mCloseApplication, WebView webView) {

    }

    @Override
    public void onLoginFail(String error) {

    }

}
