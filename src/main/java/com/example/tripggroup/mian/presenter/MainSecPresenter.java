/*
 * Handles taps on the travel purchasing grid. On each tap it reloads the user's switch list
 * through SPUtils, keyed by the user id and name that init cached, then opens the booking screen
 * for that cell or shows the permission dialog. Positions 0 to 3 index three parallel arrays
 * (switch key, screen class, title) and a URL array built on each tap. Position 4 (car use) goes
 * to CarJumpLogic with a mode chosen from two sub-switches. init has to run before any tap so the
 * switch lookup has the user id and name.
 */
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
    // 前四格（国内机票、国际机票、酒店、火车票）的开关、页面与标题，与首页对应入口相同
    private static final String[] SWITCHES = {"Domesticairtickets", "Internationalairticket", "Hotel", "Train"};
    /**
     * SWITCHES, SCREENS and TITLES are read with the same position, so all three must keep the
     * cell order that MainSecActivity.initData adds.
     */
    private static final Class<?>[] SCREENS = {VueRouteViewPlaneActivity.class, VueRouteViewInterAirActivity.class,
            VueRouteViewHotelActivity.class, VueRouteViewTrainActivity.class};
    private static final String[] TITLES = {"国内机票", "国际机票", "酒店", "火车票"};

    private MainSecContract.MainSecInteractorInter interactor;
    private Activity mActivity;
    /**
     * Replaced on every tap, so a switch that changed since the screen opened applies to the next
     * tap.
     */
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
        // Both values default to "" when nothing is saved; onItemClick uses them to key the switch
        // list.
        mUserId = (String) SPUtils.get(getMvpView().getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(getMvpView().getInstance(), "userName", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取开关列表
        mSwitchList = SPUtils.getSwitchListData(getMvpView().getInstance(), mUserId, mUserName);
        // 用车
        if (position == 4) {
            // Location is started before the car jump, and the jump passes App.mLatitude and
            // App.mLongitude as they are at that moment.
            App.startLocation(getMvpView().getInstance());
            if (mSwitchList.contains("Vehicleuse")) {
                // The mode comes from the sub-switches: both give 0, only Onlinecar gives 1, only
                // Transfercar gives 2. For example, {Vehicleuse, Transfercar} gives mode 2, while
                // Vehicleuse with neither sub-switch shows the permission dialog.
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
            // This return keeps position 4 away from the four-entry arrays below.
            return;
        }
        // 国内机票、国际机票、酒店、火车票
        if (!mSwitchList.contains(SWITCHES[position])) {
            permissions_control();
            return;
        }
        // The URLs are instance fields of a fresh URLConfig and follow the array order. For
        // example, position 2 checks Hotel, opens VueRouteViewHotelActivity with hotelRoutUrl and
        // the title 酒店.
        URLConfig config = new URLConfig();
        String[] urls = {config.planeRoutUrl, config.innerplaneRoutUrl, config.hotelRoutUrl, config.trainRoutUrl};
        Intent intent = new Intent(getMvpView().getInstance(), SCREENS[position]);
        intent.putExtra("startUrl", urls[position]);
        intent.putExtra("enterTitle", TITLES[position]);
        getMvpView().getInstance().startActivity(intent);
        // Runs after startActivity so the transition applies to this start.
        getMvpView().jumpAnim();
    }

    /**
     * 权限弹出框
     */
    public void permissions_control() {
        // A dialog with a single confirm button; its listener only closes the dialog.
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(getMvpView().getInstance(), "确定");
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String result) {
                permissionsControlDialog.dismiss();
            }
        });
        // Shown through the activity's fragment manager without a tag.
        permissionsControlDialog.show(mActivity.getFragmentManager(), null);
    }

    @Override
    public void Cancle() {
        // Cancel of the view's button dialog is sent back to the view, which closes it.
        getMvpView().dismissButtonDialog();
    }
}
