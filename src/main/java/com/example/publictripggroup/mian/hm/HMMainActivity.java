/*
 * Runs the app's home screen: it picks one of four layouts from ConfigTag.mAppType, binds that
 * layout's views, and passes clicks and grid taps to a MainPresenter made by a presenter loader.
 * On its first resume, and on each new intent, it reads launch parameters from a "json" URI query
 * parameter or from intent extras. For the sources it recognises it sends a "nativeLogin" request;
 * reply code "0" stores the user and reloads banners and skin, and code "201" opens an account
 * picker whose choice returns through a ToThirdSecondLogin event for a second check. It also
 * handles download-complete and close-system-dialog broadcasts, EventBus events that open booking
 * screens, and APK installs through the system installer.
 */
package com.example.publictripggroup.mian.hm;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.publictripggroup.R;
import com.example.tripggroup.base.app.App;
import com.example.tripggroup.base.app.AppManager;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.common.toast.ToaskUtils;
import com.example.tripggroup.common.tools.CarJumpLogic;
import com.example.tripggroup.common.tools.GetDeviceIdUtil;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.common.tools.UpdateUtil;
import com.example.tripggroup.common.view.HMCommonDialog;
import com.example.tripggroup.common.view.ImageCycleView;
import com.example.tripggroup.common.view.MainPageDialog;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.download.UpdateBroadcastReceiver;
import com.example.tripggroup.login.model.GestureModel;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.model.PersonAcountModel;
import com.example.tripggroup.login.utils.LoginSecondVertifyDialog;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.publictripggroup.login.view.LoginActivity;
import com.example.publictripggroup.mian.adapter.ImageAdapter;
import com.example.publictripggroup.mian.contract.MainContract;
import com.example.tripggroup.mian.model.GrideModel;
import com.example.tripggroup.mian.model.HMAdviceInfo;
import com.example.publictripggroup.mian.presenter.MainPresenter;
import com.example.tripggroup.mian.view.RoundAngleImageView;
import com.example.tripggroup.mian.view.ShowFirstOrderDialog;
import com.example.tripggroup.mian.view.UserProtocolDialog;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup.vue.view.VueRouteViewHotelActivity;
import com.example.tripggroup.vue.view.VueRouteViewInterAirActivity;
import com.example.tripggroup.vue.view.VueRouteViewPlaneActivity;
import com.example.tripggroup.vue.view.VueRouteViewTrainActivity;
import com.example.tripggroup.websocket.WsManager;
import com.example.tripggroup.welcome.model.ADBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view, the click and grid-item listener, and the callback for finished
 * downloads; the presenter field used throughout is filled by BaseActivity from the loader built
 * in onCreateLoader.
 */
public class HMMainActivity extends BaseActivity<MainContract.MainViewInter, MainContract.MainPresenterInter> implements MainContract.MainViewInter, View.OnClickListener, AdapterView.OnItemClickListener, UpdateBroadcastReceiver.DownloadCompleteCallBack {
    /**
     * Only onActivityResult uses this path, for request code 100; the file name embeds the value
     * returned by GetDeviceIdUtil.getSystemVersion().
     */
    private static final String savePath = "/sdcard/updatetApk/";
    private static final String saveFileName = savePath + "PublicTripGroupRelease_v" + GetDeviceIdUtil.getSystemVersion() + ".apk";
    /**
     * Set by canInstall when a download-complete broadcast arrives, and reused when request code
     * 10010 comes back with RESULT_OK.
     */
    private long DOWNLOAD_ID;

    private ImageView main_back, imageView_car_alpha, imageView_plane_alpha, imageView_train_alpha, imageView_hotel_alpha, imageView_inter_alpha;
    /**
     * mLoginJson is built from phone info in initData and sent as "loginLogJson" with every login
     * request; mUserCode is overwritten by invokeParameter, by a successful login reply and by the
     * second-login event.
     */
    private String mLoginJson, mUserId, mUserCode, mUserName;
    //文件存储
    private SharedPreferences shared_keys;
    //手势密码
    private SharedPreferences.Editor editor_gesture;
    private GestureModel gestureModel;
    private SharedPreferences shared_gesture;
    private ImageView imageView_record, image_manage, image_mine, img_bottom, imageMessage, imageView_message;
    /**
     * Read from the "isLogin" preference in initData and passed on to WsManager.init.
     */
    private boolean mIsLogin;
    private GridView gridview;
    private TextView online_message;
    private LoginModel mLoginModel;
    private RelativeLayout rel_manage, rel_mine, l_main, linear_bottom, rel_plane, rel_train, rel_hotel, rel_car, rel_inter;
    private int window_width = 0, window_height = 0;
    // 每块菜单动画持续时间
    private final int duration = 200;
    private final int first_duration = 250;
    private int delay = 300;
    /**
     * True for 2000 ms after a first back press; a second press inside that window closes the app.
     */
    private boolean isExit = false;
    /**
     * Holds four GrideModel entries in insertion order; setImage picks entries 0 to 3 by skin key,
     * so that order must match.
     */
    private ArrayList<GrideModel> arrayList = null;
    private ImageAdapter imageAdapter = null;
    /**
     * Skin bitmaps handed to ImageAdapter; setImgSkin appends them in the order approval,
     * purchase, wipe, cldata before it rebuilds the grid.
     */
    private ArrayList Grid_img = new ArrayList();
    private RelativeLayout rel_approval, rel_wipe, rel_data;
    private ImageCycleView mImageCycleView;
    private LinearLayout go_vue, mLLCouponLayout, rel_right;
    private ListView mCouponListView;
    private Button mBtnReceive;
    private ImageView mImgApproval, mImgCldata, mImgWipe;
    private RoundAngleImageView mRoundAngleImageView;
    private RelativeLayout mRlTravel, mRlSignment, mRlYouLun, mRlMeeting, mRlPlaneService, mRlFuliShop, rel_slider;
    //第三方跳转数据 (第二次验证)
    private int secondFlag = 0;
    private UpdateBroadcastReceiver receiver;
    //跳转标识
    private boolean isonNewIntent = true;
    /**
     * Created in initData only when a stored login exists, then handed to LoginUtils.loadH5Page
     * after a successful third-party login.
     */
    private WebView webView;
    private HMCommonDialog checkPerssionDialog;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is required because setPostByDf reads getIntent(); without
        // it, the launch parameters of the original intent would be parsed again.
        setIntent(intent);
        setPostByDf("onNewIntent");
        //跳转动画
        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }

    /**
     * 先获取URI中的json跳转参数，没有时再获取Extras中的跳转参数
     */
    private void setPostByDf(String status) {
        Intent intent = getIntent();
        String jsonStr = null;
        Uri uri = intent.getData();
        if (uri != null) {
            // getQueryParameter returns the decoded value; a URI without a "json" parameter leaves
            // jsonStr null, which falls through to the extras path.
            jsonStr = uri.getQueryParameter("json");
        }
        // For example, a URI ending in ?json={"AndroidCurrency":"abc"} clears the stored login and
        // sends "abc" as the "乙企" data; an empty or missing parameter sends control to setPostByQm
        // instead.
        if (!TextUtils.isEmpty(jsonStr)) {
            //跳转前先清除本地登录用户数据
            clearLogoUser();
            getDfCurrency(status, jsonStr);
        } else {
            setPostByQm(status);

        }
    }

    /**
     * 第三方跳转
     */
    private void setPostByQm(String status) {
        // The whole body is wrapped so that a malformed invokeParameter JSON or any other failure
        // is only logged; no login request goes out in that case.
        try {
            String idNumber = "";
            String userCode = "";
            String fromPortal = "";
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String invokeParameter = "";
                // Turning an absent key into "" keeps the code on the extras branch, since a null
                // value would pass the non-empty test below.
                if (null == bundle.get("invokeParameter")) {
                    invokeParameter = "";
                } else {
                    invokeParameter = bundle.getString("invokeParameter");
                }
                JSONObject obj = null;
                // invokeParameter takes precedence and does not clear the stored login; without
                // it, the stored login is cleared and three separate extras are read, each
                // defaulting to "".
                if (!"".equals(invokeParameter)) {
                    obj = new JSONObject(invokeParameter);
                    idNumber = obj.optString("id_number");
                    userCode = obj.optString("user_code");
                    mUserCode = userCode;
                    fromPortal = obj.optString("from_portal");
                } else {
                    clearLogoUser();
                    try {
                        idNumber = bundle.getString("id_number", "");
                    } catch (Exception e) {

                    }
                    try {
                        userCode = bundle.getString("user_code", "");
                    } catch (Exception e) {

                    }
                    try {
                        fromPortal = bundle.getString("from_portal", "");
                    } catch (Exception e) {
                        fromPortal = "";
                    }
                }
                Log.e("甲企输出参数" + status, "id_number=" + idNumber + " from_portal=" + fromPortal + " user_code=" + userCode);
                // Only the literal value "from_portal" starts a login; any other value, including
                // "", only logs and leaves the current user in place.
                if ("from_portal".equals(fromPortal)) {
                    Log.e("-----------", "甲企");
                    // Resetting the flag forces a first "jump" check even when an earlier 201
                    // reply had switched to the uuid check.
                    secondFlag = 0;
                    thirdForwardLogin("甲企", "", userCode, idNumber, "", "");

                } else {
                    Log.e("-----------", "本地");
                }
            }
        } catch (Exception e) {
            e.getMessage();
            Log.e("taghaha", e.getMessage());
        }
    }

    /**
     * 解析URI跳转传入的数据
     */
    public void getDfCurrency(String status, String jsonStr) {
        Log.e("tagDfCurrency", "status:" + status);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("AndroidCurrency")) {
                String data = jsonObject.optString("AndroidCurrency");
                if (!"".equals(data)) {
                    secondFlag = 0;
                    thirdForwardLogin("乙企", data, "", "", "", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 第三方跳转
     */
    private void thirdForwardLogin(String loginFrom, final String data, String user_code, String id_number, String userName, String passwordKey) {
        HashMap<String, Object> paramsmap = new HashMap<>();
        if (secondFlag == 0) {
            //第一次验证
            paramsmap.put("check", "jump");
            // For "甲企" the data is a small JSON object that maps user_code to "t1.email",
            // id_number to "t1.passport_no", and carries a fixed company id; for "乙企" the caller's
            // string is sent as given; any other source sends no data at all.
            if (loginFrom.equals("甲企")) {
                JSONObject object = new JSONObject();
                try {
                    object.put("t1.email", user_code);
                    object.put("t1.passport_no", id_number);
                    object.put("t1.company_id", "faw");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                paramsmap.put("data", object.toString());
            } else if (loginFrom.equals("乙企")) {
                paramsmap.put("data", data);
            }
        } else {
            //二次验证
            paramsmap.put("check", "uuid");
            paramsmap.put("account", userName);
            paramsmap.put("passwordkey", passwordKey);
        }
        // These four entries go with every request, first or second check alike: the phone info,
        // the device id as "tagid", the API tag and the version "1.0".
        paramsmap.put("loginLogJson", mLoginJson);
        paramsmap.put("tagid", GetDeviceIdUtil.getDeviceId(this));
        paramsmap.put("_tag_", "nativeLogin");
        paramsmap.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(this, URLConfig.apiServer, paramsmap, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("甲企门户登录结果", response.toString());
                List<PersonAcountModel> acountList = new ArrayList<>();
                // The reply is read as an outer object whose "Result" holds the "Code", "data",
                // and, for code 201, "uuid" and "userList".
                JSONObject result = response.optJSONObject("Result");
                String code = result.optString("Code");
                // On code "0" the steps run in this order: build and store the model, copy id,
                // name and user code into the fields, maybe check notifications, save permissions,
                // reload the H5 page, start the schedule task, then ask the presenter for banners
                // and skin of the user's company. Codes other than "0" and "201" do nothing.
                if ("0".equals(code)) {
                    //登录成功
                    JSONObject dataobj = result.optJSONObject("data");
                    //保存用户个人信息
                    LoginModel loginModel = LoginModel.saveLogoUrlUserMsg(HMMainActivity.this, dataobj);
                    //存储本地登陆信息
                    SPUtils.putModel(HMMainActivity.this, loginModel);
                    // mLoginModel must be set before openNotificationCheck, which reads its id and
                    // user code.
                    mLoginModel = loginModel;
                    mUserId = loginModel.getId();
                    mUserName = loginModel.getUsername();
                    String userId = dataobj.optString("Id");
                    mUserCode = dataobj.optString("user_code");
                    // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, three days, which still fits in
                    // an int; openNotificationCheck saves the current time under the same id and
                    // user code, so the check then waits another three days.
                    if (LoginUtils.getSysCurTime(HMMainActivity.this, userId, mUserCode) > 3 * 24 * 60 * 60 * 1000) {
                        openNotificationCheck();
                    }
                    //本地保存用户信息
                    LoginUtils.parsePermissionList(HMMainActivity.this, userId, userName, result);
                    //网络连接成功就再次加载页面。
                    LoginUtils.loadH5Page(HMMainActivity.this, webView);
                    LoginUtils.startScheduleTask();
                    // 登录完成后，根据当前用户账套查询资讯内容
                    presenter.initBannerDataToThird(loginModel.getCompany_id());
                    presenter.switchSkinToThird();
                } else if ("201".equals(code)) {
                    // Switching the flag makes the next call, from ToThirdSecondLogin, send the
                    // uuid check instead of the jump check.
                    secondFlag = 1;
                    JSONObject dataobj = result.optJSONObject("data");
                    //保存用户个人信息
                    LoginModel loginModel = LoginModel.saveLogoUrlUserMsg(HMMainActivity.this, dataobj);
                    SPUtils.putModel(HMMainActivity.this, loginModel);
                    String uuid = result.optString("uuid");
                    JSONArray userList = result.optJSONArray("userList");
                    // With a missing or empty userList no picker appears, yet the flag stays at 1
                    // and the partial model stays stored.
                    if (userList != null && userList.length() > 0) {
                        PersonAcountModel model = null;
                        JSONObject object = null;
                        for (int i = 0; i < userList.length(); i++) {
                            model = new PersonAcountModel();
                            object = userList.optJSONObject(i);
                            model.setUserName(object.optString("username"));
                            model.setDisplayMsg(object.optString("displayMsg"));
                            // The first account is pre-selected, so the picker always starts with
                            // exactly one checked entry.
                            if (i == 0) {
                                model.setChecked(true);
                            } else {
                                model.setChecked(false);
                            }
                            acountList.add(model);
                        }
                        // The dialog receives the server's uuid; the second round starts when a
                        // ToThirdSecondLogin event brings back a user name and that uuid.
                        LoginSecondVertifyDialog secondVertifyDialog = new LoginSecondVertifyDialog(HMMainActivity.this, 1, uuid, acountList);
                        secondVertifyDialog.show();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(HMMainActivity.this, "当前手机网络情况不佳，请确保手机网络畅通", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 清除本地缓存的登录用户信息
     */
    private void clearLogoUser() {
        ToaskUtils.showToast("清除用户心虚");
        // Removes the "login" preference entry before a launch-driven login, so the user from the
        // launch parameters replaces the one cached on the device.
        SPUtils.remove(this, "login");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
        // Runs only once per activity instance; later parameters arrive through onNewIntent.
        if (isonNewIntent) {
            // 处理第三方跳转参数
            setPostByDf("onResume");
            isonNewIntent = false;
        }
        // The remaining refresh work needs a stored user; approval and standard data load only
        // when presenter.getInternet() is true, and the message red-dot query runs only for app
        // type 2.
        if (mLoginModel != null) {
            mImageCycleView.setTypeFlag(ConfigTag.mAppType);
            mImageCycleView.startImageCycle();
            if (presenter.getInternet()) {
                presenter.isApprovalAndWipe();
                presenter.initStandard();
            }
            if (ConfigTag.mAppType == 2) {
                presenter.getMessageRed(mUserName, "Flight_Care");
            }
            presenter.getTravelId(mUserId);
            // The gesture lookups that follow only log the stored account, the number of gesture
            // records and the "tagtype" value.
            String account = (String) SPUtils.get(this, "account", "");
            List<GestureModel> modelList = SPUtils.getGestureDataList(this, account);
            Log.e("tagMainGesture", "mAccountName:" + account);
            Log.e("tagMainGesture", "size:" + modelList.size());
            Log.e("tagMainGesture", "tagtype:" + SPUtils.get(this, "tagtype", ""));
        }
    }


    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // 注册EventBus
        EventBus.getDefault().register(this);
        // Each app type has its own layout; an mAppType outside 1 to 4 sets no layout, and the
        // lookups in init would then find no views.
        if (ConfigTag.mAppType == 1) {
            setContentView(R.layout.layout_main_gov);
        } else if (ConfigTag.mAppType == 2) {
            setContentView(R.layout.layout_main);
        } else if (ConfigTag.mAppType == 3) {
            setContentView(R.layout.layout_clex_main);
        } else if (ConfigTag.mAppType == 4) {
            setContentView(R.layout.layout_special_main);
        }

    }

    @Override
    protected void init() {
        imageView_record = (ImageView) findViewById(R.id.image_record);
        rel_manage = (RelativeLayout) findViewById(R.id.rel_manager);
        rel_mine = (RelativeLayout) findViewById(R.id.rel_mine);
        image_manage = (ImageView) findViewById(R.id.image_manage);
        image_mine = (ImageView) findViewById(R.id.image_mine_mine);
        main_back = (ImageView) findViewById(R.id.main_back);
        if (ConfigTag.mAppType == 1) {
            go_vue = (LinearLayout) findViewById(R.id.go_vue);
            l_main = (RelativeLayout) findViewById(R.id.layout_main);
            linear_bottom = (RelativeLayout) findViewById(R.id.linear_bottom);
            img_bottom = (ImageView) findViewById(R.id.img_bottom);
            mImageCycleView = (ImageCycleView) findViewById(R.id.banner);
            online_message = (TextView) findViewById(R.id.image_message);
            imageView_message = (ImageView) findViewById(R.id.image_message_center);
            gridview = (GridView) findViewById(R.id.gridview);
            // Type 1 builds the four-cell grid here, before any skin or image keys arrive through
            // setImgSkin and setImage.
            initGrideView();
            alertUserProtocol();
        } else if (ConfigTag.mAppType == 2) {
            go_vue = (LinearLayout) findViewById(R.id.go_vue);
            mCouponListView = (ListView) findViewById(R.id.baiseguanbi_list);
            mLLCouponLayout = (LinearLayout) findViewById(R.id.preferential);
            mBtnReceive = (Button) findViewById(R.id.receive);
            mImageCycleView = (ImageCycleView) findViewById(R.id.banner);
            imageView_message = (ImageView) findViewById(R.id.image_message_center);
            imageMessage = (ImageView) findViewById(R.id.image_message);
            mImgApproval = (ImageView) findViewById(R.id.image_approval);
            mImgCldata = (ImageView) findViewById(R.id.image_cldata);
            mImgWipe = (ImageView) findViewById(R.id.image_wipe);
            //透明动画菜单
            imageView_plane_alpha = (ImageView) findViewById(R.id.image_plane_anim_alpha);
            imageView_inter_alpha = (ImageView) findViewById(R.id.image_inter_anim_alpha);
            imageView_hotel_alpha = (ImageView) findViewById(R.id.image_hotel_anim_alpha);
            imageView_car_alpha = (ImageView) findViewById(R.id.image_car_anim_alpha);
            imageView_train_alpha = (ImageView) findViewById(R.id.image_train_anim_alpha);
            mRoundAngleImageView = (RoundAngleImageView) findViewById(R.id.riv_layout_main_anim_new_menu);
            mRlTravel = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_travel);
            mRlSignment = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_signment);
            mRlYouLun = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_youlun);
            mRlMeeting = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_meeting);
            mRlPlaneService = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_plane_service);
            mRlFuliShop = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_fuli_shop);
            rel_slider = (RelativeLayout) findViewById(R.id.rel_slider);
            rel_plane = (RelativeLayout) findViewById(R.id.rel_plane);
            rel_train = (RelativeLayout) findViewById(R.id.rel_train);
            rel_hotel = (RelativeLayout) findViewById(R.id.rel_hotel);
            rel_car = (RelativeLayout) findViewById(R.id.rel_car);
            rel_inter = (RelativeLayout) findViewById(R.id.rel_inter);
            rel_approval = (RelativeLayout) findViewById(R.id.rel_approval);
            rel_wipe = (RelativeLayout) findViewById(R.id.rel_wipe);
            rel_data = (RelativeLayout) findViewById(R.id.rel_data);
            rel_right = (LinearLayout) findViewById(R.id.rel_right);
            // Only type 2 makes this message icon visible here, and only type 2 binds the coupon
            // list, the skin image views and the animated menu images.
            imageMessage.setVisibility(View.VISIBLE);
            alertUserProtocol();
        } else if (ConfigTag.mAppType == 3) {
            go_vue = (LinearLayout) findViewById(R.id.go_vue);
            imageView_message = (ImageView) findViewById(R.id.image_message_center);
            mImageCycleView = (ImageCycleView) findViewById(R.id.banner);
            mRlTravel = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_travel);
            mRlSignment = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_signment);
            mRlYouLun = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_youlun);
            mRlMeeting = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_meeting);
            mRlPlaneService = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_plane_service);
            mRlFuliShop = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_fuli_shop);
            rel_plane = (RelativeLayout) findViewById(R.id.rel_plane);
            rel_train = (RelativeLayout) findViewById(R.id.rel_train);
            rel_hotel = (RelativeLayout) findViewById(R.id.rel_hotel);
            rel_car = (RelativeLayout) findViewById(R.id.rel_car);
            rel_inter = (RelativeLayout) findViewById(R.id.rel_inter);
            rel_approval = (RelativeLayout) findViewById(R.id.rel_approval);
            rel_wipe = (RelativeLayout) findViewById(R.id.rel_wipe);
            alertUserProtocol();
        } else if (ConfigTag.mAppType == 4) {
            rel_plane = (RelativeLayout) findViewById(R.id.rel_plane);
            rel_train = (RelativeLayout) findViewById(R.id.rel_train);
            rel_hotel = (RelativeLayout) findViewById(R.id.rel_hotel);
            rel_car = (RelativeLayout) findViewById(R.id.rel_car);
            rel_approval = (RelativeLayout) findViewById(R.id.rel_approval);
            rel_wipe = (RelativeLayout) findViewById(R.id.rel_wipe);
            rel_data = (RelativeLayout) findViewById(R.id.rel_data);
        }


        // These three views are bound outside the type checks, so every layout must contain
        // rel_mine, rel_manager and image_record.
        rel_mine.setOnClickListener(this);
        rel_manage.setOnClickListener(this);
        imageView_record.setOnClickListener(this);
        // Both receivers registered here are unregistered in onDestroy; the home-key receiver
        // listens for ACTION_CLOSE_SYSTEM_DIALOGS.
        registBroadcast();
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void initEvent() {
        if (ConfigTag.mAppType == 1) {
            imageView_message.setOnClickListener(this);
            online_message.setOnClickListener(this);
        } else if (ConfigTag.mAppType == 2) {
            rel_plane.setOnClickListener(this);
            rel_train.setOnClickListener(this);
            rel_hotel.setOnClickListener(this);
            rel_car.setOnClickListener(this);
            rel_inter.setOnClickListener(this);
            rel_approval.setOnClickListener(this);
            rel_wipe.setOnClickListener(this);
            rel_data.setOnClickListener(this);
            imageMessage.setOnClickListener(this);
            imageView_message.setOnClickListener(this);
            mRlTravel.setOnClickListener(this);
            mRlSignment.setOnClickListener(this);
            mRlYouLun.setOnClickListener(this);
            mRlMeeting.setOnClickListener(this);
            mRlPlaneService.setOnClickListener(this);
            mRlFuliShop.setOnClickListener(this);
            mBtnReceive.setOnClickListener(this);
        } else if (ConfigTag.mAppType == 3) {
            mRlTravel.setOnClickListener(this);
            mRlSignment.setOnClickListener(this);
            mRlYouLun.setOnClickListener(this);
            mRlMeeting.setOnClickListener(this);
            mRlPlaneService.setOnClickListener(this);
            mRlFuliShop.setOnClickListener(this);
            imageView_message.setOnClickListener(this);
            rel_plane.setOnClickListener(this);
            rel_inter.setOnClickListener(this);
            rel_train.setOnClickListener(this);
            rel_hotel.setOnClickListener(this);
            rel_car.setOnClickListener(this);
            rel_approval.setOnClickListener(this);
            rel_wipe.setOnClickListener(this);
        } else if (ConfigTag.mAppType == 4) {
            rel_plane.setOnClickListener(this);
            rel_train.setOnClickListener(this);
            rel_hotel.setOnClickListener(this);
            rel_car.setOnClickListener(this);
            rel_approval.setOnClickListener(this);
            rel_wipe.setOnClickListener(this);
            rel_data.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        mIsLogin = (Boolean) SPUtils.get(this, "isLogin", false);
        mLoginModel = (LoginModel) SPUtils.getModel(this);
        mLoginJson = GetDeviceIdUtil.getPhoneInfoParams(this, "");
        if (mLoginModel != null) {
            mUserId = mLoginModel.getId();
            mUserName = mLoginModel.getUsername();
            mUserCode = mLoginModel.getUser_code();
            // Opens the WebSocket manager with the user name and the login flag; onDestroy and the
            // second back press disconnect it.
            WsManager.getInstance().init(this, mUserName, mIsLogin);
            // 距上次检查超过3天时检查通知权限
            if (LoginUtils.getSysCurTime(this, mLoginModel.getId(), mLoginModel.getUser_code()) > 3 * 24 * 60 * 60 * 1000) {
                openNotificationCheck();
            }
            // The WebView is never attached to the layout; it is used only as a target for
            // LoginUtils.loadH5Page.
            webView = new WebView(this);
            setJpushAlias();
        } else {
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Creates a new arrayList on each call, so a rebuild from setImgSkin drops any image URLs that
     * setImage had stored; Grid_img is kept and passed in together with the display width and
     * height.
     */
    private void initGrideView() {
        arrayList = new ArrayList<GrideModel>();
        changeMainGridIcon(R.drawable.flight_icon, R.drawable.hotel_icon, R.drawable.train_icon, R.drawable.car_icon);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int heigh = wm.getDefaultDisplay().getHeight();
        imageAdapter = new ImageAdapter(this, arrayList, width, heigh, Grid_img);

        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(this);
    }


    /**
     * Opens the learning page in the route web screen and hides the go_vue overlay; its public
     * View-argument signature is the form layout onClick handlers use.
     */
    public void go_learning(View view) {
        Intent intent = new Intent(this, VueRouteViewActivity.class);
        intent.putExtra("startUrl", URLConfig.goLearningUrl);
        startActivity(intent);
        go_vue.setVisibility(View.GONE);
    }

    public void exit_btn(View v) {
        // Only the go_learning_exit button is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.go_learning_exit:
                go_vue.setVisibility(View.GONE);
                break;
        }
    }

    private void alertUserProtocol() {
        // The flag is set to 1 right after the dialog is shown, before the user acts on it, so the
        // protocol dialog appears only while the stored value is still 0.
        int isUserProtocol = (Integer) SPUtils.get(this, "isUserProtocol", 0);
        if (isUserProtocol == 0) {
            UserProtocolDialog protocolDialog = new UserProtocolDialog(this);
            protocolDialog.show();
            SPUtils.put(this, "isUserProtocol", 1);
        }
    }

    private void goStudy() {
        // Same one-time pattern with the "first" key; go_vue must be bound, which init does for
        // types 1 to 3.
        int first = (Integer) SPUtils.get(this, "first", 0);
        if (first == 0) {
            go_vue.setVisibility(View.VISIBLE);
            SPUtils.put(this, "first", 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void showGoStudyPage(InitSwitchEvent.showGoStudyPage showGoStudyPage) {
        // Type 3 never shows the learning prompt from this event.
        if (ConfigTag.mAppType != 3) {
            goStudy();
        }
    }

    // 更新首页GRID图片
    private void changeMainGridIcon(int flightIcon, int hotelIcon, int trainIcon, int carIcon) {
        GrideModel grideModel = new GrideModel();
        grideModel.setId(flightIcon);
        GrideModel grideModel1 = new GrideModel();
        grideModel1.setId(hotelIcon);
        GrideModel grideModel2 = new GrideModel();
        grideModel2.setId(trainIcon);
        GrideModel grideModel3 = new GrideModel();
        grideModel3.setId(carIcon);
        // 赋值给arrayList
        arrayList.add(grideModel);
        arrayList.add(grideModel1);
        arrayList.add(grideModel2);
        arrayList.add(grideModel3);
    }

    @Override
    public Loader<MainContract.MainPresenterInter> onCreateLoader(int id, Bundle args) {
        // The factory builds a MainPresenter bound to this activity; BasePresenterLoader calls
        // create to obtain the presenter instance.
        return new BasePresenterLoader<>(this, new PresenterFactory<MainContract.MainPresenterInter>() {
            @Override
            public MainPresenter create() {
                return new MainPresenter(HMMainActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The presenter handles the result before the framework does; registBroadcast requests
        // storage write permission with request code 0.
        presenter.permissionCallBack(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //监听
    @Override
    public void onClick(View v) {
        // All click handling lives in the presenter and is chosen by view id.
        presenter.onClick(v.getId());
    }

    @Override
    public void setBannerViews(List<HMAdviceInfo> list, ImageCycleView.ImageCycleViewListener listener) {
        // Each banner URL is logged before the list and its click listener go to the cycle view.
        for (int i = 0; i < list.size(); i++) {
            Log.e("tagBannerView", "infoList:" + list.get(i).getUrl());
        }
        mImageCycleView.setImageResources(list, listener);
    }

    /**
     * 设置个人管理动态点
     *
     * @param isRead
     */
    @Override
    public void updateManageDrawable(boolean isRead) {
        // Only app types 1 and 2 update the manage icon.
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2) {
            if (isRead) {
                image_manage.setImageDrawable(getResources().getDrawable(R.drawable.ob_image_manage));
            } else {
                image_manage.setImageDrawable(getResources().getDrawable(R.drawable.ob_image_manage));
            }
        }
    }

    /**
     * ------------------------------------换肤---------------------------------------------
     */
    @Override
    public void setImgSkin(String skinStartPath) {
        // Skins are files under skinStartPath; BitmapFactory.decodeFile and
        // Drawable.createFromPath return null for a missing or unreadable file, so the matching
        // view receives null. Types 3 and 4 ignore the skin.
        if (ConfigTag.mAppType == 1) {
            Bitmap bitmap0 = BitmapFactory.decodeFile(skinStartPath + "/approval_name.png");
            Bitmap bitmap1 = BitmapFactory.decodeFile(skinStartPath + "/cldata_name.png");
            Bitmap bitmap2 = BitmapFactory.decodeFile(skinStartPath + "/purchase_name.png");
            Bitmap bitmap3 = BitmapFactory.decodeFile(skinStartPath + "/wipe_name.png");
            Bitmap bitmap_manage = BitmapFactory.decodeFile(skinStartPath + "/image_manage.png");
            Bitmap bitmap_mine = BitmapFactory.decodeFile(skinStartPath + "/image_mine.png");
            Bitmap bitmap_record = BitmapFactory.decodeFile(skinStartPath + "/image_record.png");
            Drawable drawable_bottom = Drawable.createFromPath(skinStartPath + "/linear_bottom.png");
            Drawable drawable_back = Drawable.createFromPath(skinStartPath + "/main_back.png");
            //设置图片
            l_main.setBackground(drawable_back);
            image_manage.setImageBitmap(bitmap_manage);
            image_mine.setImageBitmap(bitmap_mine);
            this.imageView_record.setImageBitmap(bitmap_record);
            linear_bottom.setBackground(drawable_bottom);
            //赋值给宫格图片
            Grid_img.add(bitmap0);
            Grid_img.add(bitmap2);
            Grid_img.add(bitmap3);
            Grid_img.add(bitmap1);
            initGrideView();
        } else if (ConfigTag.mAppType == 2) {
            Bitmap bitmap0 = BitmapFactory.decodeFile(skinStartPath + "/approval_name.png");
            Bitmap bitmap1 = BitmapFactory.decodeFile(skinStartPath + "/cldata_name.png");
            Bitmap bitmap3 = BitmapFactory.decodeFile(skinStartPath + "/wipe_name.png");
            //菜单动画背景图片
            Bitmap bitmapPlane = BitmapFactory.decodeFile(skinStartPath + "/plane_anim.png");
            Bitmap bitmapHotel = BitmapFactory.decodeFile(skinStartPath + "/hotel_anim.png");
            Bitmap bitmapTrain = BitmapFactory.decodeFile(skinStartPath + "/train_anim.png");
            Bitmap bitmapInterplane = BitmapFactory.decodeFile(skinStartPath + "/interplane_anim.png");
            Bitmap bitmapCar = BitmapFactory.decodeFile(skinStartPath + "/car_anim.png");
            //新菜单背景
            Bitmap bitmapNewMenu = BitmapFactory.decodeFile(skinStartPath + "/bg_change_skin.png");
            //设置图片
            mImgApproval.setImageBitmap(bitmap0);
            mImgCldata.setImageBitmap(bitmap1);
            mImgWipe.setImageBitmap(bitmap3);
            //设置菜单动画图片
            imageView_plane_alpha.setImageBitmap(bitmapPlane);
            imageView_hotel_alpha.setImageBitmap(bitmapHotel);
            imageView_train_alpha.setImageBitmap(bitmapTrain);
            imageView_inter_alpha.setImageBitmap(bitmapInterplane);
            imageView_car_alpha.setImageBitmap(bitmapCar);
            mRoundAngleImageView.setImageBitmap(bitmapNewMenu);
        }
    }

    @Override
    public void setImage(ADBean adBean) {
        // Fixed-view keys load a remote image through the presenter, with a bundled drawable as
        // fallback; the four grid keys store a URL on a grid cell instead, and unknown keys change
        // nothing.
        if (adBean.getKey().equals("image_record")) {
            presenter.glideImageWithUrl(R.drawable.record, adBean.getImgUrl(), imageView_record);
        } else if (adBean.getKey().equals("image_manage")) {
            presenter.glideImageWithUrl(R.drawable.image_manage, adBean.getImgUrl(), image_manage);
        } else if (adBean.getKey().equals("image_mine")) {
            presenter.glideImageWithUrl(R.drawable.ob_image_mine, adBean.getImgUrl(), image_mine);
        } else if (adBean.getKey().equals("main_back")) {
            presenter.glideImageWithUrl(R.drawable.main_back, adBean.getImgUrl(), main_back);
        } else if (adBean.getKey().equals("linear_bottom")) {
            presenter.glideImageWithUrl(R.drawable.linear_bottom, adBean.getImgUrl(), img_bottom);
        } else {
            GrideModel grideModel = null;
            if (adBean.getKey().equals("approval_name")) {

                grideModel = arrayList.get(0);
            } else if (adBean.getKey().equals("purchase_name")) {

                grideModel = arrayList.get(1);
            } else if (adBean.getKey().equals("wipe_name")) {

                grideModel = arrayList.get(2);
            } else if (adBean.getKey().equals("cldata_name")) {

                grideModel = arrayList.get(3);
            }
            if (grideModel != null) {
                // A null URL or the literal text "null" becomes "", for example key "wipe_name"
                // with URL "null" empties entry 2 and then refreshes the adapter.
                if (adBean.getImgUrl() != null && !"null".equals(adBean.getImgUrl())) {
                    grideModel.setImgURL(adBean.getImgUrl());
                } else {
                    //置空则网络请求时设为本地图片
                    grideModel.setImgURL("");
                }
                imageAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 飞机
     */
    private void transferPlane(final View v, final int width, final int itemLeft) {
        final int plane_minus_start = width / 2 - itemLeft;
        TranslateAnimation animBasic = new TranslateAnimation(0, plane_minus_start, 0, 0);
        animBasic.setDuration(first_duration);
        // fillAfter keeps each phase's end offset on screen until the next phase starts, so the
        // chained phases join without a jump; the view's layout position itself never changes.
        animBasic.setFillAfter(true);
        animBasic.setStartOffset(delay);
        animBasic.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation animBack = new TranslateAnimation
                        (plane_minus_start, 0, 0, 0);
                animBack.setDuration(duration);
                animBack.setFillAfter(true);
                animBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, plane_minus_start / 2, 0, 0);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        v.startAnimation(spring);
                    }
                });
                v.startAnimation(animBack);
            }
        });
        v.startAnimation(animBasic);

    }

    /**
     * 国际机票
     */
    private void transferInter(final View v, final int width, final int itemLeft) {
        // Same chain moving left: for width 1080 and itemLeft 100 the offset is 270 - 100 = 170,
        // so the view goes to -170, back to 0, then springs to -85, since integer division
        // truncates toward zero.
        final int inter_minus_start = width / 4 - itemLeft;
        TranslateAnimation animBasic = new TranslateAnimation(0, -inter_minus_start, 0, 0);
        animBasic.setDuration(first_duration);
        animBasic.setFillAfter(true);
        animBasic.setStartOffset(delay);
        animBasic.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation animBack = new TranslateAnimation
                        (-inter_minus_start, 0, 0, 0);
                animBack.setDuration(duration);
                animBack.setFillAfter(true);
                animBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, -inter_minus_start / 2, 0, 0);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        v.startAnimation(spring);
                    }
                });
                v.startAnimation(animBack);
            }
        });
        v.startAnimation(animBasic);
    }

    /**
     * 酒店
     */
    private void transferHotel(final View v, final int leftItem, final int width) {
        final int hotel_minus_start = leftItem - width;
        TranslateAnimation animBasic = new TranslateAnimation(0, 0, 0, hotel_minus_start);
        animBasic.setDuration(first_duration);
        animBasic.setFillAfter(true);
        animBasic.setStartOffset(delay);
        animBasic.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation animBack = new TranslateAnimation
                        (0, 0, hotel_minus_start, 0);
                animBack.setDuration(duration);
                animBack.setFillAfter(true);
                animBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, 0, 0, +hotel_minus_start / 2);
                        spring.setDuration(duration);
                        spring.setInterpolator(new OvershootInterpolator());
                        spring.setFillAfter(true);
                        v.startAnimation(spring);
                    }

                });
                v.startAnimation(animBack);
            }
        });
        v.startAnimation(animBasic);

    }

    /**
     * 火车
     */
    private void transferTrain(final View v, final int width, final int itemLeft) {
        // Same offset formula as transferInter but moving right: width 1080 and itemLeft 100 give
        // 170 px out, back to 0, then a spring to 85.
        final int inter_minus_start = width / 4 - itemLeft;
        TranslateAnimation animBasic = new TranslateAnimation(0, inter_minus_start, 0, 0);
        animBasic.setDuration(first_duration);
        animBasic.setFillAfter(true);
        animBasic.setStartOffset(delay);
        animBasic.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation animBack = new TranslateAnimation
                        (inter_minus_start, 0, 0, 0);
                animBack.setDuration(duration);
                animBack.setFillAfter(true);
                animBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, inter_minus_start / 2, 0, 0);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        v.startAnimation(spring);
                    }
                });
                v.startAnimation(animBack);
            }
        });
        v.startAnimation(animBasic);

    }

    /**
     * 用车
     */
    private void transferCar(final View v, final int leftItem, final int width) {
        // Mirror of transferHotel: for leftItem 300 and width 500 the offset -200 is negated, so
        // the view drops 200 px, returns, then springs to 100; the unary minus applies before the
        // division.
        final int car_minus_start = leftItem - width;
        TranslateAnimation animBasic = new TranslateAnimation(0, 0, 0, -car_minus_start);
        animBasic.setDuration(first_duration);
        animBasic.setFillAfter(true);
        animBasic.setStartOffset(delay);
        animBasic.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                TranslateAnimation animBack = new TranslateAnimation
                        (0, 0, -car_minus_start, 0);
                animBack.setDuration(duration);
                animBack.setFillAfter(true);
                animBack.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, 0, 0, -car_minus_start / 2);
                        spring.setDuration(duration);
                        spring.setInterpolator(new OvershootInterpolator());
                        spring.setFillAfter(true);
                        v.startAnimation(spring);
                    }
                });
                v.startAnimation(animBack);
            }
        });
        v.startAnimation(animBasic);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First back press: the flag is set, a toast shows, a reset is posted for 2000 ms later,
        // and false is returned without calling super, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit == false) {
                isExit = true; // 准备退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false; // 取消退出
                    }
                }, 2000);
                return false;

            } else {
                // A second press within 2 s finishes every activity tracked by AppManager and
                // closes the WebSocket, then falls through to the default key handling.
                AppManager.finishAllActivity();
                WsManager.getInstance().disconnect();
            }
        }


        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onCancel() {
        // Runs the base cancel handling first, then the presenter's own cancel.
        super.onCancel();
        presenter.Cancle();
    }

    //共有动画
    @Override
    public void jumpAnim() {
        // Called by the presenter after it starts another screen; overridePendingTransition only
        // takes effect right after startActivity or finish.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public void updateMessageRedSuccessDrawable() {
        // imageView_message is bound only for types 1 to 3.
        imageView_message.setBackgroundResource(R.drawable.icon_message_red);
    }

    @Override
    public void updateMessageRedFailDrawable() {
        imageView_message.setBackgroundResource(R.drawable.icon_message);
    }


    @Override
    public void updateMessageDrawable(boolean isRead) {

    }

    @Override
    public void updateMineDrawable(boolean isRead) {

    }

    @Override
    public void hidecouponAlert() {
        // The coupon views exist only in the type 2 layout.
        mLLCouponLayout.setVisibility(View.GONE);
    }

    @Override
    public void couponInfoData(String sizeNum, List list) {
        // Each list element must be a map whose "limitmoney", "deductionrule", "cardname" and
        // "limittime" values fill the matching text views of one row.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.baiseguanbi_list_item, new String[]{"limitmoney", "deductionrule", "cardname", "limittime"}, new int[]{R.id.limitmoney, R.id.deductionrule, R.id.cardname, R.id.limittime});
        //sizeNum为"0"时listView高度自适应
        if (sizeNum.equals("0")) {
            // The cast assumes the list's parent is a LinearLayout; for any sizeNum other than "0"
            // the list keeps the height from its layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCouponListView.getLayoutParams();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mCouponListView.setLayoutParams(params);
        }
        //优惠券详情
        mCouponListView.setAdapter(adapter);
        mLLCouponLayout.setVisibility(View.VISIBLE);
    }

    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid taps go to the presenter with all four arguments unchanged.
        presenter.onItemClick(parent, view, position, id);
    }

    // 调用系统安装apk
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 installs the file at saveFileName whatever the result code; request 10010
        // installs by download id only on RESULT_OK, using the id stored by canInstall.
        if (requestCode == 100) {
            installApk(new File(saveFileName));
        }
        //安装应用的回调
        if (requestCode == 10010) {
            if (resultCode == RESULT_OK) {

                UpdateUtil.installApp(this, DOWNLOAD_ID);
            }
        }
    }

    //安装新的应用
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断是否是android 7.0以上
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before Android 7.0 a plain file URI can be handed to the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件  Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android 7.0 on, file URIs shared with other apps are rejected, so a content URI
            // from FileProvider is used; the authority must match a provider declared as the
            // package name plus ".fileProvider".
            Uri contentUri = FileProvider.getUriForFile(HMMainActivity.this, getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 版本更新 广播
     */

    private void registBroadcast() {
        // The storage permission is requested only on Android 6.0 and later, and only when it is
        // not yet granted; the request does not wait, and the receiver is registered either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有写的权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
        //注册广播
        receiver = new UpdateBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, filter);//注册广播接受者
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with JPushInterface.onResume; banner cycling pauses only for types 1 to 3, the
        // only types that bind mImageCycleView.
        JPushInterface.onPause(this);
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3) {
            mImageCycleView.pushImageCycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3) {
            mImageCycleView.pushImageCycle();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        //取消home键监听广播
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
        //断开WebSocket连接
        WsManager.getInstance().disconnect();
    }

    @Override
    public void canInstall(long downloadId) {
        // Stored so that a later 10010 activity result can install the same download again.
        DOWNLOAD_ID = downloadId;
        UpdateUtil.installApp(this, DOWNLOAD_ID);
    }


    //home键监听
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // The system puts a "reason" extra on ACTION_CLOSE_SYSTEM_DIALOGS; "homekey" marks a Home
        // press and "recentapps" the recent-apps key.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //home key处理点
                    Log.e("tagHome", "home键");
                    // On Home the current user's info is pushed through LoginUtils.updateUserInfo
                    // using the cached model and fields; the recent-apps branch does nothing.
                    LoginUtils.updateUserInfo(HMMainActivity.this, mLoginModel.getUser_code(), mUserId, mUserName);
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 长按home key处理点
                }
            }
        }
    };

    /**
     * 通过eventBus方式更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void initSwitchRefresh(InitSwitchEvent.initSwitchRefresh initSwitchRefresh) {
        // Same update as the Home-key path, triggered by an event; POSTING mode runs it on the
        // thread that posted the event.
        Log.e("tagHome", "home键");
        LoginUtils.updateUserInfo(this, mLoginModel.getUser_code(), mUserId, mUserName);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateUserInfo(InitSwitchEvent.updateUserInfo updateUserInfo) {
        //更新用户信息，并标记需要刷新WebView
        presenter.updateUserInfo(updateUserInfo.getmUserName());
        // Along with the presenter update, the stored "updateWebView" flag is set to true.
        SPUtils.put(this, "updateWebView", true);
    }

    /**
     * 检查通知权限
     */
    private void openNotificationCheck() {
        // The current time is saved before anything is shown, so the three-day wait restarts even
        // if the user dismisses the dialog; mLoginModel must already be set.
        LoginUtils.saveSysCurTime(this, mLoginModel.getId(), mLoginModel.getUser_code(), System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果未开启通知权限，则弹出提示框让其打开设置行选通知权限页面
            if (LoginUtils.isNotificationEnabled(this)) {
                ToaskUtils.showToast("通知权限已开启");
            } else {
                checkPerssionDialog = new HMCommonDialog(this, new HMCommonDialog.ICallBack() {
                    @Override
                    public void onClick(View view, Dialog dialog, String key) {
                        if ("setting".equals(key)) {
                            LoginUtils.toSetting(HMMainActivity.this);
                            dialog.dismiss();
                        } else if ("cancel".equals(key)) {
                            dialog.dismiss();
                        }
                    }
                });
                checkPerssionDialog.showOpenPerssionSetting();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void ToThirdSecondLogin(InitSwitchEvent.ToThirdSecondLogin toThirdSecondLogin) {
        // The event's user name becomes both the account and mUserCode, and its uuid goes in as
        // the password key; this relies on secondFlag being 1 after a 201 reply, because with 0 an
        // empty loginFrom would send a jump check with no data.
        mUserCode = toThirdSecondLogin.getmUserName();
        thirdForwardLogin("", "", "", "", toThirdSecondLogin.getmUserName(), toThirdSecondLogin.getmUuid());

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateUser(InitSwitchEvent.updateUser event) {
        // Reads the stored model again instead of the fields, so it picks up whatever
        // thirdForwardLogin last saved.
        LoginModel loginModel = (LoginModel) SPUtils.getModel(HMMainActivity.this);
        LoginUtils.updateUserInfo(HMMainActivity.this, loginModel.getUser_code(), loginModel.getId(), loginModel.getUsername());
    }

    /**
     * 接收车机模式发来的指令，由前台进行车机模式路由跳转
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void carToForwardHome(InitSwitchEvent.carToForwardHome carToForwardHome) {
        // Location is started, then CarJumpLogic is called with mode 0 and the coordinates App
        // holds at that moment.
        App.startLocation(HMMainActivity.this);
        CarJumpLogic.isOPen(HMMainActivity.this, getApplicationContext(), 0, App.mLatitude, App.mLongitude);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void hotelToForwardHome(InitSwitchEvent.hotelToForwardHome hotelToForwardHome) {
        // Opens the hotel route page with its title, URL and product "hotel"; the plane handler
        // below passes "flight", while the international and train handlers pass no product.
        Intent hotelIntent = new Intent(getApplicationContext(), VueRouteViewHotelActivity.class);
        hotelIntent.putExtra("enterTitle", "酒店");
        hotelIntent.putExtra("startUrl", new URLConfig().hotelRoutUrl);
        hotelIntent.putExtra("product", "hotel");
        startActivity(hotelIntent);
    }

    //国际跳转接口
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void paySuccessOpenInterPage(InitSwitchEvent.interToForwardHome orderInterPage) {
        Intent interIntent = new Intent(HMMainActivity.this, VueRouteViewInterAirActivity.class);
        interIntent.putExtra("enterTitle", "国际机票");
        interIntent.putExtra("startUrl", new URLConfig().innerplaneRoutUrl);
        startActivity(interIntent);
    }

    /**
     * 极光设置别名
     */
    private void setJpushAlias() {
        // No alias is set without a stored model or user code; the callback only logs the alias
        // that came back.
        if (mLoginModel != null && mLoginModel.getUser_code() != null) {
            JPushInterface.setAlias(HMMainActivity.this, mLoginModel.getUser_code(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Log.e("tagAlias", "usercode:" + alias);
                }
            });
        }
    }


    /**
     * 国内跳转接口
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void paySuccessOpenPlanePage(InitSwitchEvent.planeToForwardHome orderFlightPage) {
        Intent planeIntent = new Intent(HMMainActivity.this, VueRouteViewPlaneActivity.class);
        planeIntent.putExtra("enterTitle", "国内机票");
        planeIntent.putExtra("startUrl", new URLConfig().planeRoutUrl);
        planeIntent.putExtra("product", "flight");
        startActivity(planeIntent);
    }

    /**
     * 语音跳转提供接口
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void paySuccessOpenTrainPage(InitSwitchEvent.trainToForwardHome orderTrainPage) {
        Intent trainIntent = new Intent(HMMainActivity.this, VueRouteViewTrainActivity.class);
        trainIntent.putExtra("enterTitle", "火车票");
        trainIntent.putExtra("startUrl", new URLConfig().trainRoutUrl);
        startActivity(trainIntent);
    }

    /**
     * 是否显示首单立减的活动dialog
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void showFirstOrderDialogEvent(InitSwitchEvent.showFirstOrderDialogEvent ev) {
        // When isShow is true the first-order dialog opens first, and MainPageDialog with the
        // event's image URL follows only after it is dismissed; otherwise nothing appears.
        if (ev.isShow()) {
            final ShowFirstOrderDialog showFirstOrderDialog = new ShowFirstOrderDialog(this);
            showFirstOrderDialog.show(getFragmentManager(), "");
            showFirstOrderDialog.setOnDialogDismisListener(new ShowFirstOrderDialog.OnDialogDismisListener() {
                @Override
                public void onDismiss() {
                    MainPageDialog mainPageDialog = new MainPageDialog(HMMainActivity.this, ev.getImageUrl());
                    mainPageDialog.show(getFragmentManager(), "");
                }
            });
        }
    }

    @Override
    public void showPopWindow(String popWindowUrl) {

    }
}
