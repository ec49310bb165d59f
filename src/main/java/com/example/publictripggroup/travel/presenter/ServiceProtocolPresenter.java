/*
 * Fetches the service protocol text for a user and reports the result through EventBus instead of
 * through the view. serviceProtocol shows a progress dialog and hands the request to the
 * interactor with this presenter as the callback. Each callback hides the dialog and posts a
 * success or failure InitSwitchEvent. init must run first, because it creates the view and
 * interactor references.
 */
package com.example.publictripggroup.travel.presenter;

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

public class ServiceProtocolPresenter extends BasePresenter<TravelContract.ServiceProtocolViewInter> implements LoginBusinessContract.ServiceProtocolListener, TravelContract.ServiceProtocolPresenterInter {
    private TravelContract.ServiceProtocolViewInter view;
    private TravelContract.ServiceProtocolInteractorInter interactor;

    @Override
    public void init(Intent intent) {
        // Both references are assigned before super.init, and serviceProtocol uses both.
        view = getMvpView();
        interactor = new ServiceProtocolInteractorImpl();
        Log.e("init----", "我执行了....");
        super.init(intent);
    }


    @Override
    public void serviceProtocol(Context context, String userId) {
        view.showProgressDialog();
        // Passes this as the callback, so onGetDataSuccess or onGetDataFail ends the request.
        interactor.serviceProtocol(context, userId, this);
    }


    @Override
    public void onGetDataSuccess(JSONObject data) {
        view.dismissProgressDialog();
        // The text is read from "content" inside the "Result" object.
        String content = data.optJSONObject("Result").optString("content");
        // An empty content posts no event at all, so subscribers receive neither the success nor
        // the failure event.
        if (!TextUtils.isEmpty(content)) {
            EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolSuccess(content));
        }


    }

    @Override
    public void onGetDataFail(String errorMsg) {
        view.dismissProgressDialog();
        // The error message is forwarded unchanged in the failure event.
        EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolFail(errorMsg));
    }
}
