/*
 * Forwards every click on its view to the analysis activity's checkLoginAndBuy method and keeps no
 * state of its own.
 */
package com.velvalin.dailyup;

import android.view.View;

class AnalysisClickListener
  implements View.OnClickListener
{
  final PaperExamAnalysisActivity activity;

  AnalysisClickListener(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.checkLoginAndBuy();
  }
}
