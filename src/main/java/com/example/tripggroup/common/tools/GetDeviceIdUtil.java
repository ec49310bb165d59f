package com.example.tripggroup.common.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's system version, id and the phone info sent with a login.
 */
public class GetDeviceIdUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Settings.Secure.ANDROID_ID, or "unknown" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "unknown" : id;
    }

    /** A JSON string of brand, model, system version, device id and extra. */
    public static String getPhoneInfoParams(Context context, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("systemVersion", getSystemVersion());
            json.put("deviceId", getDeviceId(context));
            json.put("extra", extra);
        } catch (JSONException e) {
            Log.e("GetDeviceIdUtil", "getPhoneInfoParams: " + e);
        }
        return json.toString();
    }
}
