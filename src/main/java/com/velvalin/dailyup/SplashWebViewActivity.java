/*
 * Shows a splash ad page in a WebView, using the "webUrl" extra or a default site when the extra
 * is empty. Both a title bar tap and onDestroy post CounterHolder(1), which makes a listening
 * SplashActivity open MainActivity and finish. The error view's retry text calls reloadPage
 * through SplashRetryClickListener, which shows the error state again while offline. initTitleBar
 * must run before initWebView because it sets url.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.CounterHolder;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.widget.MultiStateView;

public class SplashWebViewActivity extends BaseActivity {
	private WebView webView;
	private String url;
	private String defaultUrl = "http://www.study-portal.example/";
	private String title = "天天向上";
	MultiStateView multiStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_web_view);
		initTitleBar();
		initToolbar();
		initWebView();
	}

	private void initTitleBar() {
		Intent intent = getIntent();
		url = intent.getStringExtra("webUrl");
		// A missing or empty extra falls back to defaultUrl.
		if (TextUtils.isEmpty(url)) {
			url = defaultUrl;
		}
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.webView);
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// No-cache mode makes every load, including reloadPage, fetch the page again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用webview缓存
		// 设置页面可放大缩小
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setAppCacheEnabled(false);
		// 打开网址
		webView.loadUrl(url);
		// The clients are attached after loadUrl; SplashWebViewClient and SplashWebChromeClient
		// receive this activity.
		webView.setWebViewClient(new SplashWebViewClient(this));
		webView.setWebChromeClient(new SplashWebChromeClient(this));
		multiStateView.getViewByState(MultiStateView.ViewState.ERROR).findViewById(R.id.textView)
				.setOnClickListener(new SplashRetryClickListener(this));
	}
	
	final void reloadPage() {
		// Offline retries switch to the error view instead of loading.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			multiStateView.setViewState(MultiStateView.ViewState.ERROR);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onTitleBarClick(View v) {
		// Posting the event, rather than calling finish, lets SplashActivity open MainActivity and
		// close the splash flow.
		EventBus.getDefault().post(new CounterHolder(1));
	}

	private void initToolbar() {
		setLeftBar(true, "", R.mipmap.search_back);
		setMiddleTitle(true, title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also posted on destroy, so leaving by any route moves the splash on to MainActivity.
		EventBus.getDefault().post(new CounterHolder(1));
	}
}
