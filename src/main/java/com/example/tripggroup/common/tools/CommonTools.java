package com.example.tripggroup.common.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.TypedValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Small helpers: the app's version name, a URL-encoded query string, sp to px.
 */
public class CommonTools {

    /** The app's versionName, e.g. "2.3.1"; "" when it can't be read. */
    public static String getCurrentVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CommonTools", "getCurrentVersion: " + e);
            return "";
        }
    }

    /** The params as "k1=v1&k2=v2", keys and values URL-encoded with encode (a null value as ""). */
    public static StringBuffer getRequestData(Map<String, ?> params, String encode) {
        StringBuffer buffer = new StringBuffer();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (buffer.length() > 0) {
                    buffer.append('&');
                }
                Object value = entry.getValue();
                buffer.append(URLEncoder.encode(entry.getKey(), encode))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), encode));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("CommonTools", "getRequestData: " + e);
        }
        return buffer;
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
