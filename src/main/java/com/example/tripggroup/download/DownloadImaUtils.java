/*
 * getFileImg starts a new thread that downloads a zip over HTTP and unpacks its png files into a
 * per-type folder under the app data directory. On success it posts to a main-looper Handler,
 * which reads the getBitmap callback at that moment and passes it the folder path. Any exception
 * in the download or unpacking is logged, and no callback follows.
 */
package com.example.tripggroup.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 皮肤下载：在子线程下载皮肤压缩包，把其中的 png 解压到 <data>/data/<包名>/icon<type>/icon，
 * 成功后在主线程回调 setBitmap(该目录)；失败则不回调。
 */
public class DownloadImaUtils {

    public interface getBitmap {
        void setBitmap(String filepath);
    }

    private getBitmap mGetBitmap;

    public void setGetBitmap(getBitmap getBitmap) {
        mGetBitmap = getBitmap;
    }

    public void getFileImg(Context context, final String url, String type) {
        // For type "2" the folder is <data directory>/data/<package name>/icon2/icon.
        final String folder = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/icon" + type + "/icon";
        // Built on the main looper, so the callback runs on the UI thread whichever thread called
        // getFileImg.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    unZip(url, new File(folder));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 回调在 getFileImg 之后才设置，所以到这里再读
                            if (mGetBitmap != null) {
                                mGetBitmap.setBitmap(folder);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("tagDownloadIma", "皮肤下载失败：" + e);
                }
            }
        }).start();
    }

    private void unZip(String url, File dir) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // A status other than 200 is raised as an IOException, so the caller's catch logs it
            // and skips the callback.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The folder is only created after a successful status, so a failed request leaves no
            // folder behind.
            dir.mkdirs();
            ZipInputStream zip = new ZipInputStream(connection.getInputStream());
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // getName drops any directory part, for example "skin/a/home.png" becomes
                // "home.png". All images land flat in one folder, and a later entry with the same
                // name overwrites an earlier one.
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || !name.endsWith(".png")) {
                    continue;
                }
                FileOutputStream out = new FileOutputStream(new File(dir, name));
                // The read loop stops when the current entry is used up; the next getNextEntry
                // call moves on to the following entry.
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
            zip.close();
        } finally {
            // Disconnecting in finally means the connection is closed on the error path as well as
            // on success.
            connection.disconnect();
        }
    }
}
