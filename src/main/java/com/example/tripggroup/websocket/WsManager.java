/*
 * Shared through getInstance, it holds at most one WebSocket for the signed-in user, opened by
 * init and closed by disconnect. init always closes the previous socket first and connects only
 * when isLogin is true. A text message of type kickout is moved onto the main thread and opens the
 * login page as a fresh task, carrying the server's message; other messages, text that is not JSON
 * and connection failures are only logged or ignored.
 */
package com.example.tripggroup.websocket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.view.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 登录用户与后台的长连接：收到“账号在别处登录”（type kickout）时打开登录页并提示
 */
public class WsManager {

    private static WsManager mInstance;

    private OkHttpClient mClient = new OkHttpClient();
    private WebSocket mWebSocket;
    private Context mContext;

    /**
     * synchronized lets the lazy creation happen once even when several threads ask at the same
     * time.
     */
    public static synchronized WsManager getInstance() {
        if (mInstance == null) {
            mInstance = new WsManager();
        }
        return mInstance;
    }

    /**
     * 已登录时为该用户打开长连接（先关闭旧连接）
     */
    public void init(Context context, String userName, boolean isLogin) {
        disconnect();
        if (!isLogin) {
            return;
        }
        // The application context is kept because the login page is started later from the socket
        // listener, not from an activity, which is also why NEW_TASK is added there.
        mContext = context.getApplicationContext();
        String url;
        try {
            // Only a leading http is replaced, so an apiServer starting with https becomes wss and
            // one with http becomes ws; the user name is URL-encoded so characters such as &
            // cannot break the query.
            url = URLConfig.apiServer.replaceFirst("^http", "ws") + "/ws?userName=" + URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        mWebSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.e("WsManager", "message--->" + text);
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    return;
                }
                // onMessage runs on OkHttp's own thread, hence the hop to the main looper before
                // the activity is started.
                if ("kickout".equals(json.optString("type"))) {
                    final String message = json.optString("message");
                    // 回到主线程打开登录页
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("isAlert", true);
                            intent.putExtra("message", message);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e("WsManager", "连接失败--->" + t);
            }
        });
    }

    /**
     * 关闭长连接；未连接时什么也不做
     */
    public void disconnect() {
        if (mWebSocket != null) {
            // 1000 is the normal-closure code; clearing the field makes a second disconnect do
            // nothing.
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
    }
}
