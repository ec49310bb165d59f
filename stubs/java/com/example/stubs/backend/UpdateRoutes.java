// Part of the stand-in for the travel back end (see BackendServer): the version check (appver.get), the APK
// file at URLConfig.URL_APK, the main-screen skin (apistyle2.php) and its archive of placeholder PNGs.
// Data: backend.json "update" = the newest version (caption, content, update_tips, status: "1" = forced update,
// the dialog cannot be dismissed; "0" = optional) and "skin" {id, img_url}.
package com.example.stubs.backend;

import com.example.tripggroup.config.URLConfig;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class UpdateRoutes {

    /** Where the skin's img_url points (a fixed http:// host; the server sees the path). */
    public static final String SKIN_PATH = "/skin/icon2.zip";

    /** The files HMMainActivity.setImgSkin reads: edition 1's and edition 2's lists. */
    public static final String[] SKIN_FILES = {
            "approval_name", "cldata_name", "purchase_name", "wipe_name", "image_manage", "image_mine",
            "image_record", "linear_bottom", "main_back",
            "plane_anim", "hotel_anim", "train_anim", "interplane_anim", "car_anim", "bg_change_skin"};

    /**
     * The colour of one picture of a skin: the hue from the skin id (a new id turns every hue) and the picture's place
     * in SKIN_FILES, 137 degrees a place, so the pictures of one skin differ and neighbours (the four tiles, the three
     * icons) lie far apart. The bar under the dark labels is light, the backgrounds under the white labels are dark,
     * and the icons and tiles are bright between the two.
     */
    public static int color(String id, String name) {
        float hue = Math.floorMod((id.hashCode() + Arrays.asList(SKIN_FILES).indexOf(name)) * 137, 360) / 360f;
        if (name.equals("linear_bottom")) {
            return Color.HSBtoRGB(hue, 0.1f, 0.97f);
        } else if (name.equals("main_back") || name.equals("bg_change_skin")) {
            return Color.HSBtoRGB(hue, 0.8f, 0.35f);
        }
        return Color.HSBtoRGB(hue, 0.85f, 0.8f);
    }

    public static void register(BackendServer s) {
        s.route("appver.get", (req, server) -> {
            JSONObject version = server.data().getJSONObject("update");
            JSONObject result = new JSONObject()
                    .put("caption", version.optString("caption"))
                    .put("content", version.optString("content"))
                    .put("update_tips", version.optString("update_tips"))
                    .put("status", version.optString("status"));
            return new JSONObject().put("Code", "200").put("Msg", "SUCCESS").put("Result", result);
        });

        // The APK itself: a few placeholder bytes (a zip header), enough for a download to complete.
        s.route(URI.create(URLConfig.URL_APK).getPath(), (req, server) -> new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4, 0, 0, 0, 0})));

        // The skin of the caller's customer type: 0 → v00, 1 → v10, 2 → v20 (MainPresenter reads the first present).
        s.route("apistyle2.php", (req, server) -> {
            JSONObject skin = server.data().getJSONObject("update").getJSONObject("skin");
            String customerType = req.params.containsKey("customer_type") ? req.params.get("customer_type") : "0";
            JSONObject data = new JSONObject().put("v" + customerType + "0", new JSONObject()
                    .put("id", skin.optString("id"))
                    .put("img_url", skin.optString("img_url")));
            return new JSONObject().put("Code", "200").put("Msg", "SUCCESS")
                    .put("Result", new JSONObject().put("data", data));
        });

        // The archive of the current skin: one solid PNG per name, in the colour of the skin id and that name.
        s.route(SKIN_PATH, (req, server) -> {
            String id = server.data().getJSONObject("update").getJSONObject("skin").optString("id");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (String name : SKIN_FILES) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        image.setRGB(x, y, color(id, name));
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                zip.putNextEntry(new ZipEntry("icon2/icon/" + name + ".png"));
                zip.write(png.toByteArray());
                zip.closeEntry();
            }
            zip.close();
            return new MockResponse().setHeader("Content-Type", "application/zip")
                    .setBody(new Buffer().write(bytes.toByteArray()));
        });
    }
}
