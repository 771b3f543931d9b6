/*
 * Retries the analysis web page on click. It puts the web MultiStateView into LOADING, then passes
 * the activity's analysis WebView, that state view and analysisUrl to startLoadThread for a fresh
 * load.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class AnalysisRetryClickListener
  implements View.OnClickListener
{
  final PaperExamAnalysisActivity activity;

  AnalysisRetryClickListener(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.multiStateViewQuestionAnalysisWeb.setViewState(MultiStateView.ViewState.LOADING);
    this.activity.startLoadThread(this.activity.analysisWebView, this.activity.multiStateViewQuestionAnalysisWeb, this.activity.analysisUrl);
  }
}
