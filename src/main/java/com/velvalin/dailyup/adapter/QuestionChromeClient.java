/*
 * Chrome client for question pages that only logs load progress, a value from 0 to 100.
 */
package com.velvalin.dailyup.adapter;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QuestionChromeClient extends WebChromeClient {
    final QuestionPagerAdapter mOwner;

    QuestionChromeClient(QuestionPagerAdapter owner) {
        super();
        this.mOwner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.d("testapp", "进程" + "newProgress=" + newProgress);
    }

}
