// Part of the stand-in for the travel back end (see BackendServer): the sign-in answers. nativeLogin in
// each form the app sends (check = account, phone, uuid, jump, or a third-party platform), the SMS code
// (sendVertifyCode) and the user protocol text (serviceProtocol). Data: "users" and backend.json's "login".
package com.example.stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class LoginRoutes {

    private static final Random RANDOM = new Random();

    public static void register(BackendServer s) {
        s.route("nativeLogin", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                synchronized (server.data()) {
                    return wrap(nativeLogin(req, server));
                }
            }
        });
        s.route("sendVertifyCode", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                synchronized (server.data()) {
                    return wrap(sendVertifyCode(req, server));
                }
            }
        });
        s.route("serviceProtocol", new Route() {
            @Override
            public Object handle(Req req, BackendServer server) throws Exception {
                return wrap(new JSONObject().put("Code", "0")
                        .put("content", server.data().getJSONObject("login").optString("protocol")));
            }
        });
    }

    private static JSONObject nativeLogin(Req req, BackendServer server) throws Exception {
        String check = param(req, "check");
        String account = param(req, "account");
        String key = param(req, "passwordkey");
        JSONObject login = server.data().getJSONObject("login");
        if ("account".equals(check)) {
            JSONObject user = server.user(account);
            if (user == null || !user.optString("password").equals(key)) {
                return refuse("1001", "用户名或密码错误");
            }
            return answer(user, server);
        } else if ("phone".equals(check)) {
            JSONObject user = userByPhone(account, server);
            if (user == null) {
                return refuse("1003", "该手机号未注册");
            }
            if (!user.has("smsCode") || !user.optString("smsCode").equals(key)) {
                return refuse("1002", "验证码错误");
            }
            user.remove("smsCode");
            return answer(user, server);
        } else if ("uuid".equals(check)) {
            JSONObject pending = login.getJSONObject("pending");
            JSONArray names = pending.optJSONArray(key);
            if (names == null) {
                return refuse("1004", "验证已过期，请重新登录");
            }
            if (!contains(names, account) || server.user(account) == null) {
                return refuse("1005", "请选择可登录的账号");
            }
            pending.remove(key);
            return signedIn(server.user(account));
        } else if ("jump".equals(check)) {
            JSONObject user = portalUser(param(req, "data"), login, server);
            if (user == null) {
                return refuse("1006", "门户用户不存在");
            }
            return answer(user, server);
        } else if (login.getJSONObject("thirdParty").has(check)) {
            JSONObject bindings = login.getJSONObject("thirdParty").getJSONObject(check);
            JSONObject user = account.isEmpty() ? null : server.user(bindings.optString(account));
            if (user == null) {
                return refuse("1007", "该账号未绑定，请先使用账号密码登录");
            }
            return answer(user, server);
        }
        return refuse("1000", "不支持的登录方式");
    }

    /** Issues a six-digit code for a registered phone and keeps it on the user ("smsCode") until used. */
    private static JSONObject sendVertifyCode(Req req, BackendServer server) throws Exception {
        String phone = param(req, "phone");
        JSONObject user = userByPhone(phone, server);
        if (user == null) {
            return refuse("1003", "该手机号未注册");
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        user.put("smsCode", code);
        // No SMS is sent here. The code comes back in the answer's data.code, so a test can read
        // it and then log in with check=phone.
        return new JSONObject().put("Code", "0").put("Message", "验证码已发送")
                .put("data", new JSONObject().put("phone", phone).put("code", code));
    }

    /** "0" with the user, or "201" with a uuid and the accounts to choose from for a person with several. */
    private static JSONObject answer(JSONObject user, BackendServer server) throws Exception {
        JSONArray accounts = user.optJSONArray("accounts");
        if (accounts == null || accounts.length() < 2) {
            return signedIn(user);
        }
        String uuid = UUID.randomUUID().toString();
        JSONArray names = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            names.put(accounts.getJSONObject(i).getString("username"));
        }
        server.data().getJSONObject("login").getJSONObject("pending").put(uuid, names);
        return new JSONObject().put("Code", "201").put("Message", "请选择登录账号").put("uuid", uuid)
                .put("userList", new JSONArray(accounts.toString()))
                .put("data", BackendServer.publicUser(user));
    }

    private static JSONObject signedIn(JSONObject user) throws Exception {
        return new JSONObject().put("Code", "0").put("Message", "登录成功")
                .put("data", BackendServer.publicUser(user))
                .put("optionsList", BackendServer.optionsList(user));
    }

    /**
     * The first company's portal sends {"t1.email", "t1.passport_no", "t1.company_id"}; the second's
     * sends its AndroidCurrency value as it is.
     */
    private static JSONObject portalUser(String data, JSONObject login, BackendServer server) throws Exception {
        JSONObject fields = null;
        try {
            fields = new JSONObject(data);
        } catch (Exception e) {
            // not JSON: a currency value
        }
        if (fields != null && fields.has("t1.email")) {
            JSONArray portal = login.getJSONArray("portal");
            for (int i = 0; i < portal.length(); i++) {
                JSONObject entry = portal.getJSONObject(i);
                if (entry.optString("email").equals(fields.optString("t1.email"))
                        && entry.optString("passport_no").equals(fields.optString("t1.passport_no"))
                        && entry.optString("company_id").equals(fields.optString("t1.company_id"))) {
                    return server.user(entry.optString("username"));
                }
            }
            return null;
        }
        JSONObject currency = login.getJSONObject("currency");
        return currency.has(data) ? server.user(currency.getString(data)) : null;
    }

    private static JSONObject userByPhone(String phone, BackendServer server) {
        JSONArray users = server.data().optJSONArray("users");
        for (int i = 0; users != null && i < users.length() && !phone.isEmpty(); i++) {
            if (phone.equals(users.optJSONObject(i).optString("phone"))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static boolean contains(JSONArray names, String name) {
        for (int i = 0; i < names.length(); i++) {
            if (names.optString(i).equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject refuse(String code, String message) throws Exception {
        return new JSONObject().put("Code", code).put("Message", message);
    }

    private static JSONObject wrap(JSONObject result) throws Exception {
        return new JSONObject().put("Code", "200").put("Msg", "SUCCESS").put("Result", result);
    }

    private static String param(Req req, String name) {
        String value = req.params.get(name);
        return value == null ? "" : value;
    }
}
