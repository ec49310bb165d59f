/*
 * Builds a one-button AlertDialog whose message and button text are read from the fragment
 * arguments that setTexts fills. Pressing the button passes the button text to OneSubmitListener
 * when one is set. Subclasses supply the texts, so setTexts has to run before the dialog is
 * created.
 */
package com.example.tripggroup.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 单按钮提示框：一段提示文字和一个按钮，按钮回调 OneSubmitListener
 */
public class OnButtonDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";
    private static final String KEY_BUTTON = "buttonText";

    /**
     * The listener lives only in this field and not in the arguments. When it was never set, the
     * button just closes the dialog.
     */
    private OneSubmitListener mOneSubmitListener;

    /**
     * 提示文字和按钮文字放在 arguments 里，重建时不丢
     */
    protected void setTexts(String message, String buttonText) {
        // A new Bundle replaces any earlier arguments, so both texts are always set together.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_BUTTON, buttonText);
        setArguments(bundle);
    }

    public void setOneSubmitListener(OneSubmitListener listener) {
        mOneSubmitListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The button text is also the value handed to the listener, which lets a caller tell
        // dialogs apart by their button.
        final String buttonText = getArguments().getString(KEY_BUTTON);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes after a positive-button click either way, so the
                        // listener needs no dialog reference.
                        if (mOneSubmitListener != null) {
                            mOneSubmitListener.setSubmitListener(buttonText);
                        }
                    }
                })
                .create();
    }

    public interface OneSubmitListener {
        void setSubmitListener(String result);
    }
}
