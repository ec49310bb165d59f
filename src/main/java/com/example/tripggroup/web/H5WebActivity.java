/*
 * Shows a web page and exchanges JSON with it through the trigp bridge. The base class's onCreate
 * calls createView and then init. init reads the title, startUrl and jsonParam extras, sets up the
 * WebView and loads startUrl. The first time loading progress reaches 100, the escaped jsonParam
 * is passed to the page's getResult. The page answers by calling trigp.sendParam, which returns
 * the data to the caller with result code 102 and closes the screen.
 */
package com.example.tripggroup.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.tripggroup1.R;

public class H5WebActivity extends H5WebBaseActivity
{

	private String startUrl;
	private String jsonParam;
	private WebView webView;
	/**
	 * Cleared after the first delivery and never reset, so pages loaded later in this WebView do
	 * not get getResult again.
	 */
	private boolean progressflag = true;



	@Override
	protected void createView(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.layout_web);
	}

	@Override
	protected void init()
	{

		initTitle(getIntent().getStringExtra("title"));
		// getExtras() must be non-null, so the starting intent has to carry extras.
		startUrl = getIntent().getExtras().getString("startUrl");
		jsonParam = getIntent().getExtras().getString("jsonParam");
		webView = (WebView) findViewById(R.id.newWeb);
		
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		// Exposes this activity's @JavascriptInterface methods, here sendParam, to page scripts as
		// window.trigp.
		webView.addJavascriptInterface(this, "trigp");
		settings.setJavaScriptEnabled(true);
		settings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setSupportMultipleWindows(false);

		webView.loadUrl(startUrl);
		webView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Only pages of the start page's host open here, where the trigp bridge is; others go to the browser.
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(startUrl).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches tells the WebView that the app handled the URL
				// itself.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, final String url)
			{
			}

		});
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// 页面首次加载完成时把参数传给页面中的 getResult
				if (newProgress == 100 && progressflag) {
					webView.loadUrl("javascript:getResult('" + escapeJsString(jsonParam) + "')");
					progressflag = false;
				}
			}
		});
	}


	private static String escapeJsString(String value)
	{
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	@Override
	public void onLeft()
	{
		super.onLeft();
		finish();
	}

	/**
	 * Called from page script as trigp.sendParam(...).
	 */
	@JavascriptInterface
	public void sendParam(String sendParam)
	{
		// Reusing the starting intent means the result keeps the original extras and adds
		// sendParam.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("sendParam", sendParam);
		intent.putExtras(bundle);
		setResult(102, intent);
		finish();
	}
	
	@Override
	public	boolean	onKeyDown(int keyCode,KeyEvent	event)	{
		switch (keyCode) {
			case	KeyEvent.KEYCODE_BACK:		//如果按的是回退键且webView有回退历史则回到上一级
				if	(webView.canGoBack()) {
					webView.goBack();

				} else {		//否则关闭该界面
					finish();
				}
				break;
			default:
				break;
		}
		return	false;
	}
}
