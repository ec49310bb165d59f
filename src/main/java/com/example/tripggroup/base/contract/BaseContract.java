package com.example.tripggroup.base.contract;

import android.content.Context;
import android.content.Intent;

/**
 * The view and presenter API shared by every screen: BaseActivity implements BaseViewInter,
 * BasePresenter implements BasePresenterInter.
 */
public interface BaseContract {

    interface BaseViewInter {
        /** The screen as a Context. */
        Context getInstance();

        void showToast(String msg);

        /** Dismisses the one- or two-button dialog the screen is showing. */
        void dismissButtonDialog();

        void showProgressDialog();

        void dismissProgressDialog();
    }

    interface BasePresenterInter<V extends BaseViewInter> {
        void attachView(V view);

        void detachView();

        /** Called by BaseActivity once the view is attached, with the screen's intent. */
        void init(Intent intent);

        /** True when a network connection is available. */
        boolean getInternet();

        /** True keeps the screen's two-button dialog from being cancelled by Back or an outside touch. */
        boolean setLock();

        void onRequesetFail();
    }
}
