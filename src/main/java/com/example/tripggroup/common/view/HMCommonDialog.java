/*
 * Shows a title-less prompt dialog whose two buttons report to the ICallBack given at
 * construction, passing the clicked view, the dialog itself and an action string. The dialog never
 * dismisses itself, so the callback decides whether to close it. showOpenPerssionSetting fills in
 * the notification-permission texts and then shows it.
 */
package com.example.tripggroup.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.tripggroup1.R;

/**
 * 通用提示框：按钮的点击经 ICallBack 回调，由调用方决定是否关闭
 */
public class HMCommonDialog extends Dialog implements View.OnClickListener {

    public interface ICallBack {
        /**
         * @param action 按钮对应的动作，如 "setting"、"cancel"
         */
        void onClick(View view, Dialog dialog, String action);
    }

    private ICallBack mCallBack;

    public HMCommonDialog(Context context, ICallBack callBack) {
        super(context);
        mCallBack = callBack;
        // The no-title feature has to be requested before setContentView, and the button lookups
        // only work after the layout is set, so these lines must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hm_common);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_setting).setOnClickListener(this);
    }

    /**
     * 提示打开通知权限：“去设置”回调 "setting"，“取消”回调 "cancel"
     */
    public void showOpenPerssionSetting() {
        ((TextView) findViewById(R.id.dialog_title)).setText("开启通知");
        ((TextView) findViewById(R.id.dialog_message)).setText("通知权限未开启，开启后可及时收到行程、审批等消息");
        show();
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored, so only the two buttons registered in the constructor ever
        // reach the callback.
        switch (v.getId()) {
            case R.id.dialog_setting:
                mCallBack.onClick(v, this, "setting");
                break;
            case R.id.dialog_cancel:
                mCallBack.onClick(v, this, "cancel");
                break;
        }
    }
}
