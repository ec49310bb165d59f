package com.example.tripggroup.common.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页活动图（首单礼品图），点图片或外部关闭
 */
public class MainPageDialog extends DialogFragment {

    private static final String KEY_IMAGE_URL = "imageUrl";

    /**
     * The framework recreates the fragment through this no-arg constructor. The URL then comes
     * back from the arguments.
     */
    public MainPageDialog() {
    }

    public MainPageDialog(Context context, String imageUrl) {
        Bundle bundle = new Bundle();
        // The URL is kept in the arguments rather than a field, so it survives recreation.
        bundle.putString(KEY_IMAGE_URL, imageUrl);
        setArguments(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the fragment, not just the dialog, so it isn't shown again when the
                // activity is recreated.
                dismiss();
            }
        });
        dialog.setContentView(imageView);
        // A tap outside the picture also closes it.
        dialog.setCanceledOnTouchOutside(true);
        // ImageLoader (as the banner does), not Glide: the empty ImageView measures 0 high in the dialog,
        // and Glide waits for a size before it loads, so the picture never came
        ImageLoader.getInstance().displayImage(getArguments().getString(KEY_IMAGE_URL), imageView);
        return dialog;
    }
}
