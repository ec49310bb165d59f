/*
 * Robolectric tests of the travel screens: mine, orders, purchasing, management, settings with
 * sign-out, check-in and version tips. Each test opens a screen with an enterTitle extra, clicks
 * an entry and checks the started intent's class, startUrl and enterTitle. When the signed-in
 * user's backend switches lack a service, the click starts nothing and an AlertDialog with a
 * permission or hotline message shows instead. zhangsan's entries open while lisi's are refused,
 * and the car-order test sets lisi's switches case by case before signing in.
 */
package com.example.tripggroup.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.view.MainSecActivity;
import com.example.tripggroup.signcard.view.CheckWorkMainActivity;
import com.example.tripggroup.travel.view.ControlActivity;
import com.example.tripggroup.travel.view.MineActivity;
import com.example.tripggroup.travel.view.NewSettingsActivity;
import com.example.tripggroup.travel.view.OrderActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup.vue.view.VueRouteViewHotelActivity;
import com.example.tripggroup.vue.view.VueRouteViewInterAirActivity;
import com.example.tripggroup.vue.view.VueRouteViewPlaneActivity;
import com.example.tripggroup.vue.view.VueRouteViewTrainActivity;
import com.example.tripggroup.web.HMUpdateTipActivity;
import com.example.tripggroup.welcome.view.InitLoading;
import com.example.tripggroup1.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine, orders, purchasing, management, settings, check-in and version. */
@RunWith(RobolectricTestRunner.class)
public class TravelScreensTest extends AppTestBase {

    /**
     * Asserting the header text proves the enterTitle extra reached the screen's title view before
     * any entry is clicked.
     */
    private Activity open(Class<? extends Activity> type, String title) {
        Activity activity = start(type, new Intent(app, type).putExtra("enterTitle", title));
        assertEquals(title, ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        return activity;
    }

    /**
     * The main looper is idled so click handlers that post work finish first. The result is null
     * when the click showed a dialog instead of starting a page.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted();
    }

    /** The started page: class, startUrl and enterTitle. */
    private static void assertPage(Intent intent, Class<?> type, String url, String title) {
        // getStringExtra returns null for an absent extra, so tables pass null where a page is
        // started without startUrl or enterTitle.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("startUrl"));
        assertEquals(title, intent.getStringExtra("enterTitle"));
    }

    /** The message of the dialog now showing (then dismissed), or null. */
    private String dialogShown() {
        // Idling first lets a dialog posted by the last click appear. Dismissing it means a later
        // call returns a message only if a new dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void mineEntriesOpenTheirPages() throws Exception {
        String userCode = signIn("zhangsan").getUser_code();
        Activity mine = open(MineActivity.class, "我的差旅");
        // Each row holds a view id, the expected startUrl and the expected enterTitle; every entry
        // in it opens VueRouteViewActivity. The address entry sends no title, so its third cell is
        // null.
        Object[][] pages = {
                {R.id.layout_use_address, URLConfig.WelfareUrl, null},
                {R.id.rl_layout_main_anim_new_menu_meeting, new URLConfig().messageCenterRouteUrl, "收件箱"},
                {R.id.image_message, new URLConfig().messageCenterRouteUrl, "收件箱"},
                {R.id.rel_chailv_foot, URLConfig.chailvFootByH5, "差旅足迹"},
                {R.id.layout_coupon, URLConfig.MyCoupon, "我的优惠券"},
                {R.id.rel_check_work_manager, URLConfig.HTTP_CHECKWORK_MANAGER_TEST, "考勤管理"},
                {R.id.rel_jifenId, URLConfig.myJifenUrl, "我的积分"},
                {R.id.rel_order_check, URLConfig.HTTP_ORDER_CHECK_URL + userCode, "订单核对"},
                {R.id.layout_myinvoice, URLConfig.MyinvoiceRequest, "报销凭证"},
                {R.id.rel_data, URLConfig.TravelData, "差旅数据"},
                {R.id.layout_unionpay, URLConfig.unionPay, "银联签购单"},
                {R.id.rel_ask, URLConfig.HelpInfoUrl, "帮助咨询"},
                {R.id.rel_record, URLConfig.RecordUrl, "我的记一笔"},
                {R.id.layout_new_loan, URLConfig.newLoanUrl, "借差旅费"},
                {R.id.rel_chuchai_signed, URLConfig.BusinessUrl, "出差签到"},
                {R.id.layout_receipt, URLConfig.MyInvoice, "报销凭证"},
                {R.id.rel_mine_apply, URLConfig.MyApplyUrl, "我的申请"},
                {R.id.rel_mine_reimbursement, URLConfig.MyAccountUrl, "我的报销"},
                {R.id.rel_personal_info, URLConfig.PersonalInfo + "?gestureOpen=false&isApp=true&showGesture=1", "个人信息"}};
        for (Object[] page : pages) {
            assertPage(click(mine, (Integer) page[0]), VueRouteViewActivity.class, (String) page[1], (String) page[2]);
        }
        // A non-empty user code means the order-check row above truly checked the code appended to
        // HTTP_ORDER_CHECK_URL.
        assertTrue(userCode.length() > 0);
        assertPage(click(mine, R.id.rel_check_work), CheckWorkMainActivity.class, null, null);
        assertPage(click(mine, R.id.rel_order), OrderActivity.class, URLConfig.MyOrderUrl, "我的订单");
        assertPage(click(mine, R.id.rel_settings), NewSettingsActivity.class, null, "系统设置");

        // With travelId "T77" stored, the same check-in entry that opened BusinessUrl above now
        // opens BusinessUrl + "T77".
        SPUtils.put(app, "travelId", "T77");
        assertPage(click(mine, R.id.rel_chuchai_signed), VueRouteViewActivity.class, URLConfig.BusinessUrl + "T77", "出差签到");
        // With an H5 domain and version stored, the apply URL is built as domain + route +
        // "&version=v3"; an empty version falls back to MyApplyUrl.
        SPUtils.put(app, "travelBusinessH5Domain", "https://h5.travel.example");
        SPUtils.put(app, "travelBusinessH5Version", "v3");
        assertPage(click(mine, R.id.rel_mine_apply), VueRouteViewActivity.class,
                "https://h5.travel.example" + new URLConfig().dymicApprovaRoutUrl + "&version=v3", "我的申请");
        SPUtils.put(app, "travelBusinessH5Version", "");
        assertEquals(URLConfig.MyApplyUrl, click(mine, R.id.rel_mine_apply).getStringExtra("startUrl"));
        // No permission dialog opened during any of zhangsan's clicks.
        assertNull(dialogShown());
    }

    @Test
    public void mineSwitchEntriesNeedSwitchesAndThirdLoginHasNoGestureSetting() throws Exception {
        signIn("lisi");
        SPUtils.put(app, "isThirdLogin", true);
        Activity mine = open(MineActivity.class, "我的差旅");
        // For lisi each of these entries starts nothing and shows the permission message;
        // dialogShown dismisses it before the next click.
        for (int id : new int[]{R.id.rel_mine_apply, R.id.rel_order, R.id.rel_mine_reimbursement}) {
            assertNull(click(mine, id));
            assertEquals("您的账号暂无权限使用此服务，如需开通请联系贵公司差旅管理员", dialogShown());
        }
        // With isThirdLogin true, the personal-info URL drops "&showGesture=1" that zhangsan's URL
        // carries.
        assertEquals(URLConfig.PersonalInfo + "?gestureOpen=false&isApp=true",
                click(mine, R.id.rel_personal_info).getStringExtra("startUrl"));
    }

    @Test
    public void ordersOpenWithSwitchesElseHotline() throws Exception {
        signIn("zhangsan");
        Activity orders = open(OrderActivity.class, "我的订单");
        assertPage(click(orders, R.id.rel_airplane_order), VueRouteViewActivity.class, URLConfig.orderPlaneListRouteUrl, null);
        assertPage(click(orders, R.id.rel_train_order), VueRouteViewActivity.class, URLConfig.orderTrainRouteUrl, null);
        assertPage(click(orders, R.id.rel_hotel_order), VueRouteViewActivity.class, URLConfig.orderHotelRouteUrl, null);
        assertPage(click(orders, R.id.rel_car_order), VueRouteViewActivity.class, URLConfig.orderCarRouteUrl, null);

        signIn("lisi");
        orders = open(OrderActivity.class, "我的订单");
        // lisi lacks the flight switch, so the order entry shows the hotline dialog instead of a
        // page.
        assertNull(click(orders, R.id.rel_airplane_order));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打400-000-0001电话吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps the number with spaces, "tel:400 000 0001", unlike the dashed number
        // in the message.
        assertEquals("tel:400 000 0001", dial.getDataString());
        assertFalse(dialog.isShowing());

        click(orders, R.id.rel_airplane_order);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the dialog; no intent is started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void carOrdersNeedVehicleuseAndACarKind() throws Exception {
        // Cases 0 and 1 pair Vehicleuse with a car kind and open the page. Case 2 has Vehicleuse
        // alone and case 3 has car kinds without Vehicleuse; both show the hotline dialog, hence i
        // < 2.
        String[][] cases = {{"Vehicleuse", "Transfercar"}, {"Vehicleuse", "Onlinecar"}, {"Vehicleuse"}, {"Onlinecar", "Transfercar"}};
        for (int i = 0; i < cases.length; i++) {
            // The switches are changed on the server before signIn so that the signed-in model
            // carries them.
            server.user("lisi").put("switches", new JSONArray(cases[i]));
            signIn("lisi");
            Intent intent = click(open(OrderActivity.class, "我的订单"), R.id.rel_car_order);
            assertEquals(i < 2, intent != null);
            assertEquals(i < 2 ? null : "确定拨打400-000-0001电话吗?", dialogShown());
        }
    }

    @Test
    public void purchasingGridOpensBookingOrPermissionDialog() throws Exception {
        ConfigTag.mAppType = 1; // edition 1 opens it from its grid
        signIn("zhangsan");
        Activity purchase = open(MainSecActivity.class, "差旅采购");
        // The short idle lets the grid fill its items before their texts and children are read.
        idleFor(100);
        List<String> texts = new ArrayList<>();
        texts(purchase.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("国内机票", "国际机票", "酒店", "火车票", "用车")));
        GridView grid = (GridView) purchase.findViewById(R.id.gridview);
        Object[][] pages = {
                {VueRouteViewPlaneActivity.class, new URLConfig().planeRoutUrl, "国内机票"},
                {VueRouteViewInterAirActivity.class, new URLConfig().innerplaneRoutUrl, "国际机票"},
                {VueRouteViewHotelActivity.class, new URLConfig().hotelRoutUrl, "酒店"},
                {VueRouteViewTrainActivity.class, new URLConfig().trainRoutUrl, "火车票"}};
        for (int i = 0; i < pages.length; i++) {
            // Grid positions 0 to 3 map in order to the four booking screens in the table.
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertPage(nextStarted(), (Class<?>) pages[i][0], (String) pages[i][1], (String) pages[i][2]);
        }
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        // zhangsan's car item opens the car route with mode=0; for lisi below it is mode=1.
        assertTrue(nextStarted().getStringExtra("startUrl").startsWith(new URLConfig().carRoutUrl + "?mode=0&"));

        signIn("lisi");
        grid = (GridView) open(MainSecActivity.class, "差旅采购").findViewById(R.id.gridview);
        // A null view is passed because only the position chooses the action. lisi is refused
        // flights but still reaches the car page.
        grid.performItemClick(null, 0, 0);
        assertNull(nextStarted());
        assertEquals("您的账号暂无权限使用此服务，如需开通请联系贵公司差旅管理员", dialogShown());
        grid.performItemClick(null, 4, 4);
        assertTrue(nextStarted().getStringExtra("startUrl").startsWith(new URLConfig().carRoutUrl + "?mode=1&"));
    }

    @Test
    public void managementEntriesOpenTheirPages() {
        // Management entries are checked with no user signed in.
        Activity control = open(ControlActivity.class, "差旅管控");
        Object[][] pages = {
                {R.id.rel_my_approval, URLConfig.approvaRoutUrl, "我的审批"},
                {R.id.rel_travel_standard, URLConfig.travelStandard, "出差标准"},
                {R.id.rel_depart_data, URLConfig.departDataUrl, "组织结构"},
                {R.id.rel_employee_search, URLConfig.employeeSearch, "员工查询"},
                {R.id.rel_position, URLConfig.positionUrl, "职位管理"},
                {R.id.rel_manager_map, URLConfig.manager_map, "管旅地图"},
                {R.id.rel_out_apply, new URLConfig().outApplyByH5, "超标出差申请"},
                {R.id.rel_out_approval, new URLConfig().outApprovalByH5, "超标出差审批"}};
        for (Object[] page : pages) {
            assertPage(click(control, (Integer) page[0]), VueRouteViewActivity.class, (String) page[1], (String) page[2]);
        }
    }

    @Test
    public void settingsOpenNotificationsAndSignOutToLogin() throws Exception {
        signIn("zhangsan");
        Activity settings = open(NewSettingsActivity.class, "系统设置");
        Intent notify = click(settings, R.id.rel_notification_setting);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(app.getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        Intent login = click(settings, R.id.rel_sign_out);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries exactly NEW_TASK and CLEAR_TASK, so the settings task is
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(settings.isFinishing());
        // Signing out removes the stored model and sets isLogin to false.
        assertNull(SPUtils.getModel(app));
        assertEquals(false, SPUtils.get(app, "isLogin", true));

        // With frist stored as "0", the loading screen is run again. The loop launches the first
        // screen it starts, then expects the second to be login, which shows the signed-out state
        // holds across a restart.
        SPUtils.put(app, "frist", "0");
        start(InitLoading.class, null);
        final Intent[] next = new Intent[1];
        for (int screen = 0; screen < 2; screen++) {
            // Each poll idles 250 ms first, so delayed launches from the loading screen have time
            // to fire.
            waitFor(() -> {
                idleFor(250);
                return (next[0] = nextStarted()) != null;
            });
            if (screen == 0) {
                start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
            }
        }
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void checkInOpensTitled() {
        CheckWorkMainActivity.openCheckWorkMainActivity(app);
        Intent intent = nextStarted();
        // Only the NEW_TASK bit is tested, since opening from an application context needs it and
        // other flags may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity checkIn = start(CheckWorkMainActivity.class, intent);
        assertEquals("考勤打卡", ((TextView) checkIn.findViewById(R.id.text_title)).getText().toString());
        checkIn.findViewById(R.id.left_lay).performClick();
        assertTrue(checkIn.isFinishing());
    }

    @Test
    public void versionSendsInstalledVersionAndShowsTips() throws Exception {
        signIn("zhangsan");
        Activity mine = open(MineActivity.class, "我的差旅");
        mine.findViewById(R.id.rel_version).performClick();
        Intent intent = nextStarted();
        assertPage(intent, HMUpdateTipActivity.class, null, "版本信息");
        Activity tips = start(HMUpdateTipActivity.class, intent);
        waitForRequest("appver.get");
        // The version screen sends the installed version, 2.3.1, as the version parameter.
        assertEquals("2.3.1", server.last("appver.get").params.get("version"));
        WebView web = (WebView) tips.findViewById(R.id.wv_update_tip);
        // The web view is loaded with the update_tips text from the server's response data.
        assertEquals(server.data().getJSONObject("update").getString("update_tips"),
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        tips.findViewById(R.id.rlback).performClick();
        assertTrue(tips.isFinishing());
    }
}
