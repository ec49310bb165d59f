/*
 * Lists the accounts of one person as radio buttons and reports the choice only through EventBus
 * events, returning nothing to the code that showed it. onCreate builds one RadioButton per
 * PersonAcountModel and tags it with its model, so the confirm click reads the chosen username
 * back from the checked view. The account list handed to the constructor is read in onCreate, so
 * it must not be null when the dialog is shown.
 */
package com.example.tripggroup.login.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.tripggroup.login.model.PersonAcountModel;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup1.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Second login step of a person with several accounts: lists the accounts (one choice, the
 * checked one first selected). Confirm posts ToSecondLogin (type 0, the login screen) or
 * ToThirdSecondLogin (type 1, the portal login of the main screen) with the account and uuid;
 * cancel resets the login screen's second-verification flag.
 */
public class LoginSecondVertifyDialog extends Dialog implements View.OnClickListener {

    /**
     * 1 selects ToThirdSecondLogin; any other value selects ToSecondLogin.
     */
    private int mType;
    /**
     * Passed unchanged into the confirm event.
     */
    private String mUuid;
    private List<PersonAcountModel> mAccountList;
    private RadioGroup mRgAccounts;

    public LoginSecondVertifyDialog(Context context, int type, String uuid, List<PersonAcountModel> accountList) {
        super(context);
        mType = type;
        mUuid = uuid;
        mAccountList = accountList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_second_vertify);
        // Outside touches no longer close the dialog, but the back key still cancels it and runs
        // the cancel listener below.
        setCanceledOnTouchOutside(false);
        mRgAccounts = (RadioGroup) findViewById(R.id.rg_second_vertify_accounts);
        for (int i = 0; i < mAccountList.size(); i++) {
            PersonAcountModel account = mAccountList.get(i);
            RadioButton button = new RadioButton(getContext());
            // Buttons added at runtime need their own ids, because RadioGroup.check and
            // getCheckedRadioButtonId work by id.
            button.setId(View.generateViewId());
            button.setTag(account);
            // For example, "u1" with an empty displayMsg shows "u1", and with displayMsg "A" it
            // shows "u1  A".
            button.setText(TextUtils.isEmpty(account.getDisplayMsg()) ? account.getUserName()
                    : account.getUserName() + "  " + account.getDisplayMsg());
            mRgAccounts.addView(button);
            // If several models are checked, the last one wins, since each check replaces the
            // previous selection.
            if (account.isChecked()) {
                mRgAccounts.check(button.getId());
            }
        }
        findViewById(R.id.btn_second_vertify_confirm).setOnClickListener(this);
        findViewById(R.id.btn_second_vertify_cancel).setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs for cancel() and the back key, but not for the dismiss() on confirm, so a
                // confirmed choice keeps the flag.
                EventBus.getDefault().post(new InitSwitchEvent.changeSecondVertifyStatus(0));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_second_vertify_cancel) {
            // cancel() rather than dismiss(), so that the cancel listener resets the flag.
            cancel();
            return;
        }
        // With nothing selected the id is -1 (View.NO_ID), findViewById returns null, and the
        // dialog stays open.
        View checked = findViewById(mRgAccounts.getCheckedRadioButtonId());
        if (checked == null) {
            return;
        }
        String userName = ((PersonAcountModel) checked.getTag()).getUserName();
        // The dialog closes before the event is posted, and exactly one of the two events is
        // posted per confirm.
        dismiss();
        if (mType == 1) {
            EventBus.getDefault().post(new InitSwitchEvent.ToThirdSecondLogin(userName, mUuid));
        } else {
            EventBus.getDefault().post(new InitSwitchEvent.ToSecondLogin(userName, mUuid));
        }
    }
}
