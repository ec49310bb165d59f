/*
 * Hosts the H5 city picker. startWebViewUrl enables JavaScript and DOM storage, exposes this view
 * to the page as "trigp", keeps links to the starting page's host inside the view and sends all
 * other links to an external activity. The page calls sendParam or back. Each call is posted to
 * the main thread and handed to the CityInfoBack or OnBackListener set earlier, and a picked city
 * carries the request code stored by the latest show call.
 */
package com.example.tripggroup.common.view.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.tripggroup.common.view.h5.model.CityInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择h5页面
 */
public class CityWebView extends WebView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnBackListener mBackListener;
    private CityInfoBack mInfoBack;
    private int mRequestCode;

    public CityWebView(Context context) {
        super(context);
    }

    public CityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWebViewUrl(String url) {
        // The host is taken once from the starting URL, and later links are compared with it
        // rather than with the page currently shown.
        final String host = Uri.parse(url).getHost();
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(this, "trigp");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the city page's host open here, where the trigp bridge is; others go to the browser.
                if (TextUtils.equals(Uri.parse(url).getHost(), host)) {
                    view.loadUrl(url);
                } else {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true tells the WebView this method has handled every URL itself,
                // whichever branch ran.
                return true;
            }
        });
        loadUrl(url);
    }

    public void setBackListener(OnBackListener listener) {
        mBackListener = listener;
    }

    public void getInfo(CityInfoBack infoBack) {
        mInfoBack = infoBack;
    }

    //每次弹出时记下本次选择的请求码
    public void show(int requestCode) {
        // Only the code is stored here; sendParam reports the most recent value with each picked
        // city.
        mRequestCode = requestCode;
    }

    //页面选中城市: {"cityCode":"PEK","cityName":"北京"} 或 {"code":..,"name":..}
    @JavascriptInterface
    public void sendParam(final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CityInfoModel model = new CityInfoModel();
                try {
                    JSONObject object = new JSONObject(json);
                    // When "cityCode" is missing it falls back to "code", and "cityName" falls
                    // back to "name". For example, {"code":"SHA","name":"上海"} fills both fields,
                    // and a JSON object with none of these keys leaves both fields empty.
                    model.setCityCode(object.optString("cityCode", object.optString("code")));
                    model.setCityName(object.optString("cityName", object.optString("name")));
                } catch (JSONException e) {
                    Log.e("tagCity", "城市数据错误:" + json);
                    // Text that is not valid JSON is only logged, and no callback is made.
                    return;
                }
                if (mInfoBack != null) {
                    mInfoBack.back(mRequestCode, model);
                }
            }
        });
    }

    //页面返回
    @JavascriptInterface
    public void back() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBackListener != null) {
                    mBackListener.callBack();
                }
            }
        });
    }

    public interface OnBackListener {
        void callBack();
    }

    public interface CityInfoBack {
        void back(int requestCode, CityInfoModel infoModel);
    }
}
