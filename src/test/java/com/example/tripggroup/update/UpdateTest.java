/*
 * Tests the main screen's version check and the path from the update dialog to installing the APK.
 * main() signs in, starts HMMainActivity and waits for the appver.get request. The screen also
 * asks for storage permission when it starts; tests answer that through answer(), which feeds a
 * permission-screen result back to the activity. The dialog's positive button either requests
 * permission with code 101 or starts DownloadAPKService. runDownloadService runs that service by
 * hand and checks the download it queued. Version captions and the status flag are changed in
 * server.data() before each check, and installing is driven by a DOWNLOAD_COMPLETE broadcast.
 */
package com.example.tripggroup.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;

import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.download.DownloadAPKService;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.web.GetAppUpdateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the main screen, the storage permission, the APK download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {

    /**
     * The one permission every test grants or denies. answer() reports the outcome back under this
     * name.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private HMMainActivity main() throws Exception {
        signIn("zhangsan");
        HMMainActivity activity = start(HMMainActivity.class, new Intent());
        waitForRequest("appver.get");
        return activity;
    }

    /** The shown update dialog, or null. */
    private AlertDialog updateDialog() {
        // Returns the first showing AlertDialog whose title starts with the update title prefix.
        // Dismissed dialogs stay in getShownDialogs, hence the isShowing check. String.valueOf
        // turns a null title into "null" and so avoids a NullPointerException on untitled dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Click handlers may post work; idling the main looper runs it before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the screen's pending permission request as the system's permission screen does. */
    private void answer(Activity activity, boolean granted) {
        // Taken before the grant state changes, so receiveResult below can match the pending
        // request intent. If the screen made no request this is null and the call fails.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (granted) {
            // The shadow's grant state is set as well, so later checkSelfPermission calls agree
            // with the result extras.
            shadowOf(app).grantPermissions(STORAGE);
        } else {
            shadowOf(app).denyPermissions(STORAGE);
        }
        // Mirrors the extras the platform's permission screen returns: names and results as
        // parallel arrays, with 0 meaning granted and -1 denied.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the DownloadAPKService that was started and returns the download it enqueued. */
    private long runDownloadService() {
        // Throws a NullPointerException if no service was started, so callers must already hold
        // the permission.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadAPKService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself; building the service and calling
        // startCommand performs the enqueue synchronously.
        Robolectric.buildService(DownloadAPKService.class, service).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the first row is read, and it is taken as the service's download.
        Cursor cursor = dm.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(URLConfig.URL_APK, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        return id;
    }

    /**
     * Drains the started-activity queue and returns the newest intent, or null when none was
     * started. Because the queue is emptied, a later call sees only starts made after this one.
     */
    private Intent lastStarted() {
        Intent last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i;
        }
        return last;
    }

    /** Older installed version → dialog with the content; update without permission → 101, with it → download. */
    @Test
    public void updateCheck() throws Exception {
        HMMainActivity activity = main();
        answer(activity, false);  // the storage request the screen makes on start
        // The dialog is still shown even though storage was refused on start, and its message is
        // the server's update content.
        AlertDialog dialog = updateDialog();
        assertEquals(server.data().getJSONObject("update").getString("content"), shadowOf(dialog).getMessage().toString());
        assertEquals("以后再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Without the permission, the positive button requests it with code 101 and starts no
        // service. The dialog stays up, so it can be clicked again.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        // Granting directly in the shadow means the second click finds the permission already held
        // and goes straight to the download.
        shadowOf(app).grantPermissions(STORAGE);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        runDownloadService();
    }

    /** Segment-wise comparison: equal or newer installed → no dialog; 2.10.0 is newer than 2.3.1; status "1" forces. */
    @Test
    public void versionRules() throws Exception {
        // Captions are compared segment by segment as numbers. 2.3.1, 2.2.9 and 1.9 must all show
        // no dialog, while 2.10.0 wins because 10 > 3; a plain string comparison would rank it
        // lower.
        server.data().getJSONObject("update").put("caption", "2.3.1");
        HMMainActivity activity = main();
        assertNull(updateDialog());
        for (String caption : new String[]{"2.2.9", "1.9"}) {
            server.data().getJSONObject("update").put("caption", caption);
            // The count taken before the call lets the wait detect this check's own request rather
            // than an earlier one.
            long checks = server.requests().stream().filter(r -> "appver.get".equals(r.key)).count();
            GetAppUpdateUtil.getAppUpdateNetData(activity, "", activity);
            waitFor(() -> server.requests().stream().filter(r -> "appver.get".equals(r.key)).count() > checks);
            // Once the request is seen, the sleep and the trivially true waitFor give any dialog
            // the response would post time to appear, before asserting there is none.
            Thread.sleep(100);
            waitFor(() -> true);
            assertNull(caption, updateDialog());
        }
        // Status "1" is a forced update: the dialog below cannot be cancelled and its negative
        // button is hidden.
        server.data().getJSONObject("update").put("caption", "2.10.0").put("status", "1");
        GetAppUpdateUtil.getAppUpdateNetData(activity, "", activity);
        waitFor(() -> updateDialog() != null);
        assertEquals("发现新版本 V2.10.0", shadowOf(updateDialog()).getTitle().toString());
        assertFalse(shadowOf(updateDialog()).isCancelable());
        assertFalse(updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    /** The answer to request 101 — granted → DownloadAPKService runs; refused → "申请存储权限失败". */
    @Test
    public void permissionResult() throws Exception {
        HMMainActivity activity = main();
        // This first answer is to the start-up storage request; the second, after the click, is to
        // request 101.
        answer(activity, false);
        AlertDialog dialog = updateDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        answer(activity, false);
        assertEquals("申请存储权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // After a refusal the button still works and asks for the permission again.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(activity, true);
        runDownloadService();
    }

    /** Download complete → canInstall → installer (may install) or the unknown-sources setting, whose 10010 → installer. */
    @Test
    public void downloadCompleteInstalls() throws Exception {
        // Granted up front, so the first click starts the download with no permission request.
        shadowOf(app).grantPermissions(STORAGE);
        HMMainActivity activity = main();
        click(updateDialog(), DialogInterface.BUTTON_POSITIVE);
        long id = runDownloadService();
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Prefix of the content URI exposed by the file provider; the version suffix is not
        // checked.
        String apk = "content://com.example.tripggroup1.fileProvider/apk/PublicTripGroupRelease_v";

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Empties the queue so the next lastStarted returns only what the broadcast caused.
        lastStarted();
        app.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = lastStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString(), installer.getData().toString().startsWith(apk));

        // With installs from unknown sources disallowed, the same broadcast instead opens this
        // package's unknown-sources setting for a result, with code 10010.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        app.sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult setting = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10010, setting.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        assertEquals("package:com.example.tripggroup1", setting.intent.getDataString());
        lastStarted();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, returning the 10010 result must start the installer with the
        // same APK URI as the first path.
        shadowOf(activity).receiveResult(setting.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(installer.getData(), lastStarted().getData());
    }
}
