package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.recycleviewrefresh.RefreshHelper;

class PapersRefreshListener
  implements RefreshHelper.OnRefreshListener
{
  final PapersActivity activity;

  PapersRefreshListener(PapersActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Pull to refresh does nothing here; the list is not reloaded.
   */
  @Override
  public void onRefresh()
  {
  }
}
