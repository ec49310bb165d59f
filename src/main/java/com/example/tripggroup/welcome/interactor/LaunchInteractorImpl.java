/*
 * Sends the two ad requests to apiServer as GET calls that differ only in adType, launch or
 * splash. Each JSON result or error string goes to the caller's listener unchanged, and every
 * check on the answer is left to the presenters.
 */
package com.example.tripggroup.welcome.interactor;

import android.content.Context;
import android.util.Log;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.mian.contract.BusinessContract;
import com.example.tripggroup.welcome.contract.LaunchContract;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 启动广告与广告页广告的请求
 */
public class LaunchInteractorImpl implements LaunchContract.LaunchInteractorInter {

    @Override
    public void getLaunchAd(Context context, final BusinessContract.LaunchListener listener) {
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, adParams("launch"), new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("devlog", "launch ad response--->" + result);
                listener.onLaunchSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                Log.e("devlog", "launch ad fail--->" + error);
                // Launch request failures go to onLoginFail, which is the failure callback
                // LaunchListener declares.
                listener.onLoginFail(error);
            }
        });
    }

    @Override
    public void getSplashAd(Context context, final BusinessContract.SplashListener listener) {
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, adParams("splash"), new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("devlog", "splash ad response--->" + result);
                listener.onSplashSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                Log.e("devlog", "splash ad fail--->" + error);
                listener.onSplashFail(error);
            }
        });
    }

    /**
     * Builds the shared query: _tag_ is always startad.get and _version_ always 1.0. Each call
     * makes a new map, so the launch and splash requests never share one.
     */
    private HashMap<String, Object> adParams(String adType) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("adType", adType);
        params_.put("_tag_", "startad.get");
        params_.put("_version_", "1.0");
        return params_;
    }
}
