package com.example.tripggroup.common.toast;

import android.widget.Toast;

import com.example.tripggroup.base.app.App;

/**
 * A short toast for code without a Context at hand (it uses the app's).
 */
public class ToaskUtils {

    public static void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
