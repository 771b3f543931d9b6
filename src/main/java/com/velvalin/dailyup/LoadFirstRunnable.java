/*
 * Posted to the UI thread by UrlCheckTask when the activity has no data yet; it loads the first
 * page of questions into the task's state view.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;

class LoadFirstRunnable
  implements Runnable
{
  final UrlCheckTask parent;

  LoadFirstRunnable(UrlCheckTask parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    this.parent.host.activity.loadQuestions(LoadState.LOADFIRST, this.parent.stateView);
  }
}
