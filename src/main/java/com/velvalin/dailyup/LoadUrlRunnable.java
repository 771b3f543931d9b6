/*
 * Posted to the UI thread by UrlCheckTask after a 200 reply. It loads the checked URL into the
 * task's WebView and clears the view's tag.
 */
package com.velvalin.dailyup;

class LoadUrlRunnable
  implements Runnable
{
  final UrlCheckTask parent;
  final String url;

  LoadUrlRunnable(UrlCheckTask parent, String url)
  {
    this.parent = parent;
    this.url = url;
  }

  @Override
  public void run()
  {
    this.parent.webView.loadUrl(this.url);
    this.parent.webView.setTag(null);
  }
}
