/*
 * Retries one question page in the details pager on click. The state view goes to LOADING, then to
 * ERROR at once if no network is available. Otherwise the question URL at index loads straight
 * into the WebView when the activity has data. Without data, loadQuestions fetches the first page
 * with this page's state view.
 */
package com.velvalin.dailyup;

import android.view.View;
import android.webkit.WebView;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.widget.MultiStateView;

class WebRetryClickListener
  implements View.OnClickListener
{
  final PaperDetailsActivity.PaperPagerAdapter host;
  final MultiStateView stateView;
  final WebView webView;
  final int index;

  WebRetryClickListener(PaperDetailsActivity.PaperPagerAdapter host, MultiStateView stateView, WebView webView, int index)
  {
    this.host = host;
    this.stateView = stateView;
    this.webView = webView;
    this.index = index;
  }

  @Override
  public void onClick(View view)
  {
    this.stateView.setViewState(MultiStateView.ViewState.LOADING);
    // The network check runs before any load, so with no connection the user sees ERROR again
    // instead of a load that would fail.
    if (!NetworkUtils.isNetworkAvailable(this.host.activity.getApplicationContext()))
    {
      this.stateView.setViewState(MultiStateView.ViewState.ERROR);
      return;
    }
    this.stateView.setViewState(MultiStateView.ViewState.LOADING);
    if (this.host.activity.hasData)
    {
      // The URL is read from questionList at the stored index, so that list must still hold this
      // page's entry when the retry happens.
      this.webView.loadUrl(this.host.activity.questionList.get(this.index).getUrl());
      return;
    }
    this.host.activity.loadQuestions(LoadState.LOADFIRST, this.stateView);
  }
}
