/*
 * Each start command builds a target file in an updatetApk folder on external storage, named after
 * the system version, and removes any earlier file with that name. It then enqueues the APK URL
 * with the system DownloadManager and stops at once. The download itself runs in DownloadManager,
 * which shows a notification that stays after completion.
 */
package com.example.tripggroup.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.example.tripggroup.common.tools.GetDeviceIdUtil;
import com.example.tripggroup.config.URLConfig;

import java.io.File;

/**
 * 下载新版本安装包：把 URLConfig.URL_APK 交给 DownloadManager，下到 /sdcard/updatetApk/（与 HMMainActivity 的
 * saveFileName 同名），下载完成由 UpdateBroadcastReceiver 接收后安装。
 */
public class DownloadAPKService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File dir = new File(Environment.getExternalStorageDirectory(), "updatetApk");
        // The folder has to exist before DownloadManager can write the destination file into it.
        dir.mkdirs();
        File apk = new File(dir, "PublicTripGroupRelease_v" + GetDeviceIdUtil.getSystemVersion() + ".apk");
        apk.delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URLConfig.URL_APK));
        request.setTitle("新版本下载");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apk));
        // The id logged here is the one DownloadManager later puts in its completion broadcast.
        long downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Log.e("tagDownloadAPK", "downloadId:" + downloadId + " file:" + apk);

        // stopSelf with this startId ends the service once this command is handled.
        // START_NOT_STICKY stops the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
