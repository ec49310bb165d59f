/*
 * Presenter behind a personal-center screen that turns a tapped view id into navigation, mostly by
 * starting VueRouteViewActivity with a "startUrl" extra and usually an "enterTitle" extra, then
 * asking the view to play its transition animation. init must run first, because it stores the
 * view from getMvpView() and caches the user id, name, account, user code and the account's
 * gesture records from SPUtils, which later branches read. Three entries (application, orders,
 * reimbursement) are gated by feature keys in a switch list that is re-read from SPUtils on every
 * tap; when a key is missing, a one-button permission dialog is shown instead.
 */
package com.example.tripggroup.travel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.tripggroup.base.presenter.BasePresenter;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.common.view.OnButtonDialog;
import com.example.tripggroup.common.view.PermissionsControlDialog;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.GestureModel;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.tripggroup.signcard.view.CheckWorkMainActivity;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.view.NewSettingsActivity;
import com.example.tripggroup.travel.view.OrderActivity;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup.web.GetAppUpdateUtil;
import com.example.tripggroup.web.HMUpdateTipActivity;
import com.example.tripggroup1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two contexts are used: the Activity passed to the constructor supplies the fragment manager for
 * dialogs and is handed to the update check, while viewInter.getInstance() builds and starts every
 * intent.
 */
public class MinePresenter extends BasePresenter<TravelContract.MineViewInter>implements TravelContract.MinePresenterInter{
    private TravelContract.MineViewInter viewInter;
    private TravelContract.MineInteractorInter interactorInter;
    private Activity mActivity;
    /**
     * Feature keys enabled for the current user; OnClick overwrites the list at the start of every
     * tap, so this initial empty list matters only before the first tap.
     */
    private List<String> mSwitchList = new ArrayList<>();
    private String mUserId;
    private String mUserName;
    private String mAccountName;
    private String mUserCode;
    /**
     * Gesture-unlock records for the cached account, checked only in the personal-info branch.
     */
    private List<GestureModel>mGestureModelList;

    public MinePresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();
        // Each value is read with "" as the default argument; all later reads of these fields
        // depend on init having run first.
        mUserId = (String) SPUtils.get(viewInter.getInstance(),"userId","");
        mUserName = (String) SPUtils.get(viewInter.getInstance(),"userName","");
        mAccountName = (String) SPUtils.get(viewInter.getInstance(),"account","");
        // The stored model is cast to LoginModel, and its user code is kept for the order-check
        // URL built in OnClick.
        mUserCode = ((LoginModel) SPUtils.getModel(viewInter.getInstance())).getUser_code();
        // Gesture records are loaded for the account name read just above, so the account must be
        // read before this call.
        mGestureModelList = SPUtils.getGestureDataList(viewInter.getInstance(), mAccountName);

    }

    @Override
    public boolean setLock () {
        return true;
    }
    /**
     * Shows a dialog whose single button only dismisses it; OnClick calls this when a gated
     * entry's feature key is absent. It is attached through mActivity's fragment manager with a
     * null tag, so mActivity must still be a live activity.
     */
    public void permissions_control() {
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(viewInter.getInstance(),"确定");
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String submit) {
                permissionsControlDialog.dismiss();
            }
        });
        permissionsControlDialog.show(mActivity.getFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnClick(int viewId) {
        // Reading the switch list here instead of in init means a change to the stored switches
        // for this user id and name takes effect on the next tap without re-initialising.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(),mUserId,mUserName);
        Intent intent;
        // Ids not listed match no case and the tap has no effect.
        switch (viewId) {
            case R.id.layout_use_address:
                // Most entries below follow this shape: build an intent for VueRouteViewActivity,
                // put the page URL under "startUrl", start it from the view's instance, then call
                // jumpAnim.
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.WelfareUrl);
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.rl_layout_main_anim_new_menu_meeting://消息中心
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", new URLConfig().messageCenterRouteUrl);
                intent.putExtra("enterTitle", "收件箱");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            // The message icon and the menu tab above lead to the same route and title.
            case R.id.image_message://消息中心
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", new URLConfig().messageCenterRouteUrl);
                intent.putExtra("enterTitle", "收件箱");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_chailv_foot://差旅足迹
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("enterTitle", "差旅足迹");
                intent.putExtra("startUrl", URLConfig.chailvFootByH5);
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.layout_coupon://优惠券
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.MyCoupon);
                intent.putExtra("enterTitle", "我的优惠券");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_check_work:
                // Check-in goes through the activity's own static launcher rather than a Vue
                // route.
                CheckWorkMainActivity.openCheckWorkMainActivity(viewInter.getInstance());
                break;
            case R.id.rel_check_work_manager:
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.HTTP_CHECKWORK_MANAGER_TEST);
                intent.putExtra("enterTitle", "考勤管理");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_jifenId://积分
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("enterTitle", "我的积分");
                intent.putExtra("startUrl", URLConfig.myJifenUrl);
                viewInter.getInstance().startActivity(intent);
                break;
            case R.id.rel_order_check://订单核对
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                // The user code cached in init is appended directly to the base URL; for example,
                // a code of U100 makes the URL end in U100, and an empty cached code leaves the
                // base URL unchanged.
                intent.putExtra("startUrl", URLConfig.HTTP_ORDER_CHECK_URL + mUserCode);
                intent.putExtra("enterTitle", "订单核对");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.layout_myinvoice: {
                //我的发票
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.MyinvoiceRequest);
                intent.putExtra("enterTitle", "报销凭证");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            }
            case R.id.rel_data://差旅数据
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.TravelData);
                intent.putExtra("enterTitle", "差旅数据");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.layout_unionpay:
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.unionPay);
                intent.putExtra("enterTitle", "银联签购单");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_ask://帮助咨询
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.HelpInfoUrl);
                intent.putExtra("enterTitle", "帮助咨询");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_record: //我的记一笔
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.RecordUrl);
                intent.putExtra("enterTitle", "我的记一笔");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;
            // Besides the title, this entry passes a "page" label and an isAdFlag of true for
            // VueRouteViewActivity to read.
            case R.id.layout_new_loan://借差旅费
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.newLoanUrl);
                intent.putExtra("enterTitle", "借差旅费");
                intent.putExtra("page","借差旅费");
                intent.putExtra("isAdFlag",true);
                viewInter.getInstance().startActivity(intent);
                break;
            case R.id.rel_chuchai_signed:
                // The page URL is BusinessUrl followed by the string stored under "travelId", read
                // again while building the URL. Both branches build the same intent, so when the
                // stored value is empty the URL is BusinessUrl alone.
                if (!SPUtils.get(viewInter.getInstance(), "travelId", "").equals("")) {
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.BusinessUrl + SPUtils.get(viewInter.getInstance(), "travelId", ""));
                    intent.putExtra("enterTitle", "出差签到");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.BusinessUrl + SPUtils.get(viewInter.getInstance(), "travelId", ""));
                    intent.putExtra("enterTitle", "出差签到");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                }
                break;
            case R.id.layout_receipt://报销凭证
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("enterTitle", "报销凭证");
                intent.putExtra("startUrl", URLConfig.MyInvoice);
                viewInter.getInstance().startActivity(intent);
                break;
            case R.id.rel_mine_apply://我的申请
                // Only users whose switch list holds "Myapplication" get this page; others see the
                // permission dialog.
                if (mSwitchList.contains("Myapplication")) {
                    String h5domain = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Domain","");
                    String h5version = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Version","");
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    // The dynamic address is used only when both the stored H5 domain and the
                    // version are non-empty: a domain D, route R and version 5 give D + R +
                    // "&version=5". If either value is empty, the fixed MyApplyUrl is used
                    // instead.
                    if (!TextUtils.isEmpty(h5domain)&&!TextUtils.isEmpty(h5version)) {
                        Log.e("tagh5domain","我的申请 动态域名:"+h5domain + new URLConfig().dymicApprovaRoutUrl + "&version=" + h5version);
                        intent.putExtra("startUrl", h5domain + new URLConfig().dymicApprovaRoutUrl + "&version=" + h5version);
                    } else {
                        Log.e("tagh5domain","我的申请:"+URLConfig.MyApplyUrl);
                        intent.putExtra("startUrl", URLConfig.MyApplyUrl);
                    }
                    intent.putExtra("enterTitle", "我的申请");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_order://我的订单
                // Gated by "Myorder"; this entry opens the native OrderActivity rather than a Vue
                // route, while still passing startUrl and enterTitle.
                if (mSwitchList.contains("Myorder")) {
                    intent = new Intent(viewInter.getInstance(), OrderActivity.class);
                    intent.putExtra("startUrl", URLConfig.MyOrderUrl);
                    intent.putExtra("enterTitle", "我的订单");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_mine_reimbursement://我的报销
                // Gated by "Myreimbursement" in the same way, falling back to the permission
                // dialog.
                if (mSwitchList.contains("Myreimbursement")) {
                    intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.MyAccountUrl);
                    intent.putExtra("enterTitle", "我的报销");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control();
                }
                break;

            case R.id.rel_personal_info:
                intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                // is_open is true when the cached gesture records mark gesture unlock as on for
                // this account, and it is sent to the page as gestureOpen.
                boolean is_open = LoginUtils.isOpenGesture(mAccountName,mGestureModelList);
                // The casts require these keys to hold a Boolean and an Integer; a value of
                // another type would throw ClassCastException.
                Boolean isThirdLogin = (Boolean)SPUtils.get(viewInter.getInstance(),"isThirdLogin",false) ;
                int loginType = (Integer)SPUtils.get(viewInter.getInstance(),"loginType",0) ;
                Log.e("tagIsShow","个人信息--is_open:"+is_open);
                // gestureFlag is set to true for every login type.
                intent.putExtra("gestureFlag",true);
                // showGesture=1 is appended only when loginType is 0 and isThirdLogin is false;
                // every other combination gets the same URL without it. For example, loginType 0,
                // not third-party, with gesture on gives PersonalInfo +
                // "?gestureOpen=true&isApp=true&showGesture=1".
                if (loginType == 0) {
                    if (!isThirdLogin) {
                        intent.putExtra("startUrl", URLConfig.PersonalInfo + "?gestureOpen=" + is_open + "&isApp=true&showGesture=1");
                    } else {
                        intent.putExtra("startUrl", URLConfig.PersonalInfo  + "?gestureOpen=" + is_open + "&isApp=true");
                    }
                } else {
                    intent.putExtra("startUrl", URLConfig.PersonalInfo + "?gestureOpen=" + is_open + "&isApp=true");
                }

                intent.putExtra("enterTitle", "个人信息");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();
                break;

            case R.id.rel_settings://系统设置

                // Settings opens the native NewSettingsActivity with only a title extra.
                intent = new Intent(viewInter.getInstance(), NewSettingsActivity.class);
                intent.putExtra("enterTitle", "系统设置");
                viewInter.getInstance().startActivity(intent);
                break;

            case R.id.rel_version://版本信息

                PackageInfo packInfo;
                try {
                    // The installed versionName is looked up from the app's own package and handed
                    // to GetAppUpdateUtil together with mActivity before the tip screen opens.
                    packInfo = viewInter.getInstance().getPackageManager().getPackageInfo(viewInter.getInstance().getPackageName(), 0);
                    GetAppUpdateUtil.getAppUpdateNetData(viewInter.getInstance(), packInfo.versionName, mActivity);
                    intent = new Intent(viewInter.getInstance(), HMUpdateTipActivity.class);
                    intent.putExtra("enterTitle", "版本信息");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
