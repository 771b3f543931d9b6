/*
 * Reloads the teacher-comments list on click. The MultiStateView is set to LOADING first, then
 * loadComments runs with LOADFIRST to fetch the first page again rather than append to it.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.widget.MultiStateView;

class AppraiseReloadClickListener
  implements View.OnClickListener
{
  final AppraiseTeacherActivity activity;

  AppraiseReloadClickListener(AppraiseTeacherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.multiStateView.setViewState(MultiStateView.ViewState.LOADING);
    this.activity.loadComments(LoadState.LOADFIRST);
  }
}
