/*
 * Same guide page as Guide01, differing only in the colour its constructor sets.
 */
package com.example.tripggroup.welcome.guide;

/**
 * 引导页第 3 页
 */
public class Guide03 extends Guide01 {

    public Guide03() {
        mPictureColor = "#F5A623";
    }
}
