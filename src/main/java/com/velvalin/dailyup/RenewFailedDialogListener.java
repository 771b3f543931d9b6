/*
 * Dialog button handler that closes the deal screen's alertDialog and records the
 * teacherhome_renew_failed analytics event through UrlUtils. It does not retry or navigate
 * anywhere.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

class RenewFailedDialogListener implements DialogInterface.OnClickListener {
		
		final DealModeActivity activity;
		
		RenewFailedDialogListener(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			UiUtils.dismissDialogSafely(activity.alertDialog);
			
			UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_renew_failed");
		}

	}
