/*
 * A DialogFragment with a first-order gift alert that the user cannot cancel. Its one button calls
 * the dismiss listener if one is set, and the listener is read only at click time.
 */
package com.example.tripggroup.mian.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 首单有礼提示框：点“查看礼品”关闭后回调 OnDialogDismisListener（监听在 show 之后设置，关闭时才读取）
 */
public class ShowFirstOrderDialog extends DialogFragment {

    /**
     * Read when the button is tapped, so it may be set after show.
     */
    private OnDialogDismisListener mOnDialogDismisListener;

    public ShowFirstOrderDialog() {
    }

    /**
     * The context is not used.
     */
    public ShowFirstOrderDialog(Context context) {
    }

    public void setOnDialogDismisListener(OnDialogDismisListener listener) {
        mOnDialogDismisListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps do not close it; only the button does.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("首单有礼")
                .setMessage("恭喜您获得首单礼品，完成首笔差旅订单即可领取")
                .setPositiveButton("查看礼品", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, the button just closes the dialog.
                        if (mOnDialogDismisListener != null) {
                            mOnDialogDismisListener.onDismiss();
                        }
                    }
                })
                .create();
    }

    public interface OnDialogDismisListener {
        void onDismiss();
    }
}
