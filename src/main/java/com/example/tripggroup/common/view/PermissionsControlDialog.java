/*
 * Reuses the one-button dialog with a fixed no-permission message and a button text chosen by the
 * caller.
 */
package com.example.tripggroup.common.view;

import android.content.Context;

/**
 * 权限控制提示框：当前账号不能使用该服务，一个按钮（如“确定”）
 */
public class PermissionsControlDialog extends OnButtonDialog {

    public PermissionsControlDialog() {
    }

    public PermissionsControlDialog(Context context, String buttonText) {
        setTexts("您的账号暂无权限使用此服务，如需开通请联系贵公司差旅管理员", buttonText);
    }
}
