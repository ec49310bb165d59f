/*
 * Exercises HMMainActivity in editions 1 to 4 (ConfigTag.mAppType) against the test server:
 * layouts, the protocol dialog and guide, banners, login points, coupons, city caches, the H5
 * config switch, the refresh on resume, tile routing, permission dialogs and back-to-exit. open()
 * keeps one live screen in mScreen. It destroys the previous screen, sets the edition, signs the
 * user in, builds the activity, waits for its Clock_Remind request, and then discards the intents
 * it started, so started() later returns only what a tap caused. Request counts come from the
 * server's full history, so await(key, n) takes running totals across every screen opened in a
 * test.
 */
package com.example.tripggroup.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.stubs.backend.Req;
import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.mian.view.MainSecActivity;
import com.example.tripggroup.mian.view.UserProtocolDialog;
import com.example.tripggroup.travel.view.ControlActivity;
import com.example.tripggroup.travel.view.HMServiceProtocalActivity;
import com.example.tripggroup.travel.view.MineActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup.vue.view.VueRouteViewHotelActivity;
import com.example.tripggroup.vue.view.VueRouteViewInterAirActivity;
import com.example.tripggroup.vue.view.VueRouteViewPlaneActivity;
import com.example.tripggroup.vue.view.VueRouteViewTrainActivity;
import com.example.tripggroup1.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs in the four editions against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * The screen built by open(). It is kept so the next open() can tear it down, and so tests can
     * send it newIntent or pause and resume it.
     */
    private ActivityController<HMMainActivity> mScreen;

    private HMMainActivity open(int edition, String user) throws Exception {
        if (mScreen != null) {
            // Pauses, stops and destroys the previous screen before the edition and user change.
            mScreen.pause().stop().destroy();
        }
        ConfigTag.mAppType = edition;
        signIn(user);
        int resumed = count("Clock_Remind");
        mScreen = Robolectric.buildActivity(HMMainActivity.class, new Intent()).setup();
        await("Clock_Remind", resumed + 1);
        // The empty loop drains every intent started during launch, including ones with no
        // component, so later started() calls see only intents caused by the test.
        while (started() != null) {
        }
        return mScreen.get();
    }

    /**
     * Counts over every request recorded in the test so far, including those from screens opened
     * earlier.
     */
    private int count(String key) {
        int n = 0;
        for (Req req : server.requests()) {
            n += key.equals(req.key) ? 1 : 0;
        }
        return n;
    }

    /** Waits until n requests of the key came and the last answer was handled. */
    private void await(String key, int n) throws Exception {
        // The count rises when the request arrives, which can be before the app has handled the
        // answer.
        waitFor(() -> count(key) >= n);
        // The real-time sleep gives the reply time to come back; the short idle then runs the
        // main-thread code that handles it.
        Thread.sleep(300);
        idleFor(10);
    }

    /** The next screen started (the storage-permission request is skipped). */
    private Intent started() {
        // Returns null once nothing more was started; otherwise it returns the next intent that
        // has a component.
        Intent next = nextStarted();
        while (next != null && next.getComponent() == null) {
            next = nextStarted();
        }
        return next;
    }

    private void click(View view) {
        // Advancing the clock by 10 ms after the click lets work posted by the listener run before
        // assertions.
        view.performClick();
        idleFor(10);
    }

    private Dialog dialog(String text) {
        // Searches every dialog shown in the test for one still showing whose texts contain the
        // given text. The first match in order of showing wins, and null means none, which tests
        // use to prove a dialog is absent.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            texts(d.getWindow().getDecorView(), texts);
            if (d.isShowing() && texts.toString().contains(text)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Fails with NullPointerException if the tap started nothing. A null url expects no startUrl
     * extra, since getStringExtra returns null for a missing key.
     */
    private void assertOpens(View tile, Class<?> screen, String url) {
        click(tile);
        Intent next = started();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("startUrl"));
    }

    /**
     * A tile the user has no switch for starts nothing and shows a dialog with the no-permission
     * text, which the positive button closes. The dialog must be an AlertDialog for the cast.
     */
    private void assertDenied(View tile) {
        click(tile);
        assertNull(started());
        Dialog denied = dialog("暂无权限");
        click(((AlertDialog) denied).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(denied.isShowing());
    }

    @Test
    public void editionsOpenTheirLayoutsProtocolOnceThenGuideOnce() throws Exception {
        // Edition 4 for lisi has rel_data, no banner and no protocol dialog.
        HMMainActivity a = open(4, "lisi");
        await("UserGetPresent", 1);
        assertNull(a.findViewById(R.id.banner));
        assertNotNull(a.findViewById(R.id.rel_data));
        assertNull(dialog("用户协议"));

        // Edition 1 for zhangsan shows the protocol dialog. Its link opens the protocol screen
        // while the dialog stays up, and agreeing closes it and shows the guide.
        a = open(1, "zhangsan");
        assertNotNull(a.findViewById(R.id.gridview));
        Dialog protocol = dialog("用户协议");
        assertTrue(protocol instanceof UserProtocolDialog);
        click(protocol.findViewById(R.id.tv_dialog_user_protocol_link));
        assertEquals(HMServiceProtocalActivity.class.getName(), started().getComponent().getClassName());
        click(protocol.findViewById(R.id.btn_dialog_user_protocol_agree));
        assertFalse(protocol.isShowing());
        ViewGroup guide = (ViewGroup) a.findViewById(R.id.go_vue);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide's second child opens the learning page, and the guide hides after that.
        assertOpens(guide.getChildAt(1), VueRouteViewActivity.class, URLConfig.goLearningUrl);
        assertEquals(View.GONE, guide.getVisibility());

        // Once agreed, the next screen shows neither the protocol dialog nor the guide.
        a = open(3, "lisi");
        assertNotNull(a.findViewById(R.id.rl_layout_main_anim_new_menu_travel));
        assertNull(dialog("用户协议"));
        assertEquals(View.GONE, a.findViewById(R.id.go_vue).getVisibility());

        // Removing isUserProtocol and first brings the dialog and the guide back. This time the
        // guide's exit button hides it without starting anything.
        SPUtils.remove(app, "isUserProtocol");
        SPUtils.remove(app, "first");
        a = open(2, "zhangsan");
        assertNotNull(a.findViewById(R.id.preferential));
        click(dialog("用户协议").findViewById(R.id.btn_dialog_user_protocol_agree));
        click(a.findViewById(R.id.go_learning_exit));
        assertEquals(View.GONE, a.findViewById(R.id.go_vue).getVisibility());
        assertNull(started());

        // Without the stored login, the main screen finishes at once and starts LoginActivity.
        SPUtils.remove(app, "login");
        HMMainActivity none = start(HMMainActivity.class, new Intent());
        assertTrue(none.isFinishing());
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bannerShowsTheCompanysItemsTapsOpenThemEmptyListKeepsThem() throws Exception {
        HMMainActivity a = open(2, "zhangsan");
        await("banner.get", 1);
        // The banner's first child is its ViewPager, whose adapter holds three pages for
        // zhangsan's company.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        Map<String, Intent> opened = new HashMap<>();
        // Taps every child on every page and keeps the started intents by startUrl. Repeated URLs
        // collapse, leaving two distinct targets.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            idleFor(10);
            for (int i = 0; i < pager.getChildCount(); i++) {
                click(pager.getChildAt(i));
                for (Intent next = started(); next != null; next = started()) {
                    opened.put(next.getStringExtra("startUrl"), next);
                }
            }
        }
        assertEquals(2, opened.size());
        Intent promotion = opened.get("https://tg.travelhub.example/doubleEleven/index?isApp=true&source=ANDROID&clickType=BANNER");
        // The promotion item opens with no share extras, while the hotel item carries its icon,
        // title, content and both the ad and share flags.
        assertFalse(promotion.hasExtra("isOpenShare"));
        Intent hotel = opened.get("https://tg.travelhub.example/activity/hotel?u=zhangsan");
        assertEquals("http://img.travelapi.example/banner/C01_2_icon.png", hotel.getStringExtra("iconUrl"));
        assertEquals("协议酒店特惠", hotel.getStringExtra("page"));
        assertEquals("协议酒店8折起", hotel.getStringExtra("content"));
        assertTrue(hotel.getBooleanExtra("isAdFlag", false) && hotel.getBooleanExtra("isOpenShare", false));

        // lisi signs in through the portal; her company has no banners now, so the old ones stay
        server.data().getJSONObject("main").getJSONObject("banners").put("C02", new JSONArray());
        String json = URLEncoder.encode("{\"AndroidCurrency\":\"DF+TOKEN%1002\"}", "UTF-8");
        mScreen.newIntent(new Intent().setData(Uri.parse("tripggroup://main?json=" + json)));
        await("banner.get", 2);
        // The new sign-in fetches banners for company C02. Its empty list leaves the pager at
        // three pages.
        assertEquals("C02", server.last("banner.get").params.get("companyid"));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void loginPointsToastOrFirstOrderGift() throws Exception {
        open(2, "zhangsan");
        await("Query_Integral_Rule_Login", 1);
        // zhangsan's login in edition 2 ends with the 10-point toast.
        assertTrue(ShadowToast.showedToast("赠送您10积分"));

        ShadowToast.reset();
        HMMainActivity a = open(1, "lisi");
        await("Query_Integral_Rule_Login", 2);
        // lisi in edition 1 gets no points toast; instead the first-order gift dialog shows.
        assertFalse(ShadowToast.showedToast("赠送您20积分"));
        Dialog first = dialog("首单有礼");
        click(((AlertDialog) first).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(first.isShowing());
        // Confirming the gift dialog shows a DialogFragment tagged with the empty string, which
        // fetches /gift/first_order.png from the server.
        DialogFragment gift = (DialogFragment) a.getFragmentManager().findFragmentByTag("");
        assertTrue(gift.getDialog().isShowing());
        waitFor(() -> server.last("/gift/first_order.png") != null);

        ShadowToast.reset();
        open(3, "wangwu");
        await("Query_Integral_Rule_Login", 3);
        // For wangwu in edition 3 the last toast is the notification-permission one.
        assertEquals("通知权限已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsListedReceivedOnceAndNoneGivesNoPopup() throws Exception {
        HMMainActivity a = open(2, "zhangsan");
        await("UserGetPresent", 1);
        View popup = a.findViewById(R.id.preferential);
        assertEquals(View.VISIBLE, popup.getVisibility());
        List<String> texts = new ArrayList<>();
        texts(popup, texts);
        // zhangsan's coupon popup lists both coupons with their amounts and kinds.
        assertTrue(texts.containsAll(java.util.Arrays.asList("￥50元", "机票立减券", "￥100元", "酒店立减券")));
        click(a.findViewById(R.id.receive));
        assertEquals(View.GONE, popup.getVisibility());
        await("UserGetCard", 1);
        // Receiving hides the popup and sends one UserGetCard request whose id joins the coupon
        // ids with a comma.
        assertEquals("CP101,CP102", server.last("UserGetCard").params.get("id"));
        assertTrue(ShadowToast.showedToast("领取成功！"));

        // Reopening for zhangsan keeps the popup hidden after the coupons were received, and
        // wangwu, who has none, gets no popup either.
        a = open(2, "zhangsan");
        await("UserGetPresent", 2);
        assertEquals(View.GONE, a.findViewById(R.id.preferential).getVisibility());
        a = open(2, "wangwu");
        await("UserGetPresent", 3);
        assertEquals(View.GONE, a.findViewById(R.id.preferential).getVisibility());
    }

    @Test
    public void cityListsAreCachedAndAnEmptyListKeepsTheCache() throws Exception {
        open(2, "zhangsan");
        SharedPreferences cache = app.getSharedPreferences("trigp_XP_getCityInfo", Context.MODE_PRIVATE);
        // All eight city lists are cached in the trigp_XP_getCityInfo preferences. Each key is
        // checked for one sample city or code.
        waitFor(() -> cache.getAll().size() == 8);
        String[][] expected = {{"appCityString", "香港"}, {"hotelCityString", "0201"}, {"planeCityString", "浦东"},
                {"stationCityString", "SHH"}, {"trainCityString", "虹桥"}, {"planesCityString", "广州"},
                {"internationCityString", "新加坡"}, {"nationalityCityString", "日本"}};
        for (String[] entry : expected) {
            assertTrue(entry[0], cache.getString(entry[0], "").contains(entry[1]));
        }

        // For the second screen the nationality list is emptied and a hotel city is added on the
        // server.
        JSONObject cities = server.data().getJSONObject("main").getJSONObject("cities");
        cities.put("CityInfo.nationality", new JSONArray());
        cities.getJSONArray("CityInfo.get_hotelCityInfo").put(new JSONObject().put("cityCode", "0301").put("cityName", "广州"));
        open(4, "lisi");
        await("CityInfo.nationality", 2);
        await("CityInfo.get_hotelCityInfo", 2);
        // The hotel cache now holds the new city code 0301, while the empty nationality answer
        // leaves the old cached list in place.
        assertTrue(cache.getString("hotelCityString", "").contains("0301"));
        assertTrue(cache.getString("nationalityCityString", "").contains("日本"));
    }

    @Test
    public void h5CacheSwitchIsSavedPerCompany() throws Exception {
        open(3, "lisi");
        await("Configs.GetConfigByCompany", 1);
        // GetConfigByCompany stores openvue per company: "0" for lisi's company, "1" for
        // zhangsan's.
        assertEquals("0", SPUtils.get(app, "openvue", ""));
        open(2, "zhangsan");
        await("Configs.GetConfigByCompany", 2);
        assertEquals("1", SPUtils.get(app, "openvue", ""));

        // When the request fails, openvue keeps the "1" saved before and at least one toast is
        // shown.
        server.fail("Configs.GetConfigByCompany");
        ShadowToast.reset();
        open(2, "wangwu");
        await("Configs.GetConfigByCompany", 3);
        assertEquals("1", SPUtils.get(app, "openvue", ""));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void resumeRefreshesStandardBadgesMessagesAndTravelId() throws Exception {
        HMMainActivity a = open(2, "zhangsan");
        await("Approve.getTravleControl", 1);
        await("getunreadnewsinbox", 1);
        // getTurnList is asked with zhangsan's user id 1001.
        assertEquals("1001", server.last("/index.php/commonApi/commonApi/getTurnList").params.get("user_id"));
        // the user id goes out over TLS only
        assertTrue(server.last("/index.php/commonApi/commonApi/getTurnList").tls && server.last("Approve.getTravleControl").tls
                && server.last("Approve.getStandardTravel").tls);
        // zhangsan gets travel id T20250001 and a standard containing 600. The manage icon shows
        // its badge drawable and the inbox shows the red icon.
        assertEquals("T20250001", SPUtils.get(app, "travelId", ""));
        assertTrue(((String) SPUtils.get(app, "standard", "")).contains("600"));
        ImageView manage = (ImageView) a.findViewById(R.id.image_manage);
        assertEquals(R.drawable.ob_image_manage, shadowOf(manage.getDrawable()).getCreatedFromResId());
        View inbox = a.findViewById(R.id.image_message_center);
        assertEquals(R.drawable.icon_message_red, shadowOf(inbox.getBackground()).getCreatedFromResId());
        // Pausing and resuming sends Clock_Remind and Approve.getStandardTravel again, so resume
        // refreshes the standard.
        mScreen.pause().resume();
        await("Clock_Remind", 2);
        assertEquals(2, count("Approve.getStandardTravel"));

        a = open(2, "lisi");
        // The third getunreadnewsinbox is lisi's, after zhangsan's open and resume. The default
        // "x" tells an empty travelId apart from a missing one.
        await("getunreadnewsinbox", 3);
        assertEquals("", SPUtils.get(app, "travelId", "x"));
        assertTrue(((String) SPUtils.get(app, "standard", "")).contains("400"));
        inbox = a.findViewById(R.id.image_message_center);
        assertEquals(R.drawable.icon_message, shadowOf(inbox.getBackground()).getCreatedFromResId());

        // no control counts for wangwu: no badge; edition 1 asks for no messages
        a = open(1, "wangwu");
        // This is the fourth getTravleControl: zhangsan's open, the resume, lisi and wangwu. No
        // badge is shown, and the inbox count stays at 3.
        await("Approve.getTravleControl", 4);
        manage = (ImageView) a.findViewById(R.id.image_manage);
        assertNotEquals(R.drawable.ob_image_manage, shadowOf(manage.getDrawable()).getCreatedFromResId());
        assertEquals(3, count("getunreadnewsinbox"));
    }

    @Test
    public void tilesOpenTheirScreensForAUserWithEverySwitch() throws Exception {
        // The location permission and a last known GPS fix make the car tile's URL carry mode=0
        // and lat 31.5, lng 121.25.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(121.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HMMainActivity a = open(2, "zhangsan");
        URLConfig u = new URLConfig();
        // Each row is a view id, the screen class it must start and the expected startUrl. null
        // expects no startUrl extra.
        Object[][] tiles = {
                {R.id.image_record, VueRouteViewActivity.class, u.myTravelRouteUrl},
                {R.id.image_message, VueRouteViewActivity.class, u.CallCenter},
                {R.id.image_message_center, VueRouteViewActivity.class, u.messageCenterRouteUrl},
                {R.id.rel_hotel, VueRouteViewHotelActivity.class, u.hotelRoutUrl},
                {R.id.rel_train, VueRouteViewTrainActivity.class, u.trainRoutUrl},
                {R.id.rel_plane, VueRouteViewPlaneActivity.class, u.planeRoutUrl},
                {R.id.rel_inter, VueRouteViewInterAirActivity.class, u.innerplaneRoutUrl},
                {R.id.rel_car, VueRouteViewActivity.class, u.carRoutUrl + "?mode=0&lat=31.5&lng=121.25"},
                {R.id.rel_wipe, VueRouteViewActivity.class, URLConfig.reimbursement},
                {R.id.rel_approval, VueRouteViewActivity.class, URLConfig.TravelRequest},
                {R.id.rel_mine, MineActivity.class, null},
                {R.id.rel_manager, ControlActivity.class, null},
                {R.id.rel_data, VueRouteViewActivity.class, URLConfig.TravelData},
                {R.id.rl_layout_main_anim_new_menu_meeting, VueRouteViewActivity.class, u.meetingByH5},
                {R.id.rl_layout_main_anim_new_menu_signment, VueRouteViewActivity.class, u.signmentByH5},
                {R.id.rl_layout_main_anim_new_menu_youlun, VueRouteViewActivity.class, u.youlunByH5},
                {R.id.rl_layout_main_anim_new_menu_plane_service, VueRouteViewActivity.class,
                        u.planServiceByH5 + "U1001&user_name=张三&lang=zh"},
                {R.id.rl_layout_main_anim_new_menu_fuli_shop, VueRouteViewActivity.class,
                        URLConfig.fuliShopByH5 + "usercode=U1001&username=张三&ishidden=1"},
                {R.id.rl_layout_main_anim_new_menu_travel, VueRouteViewActivity.class, u.travelByH5}};
        for (Object[] tile : tiles) {
            assertOpens(a.findViewById((Integer) tile[0]), (Class<?>) tile[1], (String) tile[2]);
        }

        // the home key refreshes the user, which saves the company's H5 domain and version
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        await("newqueryuserinfo", 1);
        // After newqueryuserinfo the approval tile, which opened URLConfig.TravelRequest above,
        // builds its URL from the saved domain, dymaicTravelRequest and version 3.2.
        assertOpens(a.findViewById(R.id.rel_approval), VueRouteViewActivity.class,
                "https://tg.travelhub.example" + u.dymaicTravelRequest + "appToIndex=1&version=3.2");
    }

    @Test
    public void missingSwitchesShowThePermissionDialogAndTheGovGridFollowsItsSwitches() throws Exception {
        HMMainActivity a = open(3, "lisi");
        URLConfig u = new URLConfig();
        // For lisi in edition 3 each of these tiles shows the no-permission dialog and starts
        // nothing.
        for (int id : new int[]{R.id.image_record, R.id.rel_plane, R.id.rel_inter, R.id.rel_wipe, R.id.rel_approval,
                R.id.rl_layout_main_anim_new_menu_meeting, R.id.rl_layout_main_anim_new_menu_signment,
                R.id.rl_layout_main_anim_new_menu_youlun, R.id.rl_layout_main_anim_new_menu_plane_service,
                R.id.rl_layout_main_anim_new_menu_travel}) {
            assertDenied(a.findViewById(id));
        }
        click(a.findViewById(R.id.rel_car));
        // The car tile still opens, with mode=1 in its URL, and the hotel tile opens normally.
        assertTrue(started().getStringExtra("startUrl").startsWith(u.carRoutUrl + "?mode=1&"));
        assertOpens(a.findViewById(R.id.rel_hotel), VueRouteViewHotelActivity.class, u.hotelRoutUrl);

        // In edition 1 grid positions 0 and 2 start nothing for lisi, position 1 opens
        // MainSecActivity and position 3 opens the travel data page.
        GridView grid = (GridView) open(1, "lisi").findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        assertNull(started());
        grid.performItemClick(null, 2, 2);
        assertNull(started());
        grid.performItemClick(null, 1, 1);
        assertEquals(MainSecActivity.class.getName(), started().getComponent().getClassName());
        grid.performItemClick(null, 3, 3);
        assertEquals(URLConfig.TravelData, started().getStringExtra("startUrl"));
        // a tile recycled into the other column takes that column's margin
        View tile = grid.getAdapter().getView(0, null, grid);
        tile = grid.getAdapter().getView(1, tile, grid);
        assertEquals(20, ((ViewGroup.MarginLayoutParams) tile.findViewById(R.id.img).getLayoutParams()).leftMargin);

        // For zhangsan, grid positions 0 and 2 open the travel request and reimbursement pages,
        // and edition 1's record icon opens the write-route page.
        grid = (GridView) open(1, "zhangsan").findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        assertEquals(URLConfig.TravelRequest, started().getStringExtra("startUrl"));
        grid.performItemClick(null, 2, 2);
        assertEquals(URLConfig.reimbursement, started().getStringExtra("startUrl"));
        click(open(1, "zhangsan").findViewById(R.id.image_record));
        assertEquals(u.writeRouteUrl, started().getStringExtra("startUrl"));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
        for (int edition : new int[]{2, 4}) {
            HMMainActivity a = open(edition, edition == 2 ? "zhangsan" : "lisi");
            int resumed = count("Clock_Remind");
            // A second main screen is started, and its Clock_Remind marks it as running before
            // back is pressed.
            HMMainActivity other = start(HMMainActivity.class, new Intent());
            await("Clock_Remind", resumed + 1);
            ShadowToast.reset();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The first back returns false and shows the press-again toast.
            assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // After 2.1 s the next press toasts again and the screen stays open, so it counts as a
            // first press.
            idleFor(2100);
            ShadowToast.reset();
            assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // A second press within the window finishes both main screens.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertTrue(a.isFinishing() && other.isFinishing());
        }
    }
}
