package com.example.tripggroup.login.contract;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Callbacks the login interactors use to return server results.
 */
public interface LoginBusinessContract {

    interface LoginListener {
        /** An answer of nativeLogin (any Result.Code); the fields are taken from it. */
        void onLoginSuccess(JSONObject response, String jsonUserInfo, String jsonCompanyConfig, String storeUsername,
                            String mServerKey, String mCompanyUrl, String mCompanyName, int mCloseApproval,
                            int mCloseApplication, WebView webView);

        /** nativeLogin could not be reached. */
        void onLoginFail(String error);

        /** The switch list answer (Result.optionsList). */
        void PermissionSuccess(JSONObject result, String userId);

        /**
         * Called when the switch list could not be fetched.
         */
        void PermissionFailure(String error);

        /**
         * Called with the raw answer to the SMS-code request.
         */
        void GetVertifyCodeSuccess(JSONObject response);

        /**
         * Called when the SMS-code request itself failed.
         */
        void GetVertifyCodeFailure(String error);

        void onCheckCallBack(String mCode);
    }

    /**
     * Results of the service-protocol content request.
     */
    interface ServiceProtocolListener {
        /** The answer with Result.content. */
        void onGetDataSuccess(JSONObject jsonObject);

        void onGetDataFail(String message);
    }
}
