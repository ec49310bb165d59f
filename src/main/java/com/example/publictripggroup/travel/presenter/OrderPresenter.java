/*
 * Handles taps on the order-type screen (train, car, hotel and flight). init loads the user's
 * switch list once from SPUtils storage, using the stored user id and name, and OnClick checks
 * that list for each order type. If the required key is present, it opens VueRouteViewActivity at
 * the matching URLConfig route; if not, it asks the view to show the call dialog. Cancle dismisses
 * the view's button dialog.
 */
package com.example.publictripggroup.travel.presenter;

import android.content.Intent;

import com.example.publictripggroup.R;
import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.vue.view.VueRouteViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Its view reference is set only in init, so OnClick and Cancle depend on init having run.
 */
public class OrderPresenter extends BasePresenter<TravelContract.OrderViewInter> implements TravelContract.OrderPresenterInter {
    private TravelContract.OrderViewInter viewInter;
    /**
     * Filled once in init and not refreshed per tap, so a switch change is seen only after init
     * runs again.
     */
    private List<String> mSwitchList = new ArrayList<>();
    private String mUserId;
    private String mUserName;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();
        mUserId = (String) SPUtils.get(viewInter.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(viewInter.getInstance(), "userName", "");
        // Reads with the id and name just loaded, so these lines must stay in this order.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(), mUserId, mUserName); // 获取集合
    }

    @Override
    public void OnClick(int id) {
        // Ids that match no case do nothing.
        switch (id) {
            case R.id.rel_train_order: // 火车票
                // Train orders need "Train"; without it the user is offered the call dialog, with
                // null passed to the view.
                if (mSwitchList.contains("Train")) {
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderTrainRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    viewInter.showMakeCallDialog(null);            //客服电话
                }
                break;
            case R.id.rel_car_order: // 叫车
                // Car orders need "Vehicleuse" and at least one of "Onlinecar" and "Transfercar".
                // For example, [Vehicleuse, Transfercar] reaches the third branch. All three
                // enabled combinations open orderCarRouteUrl. "Vehicleuse" alone, or neither car
                // key, ends at the call dialog.
                if (mSwitchList.contains("Vehicleuse")) {
                    if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar")) {
                        Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);// 叫车
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    } else if (mSwitchList.contains("Onlinecar")) {
                        Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    } else if (mSwitchList.contains("Transfercar")) {
                        Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    } else {
                        viewInter.showMakeCallDialog(null);   //客服电话
                    }
                } else {
                    viewInter.showMakeCallDialog(null);            //客服电话
                }
                break;
            case R.id.rel_hotel_order: // 酒店
                // Hotel orders are gated on "Hotel".
                if (mSwitchList.contains("Hotel")) {
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderHotelRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    viewInter.showMakeCallDialog(null);            //客服电话
                }
                break;
            case R.id.rel_airplane_order: // 机票
                // Flight orders are gated on "Domesticairtickets" and open the plane list route.
                if (mSwitchList.contains("Domesticairtickets")) {
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderPlaneListRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    viewInter.showMakeCallDialog(null);            //客服电话
                }
                break;

        }
    }


    @Override
    public void Cancle() {
        viewInter.dismissButtonDialog();
    }

    /**
     * Always reports true to the caller.
     */
    @Override
    public boolean setLock() {
        return true;
    }
}
