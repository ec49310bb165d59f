/*
 * Fetches service-protocol text for a user code through ServiceProtocolInteractorImpl, with this
 * presenter passed in as the result listener. A progress dialog covers the request, and both
 * callbacks close it. A non-empty "content" inside the "Result" object is broadcast as a success
 * event on the default EventBus, and a failure message is broadcast as a fail event. init must run
 * before serviceProtocol, because it creates the view reference and the interactor.
 */
package com.example.tripggroup.travel.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.login.contract.LoginBusinessContract;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.interactor.ServiceProtocolInteractorImpl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ServiceProtocolPresenter extends BasePresenter<TravelContract.ServiceProtocolViewInter>implements LoginBusinessContract.ServiceProtocolListener,TravelContract.ServiceProtocolPresenterInter  {
    private TravelContract.ServiceProtocolViewInter view;
    private TravelContract.ServiceProtocolInteractorInter interactor;
    @Override
    public void init(Intent in) {
        // view and interactor are assigned before super.init, so both already exist by the time
        // the base init finishes.
        view = getMvpView();
        interactor = new ServiceProtocolInteractorImpl();
        Log.e("init----","我执行了....");
        super.init(in);
    }


    @Override
    public void serviceProtocol(Context context, String userCode) {
        // The dialog shown here is closed in onGetDataSuccess or onGetDataFail, whichever the
        // interactor calls back on this presenter.
        view.showProgressDialog();
        interactor.serviceProtocol(context,userCode,this);
    }
    @Override
    public void onGetDataSuccess(JSONObject jsonObject) {
        view.dismissProgressDialog();
        String serviceProtocol = jsonObject.optJSONObject("Result").optString("content");
        // When content is empty, the dialog is closed but no event is posted, so subscribers
        // receive neither success nor failure.
        if (!TextUtils.isEmpty(serviceProtocol)) {
            EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolSuccess(serviceProtocol));
        }
    }

    @Override
    public void onGetDataFail(String message) {
        view.dismissProgressDialog();
        // The failure message is forwarded unchanged inside the fail event.
        EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolFail(message));
    }
}
