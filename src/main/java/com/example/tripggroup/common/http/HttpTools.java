package com.example.tripggroup.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.tripggroup.common.tools.CommonTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests with the parameters URL-encoded into the query, answered with a JSON object.
 * The request runs on a small pool of threads; the listener is called on the main thread.
 */
public class HttpTools {

    private static final String TAG = "HttpTools";
    private static final int TIMEOUT = 15000;
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** A request to the PAAS gateway (routed by the _tag_ and _version_ params). */
    public static void sendGetRequestWithHeaderParseOut(Context context, String url, Map<String, ?> params,
                                                       JsonResponseListener listener) {
        request(url, params, listener);
    }

    public static void get(Context context, String url, Map<String, ?> params, JsonResponseListener listener) {
        request(url, params, listener);
    }

    public static void get(Context context, String url, String flag, Map<String, ?> params, JsonResponseListener listener) {
        Log.e(TAG, "get flag:" + flag);
        request(url, params, listener);
    }

    private static void request(String url, Map<String, ?> params, final JsonResponseListener listener) {
        String query = params == null || params.isEmpty() ? "" : CommonTools.getRequestData(params, "UTF-8").toString();
        final String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        Log.e(TAG, "GET " + fullUrl);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(fullUrl).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        error = "HTTP " + code;
                    } else {
                        result = new JSONObject(read(connection.getInputStream()));
                    }
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final JSONObject success = result;
                final String failure = error;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            Log.e(TAG, "failed " + fullUrl + ": " + failure);
                            listener.onFailure(failure);
                        } else {
                            listener.onSuccess(success);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
