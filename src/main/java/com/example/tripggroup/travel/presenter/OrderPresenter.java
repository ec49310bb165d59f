/*
 * Presenter for an order list screen that maps taps on the plane, train, hotel and car rows to Vue
 * route pages. Each row is opened only when the matching feature key is in a switch list loaded
 * from SPUtils once, in init. Otherwise it asks the view to show its call dialog with a null
 * argument. Cancle hands dismissal of the view's button dialog back to the view.
 */
package com.example.tripggroup.travel.presenter;

import android.content.Intent;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup1.R;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter<TravelContract.OrderViewInter> implements TravelContract.OrderPresenterInter {
    private TravelContract.OrderViewInter viewInter;
    /**
     * Feature keys for the current user, filled once by init; OnClick only reads it.
     */
    private List<String> mSwitchList = new ArrayList<>();
    private String mUserId;
    private String mUserName;

    @Override
    public void init(Intent in) {
        super.init(in);
        viewInter = getMvpView();
        mUserId = (String) SPUtils.get(viewInter.getInstance(),"userId","");
        mUserName = (String) SPUtils.get(viewInter.getInstance(),"userName","");
        // Loaded only here, so a later change to the stored switches is not seen until init runs
        // again; OnClick also relies on init having set viewInter.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(),mUserId,mUserName);
    }

    @Override
    public boolean setLock() {
        return true;
    }

    @Override
    public void OnClick(int viewId) {
        Intent intent;
        switch (viewId) {
            case R.id.rel_airplane_order:
                // Each order row opens its Vue route only when its own feature key is present;
                // otherwise the view's call dialog is shown.
                if (mSwitchList.contains("Domesticairtickets")) {
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderPlaneListRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    viewInter.showMakeCallDialog(null);
                }

                break;
            case R.id.rel_train_order:
                if (mSwitchList.contains("Train")) {
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderTrainRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    viewInter.showMakeCallDialog(null);
                }

                break;

            case R.id.rel_hotel_order:
                if (mSwitchList.contains("Hotel")) {
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderHotelRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    viewInter.showMakeCallDialog(null);
                }

                break;

            case R.id.rel_car_order:
                // Car orders need "Vehicleuse" plus at least one of "Onlinecar" or "Transfercar",
                // and all three passing combinations open the same orderCarRouteUrl. For example,
                // {Vehicleuse, Transfercar} reaches the third branch and opens the car route,
                // while {Onlinecar} without Vehicleuse shows the call dialog.
                if (mSwitchList.contains("Vehicleuse")) {
                    if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar")) {
                        intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    } else if (mSwitchList.contains("Onlinecar")) {
                        intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    } else if (mSwitchList.contains("Transfercar")) {
                        intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    } else {
                        viewInter.showMakeCallDialog(null);
                    }
                } else {
                    viewInter.showMakeCallDialog(null);
                }

                break;
        }

    }

    @Override
    public void Cancle() {
        // The presenter keeps no dialog state of its own; closing is left entirely to the view.
        viewInter.dismissButtonDialog();
    }
}
