/*
 * Same guide page as Guide01, differing only in the colour its constructor sets.
 */
package com.example.tripggroup.welcome.guide;

/**
 * 引导页第 2 页
 */
public class Guide02 extends Guide01 {

    public Guide02() {
        mPictureColor = "#2BB3A3";
    }
}
