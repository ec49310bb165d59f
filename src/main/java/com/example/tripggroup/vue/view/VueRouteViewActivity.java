/*
 * Hosts an H5 page in a WebView whose start URL, title, share text and gesture permission all come
 * from the launching Intent. Links on the start page's host stay in the WebView, other links go to
 * an outside app, and back steps through the WebView history before closing. The page reaches the
 * app through the trigp JavaScript object; five of its six calls post an EventBus event and close
 * this page, while updateUser only posts.
 */
package com.example.tripggroup.vue.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tripggroup.login.view.GestureLoginActivity;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.web.H5WebBaseActivity;
import com.example.tripggroup1.R;

import org.greenrobot.eventbus.EventBus;

/**
 * H5(Vue)页面容器
 */
public class VueRouteViewActivity extends H5WebBaseActivity {

    private WebView mWebView;
    /**
     * The start URL is loaded first, used as the host reference for link routing and appended to
     * the shared text.
     */
    private String mStartUrl;
    private String mPage;
    private String mContent;
    private boolean mGestureFlag;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_vue_route);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mStartUrl = intent.getStringExtra("startUrl");
        mPage = intent.getStringExtra("page");
        mContent = intent.getStringExtra("content");
        // Defaults to false, so openGesture does nothing unless the caller turned it on.
        mGestureFlag = intent.getBooleanExtra("gestureFlag", false);
        String title = intent.getStringExtra("enterTitle");
        // An empty or missing enterTitle falls back to the page extra.
        initTitle(TextUtils.isEmpty(title) ? mPage : title);

        TextView shareTV = (TextView) findViewById(R.id.text_share);
        // The share button is made visible and clickable only when isOpenShare is true.
        if (intent.getBooleanExtra("isOpenShare", false)) {
            shareTV.setVisibility(View.VISIBLE);
            shareTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });
        }

        mWebView = (WebView) findViewById(R.id.vue_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Page scripts see this activity as window.trigp and can call only its methods marked
        // @JavascriptInterface.
        mWebView.addJavascriptInterface(this, "trigp");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the start page's host open here, where the trigp bridge is; others go to the browser.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mStartUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        mWebView.loadUrl(mStartUrl);
    }

    //分享页面标题、内容和地址
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mPage);
        // The shared text is the content extra, a newline, then the start URL; the page extra
        // becomes the subject.
        intent.putExtra(Intent.EXTRA_TEXT, mContent + "\n" + mStartUrl);
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @Override
    public void onLeft() {
        super.onLeft();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks through the WebView history first and closes the activity only when nothing
        // is left; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //在主线程发出事件, close 时关闭页面(页面回调不在主线程)
    private void postEvent(final Object event, final boolean close) {
        // Both steps run on the main thread in this order: the event is posted first, then the
        // page finishes if close is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
                if (close) {
                    finish();
                }
            }
        });
    }

    /**
     * Each ForwardHome call posts its own InitSwitchEvent type and closes this page.
     */
    @JavascriptInterface
    public void carToForwardHome() {
        postEvent(new InitSwitchEvent.carToForwardHome(), true);
    }

    @JavascriptInterface
    public void hotelToForwardHome() {
        postEvent(new InitSwitchEvent.hotelToForwardHome(), true);
    }

    @JavascriptInterface
    public void interToForwardHome() {
        postEvent(new InitSwitchEvent.interToForwardHome(), true);
    }

    @JavascriptInterface
    public void planeToForwardHome() {
        postEvent(new InitSwitchEvent.planeToForwardHome(), true);
    }

    @JavascriptInterface
    public void trainToForwardHome() {
        postEvent(new InitSwitchEvent.trainToForwardHome(), true);
    }

    @JavascriptInterface
    public void updateUser() {
        postEvent(new InitSwitchEvent.updateUser(), false);
    }

    //设置手势密码
    @JavascriptInterface
    public void openGesture() {
        // Without gestureFlag the call is only logged and no gesture screen opens.
        if (!mGestureFlag) {
            Log.e("tagVue", "openGesture: gestureFlag false");
            return;
        }
        Intent intent = new Intent(this, GestureLoginActivity.class);
        intent.putExtra("isFirst", true);
        startActivity(intent);
    }
}
