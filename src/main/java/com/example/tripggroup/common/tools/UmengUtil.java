package com.example.tripggroup.common.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics through Umeng analytics. The page is named by its title, or by the screen's
 * class when the title is not known yet.
 */
public class UmengUtil {

    public static void onCreateEventStatistics(Context context, String pageTitle) {
        MobclickAgent.onPageStart(pageName(context, pageTitle));
    }

    public static void onReumeEventStatistics(Context context, String pageTitle) {
        MobclickAgent.onResume(context);
    }

    public static void onPauseEventStatistics(Context context, String pageTitle) {
        MobclickAgent.onPageEnd(pageName(context, pageTitle));
        MobclickAgent.onPause(context);
    }

    private static String pageName(Context context, String pageTitle) {
        return pageTitle != null ? pageTitle : context.getClass().getSimpleName();
    }
}
