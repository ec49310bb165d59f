/*
 * Tests the screens that host web pages: the route screens opened from main-screen tiles,
 * H5WebActivity, which hands a JSON parameter to its page and returns a result, and the
 * CityPopupWindow city picker. Screens are opened by clicking a view and starting the intent that
 * click queued (openFrom). Page-to-app calls go through the object registered as the "trigp"
 * JavaScript interface. fromPage invokes them on a separate thread, so the bridge's hand-off to
 * the main thread is exercised. Assertions read the shadow WebView's last loaded URL, history and
 * go-back count, and the intents the screens start.
 */
package com.example.tripggroup.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.common.view.h5.CityWebView;
import com.example.tripggroup.common.view.h5.model.CityInfoModel;
import com.example.tripggroup.common.view.popup.CityPopupWindow;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.signcard.view.CheckWorkMainActivity;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup.vue.view.VueRouteViewHotelActivity;
import com.example.tripggroup.vue.view.VueRouteViewInterAirActivity;
import com.example.tripggroup.vue.view.VueRouteViewPlaneActivity;
import com.example.tripggroup.vue.view.VueRouteViewTrainActivity;
import com.example.tripggroup1.R;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web containers, their bridge, the result page and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensTest extends AppTestBase {

    private Activity startMain() throws Exception {
        signIn("zhangsan");
        return start(HMMainActivity.class, new Intent(app, HMMainActivity.class));
    }

    /** Starts the screen that a click on the main screen's view opens. */
    private Activity openFrom(Activity main, int id) throws Exception {
        // Idling runs any click handling that was posted. The queued intent's component class is
        // then loaded by name and started, so the helper works for whatever screen the view opens.
        // If the click started nothing, nextStarted is null and this throws.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = nextStarted();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Calls the bridge on a thread of its own, as the page does, then runs what it posted. */
    private void fromPage(Runnable call) throws Exception {
        // join waits for the bridge call to return, and idling then runs what it posted to the
        // main thread. Without the idle, a finish() or a UI change made through a Handler would
        // not yet be visible.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
    }

    private static void back(Activity activity) {
        // Calls onKeyDown directly rather than dispatching the event, so only the activity's own
        // back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void vueScreensShowTitleLoadUrlAndGoBack() throws Exception {
        Activity main = startMain();
        // Each row holds the tile's view id, the expected screen class, its title, and the URL the
        // page must start with. startsWith allows query parameters after it.
        Object[][] tiles = {
                {R.id.rel_hotel, VueRouteViewHotelActivity.class, "酒店", new URLConfig().hotelRoutUrl},
                {R.id.rel_train, VueRouteViewTrainActivity.class, "火车票", new URLConfig().trainRoutUrl},
                {R.id.rel_plane, VueRouteViewPlaneActivity.class, "国内机票", new URLConfig().planeRoutUrl},
                {R.id.rel_inter, VueRouteViewInterAirActivity.class, "国际机票", new URLConfig().innerplaneRoutUrl},
                {R.id.rl_layout_main_anim_new_menu_fuli_shop, VueRouteViewActivity.class, "福利商城", new URLConfig().fuliShopByH5}};
        for (Object[] tile : tiles) {
            Activity page = openFrom(main, (Integer) tile[0]);
            assertEquals(tile[1], page.getClass());
            assertEquals(tile[2], title(page));
            WebView web = (WebView) page.findViewById(R.id.vue_web);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith((String) tile[3]));
            // Every route screen must enable both JavaScript and DOM storage.
            assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        }

        Activity page = openFrom(main, R.id.rel_hotel);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.vue_web));
        // Two history entries leave a page to go back to. The first back press goes back inside
        // the page and keeps the screen; the second has no earlier entry left and finishes it.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory("https://tg.travelhub.example/tripHotel/list");
        back(page);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
        page = openFrom(main, R.id.rel_train);
        // The title bar's left area closes the screen directly.
        page.findViewById(R.id.left_lay).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeLandsOnBookingPagesUpdatesUserAndShares() throws Exception {
        Activity main = startMain();
        // The banner's first child is the pager. The wait idles in 100 ms steps until the pager
        // holds more than one page, and the second page is clicked at the end of this test.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> {
            idleFor(100);
            return pager.getChildCount() > 1;
        });
        // Emptying the queue here ties each later nextStarted to a single bridge call.
        while (nextStarted() != null) {
            // what the main screen opened by itself
        }
        // Each row holds the bridge method prefix (called as prefix + "ToForwardHome"), the screen
        // it must land on, that screen's URL prefix, and the expected "product" extra, null where
        // none is set.
        Object[][] calls = {
                {"hotel", VueRouteViewHotelActivity.class, new URLConfig().hotelRoutUrl, "hotel"},
                {"plane", VueRouteViewPlaneActivity.class, new URLConfig().planeRoutUrl, "flight"},
                {"inter", VueRouteViewInterAirActivity.class, new URLConfig().innerplaneRoutUrl, null},
                {"train", VueRouteViewTrainActivity.class, new URLConfig().trainRoutUrl, null},
                {"car", VueRouteViewActivity.class, new URLConfig().carRoutUrl + "?mode=0&", null}};
        for (Object[] call : calls) {
            // Each bridge call finishes the page it came from, so every call starts from a fresh
            // plane screen.
            VueRouteViewActivity page = (VueRouteViewActivity) openFrom(main, R.id.rel_plane);
            final VueRouteViewActivity bridge = (VueRouteViewActivity) shadowOf((WebView) page.findViewById(R.id.vue_web))
                    .getJavascriptInterface("trigp");
            fromPage(() -> {
                try {
                    // An exception here ends only the page thread and does not fail the test at
                    // this point; the assertions below then fail instead.
                    VueRouteViewActivity.class.getMethod(call[0] + "ToForwardHome").invoke(bridge);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertTrue(page.isFinishing());
            Intent landed = nextStarted();
            assertEquals(((Class<?>) call[1]).getName(), landed.getComponent().getClassName());
            assertTrue(landed.getStringExtra("startUrl").startsWith((String) call[2]));
            // Only the hotel and plane rows expect a product extra; for the others getStringExtra
            // must return null.
            assertEquals(call[3], landed.getStringExtra("product"));
            // the hotel page is started from the application context, which needs a new task on this SDK
            assertEquals("hotel".equals(call[0]), (landed.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }

        VueRouteViewActivity page = (VueRouteViewActivity) openFrom(main, R.id.rel_hotel);
        // Requests are counted first so that the wait looks only at those made after updateUser.
        int asked = server.requests().size();
        fromPage(page::updateUser);
        waitFor(() -> server.requests().subList(asked, server.requests().size()).stream()
                .anyMatch(r -> "newqueryuserinfo".equals(r.key)));
        // updateUser asks the server for user info and leaves the screen open.
        assertFalse(page.isFinishing());

        // The second banner page opens a plain VueRouteViewActivity that has its own title and a
        // visible share button.
        pager.getChildAt(1).performClick();
        Intent banner = nextStarted();
        page = start(VueRouteViewActivity.class, banner);
        assertEquals("协议酒店特惠", title(page));
        View shareButton = page.findViewById(R.id.text_share);
        assertTrue(shareButton.isShown());
        shareButton.performClick();
        // The share click starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("协议酒店特惠", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the banner's description line, a newline, then the page's start URL.
        assertEquals("协议酒店8折起\n" + banner.getStringExtra("startUrl"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void h5WebHandsParamToPageAndResultBack() throws Exception {
        // The parameter mixes non-ASCII text, an apostrophe and escaped double quotes, which would
        // break a single-quoted JavaScript string if inserted raw.
        String json = "{\"name\":\"王五's \\\"trip\\\"\",\"days\":2}";
        Intent intent = new Intent(app, H5WebActivity.class).putExtra("title", "选择出行人")
                .putExtra("startUrl", "https://tg.travelhub.example/pick").putExtra("jsonParam", json);
        H5WebActivity page = start(H5WebActivity.class, intent);
        assertEquals("选择出行人", title(page));
        WebView view = (WebView) page.findViewById(R.id.newWeb);
        ShadowWebView web = shadowOf(view);
        assertEquals("https://tg.travelhub.example/pick", web.getLastLoadedUrl());
        // The parameter is handed over only when progress reaches 100; at 70 the last loaded URL
        // is still the page itself.
        web.getWebChromeClient().onProgressChanged(view, 70);
        assertEquals("https://tg.travelhub.example/pick", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(view, 100);
        String call = web.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:getResult('") && call.endsWith("')"));
        String literal = call.substring("javascript:getResult('".length(), call.length() - 2);
        assertTrue(literal.matches("[A-Za-z0-9\\\\]*"));
        assertEquals(json, new JSONTokener("\"" + literal + "\"").nextValue());
        // A link on the same site loads in place. The next progress of 100 leaves it as the last
        // URL, so the parameter is not injected again.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://tg.travelhub.example/pick/2");
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals("https://tg.travelhub.example/pick/2", web.getLastLoadedUrl());
        // another site goes to the browser, away from the bridge
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/x");
        assertEquals("https://tg.travelhub.example/pick/2", web.getLastLoadedUrl());
        assertEquals("https://elsewhere.example/x", nextStarted().getDataString());
        // History is pushed by hand so the back press has an earlier entry to go back to.
        web.pushEntryToHistory("https://tg.travelhub.example/pick");
        web.pushEntryToHistory("https://tg.travelhub.example/pick/2");
        back(page);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        final H5WebActivity bridge = (H5WebActivity) web.getJavascriptInterface("trigp");
        // sendParam sets result 102 with the value under "sendParam" and closes the screen.
        fromPage(() -> bridge.sendParam("x"));
        assertEquals(102, shadowOf(page).getResultCode());
        assertEquals("x", shadowOf(page).getResultIntent().getStringExtra("sendParam"));
        assertTrue(page.isFinishing());

        // A freshly started screen has no history, so back closes it.
        page = start(H5WebActivity.class, intent);
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cityPickerReturnsChoicesAndDismisses() throws Exception {
        // The started activity serves only as the window the popup is shown over.
        Activity activity = start(CheckWorkMainActivity.class, null);
        CityPopupWindow popup = new CityPopupWindow(activity, URLConfig.URL_CITY);
        final List<String> got = new ArrayList<>();
        popup.setOnBackListener(new CityPopupWindow.OnBackListener() {
            @Override
            public void tripCallBack(CityInfoModel infoModel) {
                got.add("trip " + infoModel.getCityCode() + " " + infoModel.getCityName());
            }

            @Override
            public void backCallBack(CityInfoModel infoModel) {
                got.add("back " + infoModel.getCityCode() + " " + infoModel.getCityName());
            }
        });
        // With code 0x65 a choice fills the from-city and is reported through tripCallBack. With
        // 0x66, used below, it fills the to-city and is reported through backCallBack.
        popup.setRequestCode(0x65);
        popup.showAsBottom(android.R.id.content);
        assertTrue(popup.isShowing());
        WebView view = (WebView) popup.getContentView().findViewById(R.id.web_city);
        assertEquals(URLConfig.URL_CITY, shadowOf(view).getLastLoadedUrl());
        final CityWebView bridge = (CityWebView) shadowOf(view).getJavascriptInterface("trigp");
        // Input that is not JSON fires no callback, as the two-entry list at the end shows.
        fromPage(() -> bridge.sendParam("not json"));
        fromPage(() -> bridge.sendParam("{\"cityCode\":\"PEK\",\"cityName\":\"北京\"}"));
        assertEquals("PEK", popup.getFromAirPortCode());
        // The page's back call dismisses the popup.
        fromPage(bridge::back);
        assertFalse(popup.isShowing());

        popup.setRequestCode(0x66);
        popup.showAsBottom(android.R.id.content);
        fromPage(() -> bridge.sendParam("{\"cityCode\":\"SHA\",\"cityName\":\"上海\"}"));
        assertEquals("SHA", popup.getToAirPortCode());
        // Choosing a to-city keeps the from-city chosen earlier.
        assertEquals("PEK", popup.getFromAirPortCode());
        // Clicking the root layout also dismisses the popup.
        popup.getContentView().findViewById(R.id.linear_root).performClick();
        assertFalse(popup.isShowing());
        assertEquals("[trip PEK 北京, back SHA 上海]", got.toString());
    }
}
