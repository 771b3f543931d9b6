/*
 * Fetches the next page of papers when the list asks for more. The adapter is marked as loading
 * more before loadPapers runs with LOADMORE for the currently selected subject.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;

class PapersLoadMoreListener
  implements OnLoadMoreListener
{
  final PapersActivity activity;

  PapersLoadMoreListener(PapersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLoadMore(int position)
  {
    this.activity.subjectAdapter.setLoadingMore(true);
    this.activity.loadPapers(LoadState.LOADMORE, this.activity.selectedSubject);
  }
}
