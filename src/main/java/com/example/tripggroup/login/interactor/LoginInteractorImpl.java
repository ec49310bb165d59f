/*
 * Both requests build a parameter map in which _tag_ names the back-end operation and _version_ is
 * "1.0", send it to URLConfig.apiServer through HttpTools, and report the result to the
 * LoginListener. login turns Result, Result.data and Result.companyConfig into the onLoginSuccess
 * arguments. Any response that arrives is reported as success, including a refused login, so the
 * listener has to check the answer itself. Only a failed request reaches onLoginFail.
 */
package com.example.tripggroup.login.interactor;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.common.tools.GetDeviceIdUtil;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.contract.LoginBusinessContract;
import com.example.tripggroup.login.contract.LoginContract;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The login requests: nativeLogin in the form HMMainActivity's portal login uses (check, account,
 * passwordkey, loginLogJson, tagid) and the SMS-code request.
 */
public class LoginInteractorImpl implements LoginContract.LoginInteractorInter {

    @Override
    public void login(Context context, String check, final String account, String passwordKey, final WebView webView,
                      final LoginBusinessContract.LoginListener listener) {
        // The credentials go under check, account and passwordkey, next to device information and
        // the device id.
        HashMap<String, Object> para = new HashMap<>();
        para.put("check", check);
        para.put("account", account);
        para.put("passwordkey", passwordKey);
        para.put("loginLogJson", GetDeviceIdUtil.getPhoneInfoParams(context, ""));
        para.put("tagid", GetDeviceIdUtil.getDeviceId(context));
        para.put("_tag_", "nativeLogin");
        para.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, para, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("tagLogin", "nativeLogin:" + response);
                // Every step allows for missing parts: a response without Result leaves data and
                // companyConfig null, and each string argument becomes "". For example, Result
                // {"uuid":"abc","data":{"logo_url":"x"}} gives the data JSON as the user info,
                // "abc" as the server key, "x" as the company URL and "" as the company name. The
                // account passed in is returned as storeUsername.
                JSONObject result = response.optJSONObject("Result");
                JSONObject data = result == null ? null : result.optJSONObject("data");
                JSONObject companyConfig = result == null ? null : result.optJSONObject("companyConfig");
                // The back end sends no approval/application flags with the login; both stay 0.
                listener.onLoginSuccess(response,
                        data == null ? "" : data.toString(),
                        companyConfig == null ? "" : companyConfig.toString(),
                        account,
                        result == null ? "" : result.optString("uuid"),
                        data == null ? "" : data.optString("logo_url"),
                        data == null ? "" : data.optString("customer_fullName"),
                        0, 0, webView);
            }

            @Override
            public void onFailure(String error) {
                Log.e("tagLogin", "nativeLogin fail:" + error);
                // The error text from HttpTools is passed on unchanged.
                listener.onLoginFail(error);
            }
        });
    }

    @Override
    public void getVertifyCode(Context context, String phone, final LoginBusinessContract.LoginListener listener) {
        HashMap<String, Object> para = new HashMap<>();
        para.put("phone", phone);
        para.put("_tag_", "sendVertifyCode");
        para.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, para, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The whole response is passed on unchecked, so the listener decides whether the
                // code was actually sent.
                listener.GetVertifyCodeSuccess(response);
            }

            @Override
            public void onFailure(String error) {
                Log.e("tagVertifyCode", "fail:" + error);
                listener.GetVertifyCodeFailure(error);
            }
        });
    }
}
