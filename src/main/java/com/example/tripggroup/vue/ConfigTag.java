package com.example.tripggroup.vue;

/**
 * The edition of the app: 1 government, 2 group (the default), 3 clex, 4 special.
 */
public class ConfigTag {
    /**
     * This field is static and writable; tests set it back to 2 before each case.
     */
    public static int mAppType = 2;
}
