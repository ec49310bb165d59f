/*
 * Runs the login screen: it picks one of two layouts by ConfigTag.mAppType, looks up and wires the
 * views that layout holds, and sends account/password or phone/verification-code input to a
 * LoginPresenter supplied through a loader. Results come back either through view callbacks
 * (loginSuccess, loginFail) or through EventBus events, which the activity receives from
 * createView until onDestroy. These events retry login with a uuid, clear the code field, start
 * the 60-second resend countdown, update secondVerifyFlag, or save credentials and open
 * HMMainActivity. distingFlag and secondVerifyFlag are shared state passed into every login call.
 * For app type 2 the username is watched so the gesture-login entry shows only for accounts in the
 * stored gesture list.
 */
package com.example.publictripggroup.login.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.publictripggroup.R;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.toast.ToaskUtils;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.LoginTag;
import com.example.tripggroup.login.contract.LoginContract;
import com.example.tripggroup.login.model.GestureModel;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.presenter.LoginPresenter;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.tripggroup.login.view.GestureLoginActivity;
import com.example.publictripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.travel.view.HMServiceProtocalActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every wired view uses this activity as its click listener, so all taps are routed through
 * onClick by view id.
 */
public class LoginActivity extends BaseActivity<LoginContract.LoginViewInter, LoginContract.LoginPresenterInter> implements LoginContract.LoginViewInter, View.OnClickListener {
    private EditText mEtUsername;
    private EditText mEtPassword;
    /**
     * Both fields are read on every login call, even in account mode, so both ids must exist in
     * each layout.
     */
    private EditText mEtVertifyCode, mEtPhoneNum;
    private Button mBtnLogin;
    /**
     * Only looked up when mAppType is not 3; for type 3 they stay null, and all code that touches
     * them sits behind the same check or behind listeners only set in that case.
     */
    private TextView mUserRegist, mTvGestureLogin;
    private TextView mTvGetVertifyCode;
    private ImageView mIvLogo;
    /**
     * mRlLoginAccountName and mRlMessageVertifySign are the non-type-3 mode toggles; the first
     * three exist in both layouts.
     */
    private RelativeLayout mRlUserAccountView, mRlPhoneVertifyView, mRlThirdLoginLayout,
            mRlLoginAccountName, mRlMessageVertifySign;
    private LinearLayout mLlHotTelPhone;

    private TextView mTvLoginAccount, mTvForget, mTvMessageVertifySign, mTvPromptTitle, mTvLoginTitle, mTvUserProtol, mTvHotTelPhone;
    /**
     * Tab headers and underlines that exist only in the type 3 layout.
     */
    private TextView mTvAccountView, mTvPhoneView;
    private View mAccounBottomLine, mPhoneBottomLine, mViewLine;
    /**
     * Created in initData and handed to every presenter.login call; it is never added to the
     * layout here.
     */
    private WebView webView;

    private boolean mIsAlert;
    private String message;
    /**
     * Taps on the title since the last reset; reset to 0 at the third tap.
     */
    private int mClickCount;
    private LoginModel mLoginModel;
    /**
     * Gesture entries for the typed account when it matches no multi-account entry; only
     * recomputed on that branch, so it is read only when mIsGesture is false.
     */
    private List<GestureModel> mGestureModelSingleList;
    /**
     * Multi-account gesture entries matching the typed account, recomputed on every check.
     */
    private List<GestureModel> mGestureModelMultiList;
    /**
     * Full gesture list loaded from SPUtils in initData; both filtered lists are derived from it.
     */
    private List<GestureModel> mGestureModelTotalList;
    /**
     * True when the typed account matched a multi-account entry; chooses which list supplies the
     * gesture model in onClick.
     */
    private boolean mIsGesture;
    private String mGestureAccount;
    /**
     * 0 means account/password mode and 1 means phone/code mode; set by the mode clicks, sent with
     * each login, and used by ToSecondLogin to pick its branch.
     */
    private int distingFlag = 0;//标识符
    /**
     * Set to 0 (phone mode) or 1 (account mode) by ToSecondLogin and replaced by
     * changeSecondVertifyStatus; whatever it holds goes into the next login call.
     */
    private int secondVerifyFlag = 0;//状态值
    /**
     * Last visibility decision for the gesture entry, stored by checkIsShowGestureView.
     */
    private boolean inputIsShowGesture;

    @Override
    protected void createView(@Nullable Bundle bundle) {
        // Type 3 gets its own layout; every other type shares layout_login, which is why init and
        // initEvent branch the same way.
        if (ConfigTag.mAppType == 3) {
            setContentView(R.layout.clex_login_main_activity);
        } else {
            setContentView(R.layout.layout_login);
        }
        // Registration here must stay paired with the unregister in onDestroy; otherwise the bus
        // keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        // findViewById returns null for ids missing from the inflated layout, so ids found in only
        // one layout are looked up only under the matching type check.
        if (ConfigTag.mAppType != 3) {
            mTvPromptTitle = (TextView) findViewById(R.id.tv_activity_login_prompt);
            mLlHotTelPhone = (LinearLayout) findViewById(R.id.ll_layout_login_tel_num);
            mUserRegist = (TextView) findViewById(R.id.user_register);
            mRlLoginAccountName = (RelativeLayout) findViewById(R.id.rl_login_main_activity_account_sign_username);
            mRlMessageVertifySign = (RelativeLayout) findViewById(R.id.rl_login_main_activity_message_vertify_sign);
            mTvGestureLogin = (TextView) findViewById(R.id.gesture_login);
            mViewLine = findViewById(R.id.line);
        }
        mTvLoginTitle = (TextView) findViewById(R.id.title_text_company);
        mTvGetVertifyCode = (TextView) findViewById(R.id.tv_login_main_activity_getvertifycode);
        mRlUserAccountView = (RelativeLayout) findViewById(R.id.rl_login_main_activity_account_sign);
        mRlPhoneVertifyView = (RelativeLayout) findViewById(R.id.rl_login_main_activity_phone_vertify_sign);
        mIvLogo = (ImageView) findViewById(R.id.iv_layout_login_logo);
        mEtUsername = (EditText) findViewById(R.id.input_username);
        mEtPassword = (EditText) findViewById(R.id.input_password);
        mEtPhoneNum = (EditText) findViewById(R.id.et_login_main_activity_phone);
        mEtVertifyCode = (EditText) findViewById(R.id.et_login_main_activity_phone_vertify_code);
        mBtnLogin = (Button) findViewById(R.id.login_button);
        mTvForget = (TextView) findViewById(R.id.forget_password);
        mTvLoginAccount = (TextView) findViewById(R.id.tv_login_main_activity_account_sign);
        mTvMessageVertifySign = (TextView) findViewById(R.id.tv_login_main_activity_message_vertify_sign);
        mRlThirdLoginLayout = (RelativeLayout) findViewById(R.id.rl_layout_login_thirdlogin);
        mTvUserProtol = (TextView) findViewById(R.id.tv_login_mian_activity_service_protocol_title);
        mTvHotTelPhone = (TextView) findViewById(R.id.tv_activity_login_hot_phone);
        if (ConfigTag.mAppType == 3) {
            mTvAccountView = (TextView) findViewById(R.id.tv_login_account);
            mTvPhoneView = (TextView) findViewById(R.id.tv_login_phone);
            mAccounBottomLine = findViewById(R.id.v_login_account_line);
            mPhoneBottomLine = findViewById(R.id.v_login_phone_line);
            // setFlags replaces all paint flags with just the underline and clears anti-aliasing,
            // so anti-aliasing has to be turned back on right after.
            mTvForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvForget.getPaint().setAntiAlias(true);  //抗锯齿
            mTvHotTelPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvHotTelPhone.getPaint().setAntiAlias(true);  //抗锯齿
        }
    }

    @Override
    protected void initEvent() {
        // Mirrors the branches in init: only views that were looked up for the current type get a
        // listener, since the others are null.
        if (ConfigTag.mAppType != 3) {
            mUserRegist.setOnClickListener(this);
            mTvGestureLogin.setOnClickListener(this);
            mRlLoginAccountName.setOnClickListener(this);
            mRlMessageVertifySign.setOnClickListener(this);
        } else {
            mTvAccountView.setOnClickListener(this);
            mTvPhoneView.setOnClickListener(this);
        }
        mTvLoginTitle.setOnClickListener(this);
        mTvGetVertifyCode.setOnClickListener(this);
        mRlUserAccountView.setOnClickListener(this);
        mRlPhoneVertifyView.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mTvUserProtol.setOnClickListener(this);
        mTvHotTelPhone.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The WebView exists only to be passed into presenter.login.
        webView = new WebView(this);
        //划线
        mTvUserProtol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        mTvUserProtol.getPaint().setAntiAlias(true);
        /** 设置全局变量值*/
        mIsAlert = getIntent().getBooleanExtra("isAlert", false);
        message = getIntent().getStringExtra("message");
        mLoginModel = (LoginModel) SPUtils.getModel(LoginActivity.this);
        // When launched with isAlert true, the passed message is shown in a one-button dialog
        // before the rest of the setup.
        if (mIsAlert) {
            showOneButton(message);
        }
        String username = (String) SPUtils.get(this, "userAccount", "");
        mGestureAccount = (String) SPUtils.get(this, "gestureAccount", "");
        // size() is called on the result right away, so this call must return a list and not null.
        mGestureModelTotalList = SPUtils.getGestureDataList123(this);
        Log.e("tagList", "loginmain list:" + mGestureModelTotalList.size());

        // Rejects null, empty and the literal string "null", so a saved value of "null" leaves the
        // username field blank.
        if (username != null && !"".equals(username)
                && !"null".equals(username)) {
            mEtUsername.setText(username);
        }

        // Type 3 has no prompt title or hotline layout, so its branch only touches views shared by
        // both layouts.
        if (ConfigTag.mAppType == 1) {
            mIvLogo.setBackgroundResource(R.drawable.login_tg_logo);
            mTvPromptTitle.setHint("请使用差旅公务行账户登录");
            mLlHotTelPhone.setVisibility(View.GONE);
        } else if (ConfigTag.mAppType == 2) {
            mIvLogo.setBackgroundResource(R.drawable.login_tg_logo);
            mTvPromptTitle.setHint("请使用差旅天下集团版账户登录");
            mRlThirdLoginLayout.setVisibility(View.VISIBLE);
            mLlHotTelPhone.setVisibility(View.VISIBLE);
            // Checks the restored username once so the gesture entry is correct on first display,
            // before any typing; type 2 is the only type that adds the watcher.
            checkIsShowGestureView(mEtUsername.getText().toString().trim());
            addUserInputMethod();
        } else if (ConfigTag.mAppType == 3) {
            mRlThirdLoginLayout.setVisibility(View.VISIBLE);
        } else if (ConfigTag.mAppType == 4) {
            mIvLogo.setBackgroundResource(R.drawable.login_tg_logo);
            mTvPromptTitle.setHint("请使用差旅天下尊贵版账户登录");
            mRlThirdLoginLayout.setVisibility(View.VISIBLE);
            mLlHotTelPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches a watcher that reruns the gesture check on every edit; it is only called for type
     * 2, where the gesture views exist.
     */
    private void addUserInputMethod() {
        //输入账户时添加监听
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The account is trimmed, so leading or trailing spaces do not change which
                // gesture entries match.
                checkIsShowGestureView(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Shows or hides the gesture entry and its separator line together; GONE also frees their
     * layout space.
     */
    private void isShowGestureLogin(boolean flag) {
        if (flag) {
            mTvGestureLogin.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            mTvGestureLogin.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<LoginContract.LoginPresenterInter> onCreateLoader(int id, Bundle args) {
        // The factory builds a new LoginPresenter whenever the loader asks for one; the rest of
        // the class reaches it through the inherited presenter field.
        return new BasePresenterLoader<LoginContract.LoginPresenterInter>(this, new PresenterFactory<LoginContract.LoginPresenterInter>() {
            @Override
            public LoginContract.LoginPresenterInter create() {
                return new LoginPresenter();
            }
        });
    }

    @Override
    public void onEnter() {
        // After the base behavior, types 2 and 3 open the dialer with their hotline; ACTION_DIAL
        // only fills in the number and does not place the call. Other types get only the base
        // behavior.
        super.onEnter();
        if (ConfigTag.mAppType == 2) {//集团版旅游版拨打热线协议
            Uri uri = Uri.parse("tel:" + "400 000 0001");
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
        if (ConfigTag.mAppType == 3) {
            Uri uri = Uri.parse("tel:" + "400 000 0002");
            startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }

    @Override
    public void loginSuccess() {
        Intent loginSuccess = new Intent(this, HMMainActivity.class);
        // CLEAR_TOP together with finish keeps the login screen off the back stack after a
        // successful login.
        loginSuccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginSuccess);
        finish();
    }

    @Override
    public void loginFail() {
        // Only shows the password-error text; the typed inputs stay so the user can retry.
        showToast(getResources().getString(R.string.password_error));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                hideSoftKeyBoard();
                // The keyboard is hidden first. All four inputs are sent in either mode, along
                // with distingFlag and secondVerifyFlag; the uuid argument is empty here, while
                // ToSecondLogin passes the uuid it receives.
                presenter.login(mEtUsername.getText().toString(), mEtPassword.getText().toString(), mEtPhoneNum.getText().toString(), mEtVertifyCode.getText().toString(), "", distingFlag, secondVerifyFlag, webView);
                break;
            case R.id.tv_activity_login_hot_phone:  //拨打热线电话
                // Only types 2 and 3 ask for confirmation; for any other type the tap does
                // nothing.
                if (ConfigTag.mAppType == 2) {//集团版旅游版拨打热线协议
                    showTwoButtonDialog("确定拨打400-000-0001电话吗?", false, null);
                } else if (ConfigTag.mAppType == 3) {
                    showTwoButtonDialog("确定拨打400-000-0002电话吗?", false, null);
                }
                break;
            case R.id.user_register:
                Intent register = new Intent(this, VueRouteViewActivity.class);
                // Opens the registration H5 page in VueRouteViewActivity, using the startUrl taken
                // from a new URLConfig instance.
                register.putExtra("startUrl", new URLConfig().UserRegisterByH5);
                startActivity(register);
                break;
            case R.id.forget_password:
                Intent forgetPassword = new Intent(this, VueRouteViewActivity.class);
                // Also passes the typed username as the userName extra.
                forgetPassword.putExtra("userName", mEtUsername.getText().toString());
                forgetPassword.putExtra("startUrl", new URLConfig().ForgetPwdByH5);
                startActivity(forgetPassword);
                break;
            case R.id.tv_login_account://账户密码登录
                // Type 3 account tab: sets mode 0, swaps the colors and underline, and shows the
                // account panel. The typed text in both panels is kept.
                distingFlag = 0;
                mTvAccountView.setTextColor(getResources().getColor(R.color.clex_blue));
                mTvPhoneView.setTextColor(getResources().getColor(R.color.color_666666));
                mPhoneBottomLine.setVisibility(View.GONE);
                mAccounBottomLine.setVisibility(View.VISIBLE);
                mRlUserAccountView.setVisibility(View.VISIBLE);
                mRlPhoneVertifyView.setVisibility(View.GONE);
                break;
            case R.id.tv_login_phone://手机验证码登录
                distingFlag = 1;
                mTvAccountView.setTextColor(getResources().getColor(R.color.color_666666));
                mTvPhoneView.setTextColor(getResources().getColor(R.color.clex_blue));
                mPhoneBottomLine.setVisibility(View.VISIBLE);
                mAccounBottomLine.setVisibility(View.GONE);
                mRlPhoneVertifyView.setVisibility(View.VISIBLE);
                mRlUserAccountView.setVisibility(View.GONE);
                break;
            case R.id.tv_login_main_activity_getvertifycode:
                // Sends the phone number as typed; the countdown does not start here but when
                // sendCountDownTimeOperate arrives.
                presenter.getVertifyCode(this, mEtPhoneNum.getText().toString());
                break;
            case R.id.rl_login_main_activity_account_sign_username://切换到账号密码登录
                distingFlag = 0;
                // Background 0 removes the other toggle's highlight; the new highlight is set only
                // for types 1, 2 and 4.
                mTvMessageVertifySign.setBackgroundResource(0);
                if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 4) {
                    mTvLoginAccount.setBackgroundResource(R.drawable.shape_phone_login_lightblue_corner);
                }
                // Runs the gesture check again because switching to phone mode hid the gesture
                // entry without checking.
                checkIsShowGestureView(mEtUsername.getText().toString().trim());
                mRlUserAccountView.setVisibility(View.VISIBLE);
                mRlPhoneVertifyView.setVisibility(View.GONE);
                break;
            case R.id.rl_login_main_activity_message_vertify_sign://切换到手机验证码登录
                distingFlag = 1;
                // In phone mode the gesture entry is always hidden, whatever the typed account is.
                mTvGestureLogin.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
                if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2 || ConfigTag.mAppType == 4) {
                    mTvMessageVertifySign.setBackgroundResource(R.drawable.shape_phone_login_lightblue_corner);
                }
                mTvLoginAccount.setBackgroundResource(0);
                mRlPhoneVertifyView.setVisibility(View.VISIBLE);
                mRlUserAccountView.setVisibility(View.GONE);
                break;
            case R.id.title_text_company://运维模式
                // Taps one and two do nothing; the third resets the count to 0 and opens the
                // dialog. The count never expires, so taps spread over any length of time add up.
                mClickCount++;
                if (mClickCount >= 3) {
                    mClickCount = 0;
                    alertSwitchDialog();
                }
                break;
            case R.id.gesture_login://手势密码登录
                Intent gesture = new Intent(this, GestureLoginActivity.class);
                // With a multi-account match, the last multi-account gesture model is sent;
                // otherwise the model for the typed account is taken from the single list.
                if (mIsGesture) {
                    gesture.putExtra("userGesture", LoginUtils.getLastMultiGestureModel(this, mGestureModelMultiList));
                } else {
                    gesture.putExtra("userGesture", LoginUtils.getCurInputGestureModel(mEtUsername.getText().toString().trim(), mGestureModelSingleList));
                }
                gesture.putExtra("isFirst", false);
                // onActivityResult reacts to result code 3 from this screen and does not check the
                // request code.
                startActivityForResult(gesture, 3);
                break;
            case R.id.tv_login_mian_activity_service_protocol_title:
                HMServiceProtocalActivity.opeHMServiceProtocalActivity(this, "用户协议及隐私政策");
                break;
        }
    }

    //检查输入是否是手势登录的账户
    private void checkIsShowGestureView(String inputAccount) {
        // Checks multi-account matches first and falls back to single-account matching. For
        // example, if the input matches two multi entries, mIsGesture becomes true and visibility
        // comes from isInputShowGestureLogin on those two.
        mGestureModelMultiList = LoginUtils.getMultiAccountList(inputAccount, mGestureModelTotalList);
        if (mGestureModelMultiList != null && mGestureModelMultiList.size() > 0) {//输入的是多手势登录账户
            mIsGesture = true;
            inputIsShowGesture = LoginUtils.isInputShowGestureLogin(mGestureModelMultiList);
            isShowGestureLogin(inputIsShowGesture);
        } else {//输入的是单手势登录账户
            mIsGesture = false;
            mGestureModelSingleList = LoginUtils.getSingleAccountList(inputAccount, mGestureModelTotalList);
            inputIsShowGesture = LoginUtils.isInputSingleShowGestureLogin(inputAccount, mGestureModelSingleList);
            isShowGestureLogin(inputIsShowGesture);
        }
    }

    //隐藏键盘
    private void hideSoftKeyBoard() {
        // Uses the focused view's window token; if no view has focus, the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //第三方登录
    public void qqLogin(View view) {
        // The public void (View) signature is the one layout onClick attributes need. The QQ
        // client must be installed before authorization starts, and the typed username goes along
        // with it.
        if (LoginUtils.isQQClientAvailable(this)) {
            presenter.authThirdLogin(this, mEtUsername.getText().toString(), SHARE_MEDIA.QQ);
        } else {
            ToaskUtils.showToast("您还没有安装QQ，请先安装QQ客户端");
        }
    }

    public void weiXinLogin(View view) {
        // Same flow as qqLogin, checking for the WeChat client and using SHARE_MEDIA.WEIXIN.
        if (LoginUtils.isWeixinAvilible(this)) {
            presenter.authThirdLogin(this, mEtUsername.getText().toString(), SHARE_MEDIA.WEIXIN);
        } else {
            ToaskUtils.showToast("您还没有安装微信，请先安装微信客户端");
        }

    }

    public void sinaLogin(View view) {
        // Same flow as qqLogin, checking for the Weibo client and using SHARE_MEDIA.SINA.
        if (LoginUtils.isWeiboInstalled(this)) {
            presenter.authThirdLogin(this, mEtUsername.getText().toString(), SHARE_MEDIA.SINA);
        } else {
            ToaskUtils.showToast("您还没有安装微博，请先安装微博客户端");
        }
    }

    //请求回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {//手势登录回调方法
            // The returned password is written into the field before the checks, because the
            // password check and the login both read it from there.
            mEtPassword.setText(data.getExtras().getString("account_psw"));
            // The account returned by the gesture screen, not the typed username, must be
            // non-empty and is the one used for login.
            if (data.getExtras().getString("account").equals("")) {
                Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
                return;
            }
            if (mEtPassword.getText().toString().equals("")) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
                return;
            }
            Log.e("tagGestureLoginInfo", "password:***");
            presenter.login(data.getExtras().getString("account"), mEtPassword.getText().toString(), mEtPhoneNum.getText().toString(), mEtVertifyCode.getText().toString(), "", distingFlag, secondVerifyFlag, webView);
        }
        // Forwards results to UMShareAPI so third-party authorization can complete; the early
        // returns above skip this forwarding.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    // 选择切换服务弹出框
    private void alertSwitchDialog() {
        // Confirm sets LoginTag.mIsSwitch to 1 and retitles the screen; cancel sets it to 0 and
        // restores the login title. Touching outside the dialog does not dismiss it.
        new AlertDialog.Builder(this)
                .setTitle("运维模式")
                .setMessage("您是否进入运维模式")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                mTvLoginTitle.setText("运维模式");
                                LoginTag.mIsSwitch = 1;
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                mTvLoginTitle.setText("登录");
                                LoginTag.mIsSwitch = 0;
                            }
                        }).show().setCanceledOnTouchOutside(false);
    }

    /*
    事件订阅ToSecondLogin;带uuid重新走登录流程
    */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void ToSecondLogin(InitSwitchEvent.ToSecondLogin toSecondLogin) {
        // POSTING runs this on the thread that posted the event; since it shows toasts and reads
        // views, the event has to be posted on the main thread.
        Log.e("tagToSecondLogin", "userName:" + toSecondLogin.getmUserName());
        // Phone mode resets secondVerifyFlag to 0 and account mode sets it to 1; each mode then
        // checks that the user name from the event is not empty, with a mode-specific message.
        if (distingFlag == 1) {
            secondVerifyFlag = 0;
            if (toSecondLogin.getmUserName().equals("")) {
                Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
                return;
            }
            // The user name and uuid from the event replace the typed username and the empty uuid
            // of the first attempt.
            presenter.login(toSecondLogin.getmUserName(), mEtPassword.getText().toString(), mEtPhoneNum.getText().toString(), mEtVertifyCode.getText().toString(), toSecondLogin.getmUuid(), distingFlag, secondVerifyFlag, webView);
        } else {
            secondVerifyFlag = 1;
            if (toSecondLogin.getmUserName().equals("")) {
                Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
                return;
            }
            presenter.login(toSecondLogin.getmUserName(), mEtPassword.getText().toString(), mEtPhoneNum.getText().toString(), mEtVertifyCode.getText().toString(), toSecondLogin.getmUuid(), distingFlag, secondVerifyFlag, webView);
        }
    }

    /*
    事件订阅;清空验证码
    */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void clearDataOperate(InitSwitchEvent.clearDataOperate operate) {
        // Empties only the verification-code field; the phone number stays.
        mEtVertifyCode.setText("");
    }

    /*
    事件订阅;发送状态，开始倒计时
    */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void sendCountDownTimeOperate(InitSwitchEvent.sendCountDownTimeOperate operate) {
        String phoneNumText = mEtPhoneNum.getText().toString();
        // Only the length is checked: a 10-character entry gets the format toast and no countdown,
        // while any entry of 11 or more characters starts it. isMobile is not used here.
        if (phoneNumText.length() < 11) {
            ToaskUtils.showToast("手机号格式不正确");
            return;
        }
        counterTime();
    }

    //正则校验手机号
    public static boolean isMobile(String mobiles) {
        // Exactly 11 digits, starting with 1 and then one of 3, 5, 7, 8 or 9. For example
        // "13912345678" passes, "14912345678" fails on the second digit, and a 12-digit string
        // fails on length. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^[1][35789][0-9]{9}$");
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.matches();
    }

    /**
     * Kept so onDestroy can cancel it; each call to counterTime replaces it with a new timer.
     */
    private CountDownTimer mCountDownTimer;

    private void counterTime() {
        // 60000 ms total with 1000 ms ticks. Each tick keeps the view unclickable and shows whole
        // seconds left by integer division, so 59500 ms left shows 59.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetVertifyCode.setClickable(false);
                if (ConfigTag.mAppType == 3) {
                    mTvGetVertifyCode.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    mTvGetVertifyCode.setTextColor(getResources().getColor(R.color.color_888888));
                }
                mTvGetVertifyCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the view is clickable again, its type-specific color
                // returns, and it shows the retry text.
                mTvGetVertifyCode.setClickable(true);
                if (ConfigTag.mAppType == 3) {
                    mTvGetVertifyCode.setTextColor(getResources().getColor(R.color.clex_getvertify_blue));
                } else {
                    mTvGetVertifyCode.setTextColor(getResources().getColor(R.color.white));
                }
                mTvGetVertifyCode.setText("重新获取");
            }
        }.start();
    }

    /*
    事件订阅;更新二次验证状态
    */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void changeSecondVertifyStatus(InitSwitchEvent.changeSecondVertifyStatus verifyStatus) {
        // Replaces secondVerifyFlag with the value carried by the event; the next login call uses
        // it.
        secondVerifyFlag = verifyStatus.getmSecondVerifyFlag();
    }

    /*
    事件订阅;登录成功跳转到主页面
    */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void toForwardMainPage(InitSwitchEvent.toForwardMainPage forwardMainPage) {
        // The typed username goes to userAccount, which initData restores next time; the event's
        // user name goes to account and the typed password to account_psw.
        SPUtils.put(this, "userAccount", mEtUsername.getText().toString());
        SPUtils.put(this, "account", forwardMainPage.getmUserName());
        SPUtils.put(this, "account_psw", mEtPassword.getText().toString());
        SPUtils.get(this, "isMultiAccount", false);
        // Unlike loginSuccess, no CLEAR_TOP flag is added, but finish still removes this screen.
        Intent intent = new Intent(this, HMMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After default back handling, every activity in URLConfig.memberActivityList is finished;
        // if the list is empty, only this one is. For example, with two entries both are finished.
        if (URLConfig.memberActivityList.size() > 0) {
            for (int i = 0; i < URLConfig.memberActivityList.size(); i++) {
                URLConfig.memberActivityList.get(i).finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private final int mRequestCode = 100;//权限请求码
    private boolean hasPermissionDismiss = true;
    /**
     * Built on first use in showPermissionDialog and reused after that.
     */
    AlertDialog mPermissionDialog;//系统权限管理页面的dialog
    /*要动态申请的权限*/
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.READ_LOGS,
    };
    /*cache申请权限的list*/
    List<String> mPermissionList = new ArrayList<>();

    /*检查并申请权限*/
    private void initPermission() {
        // Each call collects the permissions not yet granted; if there is at least one, the whole
        // permissions array is requested.
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授权的权限
            }
        }
        //申请权限列表
        if (mPermissionList.size() > 0) {//有权限没有通过申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }

    }

    /*显示系统权限管理页面的dialog*/
    private void showPermissionDialog() {
        // The dialog is built once. "设置" opens the app-details settings page for the package name
        // from LoginUtils, and both buttons close the dialog first.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予，打开通知权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Uri packageUri = Uri.parse("package:" + LoginUtils.getPackageName(getApplicationContext()));
                            //打开设置页面
                            Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                            startActivity(permissionIntent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /*取消由系统权限管理页面的意图开启的dialog*/
    private void cancelPermissionDialog() {
        // Needs mPermissionDialog to exist already; it is only called from that dialog's own
        // buttons.
        mPermissionDialog.cancel();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only passes the call to the base class; the grant results are not examined here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
