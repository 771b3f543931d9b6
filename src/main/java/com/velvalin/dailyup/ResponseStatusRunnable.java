/*
 * Queries the HTTP status of a URL through the activity's getResponseCode, stores it in
 * pageResponseCode and reports it to loadHandler as a Message.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;

class ResponseStatusRunnable
  implements Runnable
{
  final PaperExamAnalysisActivity activity;
  final String url;

  ResponseStatusRunnable(PaperExamAnalysisActivity activity, String url)
  {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void run()
  {
    Message message = new Message();
    this.activity.pageResponseCode = this.activity.getResponseCode(this.url);
    Log.d("testapp", "getRespStatus(mLoadUrl)=" + this.activity.pageResponseCode);
    // Only 200 and 404 are mapped to message codes; any other status, such as 500, leaves what at
    // 0.
    if (this.activity.pageResponseCode == HttpURLConnection.HTTP_OK)
      message.what = 200;
    else if (this.activity.pageResponseCode == HttpURLConnection.HTTP_NOT_FOUND)
      message.what = 404;
    this.activity.loadHandler.sendMessage(message);
  }
}
