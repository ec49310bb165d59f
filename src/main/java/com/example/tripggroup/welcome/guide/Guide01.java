/*
 * Shows one guide page whose picture is a solid colour taken from mPictureColor; subclasses set
 * only that field in their constructors, which run before onCreate reads it.
 */
package com.example.tripggroup.welcome.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.tripggroup1.R;

/**
 * 引导页第 1 页；Guide02–Guide05 与它相同，只是图片不同
 */
public class Guide01 extends Activity {

    private ImageView mGuideIv;

    /**
     * 本页引导图片的颜色（占位图），Guide02–Guide05 各自给出
     */
    protected String mPictureColor = "#3F8EFC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        mGuideIv = (ImageView) findViewById(R.id.guide_iv);
        reloadData();
    }

    /**
     * 重新显示本页引导图片
     */
    public void reloadData() {
        // mPictureColor must be a string Color.parseColor accepts, such as #RRGGBB, or this call
        // throws.
        mGuideIv.setImageDrawable(new ColorDrawable(Color.parseColor(mPictureColor)));
    }
}
