/*
 * Parses the version-check JSON, compares the server caption with the running version segment by
 * segment and, only when the server's is newer, shows an update dialog. The dialog's update button
 * either requests storage permission with code 101 or starts DownloadAPKService. A forced update
 * makes the dialog non-cancelable and leaves out the later button. Any exception while parsing,
 * including a non-numeric version segment, is caught and logged, so no dialog appears.
 */
package com.example.tripggroup.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.example.tripggroup.common.tools.CommonTools;
import com.example.tripggroup.download.DownloadAPKService;

import org.json.JSONObject;

/**
 * 版本更新：解析 appver.get 的返回，服务端版本（caption）比当前版本新时弹出更新对话框。
 * status 为 "1" 时是强制更新：对话框不可取消，也没有“以后再说”；其他值为普通更新。
 */
public class UpdateManager {

    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdateInfo(String versionJson, final Activity activity) {
        try {
            JSONObject response = new JSONObject(versionJson);
            // Any Code other than the string 200 ends the check without a dialog.
            if (!"200".equals(response.optString("Code"))) {
                return;
            }
            JSONObject result = response.optJSONObject("Result");
            String caption = result.optString("caption");
            String content = result.optString("content");
            // Only the exact string 1 counts as forced; a missing status reads as an empty string
            // and gives a normal update.
            boolean isForce = "1".equals(result.optString("status"));
            Log.e("tagUpdateManager", "caption:" + caption + " status:" + result.optString("status"));

            // 与 MainPresenter.onCheckVersionUpdate 相同：逐段比较，第一处不同决定结果；当前版本缺的段按 0 算，解析出错则不提示
            String[] newarray = caption.split("\\.");
            String[] oldarray = CommonTools.getCurrentVersion(mContext).split("\\.");
            boolean hasnew = false;
            // Example: caption 2.1.0 against current 2.0.9 ties at segment 0, then 0 < 1 at
            // segment 1 sets hasnew and stops. Caption 2.1 against current 2.1.3 ends after two
            // equal segments with hasnew false, because the loop runs only over the caption's
            // segments.
            for (int i = 0; i < newarray.length; i++) {
                if ((i < oldarray.length ? Integer.parseInt(oldarray[i]) : 0) > Integer.parseInt(newarray[i])) {
                    break;
                } else if ((i < oldarray.length ? Integer.parseInt(oldarray[i]) : 0) < Integer.parseInt(newarray[i])) {
                    hasnew = true;
                    break;
                }
            }
            if (hasnew) {
                showUpdateDialog(activity, caption, content, isForce);
            }
        } catch (Exception e) {
            Log.e("tagUpdateManager", "版本信息解析失败：" + e);
        }
    }

    private void showUpdateDialog(final Activity activity, String caption, String content, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 V" + caption)
                .setMessage(content)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 没有存储权限时先申请（结果由 MainPresenter.permissionCallBack 按 101 处理）
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        } else {
                            // With storage permission already granted the download service starts
                            // right away from this click.
                            activity.startService(new Intent(activity, DownloadAPKService.class));
                        }
                    }
                });
        // The later button exists only for normal updates, matching setCancelable(!isForce), so a
        // forced update cannot be dismissed except through the update button.
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
