/*
 * Keeps one pager page's MultiStateView in step with its WebView. The view goes to LOADING when a
 * page starts and to CONTENT or ERROR when it finishes, depending on whether an error was reported
 * in between. Navigation to other links is kept inside the same WebView, so those loads go through
 * the same state handling.
 */
package com.velvalin.dailyup;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

class WebPageStateClient extends WebViewClient
{
  /**
   * Set by onReceivedError and cleared when a page starts, so a page that finishes while it is set
   * shows ERROR.
   */
  private boolean hasError;
  final PaperDetailsActivity.PaperPagerAdapter host;
  final WebView webView;
  final MultiStateView stateView;

  WebPageStateClient(PaperDetailsActivity.PaperPagerAdapter host, WebView webView, MultiStateView stateView)
  {
    this.host = host;
    this.webView = webView;
    this.stateView = stateView;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    // onPageFinished is also called after a failed load, so the flag rather than the callback
    // itself decides between CONTENT and ERROR.
    if (!this.hasError)
    {
      this.stateView.setViewState(MultiStateView.ViewState.CONTENT);
      return;
    }
    this.stateView.setViewState(MultiStateView.ViewState.ERROR);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.hasError = false;
    // Each new page, including links followed inside the WebView, returns the view to LOADING.
    this.stateView.setViewState(MultiStateView.ViewState.LOADING);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.hasError = true;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Loading the URL in this WebView and returning true marks the navigation as handled, so the
    // link opens inside the page and not in another app.
    this.webView.loadUrl(url);
    return true;
  }
}
