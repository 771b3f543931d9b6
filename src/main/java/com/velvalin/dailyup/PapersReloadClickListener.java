/*
 * Reloads the papers screen on click. The state view shows LOADING, then the first page of papers
 * loads for the selected subject. The subjects are fetched again only while hasLoaded is false.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

class PapersReloadClickListener
  implements View.OnClickListener
{
  final PapersActivity activity;

  PapersReloadClickListener(PapersActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
    this.activity.loadPapers(LoadState.LOADFIRST, this.activity.selectedSubject);
    if (!this.activity.hasLoaded)
      this.activity.loadSubjects();
  }
}
