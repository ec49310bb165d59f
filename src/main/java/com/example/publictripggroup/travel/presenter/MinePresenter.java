/*
 * Routes taps on the "mine" screen to the matching screen or action. init loads the user id, name,
 * account, user code and gesture-login list from SPUtils storage, so it must run before OnClick.
 * Each OnClick call reloads the per-user switch list and then branches on the tapped view id. Most
 * branches start VueRouteViewActivity with a "startUrl" extra built from URLConfig, plus a title
 * extra. The apply, order and reimbursement entries open their screen only when their switch key
 * is in the list; otherwise they show a permission dialog.
 */
package com.example.publictripggroup.travel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.publictripggroup.R;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Gets its view through getMvpView in init and uses the Activity passed to the constructor for
 * fragment and update work.
 */
public class MinePresenter extends BasePresenter<TravelContract.MineViewInter> implements TravelContract.MinePresenterInter {
    /**
     * Set only in init, so every method that uses it depends on init having run first.
     */
    private TravelContract.MineViewInter viewInter;
    private TravelContract.MineInteractorInter interactorInter;
    private String mUserId;

    /**
     * Read from the stored LoginModel in init and appended to the order-check URL.
     */
    private String mUserCode;
    /**
     * Holds the feature keys (such as "Myapplication" and "Myorder") enabled for this user.
     * OnClick replaces it on every tap, so gating always uses the latest stored list.
     */
    private List<String> mSwitchList = new ArrayList<>();
    private String mUserName;
    private String mAccountName;
    /**
     * Loaded for mAccountName, and passed with it to LoginUtils.isOpenGesture when building the
     * personal-info URL.
     */
    private List<GestureModel> mGestureModelList; //手势登录密码list
    /**
     * Used for its fragment manager when showing the permission dialog, and handed to the update
     * check.
     */
    private Activity mActivity;

    /**
     * The activity is kept as given; the view itself is attached later through init.
     */
    public MinePresenter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Calls super.init first, then caches the view and reads stored values, using the view's
     * getInstance() as the Context for each SPUtils read.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();
        mUserId = (String) SPUtils.get(viewInter.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(viewInter.getInstance(), "userName", "");
        mAccountName = (String) SPUtils.get(viewInter.getInstance(), "account", "");
        // The user code comes from the whole stored login model rather than a single key.
        mUserCode = ((LoginModel) SPUtils.getModel(viewInter.getInstance())).getUser_code();
        // 手势登陆集合
        mGestureModelList = SPUtils.getGestureDataList(viewInter.getInstance(), mAccountName);
    }

    //权限控制dialog
    public void permissions_control() {
        // The single-button dialog shown when a gated entry's switch key is missing.
        final PermissionsControlDialog dialog = new PermissionsControlDialog(viewInter.getInstance(), "确定");
        // Whatever state the button reports, the listener only dismisses the dialog.
        dialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String state) {
                dialog.dismiss();
            }
        });
        // Uses the Activity from the constructor, so that Activity must still be able to host
        // fragments when a denied entry is tapped.
        dialog.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Reloads the switch list before the switch, so a gate decision never uses a list from an
     * earlier tap. Ids that match no case do nothing.
     */
    @Override
    public void OnClick(int id) {
        // 获取集合
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(), mUserId, mUserName);

        switch (id) {
            case R.id.rel_settings:
                Intent intent = new Intent(viewInter.getInstance(), NewSettingsActivity.class);
                intent.putExtra("enterTitle", "系统设置");
                viewInter.getInstance().startActivity(intent);
                break;

            case R.id.rel_mine_apply:
                // "My applications" opens only when "Myapplication" is enabled; otherwise the
                // permission dialog appears.
                if (mSwitchList.contains("Myapplication")) {
                    String h5Domain = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Domain", "");
                    String version = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Version", "");
                    Intent mIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    // If either the stored H5 domain or the version is empty, the fixed MyApplyUrl
                    // is used. Otherwise the URL is assembled: with domain D and version V it
                    // becomes D + dymicApprovaRoutUrl + "&version=V".
                    if (TextUtils.isEmpty(h5Domain) || TextUtils.isEmpty(version)) {
                        Log.e("tagh5domain", "我的申请:" + URLConfig.MyApplyUrl);
                        mIntent.putExtra("startUrl", URLConfig.MyApplyUrl);
                    } else {
                        // dymicApprovaRoutUrl is read through an instance, so a URLConfig is
                        // created just for this.
                        URLConfig urlUtil = new URLConfig();
                        Log.e("tagh5domain", "我的申请 动态域名:" + h5Domain + urlUtil.dymicApprovaRoutUrl + "&version=" + version);
                        mIntent.putExtra("startUrl", h5Domain + urlUtil.dymicApprovaRoutUrl + "&version=" + version);
                    }
                    mIntent.putExtra("enterTilte", "我的申请");
                    viewInter.getInstance().startActivity(mIntent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_order:
                // "My orders" is gated on "Myorder" and opens OrderActivity rather than the
                // web-route activity.
                if (mSwitchList.contains("Myorder")) {
                    /*权限控制*/
                    Intent i = new Intent(viewInter.getInstance(), OrderActivity.class);
                    i.putExtra("startUrl", URLConfig.MyOrderUrl);
                    i.putExtra("enterTitle", "我的订单");
                    viewInter.getInstance().startActivity(i);
                    viewInter.jumpAnim();
                } else {
                    permissions_control();
                }
                break;
            case R.id.rel_mine_reimbursement:
                // "My reimbursements" is gated on "Myreimbursement".
                if (mSwitchList.contains("Myreimbursement")) {
                    Intent intent0 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent0.putExtra("startUrl", URLConfig.MyAccountUrl);
                    intent0.putExtra("enterTilte", "我的报销");
                    viewInter.getInstance().startActivity(intent0);
                    viewInter.jumpAnim();
                } else {
                    permissions_control();
                }
                break;

            case R.id.rel_personal_info:
                Intent intent6 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                // Whether gesture login is on for this account is embedded in the personal-info
                // URL as gestureOpen.
                boolean is_openGesture = LoginUtils.isOpenGesture(mAccountName, mGestureModelList);
                boolean isThirdLogin = (boolean) SPUtils.get(viewInter.getInstance(), "isThirdLogin", false);
                // loginType defaults to 0 when nothing is stored, which takes the normal-login
                // path below.
                int loginType = (int) SPUtils.get(viewInter.getInstance(), "loginType", 0);
                //1 3 待输入密码， 0为正常登陆
                Log.e("tagIsShow", "个人信息--is_open:" + is_openGesture);
                // Every personal-info launch carries gestureFlag=true, whatever the login type.
                intent6.putExtra("gestureFlag", true);
                // Only a normal login (loginType 0) that is not a third-party login gets
                // "&showGesture=1". For example, loginType 0, isThirdLogin false and gestures on
                // gives "?gestureOpen=true&isApp=true&showGesture=1". Any other login type, or a
                // third-party login, drops the showGesture parameter.
                if (loginType == 0) { //普通登陆
                    if (!isThirdLogin) {//普通登陆
                        intent6.putExtra("startUrl", URLConfig.PersonalInfo + "?gestureOpen=" + is_openGesture + "&isApp=true&showGesture=1");
                    } else //三方登陆，打开手势屏蔽手势
                        intent6.putExtra("startUrl", URLConfig.PersonalInfo + "?gestureOpen=" + is_openGesture + "&isApp=true");
                } else//单点登陆，打开手势屏蔽手势
                    intent6.putExtra("startUrl", URLConfig.PersonalInfo + "?gestureOpen=" + is_openGesture + "&isApp=true");      //个人信息
                intent6.putExtra("enterTitle", "个人信息");
                viewInter.getInstance().startActivity(intent6);
                viewInter.jumpAnim();
                break;
            case R.id.rel_record:
                Intent intent1 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent1.putExtra("startUrl", URLConfig.RecordUrl);
                intent1.putExtra("enterTitle", "我的记一笔");
                viewInter.getInstance().startActivity(intent1);
                viewInter.jumpAnim();
                break;

            case R.id.layout_myinvoice:
                Intent myInvoiceIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                myInvoiceIntent.putExtra("startUrl", URLConfig.MyinvoiceRequest);
                myInvoiceIntent.putExtra("enterTilte", "报销凭证");
                viewInter.getInstance().startActivity(myInvoiceIntent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_ask:
                Intent intent2 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent2.putExtra("startUrl", URLConfig.HelpInfoUrl);
                intent2.putExtra("enterTitle", "帮助咨询");
                viewInter.getInstance().startActivity(intent2);
                viewInter.jumpAnim();
                break;
            case R.id.rel_jifenId:
                Intent intent3 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent3.putExtra("enterTilte", "我的积分");
                intent3.putExtra("startUrl", URLConfig.myJifenUrl);
                viewInter.getInstance().startActivity(intent3);
                break;
            case R.id.rel_data:
                Intent intent4 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent4.putExtra("startUrl", URLConfig.TravelData);
                intent4.putExtra("enterTilte", "差旅数据");
                viewInter.getInstance().startActivity(intent4);
                viewInter.jumpAnim();
                break;

            case R.id.rel_chailv_foot:
                Intent intent8 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent8.putExtra("enterTilte", "差旅足迹");
                intent8.putExtra("startUrl", URLConfig.chailvFootByH5);
                viewInter.getInstance().startActivity(intent8);
                viewInter.jumpAnim();
                break;


            // Check-in/out is opened through CheckWorkMainActivity's own static launcher rather
            // than an Intent built here.
            case R.id.rel_check_work: //签到签退
                CheckWorkMainActivity.openCheckWorkMainActivity(viewInter.getInstance());
                break;

            case R.id.rel_check_work_manager:  //考勤管理
                Intent intent13 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                //测试
                intent13.putExtra("startUrl", URLConfig.HTTP_CHECKWORK_MANAGER_TEST);
                intent13.putExtra("enterTitle", "考勤管理");
                viewInter.getInstance().startActivity(intent13);
                viewInter.jumpAnim();
                break;
            case R.id.layout_unionpay://银联签购单
                Intent unionPayIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                unionPayIntent.putExtra("startUrl", URLConfig.unionPay);
                unionPayIntent.putExtra("enterTitle", "银联签购单");
                viewInter.getInstance().startActivity(unionPayIntent);
                viewInter.jumpAnim();
                break;
            // The travel-loan launch adds "page" and "isAdFlag" extras on top of the URL and
            // title.
            case R.id.layout_new_loan://借差旅费
                Intent new_loan = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                new_loan.putExtra("startUrl", URLConfig.newLoanUrl);
                new_loan.putExtra("enterTilte", "借差旅费");
                new_loan.putExtra("page", "借差旅费");
                new_loan.putExtra("isAdFlag", true);
                viewInter.getInstance().startActivity(new_loan);
                break;
            case R.id.layout_receipt://报销凭证
                Intent intent10 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent10.putExtra("enterTilte", "报销凭证");
                intent10.putExtra("startUrl", URLConfig.MyInvoice);
                viewInter.getInstance().startActivity(intent10);

                break;
            case R.id.layout_coupon:
                Intent couponIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                couponIntent.putExtra("startUrl", URLConfig.MyCoupon);
                couponIntent.putExtra("enterTitle", "我的优惠券");
                viewInter.getInstance().startActivity(couponIntent);
                viewInter.jumpAnim();
                break;
            // Reads the installed versionName, starts the update check with it, then opens the
            // update-tip screen.
            case R.id.rel_version:
                try {
                    PackageInfo info = viewInter.getInstance().getPackageManager().getPackageInfo(viewInter.getInstance().getPackageName(), 0);
                    GetAppUpdateUtil.getAppUpdateNetData(viewInter.getInstance(), info.versionName, mActivity);
                    Intent intent12 = new Intent(viewInter.getInstance(), HMUpdateTipActivity.class);
                    intent12.putExtra("enterTitle", "版本信息");
                    viewInter.getInstance().startActivity(intent12);
                    viewInter.jumpAnim();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.layout_use_address://常用地址
                Intent intent5 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent5.putExtra("startUrl", URLConfig.WelfareUrl);
                viewInter.getInstance().startActivity(intent5);
                viewInter.jumpAnim();
                break;

            case R.id.rel_chuchai_signed://出差签到
                // Both branches build the same intent. The URL is BusinessUrl followed by the
                // stored travelId, so an empty travelId yields BusinessUrl alone.
                if (!SPUtils.get(viewInter.getInstance(), "travelId", "").equals("")) {
                    Intent intent11 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent11.putExtra("startUrl", URLConfig.BusinessUrl + SPUtils.get(viewInter.getInstance(), "travelId", ""));
                    intent11.putExtra("enterTitle", "出差签到");
                    viewInter.getInstance().startActivity(intent11);
                    viewInter.jumpAnim();
                } else {
                    Intent intent11 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent11.putExtra("startUrl", URLConfig.BusinessUrl + SPUtils.get(viewInter.getInstance(), "travelId", ""));
                    intent11.putExtra("enterTitle", "出差签到");
                    viewInter.getInstance().startActivity(intent11);
                    viewInter.jumpAnim();
                }
                break;
            // This menu id and image_message both open the inbox using the instance field
            // messageCenterRouteUrl.
            case R.id.rl_layout_main_anim_new_menu_meeting:
                Intent intent9 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent9.putExtra("startUrl", new URLConfig().messageCenterRouteUrl);
                intent9.putExtra("enterTitle", "收件箱");
                viewInter.getInstance().startActivity(intent9);
                viewInter.jumpAnim();
                break;
            case R.id.image_message://收件箱
                Intent noticeIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                noticeIntent.putExtra("startUrl", new URLConfig().messageCenterRouteUrl);
                noticeIntent.putExtra("enterTitle", "收件箱");
                viewInter.getInstance().startActivity(noticeIntent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_order_check://订单核对
                Intent checkOrderIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                // Appends the user code read in init; it is not reloaded per tap.
                checkOrderIntent.putExtra("startUrl", URLConfig.HTTP_ORDER_CHECK_URL + mUserCode);
                checkOrderIntent.putExtra("enterTitle", "订单核对");
                viewInter.getInstance().startActivity(checkOrderIntent);
                viewInter.jumpAnim();
                break;
        }
    }

    /**
     * Left empty; taps are handled through OnClick(int id).
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Always reports true to the caller.
     */
    @Override
    public boolean setLock() {
        return true;
    }
}
