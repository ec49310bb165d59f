package com.example.tripggroup.login;

/**
 * Login flags: mIsSwitch is 1 when the user chose "运维模式" (ops mode) on the login screen, else 0.
 */
public class LoginTag {
    /**
     * Static and process-wide. It resets to 0 when the process restarts.
     */
    public static int mIsSwitch = 0;
}
