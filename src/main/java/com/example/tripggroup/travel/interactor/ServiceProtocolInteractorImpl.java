/*
 * Asks URLConfig.apiServer for the protocol and privacy text of a user code and reports back
 * through the listener. A reply counts as success only when Result.content has text. Any other
 * reply, or a request failure, becomes onGetDataFail with a user-facing message.
 */
package com.example.tripggroup.travel.interactor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.contract.LoginBusinessContract;
import com.example.tripggroup.travel.contract.TravelContract;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Fetches the user protocol and privacy policy text (Result.content).
 */
public class ServiceProtocolInteractorImpl implements TravelContract.ServiceProtocolInteractorInter {

    /**
     * Shown when neither the request nor the reply gives a message of its own.
     */
    private static final String FAIL_MESSAGE = "服务协议获取失败，请稍后重试";

    @Override
    public void serviceProtocol(Context context, String userCode, final LoginBusinessContract.ServiceProtocolListener listener) {
        HashMap<String, Object> para = new HashMap<>();
        para.put("usercode", userCode);
        // _tag_ and _version_ go along with the user code as request parameters.
        para.put("_tag_", "serviceProtocol");
        para.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, para, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                // An answer without the text is a failure for the presenter, which reads Result.content.
                JSONObject resultObj = result.optJSONObject("Result");
                // For example, {"Result":{"content":""}} fails with FAIL_MESSAGE,
                // {"Result":{"Message":"x"}} fails with "x", and a reply without Result fails with
                // FAIL_MESSAGE. On success the whole reply is passed on, not just Result.
                if (resultObj != null && !TextUtils.isEmpty(resultObj.optString("content"))) {
                    listener.onGetDataSuccess(result);
                } else {
                    String message = resultObj == null ? "" : resultObj.optString("Message");
                    listener.onGetDataFail(TextUtils.isEmpty(message) ? FAIL_MESSAGE : message);
                }
            }

            @Override
            public void onFailure(String error) {
                // The raw error goes only to the log; the listener always gets the fixed message.
                Log.e("tagServiceProtocol", "fail:" + error);
                listener.onGetDataFail(FAIL_MESSAGE);
            }
        });
    }
}
