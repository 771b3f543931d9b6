/*
 * Dialog button handler that closes alertDialog and calls submitOrder again, so accepting the
 * dialog resends the order.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UiUtils;

class RetryDialogListener implements DialogInterface.OnClickListener {
		
		final DealModeActivity activity;
		
		RetryDialogListener(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			UiUtils.dismissDialogSafely(activity.alertDialog);
			activity.submitOrder();
		}

	}
