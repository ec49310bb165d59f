package com.example.tripggroup.login.contract;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.example.tripggroup.base.contract.BaseContract;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The login screen's contract: account, SMS-code and third-party login.
 */
public interface LoginContract {

    /**
     * What the presenter drives on the login screen.
     */
    interface LoginViewInter extends BaseContract.BaseViewInter {
        /** Signed in: opens the main screen. */
        void loginSuccess();

        /** The back end refused the account and password. */
        void loginFail();
    }

    /**
     * Turns the screen's input into interactor requests and reports the outcome to the view.
     */
    interface LoginPresenterInter extends BaseContract.BasePresenterInter<LoginViewInter> {
        /**
         * distingFlag 0 = account + password, 1 = phone + SMS code; a non-empty uuid is the second
         * step of a person with several accounts (userName is then the chosen account).
         */
        void login(String userName, String password, String phoneNum, String vertifyCode, String uuid,
                   int distingFlag, int secondVerifyFlag, WebView webView);

        /**
         * The phone is used as given.
         */
        void getVertifyCode(Context context, String phone);

        /**
         * Signs in with the chosen third-party platform. userName is passed along for that login.
         */
        void authThirdLogin(Activity activity, String userName, SHARE_MEDIA platform);
    }

    /**
     * Only sends the requests. Results return through the LoginListener.
     */
    interface LoginInteractorInter {
        /**
         * nativeLogin: check names the form ("account", "phone", "uuid", or the third-party
         * platform), account and passwordKey carry its credentials.
         */
        void login(Context context, String check, String account, String passwordKey, WebView webView,
                   LoginBusinessContract.LoginListener listener);

        /** Asks the back end to send an SMS code to the phone. */
        void getVertifyCode(Context context, String phone, LoginBusinessContract.LoginListener listener);
    }
}
