/*
 * Drives LoginActivity under Robolectric through each sign-in path (account and password, SMS
 * code, the account choice for a person with several accounts, the gesture pad and third-party
 * apps), plus its links, the ops-mode title taps, the hotline, the protocol screen and the alert
 * on entry. Each test opens a fresh screen with login(), fills fields with type() and taps with
 * click(), which drains the main looper so toasts, dialogs and started activities exist before the
 * next assertion. Results are read from the latest toast or alert, from nextStarted() intents,
 * from the requests the server recorded and from SPUtils. Server answers are awaited with waitFor,
 * and countdowns are advanced with idleFor.
 */
package com.example.tripggroup.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.view.GestureLoginActivity;
import com.example.tripggroup.login.view.LoginActivity;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.travel.view.HMServiceProtocalActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup1.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's ways of signing in, its links and dialogs, the gesture pad and the protocol screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * Opens the screen with a bare intent and no extras; tests that need extras, such as isAlert,
     * call start themselves.
     */
    private LoginActivity login() {
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Draining the main looper after the click lets work posted by the listener (a toast, a
     * dialog, a started activity) happen before the caller asserts on it.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the first view whose text matches, using findViewsWithText; if no view shows the text,
     * found.get(0) throws IndexOutOfBoundsException.
     */
    private static void clickText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /**
     * Only the most recent toast is returned, so each check must come right after the action that
     * raised it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Needs an explicit intent; one with no component would throw NullPointerException here.
     */
    private static String startedClass(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Draws through the cell centres of the 3×3 pad and lifts the finger. */
    private static void draw(Activity a, String cells) {
        // The pad must already be laid out, because the cell centres are computed from its width
        // and height.
        View pad = a.findViewById(R.id.pv_gesture_login_pad);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length(); i++) {
            // Cells are digits 0 to 8, numbered row by row: column c % 3, row c / 3. For example,
            // "5" is column 2, row 1, so x = 2.5 × width / 3 and y = 1.5 × height / 3.
            int c = cells.charAt(i) - '0';
            x = (c % 3 + 0.5f) * pad.getWidth() / 3f;
            y = (c / 3 + 0.5f) * pad.getHeight() / 3f;
            // The first cell gets ACTION_DOWN and every later cell gets ACTION_MOVE; all events
            // share the same time t and meta state 0.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP is sent at the last cell's point and ends the stroke. With an empty string, x
        // and y stay 0 and an UP arrives with no DOWN before it.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the pad show its hint or toast, or finish, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Other dialogs may be showing, so this waits until the latest shown dialog holds the account
     * radio group, which marks it as the account-choice dialog.
     */
    private Dialog accountDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rg_second_vertify_accounts) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void accountLoginSavesTheUserAndOpensTheMainScreen() throws Exception {
        LoginActivity a = login();
        type(a, R.id.input_username, "zhangsan");
        type(a, R.id.input_password, "123456");
        click(a.findViewById(R.id.login_button));
        waitFor(a::isFinishing);
        // The first activity started after a successful account login is the main screen.
        assertEquals(HMMainActivity.class.getName(), startedClass(nextStarted()));
        // Account login is sent with check=account; compare uuid for a chosen account and WEIXIN
        // for third-party login.
        assertEquals("account", server.last("nativeLogin").params.get("check"));
        assertEquals("zhangsan", ((LoginModel) SPUtils.getModel(app)).getUsername());
        assertEquals(true, SPUtils.get(app, "isLogin", false));
        assertEquals("1001", SPUtils.get(app, "userId", ""));
        assertEquals("zhangsan", SPUtils.get(app, "userName", ""));
        assertEquals("zhangsan", SPUtils.get(app, "account", ""));
        // Account login stores loginType 0; the WeChat path in thirdPartyLogin stores 2.
        assertEquals(0, SPUtils.get(app, "loginType", -1));
        assertEquals(false, SPUtils.get(app, "isThirdLogin", true));
        // The switch list is looked up by user id and user name together, the same "1001" and
        // "zhangsan" stored above.
        assertTrue(SPUtils.getSwitchListData(app, "1001", "zhangsan").contains("Hotel"));
    }

    @Test
    public void accountLoginRefusals() throws Exception {
        LoginActivity a = login();
        // Empty fields are refused on the device: both toasts appear before any request, as the
        // null nativeLogin check below shows.
        click(a.findViewById(R.id.login_button));
        assertEquals("用户名不能为空！", toast());
        type(a, R.id.input_username, "zhangsan");
        click(a.findViewById(R.id.login_button));
        assertEquals("密码不能为空！", toast());
        assertNull(server.last("nativeLogin"));
        type(a, R.id.input_password, "bad");
        click(a.findViewById(R.id.login_button));
        // A wrong password reaches the server, so the refusal toast comes back later and must be
        // waited for.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        // From here nativeLogin requests fail, so the correct password now produces the network
        // toast instead of a login.
        server.fail("nativeLogin");
        type(a, R.id.input_password, "123456");
        click(a.findViewById(R.id.login_button));
        waitFor(() -> "当前手机网络情况不佳，请确保手机网络畅通".equals(toast()));
        // After these failures nothing was started, the screen stays open and isLogin remains
        // false.
        assertNull(nextStarted());
        assertFalse(a.isFinishing());
        assertEquals(false, SPUtils.get(app, "isLogin", false));
    }

    @Test
    public void smsLogin() throws Exception {
        LoginActivity a = login();
        // The SMS entry swaps the phone panel in and the account panel out.
        click(a.findViewById(R.id.rl_login_main_activity_message_vertify_sign));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login_main_activity_phone_vertify_sign).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_login_main_activity_account_sign).getVisibility());
        View getCode = a.findViewById(R.id.tv_login_main_activity_getvertifycode);
        // "123" fails the local format check, and the button keeps its first label, so no
        // countdown started.
        type(a, R.id.et_login_main_activity_phone, "123");
        click(getCode);
        assertEquals("手机号格式不正确", toast());
        assertEquals("获取验证码", text(a, R.id.tv_login_main_activity_getvertifycode));
        type(a, R.id.et_login_main_activity_phone, "13900000000");
        click(getCode);
        // The unregistered number is refused by the server, yet the countdown still runs: after 60
        // s of clock the button shows the retry label instead of the first one.
        waitFor(() -> "该手机号未注册".equals(toast()));
        idleFor(60000);
        assertEquals("重新获取", text(a, R.id.tv_login_main_activity_getvertifycode));
        type(a, R.id.et_login_main_activity_phone, "13800000001");
        click(getCode);
        // The server saves the code on zhangsan's record, so this number belongs to zhangsan.
        waitFor(() -> server.user("zhangsan").has("smsCode"));
        idleFor(1000);
        // One second into a fresh countdown the button reads 59 seconds, so the count starts from
        // 60 and drops by one each second.
        assertEquals("59秒", text(a, R.id.tv_login_main_activity_getvertifycode));
        String code = server.user("zhangsan").getString("smsCode");
        // Picks a code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        type(a, R.id.et_login_main_activity_phone_vertify_code, code.equals("000000") ? "111111" : "000000");
        click(a.findViewById(R.id.login_button));
        waitFor(() -> "验证码错误".equals(toast()));
        // A rejected code clears the code field.
        assertEquals("", text(a, R.id.et_login_main_activity_phone_vertify_code));
        type(a, R.id.et_login_main_activity_phone_vertify_code, code);
        click(a.findViewById(R.id.login_button));
        waitFor(a::isFinishing);
        assertEquals(HMMainActivity.class.getName(), startedClass(nextStarted()));
        assertEquals("zhangsan", SPUtils.get(app, "userName", ""));
    }

    @Test
    public void secondVerificationSignsInTheChosenAccount() throws Exception {
        LoginActivity a = login();
        // wangwu's credentials match two accounts, which opens the account-choice dialog instead
        // of a direct login.
        type(a, R.id.input_username, "wangwu");
        type(a, R.id.input_password, "111111");
        click(a.findViewById(R.id.login_button));
        Dialog d = accountDialog();
        RadioGroup group = d.findViewById(R.id.rg_second_vertify_accounts);
        assertEquals(2, group.getChildCount());
        // The dialog lists two accounts and checks the first one by default.
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        // Cancelling closes the dialog without signing in; the last request is still the
        // check=account attempt.
        click(d.findViewById(R.id.btn_second_vertify_cancel));
        assertFalse(d.isShowing());
        assertEquals("account", server.last("nativeLogin").params.get("check"));

        click(a.findViewById(R.id.login_button));
        d = accountDialog();
        // Picking the second account and confirming resends the login with check=uuid, and wangwu2
        // is stored as the user and account.
        click(((RadioGroup) d.findViewById(R.id.rg_second_vertify_accounts)).getChildAt(1));
        click(d.findViewById(R.id.btn_second_vertify_confirm));
        waitFor(a::isFinishing);
        assertEquals("uuid", server.last("nativeLogin").params.get("check"));
        assertEquals("wangwu2", ((LoginModel) SPUtils.getModel(app)).getUsername());
        assertEquals("wangwu2", SPUtils.get(app, "account", ""));
        assertEquals(HMMainActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void gestureSetThenSignIn() throws Exception {
        signIn("lisi");
        // account_psw is the password the gesture login later sends as passwordkey, checked at the
        // end of this test.
        SPUtils.put(app, "account_psw", "654321");
        GestureLoginActivity set = start(GestureLoginActivity.class,
                new Intent(app, GestureLoginActivity.class).putExtra("isFirst", true));
        // Three cells are refused with the at-least-four-points hint; the next two draws differ,
        // so the mismatch hint shows.
        draw(set, "012");
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.tv_gesture_login_hint));
        draw(set, "01258");
        draw(set, "01254");
        assertEquals("两次绘制不一致，请重新绘制", text(set, R.id.tv_gesture_login_hint));
        // Two matching draws of 01258 save the gesture and finish the setup screen.
        draw(set, "01258");
        draw(set, "01258");
        assertTrue(set.isFinishing());
        // Removes the stored "login" entry before the login screen opens; the gesture and
        // account_psw stay.
        SPUtils.remove(app, "login");

        LoginActivity a = login();
        View gesture = a.findViewById(R.id.gesture_login);
        // The gesture button shows only when the typed user name is the one who set the gesture:
        // hidden when empty or zhangsan, shown for lisi.
        assertEquals(View.GONE, gesture.getVisibility());
        type(a, R.id.input_username, "zhangsan");
        assertEquals(View.GONE, gesture.getVisibility());
        type(a, R.id.input_username, "lisi");
        assertEquals(View.VISIBLE, gesture.getVisibility());
        click(gesture);
        // The click starts the pad for a result. The test starts that pad itself and hands its
        // result back with receiveResult, which is what lets the login screen continue.
        Intent padIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        GestureLoginActivity pad = start(GestureLoginActivity.class, padIntent);
        // A wrong pattern shows the error toast and leaves the pad open for another try.
        draw(pad, "0124");
        assertEquals("手势密码错误", toast());
        assertFalse(pad.isFinishing());
        draw(pad, "01258");
        assertTrue(pad.isFinishing());
        shadowOf(a).receiveResult(padIntent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        waitFor(a::isFinishing);
        // The gesture login sends the saved account_psw as passwordkey.
        assertEquals("654321", server.last("nativeLogin").params.get("passwordkey"));
        assertEquals("lisi", SPUtils.get(app, "userName", ""));
    }

    @Test
    public void gestureOfAPersonWithSeveralAccountsLeadsToTheChoice() throws Exception {
        // No signIn here; the multi-account flag, the user and the password are put in SPUtils
        // directly before the gesture is set.
        SPUtils.put(app, "isMultiAccount", true);
        SPUtils.put(app, "userAccount", "wangwu");
        SPUtils.put(app, "account_psw", "111111");
        GestureLoginActivity set = start(GestureLoginActivity.class,
                new Intent(app, GestureLoginActivity.class).putExtra("isFirst", true));
        draw(set, "0367");
        draw(set, "0367");

        LoginActivity a = login();
        // The saved userAccount is filled into the user name field, which also makes the gesture
        // button visible.
        assertEquals("wangwu", text(a, R.id.input_username));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gesture_login).getVisibility());
        click(a.findViewById(R.id.gesture_login));
        Intent padIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        GestureLoginActivity pad = start(GestureLoginActivity.class, padIntent);
        draw(pad, "0367");
        shadowOf(a).receiveResult(padIntent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // For a multi-account user the gesture result leads to the two-account choice dialog
        // instead of a login.
        Dialog d = accountDialog();
        assertEquals(2, ((RadioGroup) d.findViewById(R.id.rg_second_vertify_accounts)).getChildCount());
    }

    @Test
    public void thirdPartyLogin() throws Exception {
        LoginActivity a = login();
        // With no client apps installed, the QQ and Weibo taps only toast that the app is missing.
        clickText(a, "QQ");
        assertEquals("您还没有安装QQ，请先安装QQ客户端", toast());
        clickText(a, "微博");
        assertEquals("您还没有安装微博，请先安装微博客户端", toast());
        // Registers the QQ, Weibo and WeChat packages with the shadow package manager, so the taps
        // below pass the installed check.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.sina.weibo", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        clickText(a, "QQ");
        // QQ has no test profile set, and its tap ends with the authorisation-cancelled toast.
        assertEquals("授权已取消", toast());
        // This Weibo uid is not bound to any account on the server, so the unbound-account toast
        // comes back.
        UMShareAPI.setProfileForTest(SHARE_MEDIA.SINA, Collections.singletonMap("uid", "wb-uid-unbound"));
        clickText(a, "微博");
        waitFor(() -> "该账号未绑定，请先使用账号密码登录".equals(toast()));
        // This WeChat uid is bound to lisi, so the login goes through with check=WEIXIN and stores
        // isThirdLogin true and loginType 2.
        UMShareAPI.setProfileForTest(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx-openid-1002"));
        clickText(a, "微信");
        waitFor(a::isFinishing);
        assertEquals("WEIXIN", server.last("nativeLogin").params.get("check"));
        assertEquals(HMMainActivity.class.getName(), startedClass(nextStarted()));
        assertEquals("lisi", SPUtils.get(app, "userName", ""));
        assertEquals(true, SPUtils.get(app, "isThirdLogin", false));
        assertEquals(2, SPUtils.get(app, "loginType", 0));
    }

    @Test
    public void forgotPasswordAndRegisterOpenTheirPages() {
        LoginActivity a = login();
        type(a, R.id.input_username, "zhangsan");
        click(a.findViewById(R.id.forget_password));
        // The forgot-password page gets the typed user name as the userName extra, along with its
        // H5 URL.
        Intent forgot = nextStarted();
        assertEquals(VueRouteViewActivity.class.getName(), startedClass(forgot));
        assertEquals(new URLConfig().ForgetPwdByH5, forgot.getStringExtra("startUrl"));
        assertEquals("zhangsan", forgot.getStringExtra("userName"));
        click(a.findViewById(R.id.user_register));
        Intent register = nextStarted();
        assertEquals(VueRouteViewActivity.class.getName(), startedClass(register));
        assertEquals(new URLConfig().UserRegisterByH5, register.getStringExtra("startUrl"));
    }

    @Test
    public void threeTapsOnTheTitleAskForOpsMode() {
        LoginActivity a = login();
        View title = a.findViewById(R.id.title_text_company);
        click(title);
        click(title);
        // Two taps show no alert; the third opens the ops-mode dialog.
        assertNull(alert());
        click(title);
        assertEquals("运维模式", shadowOf(alert()).getTitle().toString());
        // Confirming sets LoginTag.mIsSwitch to 1 and retitles the screen; three more taps and a
        // cancel set it back to 0 and restore the title.
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, LoginTag.mIsSwitch);
        assertEquals("运维模式", text(a, R.id.title_text_company));
        click(title);
        click(title);
        click(title);
        click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0, LoginTag.mIsSwitch);
        assertEquals("登录", text(a, R.id.title_text_company));
    }

    @Test
    public void hotlineDialsAfterConfirm() {
        // Indexed by edition; slots 0 and 1 are null because the loop covers only editions 2 and
        // 3.
        String[] numbers = {null, null, "tel:400 000 0001", "tel:400 000 0002"};
        for (int type = 2; type <= 3; type++) {
            ConfigTag.mAppType = type;
            LoginActivity a = login();
            click(a.findViewById(R.id.tv_activity_login_hot_phone));
            // The first tap only asks for confirmation; the ACTION_DIAL intent is started only
            // after the positive button.
            assertEquals(null, nextStarted());
            click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
            Intent dial = nextStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(numbers[type], dial.getData().toString());
        }
    }

    @Test
    public void serviceProtocolShowsTheBackEndsText() throws Exception {
        LoginActivity a = login();
        click(a.findViewById(R.id.tv_login_mian_activity_service_protocol_title));
        Intent intent = nextStarted();
        HMServiceProtocalActivity p = start(HMServiceProtocalActivity.class, intent);
        assertEquals("用户协议及隐私政策", text(p, R.id.tv_service_protocal_title));
        // The expected text is read from the server's data under login.protocol, so the test
        // follows whatever the server serves.
        String protocol = server.data().getJSONObject("login").getString("protocol");
        waitFor(() -> protocol.equals(text(p, R.id.tv_service_protocal_content)));

        // With serviceProtocol failing, a new protocol screen shows the failure toast, keeps its
        // content empty and must not leave the latest dialog showing.
        server.fail("serviceProtocol");
        HMServiceProtocalActivity failed = start(HMServiceProtocalActivity.class, intent);
        waitFor(() -> "服务协议获取失败，请稍后重试".equals(toast()));
        assertEquals("", text(failed, R.id.tv_service_protocal_content));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alertOnEntryShowsTheMessage() {
        // The isAlert and message extras make the screen show an alert with that message as soon
        // as it starts.
        start(LoginActivity.class, new Intent(app, LoginActivity.class)
                .putExtra("isAlert", true).putExtra("message", "您的账号已在其他设备登录"));
        assertTrue(alert().isShowing());
        assertEquals("您的账号已在其他设备登录", shadowOf(alert()).getMessage().toString());
    }

    @Test
    public void edition3TabsSwitchColoursLinesAndGroups() {
        // Edition 3 shows account and phone tabs; the selected tab turns blue, shows its underline
        // and its panel, and the other tab turns grey and hides them.
        ConfigTag.mAppType = 3;
        LoginActivity a = login();
        TextView account = a.findViewById(R.id.tv_login_account);
        TextView phone = a.findViewById(R.id.tv_login_phone);
        int blue = a.getResources().getColor(R.color.clex_blue);
        int grey = a.getResources().getColor(R.color.color_666666);
        click(phone);
        assertEquals(grey, account.getCurrentTextColor());
        assertEquals(blue, phone.getCurrentTextColor());
        assertEquals(View.GONE, a.findViewById(R.id.v_login_account_line).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_login_phone_line).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_login_main_activity_account_sign).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login_main_activity_phone_vertify_sign).getVisibility());
        click(account);
        assertEquals(blue, account.getCurrentTextColor());
        assertEquals(grey, phone.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_login_account_line).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.v_login_phone_line).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login_main_activity_account_sign).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_login_main_activity_phone_vertify_sign).getVisibility());
    }
}
