/*
 * Reacts only to DownloadManager's completion action, passing the finished download's id to the
 * callback given at construction; any other action is ignored.
 */
package com.example.tripggroup.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 下载完成广播：把完成的下载 id 交给 canInstall。
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {

    public interface DownloadCompleteCallBack {
        void canInstall(long downloadId);
    }

    private DownloadCompleteCallBack mCallBack;

    public UpdateBroadcastReceiver(DownloadCompleteCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is used when the extra is missing and is passed on unchanged, so canInstall must
            // handle that value.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("tagUpdateReceiver", "下载完成 downloadId:" + downloadId);
            mCallBack.canInstall(downloadId);
        }
    }
}
