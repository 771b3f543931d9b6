/*
 * Handles the phone-setting prompt in the analysis activity. Confirming opens SetPhoneActivity
 * with a slide-right transition and sets waitingBind to true. Declining resets waitingBind to
 * false.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;

class SetPhoneDialogListener2
  implements JytAlertDialog.OnResultListener
{
  final PaperExamAnalysisActivity activity;

  SetPhoneDialogListener2(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(boolean confirmed)
  {
    if (confirmed)
    {
      UiUtils.startActivityWithSlideRight((Activity)this.activity.context, new Intent(this.activity.context, SetPhoneActivity.class));
      this.activity.waitingBind = true;
      return;
    }
    this.activity.waitingBind = false;
  }
}
