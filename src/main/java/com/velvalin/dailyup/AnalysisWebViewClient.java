/*
 * Drives the analysis WebView's MultiStateView from page events. A started page clears the failure
 * flag. A load error stops the page, clears the view, tints the page background and shows ERROR. A
 * finished page shows CONTENT with a white background, but only if no error came in since the page
 * started. Links load through the default WebViewClient handling.
 */
package com.velvalin.dailyup;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvalin.dailyup.widget.MultiStateView;

class AnalysisWebViewClient extends WebViewClient
{
  final PaperExamAnalysisActivity activity;

  /**
   * Set by onReceivedError and reset by onPageStarted, so one failed load does not block the next
   * try.
   */
  private boolean loadFailed;

  AnalysisWebViewClient(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    loadFailed = false;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    // onPageFinished also fires after a failed load; returning here keeps the ERROR state from
    // being replaced by CONTENT.
    if (loadFailed)
    {
      return;
    }
    this.activity.scrollPage.setBackgroundColor(this.activity.context.getResources().getColor(R.color.white));
    this.activity.multiStateViewQuestionAnalysisWeb.setViewState(MultiStateView.ViewState.CONTENT);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    Log.i("testapp", "onReceivedError=" + errorCode + "\n-->description" + description + "\n-->failingUrl=" + failingUrl);
    super.onReceivedError(view, errorCode, description, failingUrl);
    loadFailed = true;
    // Loading stops and the view is cleared before ERROR is shown, so no partial page stays behind
    // the error view.
    this.activity.analysisWebView.stopLoading();
    this.activity.analysisWebView.clearView();
    this.activity.scrollPage.setBackgroundColor(this.activity.context.getResources().getColor(R.color.color_f6f4f0));
    this.activity.multiStateViewQuestionAnalysisWeb.setViewState(MultiStateView.ViewState.ERROR);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // pages with an invalid certificate are not loaded
    handler.cancel();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    Log.i("testapp", "shouldOverrideUrlLoading=" + url);
    // Returning the superclass result lets the WebView load the URL itself.
    return super.shouldOverrideUrlLoading(view, url);
  }
}
