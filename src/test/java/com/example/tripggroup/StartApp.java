package com.example.tripggroup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup.welcome.view.InitLoading;
import com.example.tripggroup1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the launcher in Robolectric against the stand-in back end, moves the clock so
 * that each screen hands on, and prints every screen it reaches. -Dedition=1..4 picks ConfigTag.mAppType;
 * -Dlogin=user:password types that account into the login screen; -Dsaved=user starts with that user's login saved.
 * It starts as a returning user ("frist" = "0"),
 * since the first-run guide's LocalActivityManager can't run under Robolectric on SDK 35.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Edition 2 applies when -Dedition is absent. A non-numeric value throws before any screen
        // starts.
        ConfigTag.mAppType = Integer.parseInt(System.getProperty("edition", "2"));
        SPUtils.put(app, "frist", "0");
        if (!System.getProperty("saved", "").isEmpty()) {
            signIn(System.getProperty("saved"));
        }
        String login = System.getProperty("login", "");
        Activity activity = Robolectric.buildActivity(InitLoading.class).setup().get();
        print(activity);
        // Follows at most eight screen hand-offs and stops early when no screen starts within the
        // wait.
        for (int screens = 0; screens < 8; screens++) {
            Intent next = null;
            // InitLoading's timer runs on real time: wait up to 8 s of it for each screen.
            for (int i = 0; i < 80 && next == null; i++) {
                // Each pass moves the looper clock 250 ms, so the 80 passes also cover 80 × 250 ms
                // = 20 s of looper time.
                idleFor(250);
                Thread.sleep(100);
                next = nextStarted();
            }
            if (next == null) {
                print(activity);
                break;
            }
            // An intent without a component is printed and not counted, so it doesn't use up one
            // of the eight screens.
            if (next.getComponent() == null) {
                System.out.println("  asked the system for " + next.getAction());
                screens--;
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen is built with the intent that started it, so its extras reach it.
            activity = Robolectric.buildActivity(type, next).setup().get();
            idleFor(500);
            print(activity);
            // The account is typed only once, into the first screen that has the user-name field.
            // Clearing login afterwards leaves later screens untouched.
            if (login.contains(":") && activity.findViewById(R.id.input_username) != null) {
                ((EditText) activity.findViewById(R.id.input_username)).setText(login.split(":")[0]);
                ((EditText) activity.findViewById(R.id.input_password)).setText(login.split(":")[1]);
                System.out.println("  typed " + login.split(":")[0] + " and tapped " + ((Button) activity.findViewById(R.id.login_button)).getText());
                activity.findViewById(R.id.login_button).performClick();
                login = "";
            }
        }
    }

    /**
     * Prints the screen's texts, the latest dialog if it is still showing, and the latest toast.
     * The same toast is printed on later screens until a newer one replaces it.
     */
    private void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("  texts " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("  dialog " + dialogTexts);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        }
    }
}
