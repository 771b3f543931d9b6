/*
 * Reloads the analysis section on click. The analysis MultiStateView is switched to LOADING first,
 * so the loading view shows while loadAnalysis(false) runs the request again.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;

class AnalysisReloadClickListener
  implements View.OnClickListener
{
  final PaperExamAnalysisActivity activity;

  AnalysisReloadClickListener(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.multiStateViewAnalysis.setViewState(MultiStateView.ViewState.LOADING);
    this.activity.loadAnalysis(false);
  }
}
