/*
 * Checks that a question page is reachable before a pager page's WebView loads it. It runs off the
 * UI thread and reads the question URL at index from the activity's questionList. When the
 * activity has data, a GET request decides the outcome: a 200 reply posts LoadUrlRunnable to the
 * UI thread, and other results send a message to the activity's handler with the page's
 * MultiStateView. Without data, LoadFirstRunnable loads the first question page instead.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.webkit.WebView;

import com.velvalin.dailyup.widget.MultiStateView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class UrlCheckTask
  implements Runnable
{
  final PaperDetailsActivity.PaperPagerAdapter host;
  final int index;
  final MultiStateView stateView;
  final WebView webView;

  UrlCheckTask(PaperDetailsActivity.PaperPagerAdapter host, int index, MultiStateView stateView, WebView webView)
  {
    this.host = host;
    this.index = index;
    this.stateView = stateView;
    this.webView = webView;
  }

  @Override
  public void run()
  {
    HttpURLConnection connection = null;
    try
    {
      // The URL is read before the hasData check, so index must be valid in questionList even on
      // the no-data path.
      String url = this.host.activity.questionList.get(this.index).getUrl();
      if (this.host.activity.hasData)
      {
        connection = (HttpURLConnection)new URL(url).openConnection();
        // Both the connect and read timeouts are 3000 ms, so an unreachable server sends the error
        // message within a few seconds instead of hanging the thread.
        connection.setConnectTimeout(3000);
        connection.setUseCaches(false);
        connection.setDoOutput(false);
        connection.setRequestMethod("GET");
        connection.setReadTimeout(3000);
        connection.connect();
        int responseCode = connection.getResponseCode();
        // UI work goes through runOnUiThread or the handler because run is meant to execute off
        // the main thread.
        if (responseCode == HttpURLConnection.HTTP_OK)
        {
          this.host.activity.runOnUiThread(new LoadUrlRunnable(this, url));
          return;
        }
        // A 404 reply sends a message with what = 1, so the handler can tell a missing page apart
        // from the what = 2 failure code.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
        {
          Message notFoundMessage = Message.obtain();
          notFoundMessage.what = 1;
          notFoundMessage.obj = this.stateView;
          this.host.activity.handler.sendMessage(notFoundMessage);
          return;
        }
        // Any status besides 200 and 404, for example 500, is sent with what = 2.
        Message errorMessage = Message.obtain();
        errorMessage.what = 2;
        errorMessage.obj = this.stateView;
        this.host.activity.handler.sendMessage(errorMessage);
        return;
      }
      this.host.activity.runOnUiThread(new LoadFirstRunnable(this));
      return;
    }
    catch (MalformedURLException e)
    {
      // A malformed URL and an I/O failure are both reported with what = 2, the same code as an
      // unexpected status.
      Message errorMessage = Message.obtain();
      errorMessage.what = 2;
      errorMessage.obj = this.stateView;
      this.host.activity.handler.sendMessage(errorMessage);
      e.printStackTrace();
    }
    catch (IOException e)
    {
      Message errorMessage = Message.obtain();
      errorMessage.what = 2;
      errorMessage.obj = this.stateView;
      this.host.activity.handler.sendMessage(errorMessage);
      e.printStackTrace();
    }
    finally
    {
      // no connection is opened when direct loading is off or the URL is malformed
      if (connection != null)
        connection.disconnect();
    }
  }
}
