package com.example.tripggroup.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.tripggroup.base.contract.BaseContract;

/**
 * Holds the attached view; subclasses read it through getMvpView() from init on.
 */
public abstract class BasePresenter<V extends BaseContract.BaseViewInter> implements BaseContract.BasePresenterInter<V> {

    private V mMvpView;

    public V getMvpView() {
        return mMvpView;
    }

    @Override
    public void attachView(V view) {
        mMvpView = view;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    @Override
    public void init(Intent intent) {
    }

    @Override
    public boolean getInternet() {
        if (mMvpView == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) mMvpView.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public boolean setLock() {
        return false;
    }

    @Override
    public void onRequesetFail() {
    }
}
