/*
 * Shows one WebView page per PaperExamQuestionEntity in a ViewPager, each loading its question's
 * URL. Page layouts are pooled: instantiateItem takes one from mRecycledViews, inflating only when
 * the pool is empty, and destroyItem puts it back. Page JavaScript can call
 * AndroidWebView.onJsResult with JSON. That posts a JsonParseTask to mHandler, which sends a
 * what=1 message back to the same AnalysisHandler, and the handler opens the analysis activity.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.PaperExamQuestionEntity;
import com.velvalin.dailyup.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class QuestionPagerAdapter extends PagerAdapter {

    //传递的问题数据
    List<PaperExamQuestionEntity> mQuestions;
    /**
     * Intent extra key under which AnalysisHandler passes the chosen question to
     * PaperExamAnalysisActivity.
     */
    public static final String EXTRA_QUESTION_INFO =  "questionInfo";

    private int mPosition;
    Context mContext;

    /**
     * Grows only when the pool is empty, so it equals the largest number of pages alive at once.
     * With the ViewPager's default of one off-screen page on each side, it reaches 3.
     */
    private int mWebViewCount = 0;
    //回收布局
    ArrayList<LinearLayout> mRecycledViews = new ArrayList<LinearLayout>();
    private ArrayList<Handler> mHandlers = new ArrayList<>();

    public QuestionPagerAdapter(Context context,List<PaperExamQuestionEntity> questions){
        this.mContext = context;
        this.mQuestions = questions;
    }

    /**
     * Created when the adapter is constructed and bound to that thread's looper. JavaScript
     * results are therefore parsed, and the activity started, on that thread.
     */
    Handler mHandler = new AnalysisHandler(this);

    @Override
    public int getCount() {
        // mQuestions is held by reference, so changes to the caller's list need
        // notifyDataSetChanged before the pager sees them.
        return mQuestions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its layout object, which instantiateItem both adds to the
        // container and returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.e("testapp", "instantiateItem=" + position);
        //处理布局回收
        if (mRecycledViews.size() == 0) {
            LinearLayout layout = (LinearLayout) View.inflate(mContext,R.layout.item_paperexamquest_webview, null);
            mRecycledViews.add(layout);
            mWebViewCount++;
            Log.d("testapp", "webview count = " + mWebViewCount);
        }

        // A pooled layout keeps its old WebView. Settings, clients and the JavaScript interface
        // are therefore set again on every use, and the new URL replaces the old page.
        LinearLayout layout = mRecycledViews.remove(0);
        WebView webView = (WebView) layout.findViewById(R.id.webview_question);
        MultiStateView multiStateView = (MultiStateView) layout.findViewById(R.id.multiStateView_paperexamquest);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        // JavaScript must stay enabled for the page to call back through AndroidWebView.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        settings.setDisplayZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // A new client for each page ties load errors and page finishes to this page's
        // MultiStateView.
        webView.setWebViewClient(new QuestionWebViewClient(this,multiStateView));
        webView.setWebChromeClient(new QuestionChromeClient(this));
        // AndroidWebView is the global name the page script uses, and only @JavascriptInterface
        // methods are reachable through it.
        webView.addJavascriptInterface(new JsInterface(),"AndroidWebView");
        mQuestions.get(position).getUrl();
        webView.loadUrl(mQuestions.get(position).getUrl());
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i("testapp", "destroyItem=" + position);
        // The removed layout, with its WebView and loaded page, goes back to the pool for the next
        // instantiateItem.
        container.removeView((View) object);
        //回收布局
        mRecycledViews.add((LinearLayout) object);

        // The per-position handler cleanup runs only when mHandlers holds entries. It removes
        // pending messages with codes 200, 404, 0 and -1.
        if (mHandlers != null && mHandlers.size() > 0) {
            Handler mHandler = mHandlers.get(position);
            if (mHandler != null) {
                if (mHandler.hasMessages(200)) {
                    mHandler.removeMessages(200);
                }

                if (mHandler.hasMessages(404)) {
                    mHandler.removeMessages(404);
                }

                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }

                if (mHandler.hasMessages(-1)) {
                    mHandler.removeMessages(-1);
                }

            }
        }
    }

    /**
     * Object exposed to page JavaScript. Its methods run on a WebView background thread, so
     * onJsResult only posts work to mHandler and does not touch views.
     */
    class JsInterface {
        // lets tasks posted from the JS bridge reach this adapter's handler
        final QuestionPagerAdapter mOwner = QuestionPagerAdapter.this;

        private JsInterface() {
        }

        @JavascriptInterface
        public void onJsResult(String result) {
            // The raw JSON string is handed to JsonParseTask unparsed; parsing happens when the
            // handler runs the task.
            mHandler.post(new JsonParseTask(this, result));
        }
    }



}
