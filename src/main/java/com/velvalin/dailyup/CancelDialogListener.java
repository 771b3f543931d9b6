/*
 * Dialog button handler for the deal screen. It only dismisses the activity's shared alertDialog
 * and changes no order state.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class CancelDialogListener implements DialogInterface.OnClickListener {
		
		final DealModeActivity activity;
		
		CancelDialogListener(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			UiUtils.dismissDialogSafely(activity.alertDialog);
		}

	}
