// Stand-in for Umeng analytics (a service that can't be had here): records page start/end.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each call as "start:<page>", "end:<page>", "resume:<screen>" or "pause:<screen>" in
 * {@link #RECORDS}, in order.
 */
public class MobclickAgent {

    /**
     * Kept here only, unlike Umeng, which reports them.
     */
    public static final List<String> RECORDS = new ArrayList<>();

    public static void onPageStart(String page) {
        RECORDS.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        RECORDS.add("end:" + page);
    }

    public static void onResume(Context context) {
        RECORDS.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        RECORDS.add("pause:" + context.getClass().getSimpleName());
    }
}
