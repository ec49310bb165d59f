package com.example.tripggroup.welcome;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.web.H5WebActivity;
import com.example.tripggroup.welcome.guide.Guide04;
import com.example.tripggroup.welcome.view.InitLoading;
import com.example.tripggroup.welcome.view.LaunchActivity;
import com.example.tripggroup.welcome.view.SplashActivity;
import com.example.tripggroup.welcome.view.WelcomeActivity;
import com.example.tripggroup1.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WelcomeTest.ShadowLocalActivityManager.class)
public class WelcomeTest extends AppTestBase {

    /** Stand-in for the guide host (LocalActivityManager can't run on SDK 35): builds each guide with Robolectric. */
    @Implements(LocalActivityManager.class)
    public static class ShadowLocalActivityManager {
        /**
         * Controllers keyed by the page id given to startActivity. getActivity on an id never
         * started throws NullPointerException, because get(id) gives null and .get() is then
         * called on it.
         */
        private final Map<String, ActivityController<? extends Activity>> mActivities = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            // The intent must name its component explicitly. The class is loaded by that name, and
            // asSubclass throws ClassCastException when it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Only create() runs, so each hosted page reaches onCreate but is never started or
            // resumed. The returned window is the created page's own.
            mActivities.put(id, Robolectric.buildActivity(type, intent).create());
            return getActivity(id).getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return mActivities.get(id).get();
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // The finishing flag is not read: every page created so far is destroyed. The last
            // test checks this through isDestroyed().
            for (ActivityController<? extends Activity> controller : mActivities.values()) {
                controller.destroy();
            }
        }
    }

    /**
     * The class name of the next started Intent, or null when nextStarted() has none. Each call
     * consumes one Intent, so a second call sees the following one.
     */
    private String started() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startShowsEditionBackgroundThenGuideOnFirstRunElseLaunch() throws Exception {
        // Edition 3, before "frist" is set in this test: the loading background must be
        // hm_loading, and the screen must stay open until it finishes itself.
        ConfigTag.mAppType = 3;
        InitLoading first = start(InitLoading.class, null);
        assertEquals(R.drawable.hm_loading, shadowOf(first.findViewById(R.id.ll_loading).getBackground()).getCreatedFromResId());
        assertFalse(first.isFinishing());
        // Polls until the screen finishes; only then is the Intent it started read.
        waitFor(first::isFinishing);
        assertEquals(WelcomeActivity.class.getName(), started());

        ConfigTag.mAppType = 1;
        // "0" is the value the last guide page stores (see the guide test), so the guide counts as
        // seen and the screen goes to LaunchActivity instead.
        SPUtils.put(app, "frist", "0");
        InitLoading again = start(InitLoading.class, null);
        assertEquals(R.drawable.loading, shadowOf(again.findViewById(R.id.ll_loading).getBackground()).getCreatedFromResId());
        waitFor(again::isFinishing);
        assertEquals(LaunchActivity.class.getName(), started());
    }

    @Test
    public void launchShowsPictureCompanyAndAdThenRoutesByLogin() throws Exception {
        // The launch picture may be any of these five, so the checks accept whichever one the
        // screen shows. Edition 4 accepts the same set as edition 1.
        List<Integer> tg = Arrays.asList(R.drawable.welcome_page_one_tg, R.drawable.welcome_page_two_tg,
                R.drawable.welcome_page_three_tg, R.drawable.welcome_page_four_tg, R.drawable.welcome_page_five_tg);
        // no saved login, the ad request failing: the picture stays, no company, on to login
        server.fail("startad.get");
        LaunchActivity guest = start(LaunchActivity.class, null);
        ImageView launch = guest.findViewById(R.id.launch);
        assertTrue(tg.contains(shadowOf(launch.getDrawable()).getCreatedFromResId()));
        assertEquals("", ((TextView) guest.findViewById(R.id.company)).getText().toString());
        waitForRequest("startad.get");
        // Advances the main looper 1.5 s past the screen's wait, so the routing Intent has been
        // started before it is read.
        idleFor(1500);
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(guest.isFinishing());

        // edition 4 (no picture set of its own) and a saved login: its company, the ad shown, on to main
        server.clearFailures();
        ConfigTag.mAppType = 4;
        signIn("zhangsan");
        LaunchActivity member = start(LaunchActivity.class, null);
        assertTrue(tg.contains(shadowOf(((ImageView) member.findViewById(R.id.launch)).getDrawable()).getCreatedFromResId()));
        assertEquals("示例商旅集团", ((TextView) member.findViewById(R.id.company)).getText().toString());
        ImageView icon = member.findViewById(com.yyydjk.library.R.id.icon);
        assertEquals(R.drawable.launch_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Waiting for the ad picture's request shows that the ad answer arrived and its image was
        // fetched; the recorded ad request must carry adType "launch".
        waitFor(() -> server.last("/welcome/launch_ad.png") != null);
        assertEquals("launch", server.last("startad.get").params.get("adType"));
        idleFor(1500);
        assertEquals(HMMainActivity.class.getName(), started());
    }

    @Test
    public void splashRoutesByUserCodeAndOpensTheAdLink() throws Exception {
        SplashActivity guest = start(SplashActivity.class, null);
        List<String> texts = new ArrayList<>();
        // Collects the text of every view under the decor view, so the version label is found
        // wherever the layout puts it.
        texts(guest.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("v 1.0.0"));
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(guest.isFinishing());

        // a saved model without a user code still goes to login
        SPUtils.putModel(app, LoginModel.saveLogoUrlUserMsg(app, new JSONObject().put("Id", "1001").put("username", "zhangsan")));
        start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), started());

        signIn("lisi");
        SplashActivity member = start(SplashActivity.class, null);
        assertEquals(HMMainActivity.class.getName(), started());
        waitForRequest("startad.get");
        assertEquals("splash", server.last("startad.get").params.get("adType"));
        member.findViewById(R.id.splash_bn).performClick();
        // The earlier started() at HMMainActivity already consumed that Intent, so null here means
        // the splash_bn click started nothing. The splash_rl click must open the ad's startUrl in
        // H5WebActivity.
        assertNull(started());
        member.findViewById(R.id.splash_rl).performClick();
        Intent ad = nextStarted();
        assertEquals(H5WebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://m.travelhub.example/ad/splash", ad.getStringExtra("startUrl"));
    }

    @Test
    public void guidePagesHaveOneDotEachAndTheLastStoresFristAndGoesOn() throws Exception {
        // setup() runs create, start and resume, so the guide pages are already built through the
        // shadow before the dots and pager are read.
        ActivityController<WelcomeActivity> host = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = host.get();
        ViewGroup dots = welcome.findViewById(R.id.ll_container);
        ViewPager pager = welcome.findViewById(R.id.pager_splash_ad);
        assertEquals(5, dots.getChildCount());
        assertEquals(5, pager.getAdapter().getCount());
        // The enabled dot marks the current page: dot 0 on, the rest off.
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
        Activity guide1 = WelcomeActivity.mLocalActivityManager.getActivity("tab01");
        assertSame(pager, guide1.getWindow().getDecorView().getParent());
        assertNotNull(((ImageView) guide1.findViewById(R.id.guide_iv)).getDrawable());

        pager.setCurrentItem(3);
        // The page change is delivered on the main looper. Idling it lets the dot update run
        // before dots 3 and 0 are checked. Item 3 is page "tab04".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(3).isEnabled() && !dots.getChildAt(0).isEnabled());
        assertTrue(WelcomeActivity.mLocalActivityManager.getActivity("tab04") instanceof Guide04);

        Activity last = WelcomeActivity.mLocalActivityManager.getActivity("tab05");
        assertEquals(View.GONE, guide1.findViewById(R.id.guide_start).getVisibility());
        last.findViewById(R.id.guide_start).performClick();
        // The default "1" makes the check fail if the click stored nothing. The click must also
        // start LaunchActivity.
        assertEquals("0", SPUtils.get(app, "frist", "1"));
        assertEquals(LaunchActivity.class.getName(), started());

        // leaving the guide ends the hosted pages and lets go of the manager
        host.pause().stop().destroy();
        // Destroying the host must destroy the hosted pages through dispatchDestroy and must clear
        // the static mLocalActivityManager.
        assertTrue(guide1.isDestroyed() && last.isDestroyed());
        assertNull(WelcomeActivity.mLocalActivityManager);
    }
}
