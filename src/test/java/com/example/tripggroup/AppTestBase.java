package com.example.tripggroup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.stubs.backend.BackendServer;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.login.utils.LoginUtils;
import com.example.tripggroup.vue.ConfigTag;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in back end for each test and gives the waits and sign-in that the tests share. */
public abstract class AppTestBase {

    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // mAppType is static and outlives a test, so each test starts from the default 2.
        ConfigTag.mAppType = 2;
        server = BackendServer.start();
    }

    @After
    public void stopBackend() throws Exception {
        server.shutdown();
        // Clearing EventBus's default instance gives the next test a fresh bus, with no
        // subscribers left over from this one.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, with real time for the requests, until the condition holds (at most 10 s). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Requests run on real threads, so this polls in real time: idle the looper, check the
        // condition, then sleep 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last idle
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until the back end has received a request of the key, then runs the looper for a while so that its
     * answer is handled. Where the answer shows on screen, waiting for that with waitFor is surer.
     */
    protected void waitForRequest(String key) throws Exception {
        waitFor(() -> server.last(key) != null);
        // This adds about 300 ms (15 × 20 ms) of idling so the answer's callbacks reach the main
        // looper.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void idleFor(long millis) {
        // This advances the looper's clock instead of waiting, running delayed posts that fall due
        // within the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves a signed-in user of the stand-in as a login through the app's own helpers would. */
    protected LoginModel signIn(String username) throws Exception {
        JSONObject user = server.user(username);
        LoginModel model = LoginModel.saveLogoUrlUserMsg(app, BackendServer.publicUser(user));
        SPUtils.putModel(app, model);
        SPUtils.put(app, "isLogin", true);
        // These are the preference keys a real login writes, filled from the saved model.
        SPUtils.put(app, "userId", model.getId());
        SPUtils.put(app, "userName", model.getUsername());
        SPUtils.put(app, "account", model.getUsername());
        SPUtils.put(app, "loginType", 0);
        SPUtils.put(app, "isThirdLogin", false);
        // Permissions are built from the user's options list.
        LoginUtils.parsePermissionList(app, model.getId(), model.getUsername(),
                new JSONObject().put("optionsList", BackendServer.optionsList(user)));
        return model;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, then makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted() {
        // This pops the next started Intent and returns null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the shown TextViews (buttons and fields included) under a view. */
    public static void texts(View view, List<String> out) {
        // Hidden views and everything under them are skipped, and empty texts are left out. The
        // order is depth-first.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
