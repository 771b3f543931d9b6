package com.velvalin.dailyup;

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
    // 0 is View.VISIBLE, so the WebView is shown before the URL loads.
    this.parent.webView.setVisibility(0);
    this.parent.webView.loadUrl(this.url);
    this.parent.webView.setTag(null);
  }
}
