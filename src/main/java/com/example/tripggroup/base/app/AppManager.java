package com.example.tripggroup.base.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens (BaseActivity adds and removes itself), so the app can close them all.
 */
public class AppManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
