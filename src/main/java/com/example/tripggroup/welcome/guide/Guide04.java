/*
 * Same guide page as Guide01, differing only in the colour its constructor sets.
 */
package com.example.tripggroup.welcome.guide;

/**
 * 引导页第 4 页
 */
public class Guide04 extends Guide01 {

    public Guide04() {
        mPictureColor = "#8E6BD8";
    }
}
