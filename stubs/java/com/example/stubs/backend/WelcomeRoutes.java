// Part of the stand-in for the travel back end (see BackendServer): the start-up ad (LaunchActivity) and the
// splash ad (SplashActivity) from backend.json "welcome", and their pictures.
package com.example.stubs.backend;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Iterator;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class WelcomeRoutes {

    public static void register(BackendServer s) {
        // startad.get?adType=launch|splash → Result.data = the ad ({} when none is set)
        s.route("startad.get", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                String adType = req.params.get("adType");
                if (!"launch".equals(adType) && !"splash".equals(adType)) {
                    return new JSONObject().put("Code", "400").put("Msg", "未知的广告类型");
                }
                JSONObject ad = server.data().getJSONObject("welcome").optJSONObject(adType);
                JSONObject data = new JSONObject();
                if (ad != null) {
                    data.put("imgUrl", ad.optString("imgUrl")).put("link", ad.optString("link"));
                }
                return new JSONObject().put("Code", "200").put("Msg", "SUCCESS")
                        .put("Result", new JSONObject().put("data", data));
            }
        });
        // Each ad's picture (a PNG of the ad's colour), keyed by its path.
        JSONObject welcome = s.data().optJSONObject("welcome");
        for (Iterator<String> it = welcome.keys(); it.hasNext(); ) {
            final String adType = it.next();
            s.route(URI.create(welcome.optJSONObject(adType).optString("imgUrl")).getRawPath(), new Route() {
                @Override
                public Object handle(Req req, BackendServer server) throws Exception {
                    JSONObject ad = server.data().getJSONObject("welcome").getJSONObject(adType);
                    return new MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(new Buffer().write(png(ad.optString("color", "#888888"))));
                }
            });
        }
    }

    private static byte[] png(String color) throws Exception {
        int rgb = Integer.parseInt(color.substring(1), 16);
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
