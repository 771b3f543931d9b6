/*
 * Shows one exam paper as a swipeable pager of WebView pages and hides a gesture-guide overlay
 * after a delay. initData reads the paper, subject and name from the launching intent and sets up
 * the pager, while loadQuestions fetches questions one page of PAGE_SIZE at a time through a
 * callback object. Views for pages are recycled through a pool in PaperPagerAdapter, and each view
 * owns a single-thread executor that runs the page's URL check. Messages sent to handleMessage
 * switch a page's MultiStateView to empty or error, or hide the guide overlay. The hide timer must
 * be cancelled in onDestroy.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.model.PaperExamQuestionEntity;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/** 试卷详情 */
public class PaperDetailsActivity extends BaseActivity2 {

    public static final int PAGE_SIZE = 10;
    public static final String EXTRA_PAPER_ID = "paperId";
    public static final String EXTRA_SUBJECT_ID = "subjectId";
    public static final String EXTRA_PAPER_NAME = "papername";
    public static final String EXTRA_QUESTION_INFO = "questionInfo";
    /**
     * Used both as a delay length and as the message code that handleMessage treats as the
     * hide-guide request.
     */
    public static final int HIDE_DELAY_MS = 3000;
    public static final String KEY_IS_SHOWED = "isShowed";

    ViewPager contentPager;
    RelativeLayout gestureLayout;


    private String subjectId, paperId, paperName;
    public static final String DEFAULT_PAPER_ID = "-1";
    private TextView titleView;

    /**
     * Read from preferences with a default of true, so it is true when the key has never been
     * stored.
     */
    boolean isShowed = false;
    /**
     * One-based page number sent to the server. It is reset or advanced only by loadQuestions.
     */
    int pageIndex = 1;
    PaperPagerAdapter pagerAdapter;
    /**
     * Seeded with one empty entity in initData, so position 0 exists before any data arrives.
     */
    List<PaperExamQuestionEntity> questionList = new ArrayList<PaperExamQuestionEntity>();
    /**
     * While false, the adapter reports exactly one page whatever questionList holds.
     */
    boolean hasData = false;

    private Timer hideTimer;
    private TimerTask hideTask;
    private int pendingCount = 0;

    @Override
    protected void handleMessage(Message msg) {
        MultiStateView multiStateView;
        // The two switches are independent: codes 1 and 2 change the view's state only when obj
        // carries a MultiStateView, while the hide code needs no obj.
        if(msg.obj instanceof MultiStateView) {
            multiStateView = (MultiStateView) msg.obj;
            switch (msg.what) {
                case 1:
                    multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    break;
                case 2:
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    break;
            }
        }
        switch (msg.what) {
            //隐藏手势引导页
            case HIDE_DELAY_MS:
                if(gestureLayout.getVisibility()==View.GONE)
                    cancelHide();
                else {
                    // Hides the guide by simulating a tap, so the overlay's own click listener
                    // does the hiding. The timer is cancelled in both branches so it fires no
                    // further.
                    gestureLayout.performClick();
                    cancelHide();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paper_details;
    }

    @Override
    protected void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_paper_title);
        contentPager = (ViewPager) view.findViewById(R.id.vp_paper_content);
        gestureLayout = (RelativeLayout) view.findViewById(R.id.layout_toast_gesture);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                paperId = bundle.getString(EXTRA_PAPER_ID, DEFAULT_PAPER_ID);
                subjectId = bundle.getString(EXTRA_SUBJECT_ID, "");
                paperName = bundle.getString(EXTRA_PAPER_NAME, "");
            }
        }
        // The cast assumes the stored value is a Boolean.
        isShowed = (Boolean) PreferencesUtils.getValue(this.getApplicationContext(), KEY_IS_SHOWED, true);
        showBackButton(true);
        setTitleText(true, "高考真题视频解析");
        titleView.setText(paperName);
        questionList.add(new PaperExamQuestionEntity());
        pagerAdapter = new PaperPagerAdapter();
        // Keeps one page on each side alive, so only a few layouts are ever inflated and then
        // recycled through the adapter's pool.
        contentPager.setOffscreenPageLimit(1);
        contentPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Both views must already be bound by initView, or these calls throw NullPointerException.
        gestureLayout.setOnClickListener(new PaperHideClickListener(this));
        contentPager.setOnPageChangeListener(new PaperPageChangeListener(this));
    }

    /**
     * 加载试卷详情
     * @param loadType 加载类型
     * @param messageView 消息框
     */
    void loadQuestions(LoadState loadType, final MultiStateView messageView) {
        // With no network the request is skipped and the page's view, if one is given, shows the
        // error state.
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            if (messageView != null)
                messageView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        // A paper id of "-1" is the default from initData, meaning the intent carried no paper id.
        // An empty subject or name also counts as missing input.
        if ("-1".equals(paperId) || StringUtils.isEmpty(subjectId) || StringUtils.isEmpty(paperName)) {
            messageView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
        // Any other load type reuses the current pageIndex. For example, a first load sends page=1
        // and one load-more then sends page=2.
        if (loadType == LoadState.LOADFIRST) {
            pageIndex = 1;
        } else if (loadType == LoadState.LOADMORE) {
            pageIndex++;
        }
        String url = UrlUtils.buildUrl("http://api.example/app/ttxs/paper/v15/getPaperExamQuestList?",
                "paperId=", paperId + "&subject=" + subjectId + "&page=" + pageIndex + "&size=" + PAGE_SIZE);
        // The common parameters are appended to the built URL, and the result is what gets
        // requested and logged.
        String params = UrlUtils.addCommonParams(url, this.getApplicationContext());
        Log.d("testapp", "试卷详情地址=" + params);

        httpUtils.send(HttpRequest.HttpMethod.GET, params, new PaperQuestionsCallback(this, loadType, messageView));
    }

    void scheduleHide(int duration) {
        // Each call makes a new Timer whose task runs once after the given number of milliseconds.
        hideTimer = new Timer();
        hideTask = new ShowMessageTask(this);
        hideTimer.schedule(hideTask, duration);
    }

    private void cancelHide() {
        if (null != hideTimer) {
            // A cancelled Timer cannot be reused, so the field is cleared and scheduleHide creates
            // a fresh one.
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so a pending task cannot run against a destroyed
        // activity.
        cancelHide();
        super.onDestroy();
    }

    public class PaperPagerAdapter extends PagerAdapter {
        final PaperDetailsActivity activity = PaperDetailsActivity.this;

        /**
         * Pool of detached page layouts. destroyItem returns views to it and instantiateItem takes
         * from it.
         */
        ArrayList<LinearLayout> layouts = new ArrayList<LinearLayout>();

        @Override
        public int getCount() {
            return !hasData ? 1 : questionList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A layout is inflated and configured only when the pool is empty, so the WebView
            // settings, the JavaScript bridge and the executor are set once per layout and kept on
            // reuse.
            if (layouts.size() == 0) {
                LinearLayout layout = (LinearLayout) View.inflate(PaperDetailsActivity.this, R.layout.item_question_webview, null);
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                // The layout's tag holds its own single-thread executor, so URL checks for one
                // view run in order, one after another.
                layout.setTag(executorService);
                MultiStateView multiStateView = (MultiStateView) layout.findViewById(R.id.multiStateView_question);
                WebView webView = (WebView) layout.findViewById(R.id.webview_question);
                // Tapping the text in the error view runs the retry listener for this layout's
                // WebView. The position passed is the one from when the layout was first inflated.
                multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new WebRetryClickListener(this,multiStateView,webView,position));
                webView.setWebViewClient(new WebPageStateClient(this, webView, multiStateView));
                WebSettings ws = webView.getSettings();
                ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
                ws.setDomStorageEnabled(true);
                ws.setJavaScriptEnabled(true);
                ws.setAllowFileAccess(true);
                ws.setSupportZoom(false);
                ws.setLoadWithOverviewMode(true);
                ws.setAppCacheEnabled(false);
                ws.setDisplayZoomControls(false);
                ws.setDefaultTextEncodingName("UTF-8"); // 设置默认文本编码
                // Page scripts reach PlayViewInterface under the name "AndroidWebView". Only
                // methods annotated with @JavascriptInterface can be called.
                webView.addJavascriptInterface(new PlayViewInterface(), "AndroidWebView"); // 设置对象供js调用
                layouts.add(layout);
            }
            LinearLayout viewParent = layouts.remove(0);
            WebView webView = (WebView) viewParent.findViewById(R.id.webview_question);
            MultiStateView multiStateView = (MultiStateView) viewParent.findViewById(R.id.multiStateView_question);
            ExecutorService executorService = (ExecutorService) viewParent.getTag();
            // The WebView's tag holds the Future of the last check submitted for this view.
            // Cancelling it stops a stale check for an earlier position from finishing on a
            // recycled view.
            Future<?> future = (Future<?>) webView.getTag();
            if (future != null)
                future.cancel(true);
            future = executorService.submit(new UrlCheckTask(this, position, multiStateView, webView));
            webView.setTag(future);
            // Each page starts in the loading state until the submitted check or the web client
            // changes it.
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
            container.addView(viewParent);
            return viewParent;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The removed view goes back into the pool instead of being discarded.
            layouts.add((LinearLayout) object);
        }
    }

    private class PlayViewInterface {

        @JavascriptInterface
        public void analysisPlayVedio(String arg) {

            Log.d("playvideo", "analysisPlayVedio = " + arg);
            JSONObject json = null;
            try {
                json = new JSONObject(arg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // optInt gives 0 for a missing field. For example
            // {"questId":12,"videoId":5,"subject":"math"} produces ids "12" and "5".
            int questId = json.optInt("questId");
            int videoId = json.optInt("videoId");
            String subject = json.optString("subject");
            PaperExamQuestionEntity question = new PaperExamQuestionEntity();
            question.setExamQuesId(questId + "");
            question.setVideoId(videoId + "");
            question.setSubject(subject);
            Intent i = new Intent();
            // The question entity is passed as an intent extra to the video analysis screen.
            i.putExtra(EXTRA_QUESTION_INFO, question);
            i.setClass(PaperDetailsActivity.this, PaperExamAnalysisActivity.class);
            startActivityDirect(i);// 试卷详情中调用视频解析
        }
    }

}
