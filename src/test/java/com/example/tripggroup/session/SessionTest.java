/*
 * Robolectric tests that drive the main screen through session events: portal sign-ins from intent
 * extras or deep-link data, user refreshes from the home key and event-bus posts, the three-day
 * notification-permission check, the push alias, and the socket kick-out. Each test signs a user
 * in or hands the screen portal data, then checks the fake backend's recorded requests by key and
 * the login model kept in shared preferences. The helpers count and read those requests, find
 * showing dialogs and drain the queue of started intents. Before every test the isUserProtocol
 * preference is stored as 1.
 */
package com.example.tripggroup.session;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.RadioGroup;

import com.example.stubs.backend.Req;
import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.common.view.HMCommonDialog;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.utils.LoginSecondVertifyDialog;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup1.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. The long factor makes the product
     * a long, so 4 × DAY stays exact when it is subtracted from System.currentTimeMillis().
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void noProtocolDialog() {
        SPUtils.put(app, "isUserProtocol", 1);
    }

    private Intent main() {
        return new Intent(app, HMMainActivity.class);
    }

    /**
     * Scans every recorded request, not just the latest, so a test can take a count before a step
     * and compare after it to prove the step sent none or exactly one.
     */
    private int count(String key) {
        int n = 0;
        for (Req req : server.requests()) {
            n += key.equals(req.key) ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns null while no request with the key has been recorded, so it can sit inside a waitFor
     * poll that runs before the request is made.
     */
    private String param(String key, String name) {
        Req req = server.last(key);
        return req == null ? null : req.params.get(name);
    }

    /** The showing dialog of the type (other dialogs of the main screen may open after it). */
    private Dialog shown(Class<? extends Dialog> type) {
        // ShadowDialog keeps dialogs that were shown and later dismissed, so isShowing is checked
        // as well as the type; the first match in shown order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Empties the queue of started intents so that the next nextStarted call sees only what a
     * later click starts.
     */
    private void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    /**
     * The switch list is read under the stored model's id and username, so finding "Hotel" there
     * shows the switches were saved for the new user and not left over from an old one.
     */
    private void assertSignedIn(String username) {
        LoginModel model = (LoginModel) SPUtils.getModel(app);
        assertEquals(username, model.getUsername());
        assertTrue(SPUtils.getSwitchListData(app, model.getId(), username).contains("Hotel"));
    }

    @Test
    public void portalFirstCompanySignsInOrAsksForTheAccountOrToastsFailure() throws Exception {
        // nothing saved: the screen hands over to login, the portal's user is signed in meanwhile
        String invoke = new JSONObject().put("id_number", "110101199001011234").put("user_code", "U1001")
                .put("from_portal", "from_portal").toString();
        // The portal data arrives as one JSON string in the invokeParameter extra; setup runs
        // create, start and resume.
        ActivityController<HMMainActivity> portal = Robolectric.buildActivity(HMMainActivity.class,
                main().putExtra("invokeParameter", invoke)).setup();
        waitForRequest("nativeLogin");
        Req login = server.last("nativeLogin");
        // In this path the portal's user_code is sent as t1.email and id_number as t1.passport_no
        // inside the data parameter, with company id faw.
        assertEquals("jump", login.params.get("check"));
        JSONObject data = new JSONObject(login.params.get("data"));
        assertEquals("U1001", data.get("t1.email"));
        assertEquals("110101199001011234", data.get("t1.passport_no"));
        assertEquals("faw", data.get("t1.company_id"));
        // Both the banner request for company C01 and apistyle2.php must arrive before the model
        // is checked, since they follow the sign-in.
        waitFor(() -> "C01".equals(param("banner.get", "companyid")) && server.last("apistyle2.php") != null);
        assertSignedIn("zhangsan");
        assertTrue(portal.get().isFinishing());

        // The first screen is torn down before the second case so that only one main activity
        // handles the next intents.
        portal.pause().stop().destroy();

        // the three plain extras, a person with two accounts: the saved user cleared, then the choice
        Intent plain = main().putExtra("id_number", "110101199003031234").putExtra("user_code", "U1003")
                .putExtra("from_portal", "from_portal");
        ActivityController<HMMainActivity> again = Robolectric.buildActivity(HMMainActivity.class, plain).setup();
        waitFor(() -> shown(LoginSecondVertifyDialog.class) != null);
        Dialog choice = shown(LoginSecondVertifyDialog.class);
        RadioGroup accounts = choice.findViewById(R.id.rg_second_vertify_accounts);
        // Index 1 is the second radio button, so confirming sends nativeLogin with check "uuid"
        // and the account wangwu2.
        accounts.check(accounts.getChildAt(1).getId());
        choice.findViewById(R.id.btn_second_vertify_confirm).performClick();
        waitFor(() -> "uuid".equals(param("nativeLogin", "check")));
        assertEquals("wangwu2", server.last("nativeLogin").params.get("account"));
        waitFor(() -> "C02".equals(param("banner.get", "companyid")));
        assertSignedIn("wangwu2");

        // coming back signs in no one again; a new intent signs in once
        int logins = count("nativeLogin");
        // A pause and resume with no new intent must not send nativeLogin again; the count taken
        // above stays equal.
        again.pause().resume();
        idleFor(500);
        assertEquals(logins, count("nativeLogin"));
        // The failing request is still recorded, which is why, after the toast, the count is
        // exactly logins + 1.
        server.fail("nativeLogin");
        again.newIntent(plain);
        waitFor(() -> ShadowToast.showedToast("当前手机网络情况不佳，请确保手机网络畅通"));
        again.resume();
        idleFor(500);
        assertEquals(logins + 1, count("nativeLogin"));
    }

    @Test
    public void portalSecondCompanySignsInFromTheJsonOnly() throws Exception {
        signIn("zhangsan");
        // A portal link with from=df but no json keeps the current user and sends no nativeLogin.
        start(HMMainActivity.class, main().setData(Uri.parse("tripg://portal?from=df")));
        idleFor(500);
        assertNull(server.last("nativeLogin"));
        assertEquals("zhangsan", ((LoginModel) SPUtils.getModel(app)).getUsername());

        // The JSON is URL-encoded so that '+' and '%' survive query parsing; the data parameter
        // then equals the raw string, which shows it was decoded exactly once.
        String json = URLEncoder.encode(new JSONObject().put("AndroidCurrency", "DF+TOKEN%1002").toString(), "UTF-8");
        start(HMMainActivity.class, main().setData(Uri.parse("tripg://portal?json=" + json)));
        assertTrue(ShadowToast.showedToast("清除用户心虚"));
        waitForRequest("nativeLogin");
        assertEquals("jump", server.last("nativeLogin").params.get("check"));
        assertEquals("DF+TOKEN%1002", server.last("nativeLogin").params.get("data"));
        assertSignedIn("lisi");
        // the screen now works for the new user: the home key refreshes lisi
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        waitForRequest("newqueryuserinfo");
        assertEquals("lisi", server.last("newqueryuserinfo").params.get("username"));
    }

    @Test
    public void homeKeyAndEventsRefreshTheUserAndFailureToasts() throws Exception {
        signIn("zhangsan");
        start(HMMainActivity.class, main());
        server.user("zhangsan").put("customer_fullName", "示例商旅集团（新）");
        // The recentapps broadcast sends nothing: one homekey refresh plus the two event posts
        // below give the count of 3 awaited later.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        waitForRequest("newqueryuserinfo");
        assertEquals("zhangsan", server.last("newqueryuserinfo").params.get("username"));
        waitFor(() -> "示例商旅集团（新）".equals(((LoginModel) SPUtils.getModel(app)).getCustomer_fullName()));
        // A successful refresh also stores updateWebView as true and the H5 domain from the
        // response.
        assertEquals(true, SPUtils.get(app, "updateWebView", false));
        assertEquals("https://tg.travelhub.example", SPUtils.get(app, "travelBusinessH5Domain", ""));

        EventBus.getDefault().post(new InitSwitchEvent.initSwitchRefresh());
        EventBus.getDefault().post(new InitSwitchEvent.updateUser());
        waitFor(() -> count("newqueryuserinfo") == 3);

        // With the request failing, the next updateUser post shows the HTTP status as a toast.
        server.fail("newqueryuserinfo");
        EventBus.getDefault().post(new InitSwitchEvent.updateUser());
        waitFor(() -> ShadowToast.showedToast("HTTP 500"));
    }

    @Test
    public void notificationCheckAfterThreeDays() throws Exception {
        LoginModel model = signIn("zhangsan");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        // Backdating the saved time by four days puts it past the three-day window, so entering
        // the screen runs the check.
        LoginUtils.saveSysCurTime(app, model.getId(), model.getUser_code(), System.currentTimeMillis() - 4 * DAY);
        start(HMMainActivity.class, main());
        Dialog dialog = shown(HMCommonDialog.class);
        // The check renews the stored time, so the value read back is below one day.
        assertTrue(LoginUtils.getSysCurTime(app, model.getId(), model.getUser_code()) < DAY);
        // Draining first leaves the settings intent as the only one nextStarted can return after
        // the click.
        drainStarted();
        dialog.findViewById(R.id.dialog_setting).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted().getAction());

        LoginUtils.saveSysCurTime(app, model.getId(), model.getUser_code(), System.currentTimeMillis() - 4 * DAY);
        start(HMMainActivity.class, main());
        dialog = shown(HMCommonDialog.class);
        drainStarted();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        // With notifications enabled, the overdue check shows a toast instead of the dialog.
        shadowOf(notifications).setNotificationsEnabled(true);
        LoginUtils.saveSysCurTime(app, model.getId(), model.getUser_code(), System.currentTimeMillis() - 4 * DAY);
        start(HMMainActivity.class, main());
        assertTrue(ShadowToast.showedToast("通知权限已开启"));

        // within three days: nothing
        ShadowToast.reset();
        ShadowDialog.reset();
        // Two days is inside the three-day window, so neither a dialog nor a toast appears.
        LoginUtils.saveSysCurTime(app, model.getId(), model.getUser_code(), System.currentTimeMillis() - 2 * DAY);
        start(HMMainActivity.class, main());
        assertNull(shown(HMCommonDialog.class));
        assertFalse(ShadowToast.showedToast("通知权限已开启"));
    }

    @Test
    public void entrySetsThePushAlias() throws Exception {
        signIn("lisi");
        start(HMMainActivity.class, main());
        // Entering the screen sets lisi's user code, U1002, as the push alias.
        assertEquals("U1002", JPushInterface.getAlias());
    }

    @Test
    public void socketOpensOnEntryClosesOnExitAndSignedInElsewhereShowsOnLogin() throws Exception {
        signIn("zhangsan");
        ActivityController<HMMainActivity> main = Robolectric.buildActivity(HMMainActivity.class, main()).setup();
        waitFor(() -> server.hasSocket("zhangsan"));
        drainStarted();
        server.sendSocket("zhangsan", new JSONObject().put("type", "kickout").put("message", "您的账号已在其他设备登录").toString());
        // A one-slot array holds the intent because the lambda can only capture an effectively
        // final variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        start(LoginActivity.class, next[0]);
        List<String> texts = new ArrayList<>();
        // Text is collected from every showing dialog on the login screen, since the kick-out
        // message is shown in one of them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), texts);
            }
        }
        assertTrue(texts.contains("您的账号已在其他设备登录"));

        // Destroying the main screen closes its socket; the wait passes once the server no longer
        // holds one for zhangsan.
        main.pause().stop().destroy();
        waitFor(() -> !server.hasSocket("zhangsan"));
    }
}
