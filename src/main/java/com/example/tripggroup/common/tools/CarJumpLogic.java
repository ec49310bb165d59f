package com.example.tripggroup.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.vue.view.VueRouteViewActivity;

/**
 * 用车入口
 */
public class CarJumpLogic {

    /**
     * 打开用车页面
     *
     * @param mode 0 网约车和接送机，1 只有网约车，2 只有接送机
     */
    public static void isOPen(Activity activity, Context context, int mode, double latitude, double longitude) {
        String url = new URLConfig().carRoutUrl + "?mode=" + mode + "&lat=" + latitude + "&lng=" + longitude;
        Log.e("tagCarJump", url);
        Intent intent = new Intent(context, VueRouteViewActivity.class);
        intent.putExtra("startUrl", url);
        intent.putExtra("enterTitle", "用车");
        activity.startActivity(intent);
    }
}
