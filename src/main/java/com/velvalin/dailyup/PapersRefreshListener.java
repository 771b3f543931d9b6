/*
 * Receives pull-to-refresh callbacks for the papers list; onRefresh takes no action.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;

class PapersRefreshListener
  implements OnRefreshListener
{
  final PapersActivity activity;

  PapersRefreshListener(PapersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh()
  {
  }
}
