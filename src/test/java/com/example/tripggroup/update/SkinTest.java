/*
 * Tests the main screen's skin update against the stub back end. Each test starts HMMainActivity,
 * waits for its apistyle2.php request, then checks which skin images the screen shows and how many
 * archive downloads the server saw. The @Before step empties the unpack folder and signs in, so
 * every test begins with no skin on disk; mFolder, set there, is later used to count unpacked
 * files. Images are matched by their top-left pixel against UpdateRoutes.color. The skin id in
 * server.data() is changed between launches to force a new download.
 */
package com.example.tripggroup.update;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.stubs.backend.Req;
import com.example.stubs.backend.UpdateRoutes;
import com.example.tripggroup.AppTestBase;
import com.example.tripggroup.mian.hm.HMMainActivity;
import com.example.tripggroup.vue.ConfigTag;
import com.example.tripggroup1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;

/** The main screen's skin (apistyle2.php), its archive unpacked into <data>/data/<package>/icon2/icon. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest extends AppTestBase {

    /**
     * The folder the skin archive is expected to unpack into. The first test compares its file
     * count to UpdateRoutes.SKIN_FILES.length.
     */
    private File mFolder;

    @Before
    public void clearSkinFolder() throws Exception {
        mFolder = new File(Environment.getDataDirectory(), "data/" + app.getPackageName() + "/icon2/icon");
        // listFiles returns null when the folder does not exist yet, and the null check in the
        // loop condition then skips deletion. Only the folder's direct entries are deleted; a
        // subfolder that still has contents would not be removed by File.delete.
        File[] files = mFolder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // Every test here needs the main screen signed in, so sign-in sits in the shared setup
        // after the wipe.
        signIn("zhangsan");
    }

    /**
     * Returns once the skin request has reached the stub server. The download and unpack may still
     * be running, so callers poll with waitFor before asserting on images.
     */
    private HMMainActivity main() throws Exception {
        HMMainActivity activity = start(HMMainActivity.class, new Intent());
        waitForRequest("apistyle2.php");
        return activity;
    }

    /**
     * Counts only archive downloads, the requests whose path ends in SKIN_PATH, and not the
     * apistyle2.php checks. The count covers the whole test, so expected values grow from 1 to 2.
     */
    private int downloads() {
        int n = 0;
        for (Req req : server.requests()) {
            n += req.path.endsWith(UpdateRoutes.SKIN_PATH) ? 1 : 0;
        }
        return n;
    }

    /** Whether the image shows this picture of the skin of this id (the stand-in colours each by id and name). */
    private static boolean shows(String id, String name, Drawable drawable) {
        // A drawable that is not a bitmap counts as not showing the skin. Only pixel (0,0) is
        // compared, so a picture matches on its corner colour alone.
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == UpdateRoutes.color(id, name);
    }

    private Drawable image(HMMainActivity activity, int id) {
        return image(activity.getWindow().getDecorView(), id);
    }

    /**
     * A missing id gives a NullPointerException, and a view that is not an ImageView gives a
     * ClassCastException, so a wrong id fails the test at once.
     */
    private Drawable image(View root, int id) {
        return ((ImageView) root.findViewById(id)).getDrawable();
    }

    /** New id → downloaded and shown (edition 2's anim images, edition 1's tiles and bars); same id → from disk. */
    @Test
    public void skinDownloadedAndShown() throws Exception {
        HMMainActivity edition2 = main();
        // Waits for the download and unpack to land; the other images and counters are checked
        // only after that.
        waitFor(() -> shows("2001", "plane_anim", image(edition2, R.id.image_plane_anim_alpha)));
        assertTrue(shows("2001", "approval_name", image(edition2, R.id.image_approval)));
        assertEquals(1, downloads());
        // Setup emptied the folder, so this requires exactly one unpacked file per SKIN_FILES
        // entry.
        assertEquals(UpdateRoutes.SKIN_FILES.length, mFolder.list().length);

        // A second launch with the same id 2001 must show the skin from disk, so the download
        // count stays at 1.
        assertTrue(shows("2001", "plane_anim", image(main(), R.id.image_plane_anim_alpha)));
        assertEquals(1, downloads());

        ConfigTag.mAppType = 1;
        // The new id 2002 differs from the stored 2001, which forces the second download counted
        // below.
        server.data().getJSONObject("update").getJSONObject("skin").put("id", "2002");
        HMMainActivity edition1 = main();
        GridView grid = (GridView) edition1.findViewById(R.id.gridview);
        // Tiles are rendered through the adapter's getView rather than read from the window, so
        // each position is built fresh and checked against its own name.
        waitFor(() -> shows("2002", "approval_name", image(grid.getAdapter().getView(0, null, grid), R.id.img)));
        assertEquals(2, downloads());
        String[] tiles = {"approval_name", "purchase_name", "wipe_name", "cldata_name"};
        // Starts at 1 because tile 0 was already checked by the waitFor above.
        for (int i = 1; i < tiles.length; i++) {
            assertTrue(tiles[i], shows("2002", tiles[i], image(grid.getAdapter().getView(i, null, grid), R.id.img)));
        }
        assertTrue(shows("2002", "image_mine", image(edition1, R.id.image_mine_mine)));
        assertTrue(shows("2002", "image_record", image(edition1, R.id.image_record)));
        // Drawable.createFromPath under Robolectric keeps the file's size but not its pixels
        assertEquals(16, ((BitmapDrawable) edition1.findViewById(R.id.linear_bottom).getBackground()).getBitmap().getWidth());
    }

    /** The back end failing: no folder → nothing changes; a folder on disk → it is shown. */
    @Test
    public void skinBackendFailing() throws Exception {
        server.fail("apistyle2.php");
        HMMainActivity activity = start(HMMainActivity.class, new Intent());
        // Captured before the failed request completes; assertSame below then proves the screen
        // kept the very same drawable object.
        Drawable before = image(activity, R.id.image_plane_anim_alpha);
        waitForRequest("apistyle2.php");
        assertSame(before, image(activity, R.id.image_plane_anim_alpha));

        // Second phase: a successful launch stores skin 2001 on disk, then the check fails again
        // after the id is set to 2002. The screen must fall back to the stored 2001 skin.
        server.clearFailures();
        HMMainActivity first = main();
        waitFor(() -> shows("2001", "plane_anim", image(first, R.id.image_plane_anim_alpha)));
        server.fail("apistyle2.php");
        server.data().getJSONObject("update").getJSONObject("skin").put("id", "2002");
        activity = main();
        // Still 1, because the failed check never delivered id 2002 and so nothing new was
        // downloaded.
        assertEquals(1, downloads());
        assertTrue(shows("2001", "plane_anim", image(activity, R.id.image_plane_anim_alpha)));
    }
}
