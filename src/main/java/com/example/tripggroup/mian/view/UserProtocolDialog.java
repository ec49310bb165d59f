/*
 * A dialog that cannot be cancelled, with a link that opens the user protocol screen and an agree
 * button. Agree closes the dialog and posts showGoStudyPage on the default EventBus, which asks
 * the main screen to show its new-user guide.
 */
package com.example.tripggroup.mian.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.travel.view.HMServiceProtocalActivity;
import com.example.tripggroup1.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 首次进入首页的用户协议及隐私政策提示，同意后显示新人引导
 */
public class UserProtocolDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept to start the protocol screen. If it is not an Activity, that screen's opener adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    public UserProtocolDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_protocol);
        setCancelable(false);
        TextView protocolLink = (TextView) findViewById(R.id.tv_dialog_user_protocol_link);
        // Underlined so the text reads as a link.
        protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolLink.setOnClickListener(this);
        Button agree = (Button) findViewById(R.id.btn_dialog_user_protocol_agree);
        agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_user_protocol_link:
                // Opens the protocol screen on top; this dialog stays open, so the user returns to
                // it.
                HMServiceProtocalActivity.opeHMServiceProtocalActivity(mContext, "用户协议及隐私政策");
                break;
            case R.id.btn_dialog_user_protocol_agree:
                // The dialog closes first, then the event asks for the new-user guide.
                dismiss();
                EventBus.getDefault().post(new InitSwitchEvent.showGoStudyPage());
                break;
        }
    }
}
