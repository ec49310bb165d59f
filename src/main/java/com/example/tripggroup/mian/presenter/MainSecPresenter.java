package com.example.tripggroup.mian.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.publictripggroup.mian.contract.MainSecContract;
import com.example.publictripggroup.mian.interactor.MainSecInteractorImpl;
import com.example.tripggroup.base.app.App;
import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.tools.CarJumpLogic;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.common.view.OnButtonDialog;
import com.example.tripggroup.common.view.PermissionsControlDialog;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.vue.view.VueRouteViewHotelActivity;
import com.example.tripggroup.vue.view.VueRouteViewInterAirActivity;
import com.example.tripggroup.vue.view.VueRouteViewPlaneActivity;
import com.example.tripggroup.vue.view.VueRouteViewTrainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 差旅采购宫格：每格打开与首页对应入口相同的预订页面，没有开关时弹出权限提示。
 */
public class MainSecPresenter extends BasePresenter<MainSecContract.MainSecViewInter> implements MainSecContract.MainSecPresenterInter {
    private MainSecContract.MainSecInteractorInter interactor;
    private Activity mActivity;
    private List<String> mSwitchList = new ArrayList<String>();
    private String mUserId;
    private String mUserName;

    public MainSecPresenter(Activity activity) {
        mActivity = activity;
        interactor = new MainSecInteractorImpl();
    }

    @Override
    public void init(Intent in) {
        super.init(in);
        mUserId = (String) SPUtils.get(getMvpView().getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(getMvpView().getInstance(), "userName", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取开关列表
        mSwitchList = SPUtils.getSwitchListData(getMvpView().getInstance(), mUserId, mUserName);
        switch (position) {
            // 国内机票
            case 0:
                if (mSwitchList.contains("Domesticairtickets")) {
                    Intent planeIntent = new Intent(getMvpView().getInstance(), VueRouteViewPlaneActivity.class);
                    planeIntent.putExtra("startUrl", new URLConfig().planeRoutUrl);
                    planeIntent.putExtra("enterTitle", "国内机票");
                    getMvpView().getInstance().startActivity(planeIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 国际机票
            case 1:
                if (mSwitchList.contains("Internationalairticket")) {
                    Intent interPlaneIntent = new Intent(getMvpView().getInstance(), VueRouteViewInterAirActivity.class);
                    interPlaneIntent.putExtra("startUrl", new URLConfig().innerplaneRoutUrl);
                    interPlaneIntent.putExtra("enterTitle", "国际机票");
                    getMvpView().getInstance().startActivity(interPlaneIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 酒店
            case 2:
                if (mSwitchList.contains("Hotel")) {
                    Intent hotelIntent = new Intent(getMvpView().getInstance(), VueRouteViewHotelActivity.class);
                    hotelIntent.putExtra("startUrl", new URLConfig().hotelRoutUrl);
                    hotelIntent.putExtra("enterTitle", "酒店");
                    getMvpView().getInstance().startActivity(hotelIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 火车票
            case 3:
                if (mSwitchList.contains("Train")) {
                    Intent trainIntent = new Intent(getMvpView().getInstance(), VueRouteViewTrainActivity.class);
                    trainIntent.putExtra("startUrl", new URLConfig().trainRoutUrl);
                    trainIntent.putExtra("enterTitle", "火车票");
                    getMvpView().getInstance().startActivity(trainIntent);
                    getMvpView().jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            // 用车
            case 4:
                App.startLocation(getMvpView().getInstance());
                if (mSwitchList.contains("Vehicleuse")) {
                    if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar")) {
                        CarJumpLogic.isOPen(mActivity, getMvpView().getInstance().getApplicationContext(), 0, App.mLatitude, App.mLongitude);
                    } else if (mSwitchList.contains("Onlinecar")) {
                        CarJumpLogic.isOPen(mActivity, getMvpView().getInstance().getApplicationContext(), 1, App.mLatitude, App.mLongitude);
                    } else if (mSwitchList.contains("Transfercar")) {
                        CarJumpLogic.isOPen(mActivity, getMvpView().getInstance().getApplicationContext(), 2, App.mLatitude, App.mLongitude);
                    } else {
                        permissions_control();
                    }
                } else {
                    permissions_control();
                }
                break;
        }
    }

    /**
     * 权限弹出框
     */
    public void permissions_control() {
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(getMvpView().getInstance(), "确定");
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String result) {
                permissionsControlDialog.dismiss();
            }
        });
        permissionsControlDialog.show(mActivity.getFragmentManager(), null);
    }

    @Override
    public void Cancle() {
        getMvpView().dismissButtonDialog();
    }
}
