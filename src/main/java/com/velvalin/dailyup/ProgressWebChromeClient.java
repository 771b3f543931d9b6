/*
 * Receives WebChromeClient callbacks for the analysis activity and only logs each page-load
 * progress value it is given.
 */
package com.velvalin.dailyup;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient
{
  final PaperExamAnalysisActivity activity;

  ProgressWebChromeClient(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    Log.d("testapp", "新进程newProgress=" + newProgress);
  }
}
