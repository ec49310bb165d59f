/*
 * Static helpers for the login flow. The only shared state is the repeating refresh timer, a
 * static Handler and Runnable used process-wide. parsePermissionList, the timer and updateUserInfo
 * pass results on through SPUtils writes and EventBus events. The gesture helpers are filters over
 * a GestureModel list: they split it by the multi-account flag and an exact, case-sensitive
 * account match, and pick an enabled record from the result.
 */
package com.example.tripggroup.login.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.GestureModel;
import com.example.tripggroup.speech.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login helpers: the switch list of a login answer, the gesture records of an account, the user
 * refresh, the notification check and the installed third-party clients.
 */
public class LoginUtils {

    /** How often startScheduleTask asks the main screen to refresh the user. */
    private static final long SCHEDULE_INTERVAL = 30 * 60 * 1000L;

    /**
     * Created by startScheduleTask. sScheduleTask uses it, so the task only runs after that call.
     */
    private static Handler sScheduleHandler;

    /**
     * Each run schedules the next, so once started one copy stays pending every interval.
     */
    private static final Runnable sScheduleTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new InitSwitchEvent.initSwitchRefresh());
            sScheduleHandler.postDelayed(this, SCHEDULE_INTERVAL);
        }
    };

    /** Saves the ids of Result.optionsList as the switch list of (userId, userName). */
    public static void parsePermissionList(Context context, String userId, String userName, JSONObject result) {
        // A null result or a missing optionsList returns without saving, leaving whatever SPUtils
        // already holds.
        JSONArray options = result == null ? null : result.optJSONArray("optionsList");
        if (options == null) {
            Log.e("tagPermission", "no optionsList");
            return;
        }
        List<String> switchList = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            // Non-object entries are skipped, and an object without "id" adds "". For example,
            // [{"id":"a"},5,{}] gives ["a",""].
            if (option != null) {
                switchList.add(option.optString("id"));
            }
        }
        SPUtils.saveSwitchListData(context, userId, userName, switchList);
    }

    /** Milliseconds since saveSysCurTime for this user; with nothing saved, since 1970. */
    public static long getSysCurTime(Context context, String userId, String userCode) {
        // Reads the same key that saveSysCurTime writes. The cast expects a Long under that key.
        long saved = (Long) SPUtils.get(context, "sysCurTime" + userId + userCode, 0L);
        return System.currentTimeMillis() - saved;
    }

    public static void saveSysCurTime(Context context, String userId, String userCode, long timeMillis) {
        SPUtils.put(context, "sysCurTime" + userId + userCode, timeMillis);
    }

    /** Loads the H5 home page in the given (off-screen) WebView, so that it is cached. */
    public static void loadH5Page(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        // JavaScript and DOM storage are switched on before loadUrl, so the page's scripts and
        // storage work during the preload.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(URLConfig.tgApiServer);
    }

    /** Posts initSwitchRefresh on the main thread every SCHEDULE_INTERVAL; a second call restarts the period. */
    public static void startScheduleTask() {
        if (sScheduleHandler == null || sScheduleHandler.getLooper() != Looper.getMainLooper()) {
            sScheduleHandler = new Handler(Looper.getMainLooper());
        }
        // Removing first keeps a single pending task. For example, calls at 0 and at 10 minutes
        // give the next refresh at 40 minutes, not at 30.
        sScheduleHandler.removeCallbacks(sScheduleTask);
        sScheduleHandler.postDelayed(sScheduleTask, SCHEDULE_INTERVAL);
    }

    /** Asks the main screen to refresh the user (InitSwitchEvent.updateUserInfo). */
    public static void updateUserInfo(Context context, String userCode, String userId, String userName) {
        // Only userName goes into the event.
        EventBus.getDefault().post(new InitSwitchEvent.updateUserInfo(userName));
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager counts as notifications off.
        return manager != null && manager.areNotificationsEnabled();
    }

    /** Opens the app's notification settings. */
    public static void toSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra makes the settings screen open on this app's page.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /** The records of a person with several accounts typed as userName. */
    public static List<GestureModel> getMultiAccountList(String userName, List<GestureModel> all) {
        List<GestureModel> list = new ArrayList<>();
        for (GestureModel model : all) {
            // A null or empty userName gives an empty list, and matching is exact and
            // case-sensitive.
            if (model.isMultiAccount() && !TextUtils.isEmpty(userName) && userName.equals(model.getAccount())) {
                list.add(model);
            }
        }
        return list;
    }

    public static boolean isInputShowGestureLogin(List<GestureModel> multi) {
        for (GestureModel model : multi) {
            // True as soon as any record in the list is enabled; an empty list gives false.
            if (model.isOpen()) {
                return true;
            }
        }
        return false;
    }

    /** The single-account records of userName. */
    public static List<GestureModel> getSingleAccountList(String userName, List<GestureModel> all) {
        List<GestureModel> list = new ArrayList<>();
        for (GestureModel model : all) {
            if (!model.isMultiAccount() && !TextUtils.isEmpty(userName) && userName.equals(model.getAccount())) {
                list.add(model);
            }
        }
        return list;
    }

    public static boolean isInputSingleShowGestureLogin(String userName, List<GestureModel> single) {
        // True when getCurInputGestureModel finds an enabled record of userName; a null list gives
        // false.
        return getCurInputGestureModel(userName, single) != null;
    }

    /** The enabled record used last. */
    public static GestureModel getLastMultiGestureModel(Context context, List<GestureModel> multi) {
        GestureModel last = null;
        for (GestureModel model : multi) {
            // The strict ">" keeps the earlier entry on equal times. With no enabled record the
            // result is null.
            if (model.isOpen() && (last == null || model.getLastTime() > last.getLastTime())) {
                last = model;
            }
        }
        return last;
    }

    /** The enabled record of userName, or null. */
    public static GestureModel getCurInputGestureModel(String userName, List<GestureModel> single) {
        if (single == null) {
            return null;
        }
        for (GestureModel model : single) {
            // Returns the first enabled match in list order.
            if (model.isOpen() && !TextUtils.isEmpty(userName) && userName.equals(model.getAccount())) {
                return model;
            }
        }
        return null;
    }

    public static boolean isOpenGesture(String accountName, List<GestureModel> list) {
        for (GestureModel model : list) {
            // Ignores the multi-account flag, so a record of either kind counts.
            if (model.isOpen() && accountName != null && accountName.equals(model.getAccount())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which
            // maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
