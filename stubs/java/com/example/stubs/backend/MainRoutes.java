// Part of the stand-in for the travel back end (see BackendServer): the main screen's requests (MainInteractorImpl,
// read by MainPresenter) from backend.json "main": banners per company, login points, coupons per user, the city
// caches, the H5 cache switch, the approval flags, travel standard and control counts, unread messages, the travel
// id and the user refresh; and the banner and gift pictures.
package com.example.stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class MainRoutes {

    private static final String[] CITY_SERVICES = {"CityInfo.get_interdomAll", "CityInfo.get_hotelCityInfo",
            "CityInfo.getAirpotCity", "CityInfo.get_station_city", "CityInfo.get_traion12306", "CityInfo.get_domestic",
            "CityInfo.get_international", "CityInfo.nationality"};

    public static void register(BackendServer s) throws Exception {
        // banner.get?companyid → Result.Result = the company's banners ([] for an unknown company)
        s.route("banner.get", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONArray banners = main(server).getJSONObject("banners").optJSONArray(req.params.get("companyid"));
                return ok("200").put("Result", new JSONObject().put("Result", banners == null ? new JSONArray() : banners));
            }
        });
        // Query_Integral_Rule_Login?member=<user code> → Result.data {integral, ispush, image}; no rule → statusCode 201
        s.route("Query_Integral_Rule_Login", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONObject rule = main(server).getJSONObject("loginPoints").optJSONObject(req.params.get("member"));
                if (rule == null) {
                    return ok("200").put("Result", new JSONObject().put("statusCode", "201").put("message", "无登录积分规则"));
                }
                return ok("200").put("Result", new JSONObject().put("statusCode", "200").put("message", "操作成功")
                        .put("data", rule));
            }
        });
        // UserGetPresent?user_name → Result.data = the user's coupons not yet claimed
        s.route("UserGetPresent", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONArray coupons = main(server).getJSONObject("coupons").optJSONArray(req.params.get("user_name"));
                return ok("200").put("Result", new JSONObject().put("statusCode", "200")
                        .put("data", coupons == null ? new JSONArray() : coupons));
            }
        });
        // UserGetCard?user_name&id=a,b,c → claims them all (they are gone from UserGetPresent); an id the user
        // does not hold (unknown or claimed already) → statusCode 400 and nothing claimed
        s.route("UserGetCard", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONArray coupons = main(server).getJSONObject("coupons").optJSONArray(req.params.get("user_name"));
                String ids = req.params.get("id");
                List<String> wanted = ids == null || ids.isEmpty() ? new ArrayList<String>() : Arrays.asList(ids.split(","));
                List<Integer> found = new ArrayList<>();
                for (int i = 0; coupons != null && i < coupons.length(); i++) {
                    if (wanted.contains(coupons.getJSONObject(i).optString("id"))) {
                        found.add(i);
                    }
                }
                if (wanted.isEmpty() || found.size() != wanted.size()) {
                    return ok("200").put("Result", new JSONObject().put("statusCode", "400").put("message", "优惠券不存在或已领取"));
                }
                for (int i = found.size() - 1; i >= 0; i--) {
                    coupons.remove(found.get(i));
                }
                return ok("200").put("Result", new JSONObject().put("statusCode", "200").put("message", "领取成功"));
            }
        });
        // /public/Air?service=CityInfo.* → Result.list = the cities of that service
        for (final String service : CITY_SERVICES) {
            s.route(service, new Route() {
                @Override
                public Object handle(Req req, BackendServer server) throws Exception {
                    JSONArray list = main(server).getJSONObject("cities").optJSONArray(service);
                    return new JSONObject().put("Code", "1").put("Result", new JSONObject()
                            .put("list", list == null ? new JSONArray() : list));
                }
            });
        }
        // Configs.GetConfigByCompany?company_id → Result.androidIsCache ("0" for an unknown company)
        s.route("Configs.GetConfigByCompany", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                String isCache = main(server).getJSONObject("h5Cache").optString(req.params.get("company_id"), "0");
                return ok("200").put("Result", new JSONObject().put("androidIsCache", isCache));
            }
        });
        // getTurnList?user_id → code "1", result = the user's company flags as {mapping_modulus_name, options_switch}
        s.route("/index.php/commonApi/commonApi/getTurnList", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONObject user = userById(server, req.params.get("user_id"));
                JSONObject flags = user == null ? null
                        : main(server).getJSONObject("turnList").optJSONObject(user.optString("company_id"));
                if (flags == null) {
                    return new JSONObject().put("code", "0").put("msg", "无数据");
                }
                JSONArray result = new JSONArray();
                for (Iterator<String> it = flags.keys(); it.hasNext(); ) {
                    String name = it.next();
                    result.put(new JSONObject().put("mapping_modulus_name", name).put("options_switch", flags.getString(name)));
                }
                return new JSONObject().put("code", "1").put("result", result);
            }
        });
        // Approve.getStandardTravel?user_id → Code "1", Result = the company's travel standard
        s.route("Approve.getStandardTravel", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONObject user = userById(server, req.params.get("user_id"));
                JSONObject standard = user == null ? null
                        : main(server).getJSONObject("standards").optJSONObject(user.optString("company_id"));
                if (standard == null) {
                    return new JSONObject().put("Code", "0").put("Msg", "无差旅标准");
                }
                return new JSONObject().put("Code", "1").put("Result", standard);
            }
        });
        // Approve.getTravleControl?user_id → Code "1", Result = four {count} (the third with isApprove)
        s.route("Approve.getTravleControl", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONObject user = userById(server, req.params.get("user_id"));
                JSONObject control = user == null ? null
                        : main(server).getJSONObject("travelControl").optJSONObject(user.optString("username"));
                if (control == null) {
                    return new JSONObject().put("Code", "0").put("Msg", "无管控数据");
                }
                JSONArray counts = control.getJSONArray("counts");
                JSONArray result = new JSONArray();
                for (int i = 0; i < counts.length(); i++) {
                    JSONObject item = new JSONObject().put("count", String.valueOf(counts.get(i)));
                    if (i == 2) {
                        item.put("isApprove", control.optString("isApprove"));
                    }
                    result.put(item);
                }
                return new JSONObject().put("Code", "1").put("Result", result);
            }
        });
        // getunreadnewsinbox?username&msg_type → Result = the user's unread messages of that type
        s.route("getunreadnewsinbox", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONArray messages = main(server).getJSONObject("unread").optJSONArray(req.params.get("username"));
                JSONArray result = new JSONArray();
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    if (messages.getJSONObject(i).optString("msg_type").equals(req.params.get("msg_type"))) {
                        result.put(messages.getJSONObject(i));
                    }
                }
                return ok("200").put("Result", result);
            }
        });
        // Clock_Remind?userID → Result.Result.Result = the user's current travel id; none → Result without it
        s.route("Clock_Remind", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONObject user = userById(server, req.params.get("userID"));
                String travelId = user == null ? null
                        : main(server).getJSONObject("travelIds").optString(user.optString("username"), null);
                JSONObject result = new JSONObject();
                if (travelId != null) {
                    result.put("Result", new JSONObject().put("Result", travelId));
                }
                return ok("200").put("Result", result);
            }
        });
        // newqueryuserinfo?username → Result {data: the user, optionsList: the switches, companyConfig: H5 domain
        // and version ("" when the company has none)}; an unknown user → HTTP 404
        s.route("newqueryuserinfo", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                JSONObject user = server.user(req.params.get("username"));
                if (user == null) {
                    return new MockResponse().setResponseCode(404).setBody("用户不存在");
                }
                JSONObject config = main(server).getJSONObject("companyConfigs").optJSONObject(user.optString("company_id"));
                JSONObject companyConfig = new JSONObject()
                        .put("TravelBusinessH5Domain", config == null ? "" : config.optString("TravelBusinessH5Domain"))
                        .put("TravelBusinessH5Version", config == null ? "" : config.optString("TravelBusinessH5Version"));
                return ok("200").put("Result", new JSONObject().put("data", BackendServer.publicUser(user))
                        .put("optionsList", BackendServer.optionsList(user)).put("companyConfig", companyConfig));
            }
        });
        // The banner pictures and the first-order gift pictures (PNGs of their colour), keyed by their paths.
        JSONObject banners = main(s).getJSONObject("banners");
        for (Iterator<String> it = banners.keys(); it.hasNext(); ) {
            JSONArray list = banners.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                picture(s, list.getJSONObject(i).getString("imgRoute"), list.getJSONObject(i).optString("color"));
            }
        }
        JSONObject points = main(s).getJSONObject("loginPoints");
        for (Iterator<String> it = points.keys(); it.hasNext(); ) {
            JSONObject rule = points.getJSONObject(it.next());
            if (!rule.optString("image").isEmpty()) {
                picture(s, rule.getString("image"), rule.optString("color"));
            }
        }
    }

    private static JSONObject main(BackendServer server) throws Exception {
        return server.data().getJSONObject("main");
    }

    private static JSONObject ok(String code) throws Exception {
        return new JSONObject().put("Code", code).put("Msg", "SUCCESS");
    }

    private static JSONObject userById(BackendServer server, String id) {
        JSONArray users = server.data().optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            if (users.optJSONObject(i).optString("Id").equals(id)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static void picture(BackendServer s, String url, String color) throws Exception {
        // Every picture is drawn here as a 64×32 PNG filled with one colour. That colour is the
        // entry's colour string without its first character, or 888888 when that string is empty,
        // so the app gets a plain image of that colour rather than any stored picture.
        final int rgb = Integer.parseInt(color.isEmpty() ? "888888" : color.substring(1), 16);
        s.route(URI.create(url).getRawPath(), new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 32; y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
            }
        });
    }
}
