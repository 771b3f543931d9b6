/*
 * Posted to run on the UI thread with a parent UrlCheckTask and a URL; it reveals the task's
 * WebView, loads the URL into it and clears the view's tag.
 */
package com.velvalin.dailyup;

import android.view.View;

class ShowAndLoadUrlRunnable
  implements Runnable
{
  final UrlCheckTask parent;
  final String url;

  ShowAndLoadUrlRunnable(UrlCheckTask parent, String url)
  {
    this.parent = parent;
    this.url = url;
  }

  @Override
  public void run()
  {
    // The WebView is shown before the URL loads.
    this.parent.webView.setVisibility(View.VISIBLE);
    this.parent.webView.loadUrl(this.url);
    this.parent.webView.setTag(null);
  }
}
