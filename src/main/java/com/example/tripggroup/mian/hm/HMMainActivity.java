/*
 * The app's main home screen. It chooses one of four layouts from ConfigTag.mAppType, binds that
 * variant's views, and sends clicks and grid taps to the presenter. The presenter then calls back
 * through the MainContract.MainViewInter methods to fill the banner, skin images, coupon list and
 * message badge. On the first resume, and on every new intent, the launching intent is checked for
 * third-party portal login data. That data is sent to URLConfig.apiServer; a code-201 reply leads
 * to a second request after an account choice. EventBus subscribers open product pages, broadcast
 * receivers handle finished downloads and the home key, and a double back press exits.
 */
package com.example.tripggroup.mian.hm;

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
import android.view.ViewGroup;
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
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.adapter.ImageAdapter;
import com.example.tripggroup.mian.contract.MainContract;
import com.example.tripggroup.mian.model.GrideModel;
import com.example.tripggroup.mian.model.HMAdviceInfo;
import com.example.tripggroup.mian.presenter.MainPresenter;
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
import com.example.tripggroup1.R;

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

public class HMMainActivity extends BaseActivity<MainContract.MainViewInter, MainContract.MainPresenterInter>
        implements MainContract.MainViewInter, View.OnClickListener, AdapterView.OnItemClickListener, UpdateBroadcastReceiver.DownloadCompleteCallBack {

    private ImageView image_mine;
    private ImageView image_manage;
    private ImageView imageView_message;
    private ImageView imageMessage;
    private RelativeLayout l_main;
    private RelativeLayout linear_bottom;
    private ImageView img_bottom;
    private ImageView imageView_record;
    private ImageView imageView_plane_alpha;
    private ImageView imageView_inter_alpha;
    private ImageView imageView_hotel_alpha;
    private ImageView imageView_car_alpha;
    private ImageView imageView_train_alpha;
    private RelativeLayout rel_slider;
    private RelativeLayout rel_plane;
    private RelativeLayout rel_train;
    private RelativeLayout rel_hotel;
    private RelativeLayout rel_car;
    private RelativeLayout rel_inter;
    private RelativeLayout rel_approval;
    private RelativeLayout rel_wipe;
    /**
     * Created in registBroadcast with this activity as its DownloadCompleteCallBack, so a finished
     * download lands in canInstall; it is unregistered in onDestroy only when it was created.
     */
    private UpdateBroadcastReceiver receiver;
    private RelativeLayout rel_data;
    private LinearLayout rel_right;
    private ImageCycleView mImageCycleView;
    /**
     * Holds the id given to canInstall so that onActivityResult can retry the install with the
     * same download when request 10010 comes back with RESULT_OK.
     */
    private long DOWNLOAD_ID;
    /**
     * Kept as a field so the notification-permission dialog built in openNotificationCheck stays
     * referenced while it is on screen.
     */
    private HMCommonDialog checkPerssionDialog;

    private ListView mCouponListView;
    private LinearLayout mLLCouponLayout;
    private Button mBtnReceive;
    private ImageView image_approval, image_cldata, image_wipe;

    private RoundAngleImageView riv_layout_main_anim_new_menu;
    private RelativeLayout rl_layout_main_anim_new_menu_travel, rl_layout_main_anim_new_menu_signment, rl_layout_main_anim_new_menu_youlun,
            rl_layout_main_anim_new_menu_meeting, rl_layout_main_anim_new_menu_plane_service, rl_layout_main_anim_new_menu_fuli_shop;


    private static final String savePath = "/sdcard/updatetApk/";
    /**
     * Built once when the class loads, by joining savePath, a fixed prefix, the system version
     * from GetDeviceIdUtil and ".apk"; installApk reads this same path when request code 100
     * returns.
     */
    private static final String saveFileName = savePath + "PublicTripGroupRelease_v" + GetDeviceIdUtil.getSystemVersion() + ".apk";
    private int window_width = 0, window_height = 0;
    private ImageView main_back;
    private RelativeLayout rel_manage, rel_mine;
    /**
     * Used for the return and spring phases of every transfer animation, while first_duration
     * times only the opening move.
     */
    private final int duration = 200;    // 动画时间
    private final int first_duration = 250;    // 动画时间
    /**
     * Start offset of the first phase of each transfer animation, so every icon waits 300 ms
     * before it moves.
     */
    private int delay = 300;// 执行动画后过多久再还原位置
    /**
     * Double-back guard: the first back press sets it and a delayed runnable clears it after 2000
     * ms, so only a second press inside that window exits.
     */
    private boolean isExit = false;
    private GridView gridview = null;
    private LinearLayout go_vue;
    private TextView online_message = null;
    /**
     * Holds the grid entries in a fixed order (indices 0 to 3); setImage picks entries by those
     * indices, so changeMainGridIcon must keep adding exactly four models in the same order.
     */
    private ArrayList<GrideModel> arrayList = null;
    private ImageAdapter imageAdapter = null;
    /**
     * Skin bitmaps added in setImgSkin and handed to ImageAdapter in initGrideView; the adapter
     * receives this same list object each time it is built.
     */
    private ArrayList Grid_img = new ArrayList();
    /**
     * Selects the request shape in thirdForwardLogin: 0 sends check=jump with portal data, and 1
     * sends check=uuid with an account and key. A 201 reply sets it to 1, and each new portal
     * login resets it to 0.
     */
    private int secondFlag = 0;
    private boolean mIsLogin;
    private SharedPreferences shared_gesture;
    private SharedPreferences.Editor editor_gesture;
    private SharedPreferences shared_keys;
    private GestureModel gestureModel;
    private LoginModel mLoginModel;
    private String mUserId, mUserName, mLoginJson, mUserCode;

    private WebView webView;
    /**
     * True until the first onResume, so the intent check runs once from onResume; later intents
     * are handled directly by onNewIntent.
     */
    private boolean isonNewIntent = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setPostByDf reads getIntent(), so the new intent must be installed first; without this
        // the check would re-read the intent the activity was first started with.
        setIntent(intent);
        setPostByDf("onNewIntent");
        overridePendingTransition(R.anim.activity_translate_in,
                R.anim.activity_translate_out);
    }

    /**
     * 东风调登录接口处理---------------------------------------------
     */
    private void setPostByDf(String status) {
        // Uses the data URI's "json" query parameter when present. Example: a URI ending in
        // ?json={"AndroidCurrency":"x"} clears the stored login and goes to getDfCurrency. A
        // missing or empty parameter falls through to the extras-based path in setPostByQm.
        Uri data = this.getIntent().getData();
        String json = null;
        if (data != null) {
            json = data.getQueryParameter("json");
        }
        if (!TextUtils.isEmpty(json)) {
            clearLogoUser();
            getDfCurrency(status, json);
        } else {
            setPostByQm(status);
        }
    }

    /**
     * 一汽调登录接口------------------------
     * <p>
     * 一汽自己的登录信息，走一汽自己的接口。
     */
    private void setPostByQm(String status) {
        try {
            String id_number = "";
            String from_portal = "";
            String user_code = "";
            // Login data comes from extras in one of two shapes: a single JSON string under
            // "invokeParameter", or separate "id_number", "user_code" and "from_portal" extras.
            // With no extras at all, nothing happens.
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                String invokeParameter;
                // Checking get() for null first leaves invokeParameter as "" instead of null, so
                // the "".equals test below can pick the separate-extras branch.
                if (extras.get("invokeParameter") == null) {
                    invokeParameter = "";
                } else {
                    invokeParameter = extras.getString("invokeParameter");
                }
                if (!"".equals(invokeParameter)) {
                    // A malformed invokeParameter throws JSONException here; the outer catch logs
                    // it and stops before any request is made.
                    JSONObject invokeJson = new JSONObject(invokeParameter);
                    id_number = invokeJson.optString("id_number");
                    user_code = invokeJson.optString("user_code");
                    mUserCode = user_code;
                    from_portal = invokeJson.optString("from_portal");
                } else {
                    // Runs whenever extras exist without invokeParameter, before from_portal is
                    // checked, so the stored "login" entry is removed even if no portal login
                    // follows.
                    clearLogoUser();

                    try {
                        id_number = extras.getString("id_number", "");
                    } catch (Exception e) {

                    }
                    try {

                        user_code = extras.getString("user_code", "");
                    } catch (Exception e) {

                    }
                    try {

                        from_portal = extras.getString("from_portal", "");
                    } catch (Exception e) {
                        from_portal = "";
                    }
                }
                Log.e("一汽输出参数" + status, "id_number=" + id_number + " from_portal=" + from_portal + " user_code="
                        + user_code);
                // Only the exact value "from_portal" starts a portal login; any other value,
                // including "", just logs and leaves the current session as it is.
                if ("from_portal".equals(from_portal)) {

                    Log.e("-----------", "一汽");
                    // Reset to 0 so thirdForwardLogin builds the first-step check=jump request,
                    // even if an earlier reply left it at 1.
                    secondFlag = 0;
                    thirdForwardLogin("一汽", "", user_code, id_number, "", "");
                } else {
                    Log.e("-----------", "本地");
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            Log.e("taghaha", ex.getMessage());
        }
    }

    /**
     * 东风登录--------------------------------------------------------
     *
     * @param status
     * @param json
     */
    public void getDfCurrency(String status, String json) {
        // Only the "AndroidCurrency" key is used: its non-empty string value goes to
        // thirdForwardLogin as raw data. A missing key or empty value sends nothing, and bad JSON
        // is printed and ignored.
        Log.e("tagDfCurrency", "status:" + status);
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            if (jo.has("AndroidCurrency")) {
                String currencyData = jo.optString("AndroidCurrency");
                if (!"".equals(currencyData)) {
                    secondFlag = 0;
                    thirdForwardLogin("东风", currencyData, "", "", "", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 第三方门户调用
     *
     * @param loginType:登录类型：如一汽，东风等
     * @param data          东风登录时传入
     * @param userName      二次验证时传入
     */
    private void thirdForwardLogin(String loginType, String data,
                                   String emailStr, String idStr, String userName, String passwordKey) {

        // All parameters go into one map. The first-step and second-step fields come from the
        // secondFlag branch; loginLogJson, tagid, _tag_ and _version_ are added in both cases.
        HashMap<String, Object> para = new HashMap<>();
        if (secondFlag == 0) {

            para.put("check", "jump");

            // For this loginType the email and id values are wrapped into a JSON object with
            // "t1."-prefixed keys and a fixed company_id. The object is then sent as the "data"
            // string.
            if (loginType.equals("一汽")) {

                org.json.JSONObject object = new org.json.JSONObject();
                try {
                    object.put("t1"
                            + ".email", emailStr);
                    object.put("t1"
                            + ".passport_no", idStr);
                    object.put("t1"
                            + ".company_id", "faw");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                para.put("data", object.toString());
            } else if (loginType.equals("东风")) {
                para.put("data", data);
            }

        } else {

            // Second step after a 201 reply: ToThirdSecondLogin supplies the chosen user name as
            // account and the event's uuid as passwordKey.
            para.put("check", "uuid");
            para.put("account", userName);
            para.put("passwordkey", passwordKey);
        }

        // mLoginJson comes from GetDeviceIdUtil.getPhoneInfoParams in initData, and tagid is the
        // device id, so these two values are the same for every request this activity sends.
        para.put("loginLogJson", mLoginJson);
        para.put("tagid", GetDeviceIdUtil.getDeviceId(this));
        para.put("_tag_", "nativeLogin");
        para.put("_version_", "1.0");
        // The reply arrives later through the listener, so fields such as mLoginModel stay
        // unchanged until onSuccess runs.
        HttpTools.sendGetRequestWithHeaderParseOut(HMMainActivity.this, URLConfig.apiServer, para, new JsonResponseListener() {

            @Override
            public void onSuccess(org.json.JSONObject response) {

                Log.e("一汽门户登录结果", response.toString());
                List<PersonAcountModel> accountList = new ArrayList<>();
                org.json.JSONObject result = response.optJSONObject("Result");
                // Reads "Code" from the "Result" object.
                String code = result.optString("Code");
                //只有返回0时，表示登录成功。
                if ("0".equals(code)) {

                    // On success the returned user data is saved through LoginModel and SPUtils
                    // and copied into mLoginModel, mUserId and mUserName. onResume and the
                    // EventBus handlers read these fields for the signed-in user.
                    org.json.JSONObject json_data = result.optJSONObject("data");
                    LoginModel model = LoginModel.saveLogoUrlUserMsg(HMMainActivity.this, json_data);
                    SPUtils.putModel(HMMainActivity.this, model);
                    mLoginModel = model;
                    mUserId = model.getId();
                    mUserName = model.getUsername();
                    String user_id = json_data.optString("Id");
                    mUserCode = json_data.optString("user_code");
                    // The threshold is 1000*60*60*24*3L = 259,200,000 ms. Because
                    // openNotificationCheck stores the current time, the prompt comes back at most
                    // once per three days for each user id and user code.
                    if (LoginUtils.getSysCurTime(HMMainActivity.this, user_id, mUserCode) > 1000 * 60 * 60 * 24 * 3L) {
                        //三天后，复开启提示。
                        openNotificationCheck();
                    }
                    //解析权限等信息
                    LoginUtils.parsePermissionList(HMMainActivity.this, user_id, json_data.optString("username"), result);
                    //加载h5主页
                    LoginUtils.loadH5Page(HMMainActivity.this, webView);
                    //启动服务
                    LoginUtils.startScheduleTask();
                    // Banner and skin loading are started only after login succeeds, keyed by the
                    // company id from the saved model.
                    presenter.initBannerDataToThird(model.getCompany_id());
                    presenter.switchSkinToThird();
                } else {

                    if ("201".equals(code)) {

                        // Setting the flag here makes the next thirdForwardLogin call send
                        // check=uuid instead of the portal data.
                        secondFlag = 1;
                        org.json.JSONObject json_data = result.optJSONObject("data");
                        LoginModel model = LoginModel.saveLogoUrlUserMsg(HMMainActivity.this, json_data);
                        SPUtils.putModel(HMMainActivity.this, model);
                        String uuid = result.optString("uuid");
                        JSONArray userList = result.optJSONArray(
                                "userList");
                        // The dialog is shown only when userList has entries. Each entry becomes a
                        // PersonAcountModel, and only index 0 starts checked, so one account is
                        // preselected. With no list, the 201 reply just saves the model.
                        if (userList != null && userList.length() > 0) {
                            for (int i = 0; i < userList.length(); i++) {
                                PersonAcountModel accountModel = new PersonAcountModel();
                                org.json.JSONObject itemObject = userList.optJSONObject(i);
                                accountModel.setUserName(itemObject.optString("username"));
                                accountModel.setDisplayMsg(itemObject.optString("displayMsg"));
                                if (i == 0) {
                                    accountModel.setChecked(true);
                                } else {
                                    accountModel.setChecked(false);
                                }

                                accountList.add(accountModel);
                            }
                            LoginSecondVertifyDialog dialog = new LoginSecondVertifyDialog(HMMainActivity.this, 1, uuid, accountList);
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String erroStr) {

                // Any transport failure gives the same long toast; secondFlag and the stored model
                // are not changed.
                Toast.makeText(HMMainActivity.this, "当前手机网络情况不佳，请确保手机网络畅通", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void clearLogoUser() {
        ToaskUtils.showToast("清除用户心虚");
        // Deletes the stored "login" entry so that a portal login does not mix with the previously
        // saved user.
        SPUtils.remove(this, "login");//清除数据
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计activity一定要添加，为了统计准确！
        JPushInterface.onResume(this);
        // The launching intent is checked here only once. onNewIntent handles later intents
        // itself, so each intent is checked once.
        if (isonNewIntent) {
            /**
             * Df登录入口
             */
            setPostByDf("onResume");
            isonNewIntent = false;
        }
        // Work below needs a signed-in user. initData finishes the activity and opens
        // LoginActivity when no model is stored, so this block is skipped in that case.
        if (mLoginModel != null) {
            // Types 1 to 3 bind mImageCycleView in init; type 4 never binds it, so the banner must
            // not be touched for that type.
            if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3) {
                mImageCycleView.setTypeFlag(ConfigTag.mAppType);
                mImageCycleView.startImageCycle();
            }
            // Approval/expense visibility and standard data are refreshed only when the presenter
            // reports network access.
            if (presenter.getInternet()) {
                presenter.isApprovalAndWipe();
                presenter.initStandard();
            }

            if (ConfigTag.mAppType == 2) {
                //添加请求消息气泡数据
                presenter.getMessageRed(mUserName, "Flight_Care");
            }
            presenter.getTravelId(mUserId);

            //1.获取用户名
            String mAccountName = (String) SPUtils.get(this, "account", "");
            //2.从本地缓存获取手势密码数据
            List<GestureModel> list = SPUtils.getGestureDataList(this, mAccountName);
            Log.e("tagMainGesture", "mAccountName:" + mAccountName);
            Log.e("tagMainGesture", "size:" + list.size());
            Log.e("tagMainGesture", "tagtype:" + SPUtils.get(this, "tagtype", ""));
        }
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Registered before any layout is set so the @Subscribe handlers can receive events;
        // onDestroy unregisters. An mAppType outside 1 to 4 sets no content view.
        EventBus.getDefault().register(this);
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
        // The five views bound before the branch are looked up in every layout. The other fields
        // are bound only for their own mAppType and stay null otherwise, which is why later
        // methods check mAppType before using them.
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
            // Type 1 builds its grid of four entries here; setImgSkin may rebuild it later with
            // skin bitmaps.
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
            image_approval = (ImageView) findViewById(R.id.image_approval);
            image_cldata = (ImageView) findViewById(R.id.image_cldata);
            image_wipe = (ImageView) findViewById(R.id.image_wipe);
            imageView_plane_alpha = (ImageView) findViewById(R.id.image_plane_anim_alpha);
            imageView_inter_alpha = (ImageView) findViewById(R.id.image_inter_anim_alpha);
            imageView_hotel_alpha = (ImageView) findViewById(R.id.image_hotel_anim_alpha);
            imageView_car_alpha = (ImageView) findViewById(R.id.image_car_anim_alpha);
            imageView_train_alpha = (ImageView) findViewById(R.id.image_train_anim_alpha);

            riv_layout_main_anim_new_menu = (RoundAngleImageView) findViewById(R.id.riv_layout_main_anim_new_menu);
            rl_layout_main_anim_new_menu_travel = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_travel);
            rl_layout_main_anim_new_menu_signment = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_signment);
            rl_layout_main_anim_new_menu_youlun = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_youlun);
            rl_layout_main_anim_new_menu_meeting = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_meeting);
            rl_layout_main_anim_new_menu_plane_service = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_plane_service);
            rl_layout_main_anim_new_menu_fuli_shop = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_fuli_shop);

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
            // The message icon is made visible only in the type 2 layout, and initEvent adds its
            // click listener for that type.
            imageMessage.setVisibility(View.VISIBLE);

            alertUserProtocol();
        } else if (ConfigTag.mAppType == 3) {
            go_vue = (LinearLayout) findViewById(R.id.go_vue);
            imageView_message = (ImageView) findViewById(R.id.image_message_center);
            mImageCycleView = (ImageCycleView) findViewById(R.id.banner);

            rl_layout_main_anim_new_menu_travel = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_travel);
            rl_layout_main_anim_new_menu_signment = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_signment);
            rl_layout_main_anim_new_menu_youlun = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_youlun);
            rl_layout_main_anim_new_menu_meeting = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_meeting);
            rl_layout_main_anim_new_menu_plane_service = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_plane_service);
            rl_layout_main_anim_new_menu_fuli_shop = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_fuli_shop);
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
        rel_mine.setOnClickListener(this);
        rel_manage.setOnClickListener(this);
        imageView_record.setOnClickListener(this);
        // The storage permission request and the download-complete receiver are set up for every
        // layout type, and then the home-key receiver is registered for
        // ACTION_CLOSE_SYSTEM_DIALOGS.
        registBroadcast();
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

    @Override
    protected void initEvent() {
        // Listeners are set only on views bound for the same mAppType in init; every click goes to
        // onClick, which passes the view id to the presenter.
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

            rl_layout_main_anim_new_menu_travel.setOnClickListener(this);
            rl_layout_main_anim_new_menu_signment.setOnClickListener(this);
            rl_layout_main_anim_new_menu_youlun.setOnClickListener(this);
            rl_layout_main_anim_new_menu_meeting.setOnClickListener(this);
            rl_layout_main_anim_new_menu_plane_service.setOnClickListener(this);
            rl_layout_main_anim_new_menu_fuli_shop.setOnClickListener(this);
            mBtnReceive.setOnClickListener(this);
        } else if (ConfigTag.mAppType == 3) {
            rl_layout_main_anim_new_menu_travel.setOnClickListener(this);
            rl_layout_main_anim_new_menu_signment.setOnClickListener(this);
            rl_layout_main_anim_new_menu_youlun.setOnClickListener(this);
            rl_layout_main_anim_new_menu_meeting.setOnClickListener(this);
            rl_layout_main_anim_new_menu_plane_service.setOnClickListener(this);
            rl_layout_main_anim_new_menu_fuli_shop.setOnClickListener(this);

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
        // Reads the stored login flag and model; mLoginJson is built in both cases so that
        // thirdForwardLogin can use it.
        mIsLogin = (boolean) SPUtils.get(this, "isLogin", false);
        mLoginModel = (LoginModel) SPUtils.getModel(this);
        mLoginJson = GetDeviceIdUtil.getPhoneInfoParams(this, "");
        if (mLoginModel != null) {
            mUserId = mLoginModel.getId();
            mUserName = mLoginModel.getUsername();
            mUserCode = mLoginModel.getUser_code();
            // The socket manager starts only for a stored user, using the stored user name and
            // login flag.
            WsManager.getInstance().init(this, mUserName, mIsLogin);
            if (LoginUtils.getSysCurTime(this, mLoginModel.getId(), mLoginModel.getUser_code()) > 1000 * 60 * 60 * 24 * 3L) {
                //三天后，复开启提示。
                openNotificationCheck();
            }
            // The WebView is created here, not from a layout; LoginUtils.loadH5Page uses it after
            // a portal login succeeds.
            webView = new WebView(this);
            setJpushAlias();
        } else {
            //跳转到登陆页面
            finish();
            // finish() comes before startActivity, so this screen does not remain under the login
            // screen.
            startActivity(new Intent(HMMainActivity.this, LoginActivity.class));
        }
    }

    private void initGrideView() {
        // A new list is made on each call, so the four entries are rebuilt and not added a second
        // time. The new adapter also takes the current Grid_img bitmaps.
        arrayList = new ArrayList<GrideModel>();
        changeMainGridIcon(
                R.drawable.flight_icon,
                R.drawable.hotel_icon,
                R.drawable.train_icon,
                R.drawable.car_icon);
        WindowManager wm = this.getWindowManager();
        // The screen width and height are passed to ImageAdapter with the entries and bitmaps.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        imageAdapter = new ImageAdapter(this, arrayList, screenWidth, screenHeight, Grid_img);
        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(this);
    }


    //入口
    public void go_learning(View view) {
        // Opens URLConfig.goLearningUrl in VueRouteViewActivity and hides the go_vue prompt, so
        // the prompt is not there when the user comes back.
        Intent intent = new Intent(HMMainActivity.this, VueRouteViewActivity.class);
        intent.putExtra("startUrl", URLConfig.goLearningUrl);
        startActivity(intent);
        go_vue.setVisibility(View.GONE);
    }

    //退出请回归
    public void exit_btn(View view) {
        // Only the go_learning_exit id hides the prompt; any other view id passed in does nothing.
        switch (view.getId()) {
            case R.id.go_learning_exit:
                go_vue.setVisibility(View.GONE);
                break;
        }
    }

    private void alertUserProtocol() {
        // The stored flag starts at 0, so the dialog shows on the first run only; the flag is set
        // to 1 right after show() returns.
        if ((int) SPUtils.get(HMMainActivity.this, "isUserProtocol", 0) == 0) {
            new UserProtocolDialog(HMMainActivity.this).show();
            SPUtils.put(this, "isUserProtocol", 1);
        }
    }

    private void goStudy() {
        // Same show-once pattern as alertUserProtocol, under the "first" key, for the go_vue
        // prompt.
        if ((int) SPUtils.get(HMMainActivity.this, "first", 0) == 0) {
            go_vue.setVisibility(View.VISIBLE);
            SPUtils.put(HMMainActivity.this, "first", 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void showGoStudyPage(InitSwitchEvent.showGoStudyPage event) {
        // Type 3 never shows the study prompt; every other type relies on goStudy's stored flag.
        if (ConfigTag.mAppType != 3) {
            goStudy();
        }
    }

    private void changeMainGridIcon(int flightIcon, int hotelIcon, int trainIcon, int carIcon) {
        // Each entry stores only a drawable id. The call order places them at indices 0 to 3, and
        // setImage addresses them by those indices.
        GrideModel model1 = new GrideModel();
        model1.setId(flightIcon);
        GrideModel model2 = new GrideModel();
        model2.setId(hotelIcon);
        GrideModel model3 = new GrideModel();
        model3.setId(trainIcon);
        GrideModel model4 = new GrideModel();
        model4.setId(carIcon);
        arrayList.add(model1);
        arrayList.add(model2);
        arrayList.add(model3);
        arrayList.add(model4);
    }

    @Override
    public Loader<MainContract.MainPresenterInter> onCreateLoader(int id, Bundle args) {
        // The presenter is built by a loader factory and given this activity as its view.
        return new BasePresenterLoader<>(this, new PresenterFactory<MainContract.MainPresenterInter>() {
            @Override
            public MainPresenter create() {
                return new MainPresenter(HMMainActivity.this);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The presenter handles the permission result first, then the base activity gets the same
        // arguments.
        presenter.permissionCallBack(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart only by view id inside the presenter; this activity does no
        // handling of its own.
        presenter.onClick(v.getId());
    }

    //banner
    @Override
    public void setBannerViews(List<HMAdviceInfo> list, ImageCycleView.ImageCycleViewListener imageCycleViewListener) {
        // Each banner URL is logged first; an empty list logs nothing and is still passed on for
        // types 1 to 3.
        for (int i = 0; i < list.size(); i++) {
            Log.e("tagBannerView", "infoList:" + list.get(i).getUrl());
        }
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3) {
            mImageCycleView.setImageResources(list, imageCycleViewListener);
        }
    }

    //管理图标
    @Override
    public void updateManageDrawable(boolean mIsManage) {
        // The flag argument is not read: types 1 and 2 always get the same manage drawable, and
        // the other types ignore the call.
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2) {
            image_manage.setImageDrawable(getResources().getDrawable(R.drawable.ob_image_manage));
        }
    }

    @Override
    public void setImgSkin(String skinStartPath) {
        // Files are read from skinStartPath by fixed names. BitmapFactory.decodeFile returns null
        // for a missing or undecodable file, and that null is passed to the views as is.
        if (ConfigTag.mAppType == 1) {
            Bitmap bitmap_approval_record = BitmapFactory.decodeFile(skinStartPath + "/approval_name.png");
            Bitmap bitmap_cldata_record = BitmapFactory.decodeFile(skinStartPath + "/cldata_name.png");
            Bitmap bitmap_purchase_record = BitmapFactory.decodeFile(skinStartPath + "/purchase_name.png");
            Bitmap bitmap_wipe_record = BitmapFactory.decodeFile(skinStartPath + "/wipe_name.png");
            Bitmap bitmap_manage = BitmapFactory.decodeFile(skinStartPath + "/image_manage.png");
            Bitmap bitmap_mine = BitmapFactory.decodeFile(skinStartPath + "/image_mine.png");
            Bitmap bitmap_record = BitmapFactory.decodeFile(skinStartPath + "/image_record.png");
            Drawable drawable_bottom = Drawable.createFromPath(skinStartPath + "/linear_bottom.png");
            Drawable drawable_back = Drawable.createFromPath(skinStartPath + "/main_back.png");
            l_main.setBackground(drawable_back);
            image_manage.setImageBitmap(bitmap_manage);
            image_mine.setImageBitmap(bitmap_mine);
            imageView_record.setImageBitmap(bitmap_record);
            linear_bottom.setBackground(drawable_bottom);
            // Bitmaps are appended in the order approval, purchase, wipe, cldata. Then the grid is
            // rebuilt so the new adapter gets the list with these images.
            Grid_img.add(bitmap_approval_record);
            Grid_img.add(bitmap_purchase_record);
            Grid_img.add(bitmap_wipe_record);
            Grid_img.add(bitmap_cldata_record);
            initGrideView();
        } else if (ConfigTag.mAppType == 2) {
            // Type 2 has no grid: the skin images go straight onto the image views bound for that
            // layout.
            Bitmap bitmap_approval_record = BitmapFactory.decodeFile(skinStartPath + "/approval_name.png");
            Bitmap bitmap_cldata_record = BitmapFactory.decodeFile(skinStartPath + "/cldata_name.png");
            Bitmap bitmap_wipe_record = BitmapFactory.decodeFile(skinStartPath + "/wipe_name.png");
            Bitmap bitmap_plane = BitmapFactory.decodeFile(skinStartPath + "/plane_anim.png");
            Bitmap bitmap_hotel = BitmapFactory.decodeFile(skinStartPath + "/hotel_anim.png");
            Bitmap bitmap_train = BitmapFactory.decodeFile(skinStartPath + "/train_anim.png");
            Bitmap bitmap_air = BitmapFactory.decodeFile(skinStartPath + "/interplane_anim.png");
            Bitmap bitmap_car = BitmapFactory.decodeFile(skinStartPath + "/car_anim.png");
            Bitmap bitmap_back = BitmapFactory.decodeFile(skinStartPath + "/bg_change_skin.png");
            image_approval.setImageBitmap(bitmap_approval_record);
            image_cldata.setImageBitmap(bitmap_cldata_record);
            image_wipe.setImageBitmap(bitmap_wipe_record);
            imageView_plane_alpha.setImageBitmap(bitmap_plane);
            imageView_hotel_alpha.setImageBitmap(bitmap_hotel);
            imageView_train_alpha.setImageBitmap(bitmap_train);
            imageView_inter_alpha.setImageBitmap(bitmap_air);
            imageView_car_alpha.setImageBitmap(bitmap_car);
            riv_layout_main_anim_new_menu.setImageBitmap(bitmap_back);
        }
    }

    //下载图片替换
    @Override
    public void setImage(ADBean model) {
        // The ADBean key decides the target. The first five keys load a URL into a single view
        // through the presenter, with the given drawable as fallback. The four grid keys update
        // grid entries.
        if (model.getKey().equals("image_record")) {
            presenter.glideImageWithUrl(R.drawable.record, model.getImgUrl(), imageView_record);
        } else if (model.getKey().equals("image_manage")) {
            presenter.glideImageWithUrl(R.drawable.image_manage, model.getImgUrl(), image_manage);
        } else if (model.getKey().equals("image_mine")) {
            presenter.glideImageWithUrl(R.drawable.ob_image_mine, model.getImgUrl(), image_mine);
        } else if (model.getKey().equals("main_back")) {
            presenter.glideImageWithUrl(R.drawable.main_back, model.getImgUrl(), main_back);
        } else if (model.getKey().equals("linear_bottom")) {
            presenter.glideImageWithUrl(R.drawable.linear_bottom, model.getImgUrl(), img_bottom);
        } else {
            GrideModel gridModel = null;
            // The key-to-index map is approval_name→0, purchase_name→1, wipe_name→2,
            // cldata_name→3. An unknown key leaves gridModel null, and nothing changes.
            if (model.getKey().equals("approval_name")) {
                gridModel = arrayList.get(0);
            } else if (model.getKey().equals("purchase_name")) {
                gridModel = arrayList.get(1);
            } else if (model.getKey().equals("wipe_name")) {
                gridModel = arrayList.get(2);
            } else if (model.getKey().equals("cldata_name")) {
                gridModel = arrayList.get(3);
            }
            if (gridModel != null) {
                // A null URL or the literal text "null" becomes an empty image URL for that entry,
                // and the adapter is then told to redraw.
                if (model.getImgUrl() != null && !"null".equals(model.getImgUrl())) {
                    gridModel.setImgURL(model.getImgUrl());
                } else {
                    gridModel.setImgURL("");
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void transferPlane(final View plane, int ws, int ratio) {
        // Three chained phases. After the start delay the view slides right by minus_start in 250
        // ms, slides back in 200 ms, then springs out to half of minus_start with overshoot and
        // stays there. Example: ws=1080, ratio=100 gives 440, and the spring target is 220.
        final int minus_start = ws / 2 - ratio;

        TranslateAnimation first = new TranslateAnimation(0, minus_start, 0, 0);
        first.setDuration(first_duration);
        first.setFillAfter(true);
        first.setStartOffset(delay);
        first.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each phase starts in its own onAnimationEnd, so the phases run in sequence;
                // fillAfter keeps every end position until the next phase replaces the animation.
                TranslateAnimation second = new TranslateAnimation(minus_start, 0, 0, 0);
                second.setDuration(duration);
                second.setFillAfter(true);
                second.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        TranslateAnimation spring = new TranslateAnimation(0, minus_start / 2, 0, 0);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        plane.startAnimation(spring);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                plane.startAnimation(second);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        plane.startAnimation(first);
    }

    private void transferInter(final View plane, int ws, int ratio) {
        // Same three phases as transferPlane but to the left and over a quarter of ws. Example:
        // ws=1080, ratio=100 gives 170 and a spring target of -85, since Java integer division
        // truncates toward zero.
        final int minus_start = ws / 4 - ratio;

        TranslateAnimation first = new TranslateAnimation(0, -minus_start, 0, 0);
        first.setDuration(first_duration);
        first.setFillAfter(true);
        first.setStartOffset(delay);
        first.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                TranslateAnimation second = new TranslateAnimation(-minus_start, 0, 0, 0);
                second.setDuration(duration);
                second.setFillAfter(true);
                second.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, -minus_start / 2, 0, 0);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        plane.startAnimation(spring);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                plane.startAnimation(second);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        plane.startAnimation(first);
    }

    private void transferHotel(final View hotel, int wh, int ratio) {
        // Moves down, not sideways, by the full wh minus ratio. Example: wh=600, ratio=100 gives
        // 500 for the first two phases and 250 for the spring phase.
        final int minus_start = wh - ratio;

        TranslateAnimation first = new TranslateAnimation(0, 0, 0, minus_start);
        first.setDuration(first_duration);
        first.setFillAfter(true);
        first.setStartOffset(delay);
        first.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                TranslateAnimation second = new TranslateAnimation(0, 0, minus_start, 0);
                second.setDuration(duration);
                second.setFillAfter(true);
                second.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        TranslateAnimation spring = new TranslateAnimation(0, 0, 0, minus_start / 2);
                        spring.setDuration(duration);
                        spring.setInterpolator(new OvershootInterpolator());
                        spring.setFillAfter(true);
                        hotel.startAnimation(spring);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                hotel.startAnimation(second);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hotel.startAnimation(first);

    }

    private void transferTrain(final View train, int ws, int ratio) {
        // The distance is the same as in transferInter, a quarter of ws minus ratio, but the
        // movement is to the right, as in transferPlane.
        final int minus_start = ws / 4 - ratio;

        TranslateAnimation first = new TranslateAnimation(0, minus_start, 0, 0);
        first.setDuration(first_duration);
        first.setFillAfter(true);
        first.setStartOffset(delay);
        first.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                TranslateAnimation second = new TranslateAnimation(minus_start, 0, 0, 0);
                second.setDuration(duration);
                second.setFillAfter(true);
                second.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        TranslateAnimation spring = new TranslateAnimation(0, minus_start / 2, 0, 0);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        train.startAnimation(spring);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                train.startAnimation(second);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        train.startAnimation(first);
    }

    private void transferCar(final View car, int wh, int ratio) {
        // The upward mirror of transferHotel. Example: wh=600, ratio=100 gives -500 for the first
        // move and -250 for the spring.
        final int minus_start = wh - ratio;
        TranslateAnimation first = new TranslateAnimation(0, 0, 0, -minus_start);
        first.setDuration(first_duration);
        first.setFillAfter(true);
        first.setStartOffset(delay);
        first.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                TranslateAnimation second = new TranslateAnimation(0, 0, -minus_start, 0);
                second.setDuration(duration);
                second.setFillAfter(true);
                second.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation spring = new TranslateAnimation(0, 0, 0, -minus_start / 2);
                        spring.setDuration(duration);
                        spring.setFillAfter(true);
                        spring.setInterpolator(new OvershootInterpolator());
                        car.startAnimation(spring);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                car.startAnimation(second);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        car.startAnimation(first);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press: show the toast, start the 2000 ms reset and return false without
            // calling super, so the activity stays. A second press inside the window closes every
            // activity and the socket before calling super.
            if (!isExit) {
                isExit = true;
                Toast.makeText(HMMainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // The Handler is created on the thread that handles key events, and the reset runs
                // on that thread after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isExit = false; //取消退出
                    }
                }, 2000);
                return false;
            } else {
                AppManager.finishAllActivity();
                WsManager.getInstance().disconnect();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // The presenter's Cancle runs after the base cancel handling.
        presenter.Cancle();
    }

    @Override
    public void jumpAnim() {
        overridePendingTransition(
                R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    @Override
    public void updateMessageRedSuccessDrawable() {
        // Shows the red message icon; the next line's method restores the plain icon. Both use
        // imageView_message as bound in init.
        imageView_message.setBackgroundResource(R.drawable.icon_message_red);
    }

    @Override
    public void updateMessageRedFailDrawable() {
        imageView_message.setBackgroundResource(R.drawable.icon_message);
    }


    @Override
    public void hidecouponAlert() {
        // The coupon layout exists only in type 2, so other types ignore the call.
        if (ConfigTag.mAppType == 2) {
            mLLCouponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void couponInfoData(String infoCode, List couponList) {
        if (ConfigTag.mAppType != 2) {
            return;
        }
        // SimpleAdapter needs each map in couponList to hold the four keys listed; each value
        // fills the TextView with the matching id in baiseguanbi_list_item.
        SimpleAdapter adapter = new SimpleAdapter(this, couponList, R.layout.baiseguanbi_list_item,
                new String[]{"limitmoney", "deductionrule", "cardname", "limittime"},
                new int[]{R.id.limitmoney, R.id.deductionrule, R.id.cardname, R.id.limittime}
        );
        //定义ListView的布局大小
        if (infoCode.equals("0")) {
            // Only infoCode "0" switches the list height to WRAP_CONTENT; any other code keeps the
            // height the list already has.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCouponListView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mCouponListView.setLayoutParams(layoutParams);
        }
        mCouponListView.setAdapter(adapter);
        mLLCouponLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 starts the install from saveFileName whatever resultCode is. Request 10010
        // installs only with RESULT_OK, using the download id stored by canInstall.
        if (requestCode == 100) {
            installApk(new File(saveFileName));
        }
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            UpdateUtil.installApp(this, DOWNLOAD_ID);
        }
    }

    /**
     * 打开APK程序代码
     *
     * @param file
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //兼容Android7,Linux vfs
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            // setFlags replaces any other flags on the intent, so only the read grant is set
            // before the installer is started.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this,
                    getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 增加下载任务接触广播 兼容6.0存储权限
     */
    private void registBroadcast() {
        // On Android M and later, storage access is requested at runtime with request code 0; the
        // result comes through onRequestPermissionsResult to the presenter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_CODE_STORAGE = 0;
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            for (String permission : permissions) {
                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    this.requestPermissions(permissions, REQUEST_CODE_STORAGE);
                }
            }
        }
        // The receiver is registered even if the permission request is still pending.
        receiver = new UpdateBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 统计activity一定要添加，为了统计准确！
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3) {
            // Stops the banner cycle while paused; onResume starts it again when a user is stored.
            mImageCycleView.pushImageCycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in createView and init; mHomeKeyEventReceiver is set where
        // the field is declared, so its null check always passes.
        EventBus.getDefault().unregister(this);
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 3) {
            mImageCycleView.pushImageCycle();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
        WsManager.getInstance().disconnect();
    }

    @Override
    public void canInstall(long downloadId) {
        // The id is stored first so that a later RESULT_OK for request 10010 can retry the install
        // with the same download.
        DOWNLOAD_ID = downloadId;
        UpdateUtil.installApp(this, DOWNLOAD_ID);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void initSwitchRefresh(InitSwitchEvent.initSwitchRefresh event) {
        Log.e("tagHome", "home键");
        // Refreshes the user from mLoginModel's user code and the cached id and name; this needs
        // the model that initData or a portal login set.
        LoginUtils.updateUserInfo(this, mLoginModel.getUser_code(), mUserId, mUserName);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateUserInfo(InitSwitchEvent.updateUserInfo event) {
        // After the presenter updates the user name, a stored "updateWebView" flag is set for code
        // that reads it later.
        presenter.updateUserInfo(event.getmUserName());
        SPUtils.put(this, "updateWebView", true);
    }


    /**
     * 判断通知权限管理
     */
    private void openNotificationCheck() {

        // The current time is saved before the check, which restarts the three-day window used in
        // initData and thirdForwardLogin whether or not the dialog appears.
        LoginUtils.saveSysCurTime(this, mLoginModel.getId(), mLoginModel.getUser_code(), System.currentTimeMillis());
        // Below KITKAT no check is made, and only the time is saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //是否验证成功
            if (LoginUtils.isNotificationEnabled(this)) {
                ToaskUtils.showToast("通知权限已开启");
            } else {
                //打开设置权限提示框，来引导用户
                checkPerssionDialog = new HMCommonDialog(this, new HMCommonDialog.ICallBack() {
                    @Override
                    public void onClick(View view, Dialog dialog, String action) {
                        // The dialog reports its button as an action string: "setting" opens the
                        // settings screen and closes the dialog, "cancel" only closes it, and any
                        // other action leaves it open.
                        if ("setting".equals(action)) {//进入设置页面
                            LoginUtils.toSetting(HMMainActivity.this);
                            dialog.dismiss();
                        } else if ("cancel".equals(action)) {//取消
                            dialog.dismiss();
                        }
                    }
                });
                checkPerssionDialog.showOpenPerssionSetting();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void ToThirdSecondLogin(InitSwitchEvent.ToThirdSecondLogin event) {
        // The chosen user name becomes mUserCode, and the uuid goes out as passwordKey. The
        // request uses check=uuid only when an earlier 201 reply has set secondFlag to 1.
        mUserCode = event.getmUserName();
        thirdForwardLogin("", "", "", "", event.getmUserName(), event.getmUuid());

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void updateUser(InitSwitchEvent.updateUser event) {
        // Reads the model from storage when the event arrives, not from mLoginModel, so it uses
        // whatever was saved last.
        LoginModel model = (LoginModel) SPUtils.getModel(this);
        LoginUtils.updateUserInfo(this, model.getUser_code(), model.getId(), model.getUsername());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void carToForwardHome(InitSwitchEvent.carToForwardHome event) {
        // Location is started first, then App.mLatitude and App.mLongitude are read right away and
        // passed to CarJumpLogic.
        App.startLocation(this);
        CarJumpLogic.isOPen(this, getApplicationContext(), 0, App.mLatitude, App.mLongitude);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void hotelToForwardHome(InitSwitchEvent.hotelToForwardHome event) {

        // The intent is started from the application context and not this activity, so
        // FLAG_ACTIVITY_NEW_TASK is added; Android needs that flag to start an activity from a
        // non-activity context.
        Intent vue_hotel = new Intent(getApplicationContext(), VueRouteViewHotelActivity.class);
        vue_hotel.putExtra("enterTitle", "酒店");
        vue_hotel.putExtra("startUrl", new URLConfig().hotelRoutUrl);
        vue_hotel.putExtra("product", "hotel");
        vue_hotel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(vue_hotel);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void paySuccessOpenInterPage(InitSwitchEvent.interToForwardHome event) {
        // Opens the international flight page with its route URL and title; unlike the hotel and
        // flight handlers, no "product" extra is set.
        Intent intent = new Intent(this, VueRouteViewInterAirActivity.class);
        intent.putExtra("enterTitle", "国际机票");
        intent.putExtra("startUrl", new URLConfig().innerplaneRoutUrl);
        startActivity(intent);
    }


    //以usercode设置极光推送别名。
    private void setJpushAlias() {
        // JPush gets the alias only when a model with a user code is stored; the callback only
        // logs the alias it gets back.
        if (mLoginModel != null && mLoginModel.getUser_code() != null) {
            JPushInterface.setAlias(this, mLoginModel.getUser_code(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Log.e("tagAlias", "usercode:" + alias);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void paySuccessOpenPlanePage(InitSwitchEvent.planeToForwardHome event) {
        // Opens the domestic flight page with the "flight" product extra, started from this
        // activity's context.
        Intent intent = new Intent(this, VueRouteViewPlaneActivity.class);
        intent.putExtra("enterTitle", "国内机票");
        intent.putExtra("startUrl", new URLConfig().planeRoutUrl);
        intent.putExtra("product", "flight");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void paySuccessOpenTrainPage(InitSwitchEvent.trainToForwardHome event) {
        // Opens the train page with its route URL and title; no "product" extra is set.
        Intent intent = new Intent(this, VueRouteViewTrainActivity.class);
        intent.putExtra("enterTitle", "火车票");
        intent.putExtra("startUrl", new URLConfig().trainRoutUrl);
        startActivity(intent);
    }


    /**
     * 判断是否是首次使用，弹出 mainpagedialog
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void showFirstOrderDialogEvent(final InitSwitchEvent.showFirstOrderDialogEvent event) {
        // When the event asks for it, the first-order dialog is shown first. The main-page dialog
        // with the event's image URL appears only after the user dismisses it. When isShow is
        // false, neither dialog appears.
        if (event.isShow()) {
            ShowFirstOrderDialog showFirstOrderDialog = new ShowFirstOrderDialog(this);
            showFirstOrderDialog.show(getFragmentManager(), "");
            showFirstOrderDialog.setOnDialogDismisListener(new ShowFirstOrderDialog.OnDialogDismisListener() {
                @Override
                public void onDismiss() {
                    MainPageDialog mainPageDialog = new MainPageDialog(HMMainActivity.this, event.getImageUrl());
                    mainPageDialog.show(getFragmentManager(), "");
                }
            });
        }
    }


    /**
     * 监听Home键，按下时刷新用户信息
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        // ACTION_CLOSE_SYSTEM_DIALOGS carries a "reason" extra. Only "homekey" triggers a user
        // refresh, and "recentapps" is matched but does nothing.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    Log.e("tagHome", "home键");
                    // Uses the same refresh as initSwitchRefresh, with mLoginModel's user code and
                    // the cached id and name.
                    LoginUtils.updateUserInfo(HMMainActivity.this, mLoginModel.getUser_code(), mUserId, mUserName);
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }

        }
    };

    /**
     * 暂时弃用
     */
    @Override
    public void updateMessageDrawable(boolean isRed) {

    }

    /**
     * 暂时弃用
     * @param type
     */
    @Override
    public void showPopWindow(String type) {

    }

    /**
     * The presenter can call this as part of MainContract.MainViewInter, but the call has no
     * effect here.
     */
    @Override
    public void updateMineDrawable(boolean mIsMine) {

    }
}
