/*
 * Declares a static Context, a static user name and a constructor with an empty body.
 */
package com.example.publictripggroup.mian.interactor;

import android.content.Context;

public class DiscountCoupon {
    private static Context this_context;
    private static String user_name;

    public DiscountCoupon() {
    }
}
