/*
 * Turns the login screen's input into login requests, and the server's answers into screen
 * actions. login and the third-party callback in authThirdLogin record the kind of pending login
 * in mDistingFlag, mUuid and mPlatform before they call the interactor. onLoginSuccess reads these
 * fields back to decide how a refusal is shown. A "0" answer goes through signedIn, which writes
 * the session to SPUtils and then either posts an EventBus event for LoginActivity or tells the
 * view directly. A "201" answer builds the list for LoginSecondVertifyDialog. Callbacks that touch
 * the view check getMvpView() for null first, so a detached view is never used.
 */
package com.example.tripggroup.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.contract.LoginBusinessContract;
import com.example.tripggroup.login.contract.LoginContract;
import com.example.tripggroup.login.interactor.LoginInteractorImpl;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.model.PersonAcountModel;
import com.example.tripggroup.login.utils.LoginSecondVertifyDialog;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the login screen. Sends the account, SMS-code, second-step and third-party logins
 * and reads the answer by Result.Code: "0" signed in, "201" a person with several accounts (the
 * account dialog), anything else refused.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginViewInter> implements LoginContract.LoginPresenterInter, LoginBusinessContract.LoginListener {

    /**
     * Shown for transport failures of both the login and the verify-code request. Server refusals
     * show Result.Message instead.
     */
    private static final String NET_ERROR = "当前手机网络情况不佳，请确保手机网络畅通";

    /**
     * Each request passes this presenter as its listener, so answers come back to onLoginSuccess,
     * onLoginFail and the GetVertifyCode callbacks.
     */
    private LoginContract.LoginInteractorInter mInteractor = new LoginInteractorImpl();

    /** The pending login: 0 account, 1 SMS code; mUuid set for a second step; mPlatform set for a third-party login. */
    private int mDistingFlag;
    /**
     * Starts as "" rather than null, so the isEmpty checks and the "isMultiAccount" write in
     * signedIn work even before any login.
     */
    private String mUuid = "";
    /**
     * Stays null for account, SMS-code and second-step logins; only authThirdLogin's onComplete
     * sets it.
     */
    private SHARE_MEDIA mPlatform;

    /**
     * A non-empty uuid wins over distingFlag. The second step is sent with userName and uuid,
     * ignoring password, phone and code. For example, uuid "" with distingFlag 1 takes the phone
     * path, and any flag other than 1 takes the account path.
     */
    @Override
    public void login(String userName, String password, String phoneNum, String vertifyCode, String uuid,
                      int distingFlag, int secondVerifyFlag, WebView webView) {
        // The three fields are set before validation, so onLoginSuccess judges each answer against
        // the latest attempt.
        mDistingFlag = distingFlag;
        mUuid = uuid == null ? "" : uuid;
        mPlatform = null;
        if (!TextUtils.isEmpty(mUuid)) {
            // In the second step the uuid travels in the password position of the interactor call.
            mInteractor.login(getMvpView().getInstance(), "uuid", userName, mUuid, webView, this);
        } else if (distingFlag == 1) {
            // The phone is checked before the code, so with both empty only the phone toast shows
            // and nothing is sent.
            if (TextUtils.isEmpty(phoneNum)) {
                getMvpView().showToast("手机号不能为空！");
            } else if (TextUtils.isEmpty(vertifyCode)) {
                getMvpView().showToast("验证码不能为空！");
            } else {
                // Phone and code are both trimmed before sending.
                mInteractor.login(getMvpView().getInstance(), "phone", phoneNum.trim(), vertifyCode.trim(), webView, this);
            }
        } else {
            if (TextUtils.isEmpty(userName)) {
                getMvpView().showToast("用户名不能为空！");
            } else if (TextUtils.isEmpty(password)) {
                getMvpView().showToast("密码不能为空！");
            } else {
                // Only the user name is trimmed; the password is sent as typed, spaces included.
                mInteractor.login(getMvpView().getInstance(), "account", userName.trim(), password, webView, this);
            }
        }
    }

    @Override
    public void getVertifyCode(Context context, String phone) {
        // LoginActivity checks the length and runs the countdown; a code is asked for a valid number only.
        EventBus.getDefault().post(new InitSwitchEvent.sendCountDownTimeOperate());
        // The countdown event above goes out even for an invalid number. Only the request is
        // skipped, and no toast is shown here for that case.
        if (LoginActivity.isMobile(phone)) {
            mInteractor.getVertifyCode(context, phone, this);
        }
    }

    @Override
    public void authThirdLogin(final Activity activity, String userName, SHARE_MEDIA platform) {
        // Only "uid" is taken from the SDK's info map. It becomes the user name of a login whose
        // type is the platform enum's name, with an empty password and no WebView, so loadH5Page
        // does nothing for it.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // A null map is handled like a missing uid. Nothing is sent when the view is
                // already gone.
                String uid = data == null ? null : data.get("uid");
                if (getMvpView() == null) {
                    return;
                }
                if (TextUtils.isEmpty(uid)) {
                    getMvpView().showToast("授权失败");
                    return;
                }
                // The pending-login fields change only once a uid is known. A failed or cancelled
                // authorization leaves the previous state untouched.
                mDistingFlag = 0;
                mUuid = "";
                mPlatform = media;
                mInteractor.login(activity, media.name(), uid, "", null, LoginPresenter.this);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                if (getMvpView() != null) {
                    getMvpView().showToast("授权失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                if (getMvpView() != null) {
                    getMvpView().showToast("授权已取消");
                }
            }
        });
    }

    /**
     * The outcome depends only on Result.Code. A missing "Result" object gives code "", which
     * takes the refusal path with the default message.
     */
    @Override
    public void onLoginSuccess(JSONObject response, String jsonUserInfo, String jsonCompanyConfig, String storeUsername,
                               String mServerKey, String mCompanyUrl, String mCompanyName, int mCloseApproval,
                               int mCloseApplication, WebView webView) {
        if (getMvpView() == null) {
            return;
        }
        JSONObject result = response.optJSONObject("Result");
        String code = result == null ? "" : result.optString("Code");
        Log.e("tagLogin", "Code:" + code);
        if ("0".equals(code)) {
            signedIn(result, webView);
        } else if ("201".equals(code)) {
            chooseAccount(result);
        } else {
            String message = result == null ? "" : result.optString("Message");
            if (TextUtils.isEmpty(message)) {
                message = "登录失败";
            }
            // How a refusal shows depends on the pending kind. An account login calls loginFail(),
            // which does not show the message here. An SMS login clears the screen's input through
            // clearDataOperate, then toasts. A second step or third-party login only toasts. For
            // example, mUuid "abc" with flag 1 fails both first conditions and only toasts.
            if (mPlatform == null && TextUtils.isEmpty(mUuid) && mDistingFlag == 0) {
                getMvpView().loginFail();
            } else if (mPlatform == null && TextUtils.isEmpty(mUuid) && mDistingFlag == 1) {
                EventBus.getDefault().post(new InitSwitchEvent.clearDataOperate());
                getMvpView().showToast(message);
            } else {
                getMvpView().showToast(message);
            }
        }
    }

    /**
     * Saves the user, the login keys that the main and mine screens read and the switch list, then
     * opens the main screen (through LoginActivity, which saves the account fields, or directly
     * for a third-party login).
     */
    private void signedIn(JSONObject result, WebView webView) {
        Context context = getMvpView().getInstance();
        LoginModel model = LoginModel.saveLogoUrlUserMsg(context, result.optJSONObject("data"));
        // The model is stored before the separate keys, so readers of "userId"/"userName" and of
        // the model see the same account.
        SPUtils.putModel(context, model);
        SPUtils.put(context, "isLogin", true);
        SPUtils.put(context, "userId", model.getId());
        SPUtils.put(context, "userName", model.getUsername());
        // Set true only for a sign-in reached through the second step. GestureLoginActivity uses
        // this key to choose "userAccount" over "account" as the gesture owner.
        SPUtils.put(context, "isMultiAccount", !TextUtils.isEmpty(mUuid));
        // The switch list is keyed by the id and username of the model just saved, not by what was
        // typed.
        LoginUtils.parsePermissionList(context, model.getId(), model.getUsername(), result);
        LoginUtils.loadH5Page(context, webView);
        // Restarts the refresh timer on every successful sign-in.
        LoginUtils.startScheduleTask();
        if (mPlatform != null) {
            // The account key gets the server's username because a third-party login has no typed
            // account. GestureLoginActivity reads this key.
            SPUtils.put(context, "account", model.getUsername());
            SPUtils.put(context, "isThirdLogin", true);
            // loginType: 0 account or SMS code, 1 QQ, 2 WeChat, 3 Weibo.
            SPUtils.put(context, "loginType", mPlatform == SHARE_MEDIA.QQ ? 1 : mPlatform == SHARE_MEDIA.WEIXIN ? 2 : 3);
            getMvpView().loginSuccess();
        } else {
            SPUtils.put(context, "isThirdLogin", false);
            SPUtils.put(context, "loginType", 0);
            EventBus.getDefault().post(new InitSwitchEvent.toForwardMainPage(model.getUsername()));
        }
    }

    /** A person with several accounts: the dialog lists them (first checked) and answers ToSecondLogin. */
    private void chooseAccount(JSONObject result) {
        // Each userList entry becomes one row, and only index 0 starts checked. An empty or
        // missing list gives a dialog with no rows, whose confirm does nothing.
        List<PersonAcountModel> accountList = new ArrayList<>();
        JSONArray userList = result.optJSONArray("userList");
        for (int i = 0; userList != null && i < userList.length(); i++) {
            JSONObject item = userList.optJSONObject(i);
            PersonAcountModel account = new PersonAcountModel();
            account.setUserName(item.optString("username"));
            account.setDisplayMsg(item.optString("displayMsg"));
            account.setChecked(i == 0);
            accountList.add(account);
        }
        // Type 0 makes the dialog's confirm post ToSecondLogin. The uuid is the one from this
        // answer, or "" if the answer has none.
        new LoginSecondVertifyDialog(getMvpView().getInstance(), 0, result.optString("uuid"), accountList).show();
    }

    @Override
    public void onLoginFail(String error) {
        // The error text is not shown; the user always sees the generic network message.
        if (getMvpView() != null) {
            getMvpView().showToast(NET_ERROR);
        }
    }

    @Override
    public void GetVertifyCodeSuccess(JSONObject response) {
        JSONObject result = response.optJSONObject("Result");
        // A transport success can still carry a refusal. Code "0" shows nothing, any other code
        // shows the server's Message, and a missing Result shows the fallback text.
        if (getMvpView() != null && (result == null || !"0".equals(result.optString("Code")))) {
            getMvpView().showToast(result == null ? "验证码发送失败" : result.optString("Message"));
        }
    }

    @Override
    public void GetVertifyCodeFailure(String error) {
        if (getMvpView() != null) {
            getMvpView().showToast(NET_ERROR);
        }
    }

    // The switch list comes with the login answer (LoginUtils.parsePermissionList); the login
    // requests answer through onLoginSuccess, so these stay empty.
    @Override
    public void PermissionSuccess(JSONObject result, String userId) {
    }

    @Override
    public void PermissionFailure(String error) {
    }

    @Override
    public void onCheckCallBack(String mCode) {
    }
}
