// Stand-in for the travel back end (the PAAS gateway at URLConfig.apiServer and the fixed PHP hosts): an
// in-process HTTP server that answers every request the app makes from stubs/data/backend.json and the
// request's own parameters. Each area's answers are in its *Routes file. The fixed https:// hosts reach
// it through a second server, the JVM's https proxy, which tunnels them into TLS with a certificate made
// here for those hosts and trusted by this JVM alone.
package com.example.stubs.backend;

import com.example.tripggroup.config.URLConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class BackendServer {

    private final MockWebServer mServer = new MockWebServer();
    private final MockWebServer mTlsProxy = new MockWebServer();
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Set<String> mFailing = Collections.synchronizedSet(new HashSet<String>());
    private final List<Req> mRequests = Collections.synchronizedList(new ArrayList<Req>());
    private final Map<String, WebSocket> mSockets = new ConcurrentHashMap<>();
    private JSONObject mData;

    public static BackendServer start() throws Exception {
        BackendServer server = new BackendServer();
        server.mData = new JSONObject(readData());
        LoginRoutes.register(server);
        MainRoutes.register(server);
        UpdateRoutes.register(server);
        WelcomeRoutes.register(server);
        server.mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return server.answer(request);
            }
        });
        server.mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        URLConfig.apiServer = server.baseUrl() + "/PAAS";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.mServer.getPort()));
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("*.travelapi.example")
                .build();
        server.mTlsProxy.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), true);
        server.mTlsProxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? peek() : server.answer(request);
            }

            @Override
            public MockResponse peek() {
                // Each connection's first request is the CONNECT, after which TLS begins.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        server.mTlsProxy.start(InetAddress.getByName("127.0.0.1"), 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.mTlsProxy.getPort()));
        return server;
    }

    private static String readData() throws Exception {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("stubs/backend.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public void shutdown() throws Exception {
        for (WebSocket socket : mSockets.values()) {
            socket.close(1000, null);
        }
        mServer.shutdown();
        mTlsProxy.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getPort();
    }

    public JSONObject data() {
        return mData;
    }

    public void route(String key, Route route) {
        mRoutes.put(key, route);
    }

    public void fail(String key) {
        mFailing.add(key);
    }

    public void clearFailures() {
        mFailing.clear();
    }

    public List<Req> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public Req last(String key) {
        List<Req> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (key.equals(all.get(i).key)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Sends a text to the socket that the user opened; false when the user has none open. */
    public boolean sendSocket(String userName, String text) {
        WebSocket socket = mSockets.get(userName);
        return socket != null && socket.send(text);
    }

    public boolean hasSocket(String userName) {
        return mSockets.containsKey(userName);
    }

    public JSONObject user(String username) {
        JSONArray users = mData.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user.optString("username").equals(username)) {
                return user;
            }
        }
        return null;
    }

    /** The user's fields that the app gets as Result.data: all but the password, phone code and switches. */
    public static JSONObject publicUser(JSONObject user) throws Exception {
        JSONObject data = new JSONObject(user.toString());
        data.remove("password");
        data.remove("smsCode");
        data.remove("switches");
        data.remove("accounts");
        return data;
    }

    /** The user's switch list as the app reads it: [{"id": ...}]. */
    public static JSONArray optionsList(JSONObject user) throws Exception {
        JSONArray options = new JSONArray();
        JSONArray switches = user.optJSONArray("switches");
        for (int i = 0; switches != null && i < switches.length(); i++) {
            options.put(new JSONObject().put("id", switches.getString(i)));
        }
        return options;
    }

    private MockResponse answer(RecordedRequest request) {
        Req req = parse(request);
        if (req.path.endsWith("/ws")) {
            final String userName = req.params.get("userName");
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    mSockets.put(userName, webSocket);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    mSockets.remove(userName, webSocket);
                    webSocket.close(1000, null);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    mSockets.remove(userName, webSocket);
                }
            });
        }
        mRequests.add(req);
        Route route = mRoutes.get(req.key);
        if (mFailing.contains(req.key)) {
            return new MockResponse().setResponseCode(500).setBody("stand-in failure");
        }
        if (route == null) {
            return new MockResponse().setResponseCode(404).setBody("no route for " + req.key);
        }
        try {
            Object body = route.handle(req, this);
            if (body instanceof MockResponse) {
                return (MockResponse) body;
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(String.valueOf(body));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private Req parse(RecordedRequest request) {
        Req req = new Req();
        // A proxied request names its whole URL in the request line (getPath() gives "/" for it).
        String target = request.getRequestLine().split(" ")[1];
        URI uri = URI.create(target.startsWith("/") ? "http://" + request.getHeader("Host") + target : target);
        req.host = uri.getHost();
        req.tls = request.getHandshake() != null;
        req.path = uri.getRawPath();
        req.params = new LinkedHashMap<>();
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    req.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    req.params.put(pair, "");
                }
            }
        }
        if (req.params.containsKey("_tag_")) {
            req.key = req.params.get("_tag_");
        } else if (req.params.containsKey("service")) {
            req.key = req.params.get("service");
        } else {
            req.key = req.path;
        }
        return req;
    }
}
