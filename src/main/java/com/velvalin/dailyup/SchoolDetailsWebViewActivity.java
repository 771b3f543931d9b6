/*
 * Opens a web page in a WebView, taking the URL and title from intent extras and using fallback
 * values when an extra is an empty string. onCreate reads these extras, sets up the title bar and
 * configures the WebView: JavaScript on, no cache, zoom without on-screen buttons. It then
 * attaches the client objects and starts a URL check on a background thread. A java.util.Timer can
 * be scheduled through scheduleTimeout and is cancelled when loading finishes, when a retry finds
 * no network, and in onDestroy. checkUrlStatus sends an HTTP HEAD request and returns the status
 * code, or -1 on an IOException.
 */
package com.velvalin.dailyup;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class SchoolDetailsWebViewActivity extends BaseActivity {
    /**
     * 30 * 1000 = 30000.
     */
    private static final int TIMEOUT_DELAY = 30 * 1000;
    private static final int CHECK_FLAG = 1873160;

    WebView webView;
    MultiStateView stateView;
    /**
     * Package-visible state: onLoadFinished reads progress, and retryLoad and initWebView reset
     * hasError to false before a new check.
     */
    int statusCode;
    int progress;
    boolean hasError = false;
    String url;
    private String title = "";
    private String defaultTitle = "每日学堂";
    private String defaultUrl = "http://www.school.example/";
    private Timer timer;
    private TimerTask timerTask;

    Handler handler = new LoadStatusHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schooldes_webview);
        // initTitleBar must run first because initTitleBar4 shows the title field that it fills
        // in.
        initTitleBar();
        initTitleBar4();// 标题栏
        initWebView();
    }

    /**
     * Each call creates a new Timer and overwrites the field, so cancelTimer can only reach the
     * most recently scheduled one.
     */
    void scheduleTimeout(int delay) {
        timer = new Timer();
        timerTask = new MessageSendTask(this);
        timer.schedule(timerTask, delay);
    }

    public void initTitleBar() {
        // An empty "url" or "title" extra falls back to defaultUrl or defaultTitle.
        if (!getIntent().getStringExtra("url").isEmpty()) {
            url = getIntent().getStringExtra("url");
            Log.d("testapp", "学校H5地址=" + url);
        } else {
            url = defaultUrl;
        }
        if (!getIntent().getStringExtra("title").isEmpty()) {
            title = getIntent().getStringExtra("title");
        } else {
            title = defaultTitle;
        }
    }

    void initTitleBar4() {
        setLeftButton(true, "", R.mipmap.search_back);
        showTitle(true, title);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.school_webView);
        stateView = (MultiStateView) findViewById(R.id.school_web_multiStateView);
        final WebSettings settings = webView.getSettings(); // 设置WebView属性，能够执行Javascript脚本
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch each page from the network instead of using its
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setAppCacheEnabled(false);
        // 隐藏WebView的缩放按钮
        settings.setDisplayZoomControls(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new SchoolWebViewClient(this));
        WebProgressClient webProgressClient = new WebProgressClient(this);
        webView.setWebChromeClient(webProgressClient);

        // The retry text on the error state view is wired here so that it is ready before the
        // first load.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new RetryClickListener2(this));

        hasError = false;
        loadUrl();
    }

    /**
     * 在后台线程中开始加载检查
     */
    private void loadUrl() {
        // Each call starts a new thread, so quick repeated retries can have more than one check
        // running at the same time.
        new Thread(new UrlStatusChecker(this)).start();
    }

    /**
     * 重新加载
     */
    final void retryLoad() {
        // Offline: show the error state and stop the timer. Online: clear hasError and check
        // again.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // When offline, no check is started at all; the error state is shown at once and any
            // pending timer is stopped.
            stateView.setViewState(MultiStateView.ViewState.ERROR);
            // 取消定时器
            cancelTimer();
        } else {
            hasError = false;
            loadUrl();
        }
    }

    @Override
    protected void onTitleBarClick(View view) {

    }

    /**
     * The timer is cancelled in both branches; only a progress below 100 also shows the "网络不给力"
     * toast. For example, progress 80 gives the toast and then cancels.
     */
    final void onLoadFinished() {
        if (progress == 100) {
            cancelTimer();
        } else {
            UiUtils.showToastText(SchoolDetailsWebViewActivity.this, "网络不给力");
            cancelTimer();
        }
    }

    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared; that also
            // makes later calls no-ops.
            timer = null;
        }
    }

    int checkUrlStatus(String url) {
        HttpHead httpHead = null;
        HttpClient httpClient = null;
        try {
            httpHead = new HttpHead(url);
            httpClient = new DefaultHttpClient();
            // The system's proxy setting, as Android's own DefaultHttpClient takes it (the served 4.5 one ignores it).
            ((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), null));
            // Returns the status code of the HEAD response, for example 200 or 404, without
            // downloading a body.
            return httpClient.execute(httpHead).getStatusLine().getStatusCode();
        } catch (IOException e) {
            return -1;
        } finally {
            // The connection manager is shut down on both paths, so each check releases its own
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any pending timer before the activity is torn down.
        cancelTimer();
        super.onDestroy();
    }

}
