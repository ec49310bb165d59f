/*
 * Shows the user protocol and privacy policy text. The title comes from the enterTitle extra, and
 * the back text finishes the screen. onResume asks the loader-made presenter for the text once,
 * using the saved user code. The result comes back as EventBus events, which this screen receives
 * from createView until onDestroy. Success fills the content view, and failure closes the progress
 * dialog and shows a toast.
 */
package com.example.tripggroup.travel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.presenter.ServiceProtocolPresenter;
import com.example.tripggroup1.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user protocol and privacy policy: a titled screen showing the back end's text.
 */
public class HMServiceProtocalActivity extends BaseActivity<TravelContract.ServiceProtocolViewInter, TravelContract.ServiceProtocolPresenterInter> implements TravelContract.ServiceProtocolViewInter, View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvBack;
    private TextView mTvContent;
    /**
     * Keeps a return to this screen, such as after a pause, from asking for the text again.
     */
    private boolean mIsRequested;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when called from a Context that is not an Activity, as
     * UserProtocolDialog may do.
     */
    public static void opeHMServiceProtocalActivity(Context context, String title) {
        Intent intent = new Intent(context, HMServiceProtocalActivity.class);
        intent.putExtra("enterTitle", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hm_service_protocal);
        // Registered here, before the request in onResume, so the result events have a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        mTvTitle = (TextView) findViewById(R.id.tv_service_protocal_title);
        mTvBack = (TextView) findViewById(R.id.tv_service_protocal_back);
        mTvContent = (TextView) findViewById(R.id.tv_service_protocal_content);
    }

    @Override
    protected void initEvent() {
        mTvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra leaves the title empty.
        mTvTitle.setText(getIntent().getStringExtra("enterTitle"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is delivered in onStart; the text is asked for once.
        if (!mIsRequested && presenter != null) {
            mIsRequested = true;
            LoginModel model = (LoginModel) SPUtils.getModel(this);
            // Sends "" when no LoginModel is saved or it has no user code, as on first launch
            // before login.
            presenter.serviceProtocol(this, model == null || model.getUser_code() == null ? "" : model.getUser_code());
        }
    }

    @Override
    public Loader<TravelContract.ServiceProtocolPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.ServiceProtocolPresenterInter>() {
            @Override
            public TravelContract.ServiceProtocolPresenterInter create() {
                return new ServiceProtocolPresenter();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_service_protocal_back) {
            finish();
        }
    }

    /**
     * POSTING runs this on the thread that posted the event, and that thread is the one that
     * touches mTvContent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void serviceProtocolSuccess(InitSwitchEvent.serviceProtocolSuccess event) {
        mTvContent.setText(event.getContent());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void serviceProtocolFail(InitSwitchEvent.serviceProtocolFail event) {
        // Closes any progress dialog before showing the failure message.
        dismissProgressDialog();
        showToast(event.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters, so the bus stops holding and calling this finished screen.
        EventBus.getDefault().unregister(this);
    }
}
