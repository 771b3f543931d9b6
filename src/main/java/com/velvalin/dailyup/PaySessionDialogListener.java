/*
 * Dialog button handler that closes alertDialog and opens PaySessionActivity with a slide-in
 * transition. It passes tradeNumber as mOrderId and coinPrice as mCoinPrice, so the next screen
 * receives the order and the amount.
 */
package com.velvalin.dailyup;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvalin.dailyup.utils.UiUtils;

class PaySessionDialogListener implements DialogInterface.OnClickListener {
		
		final DealModeActivity activity;

		PaySessionDialogListener(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			UiUtils.dismissDialogSafely(activity.alertDialog);
			final Intent intent = new Intent(activity, PaySessionActivity.class);
			intent.putExtra("mOrderId", activity.tradeNumber);
			// 将金额传给订阅
			intent.putExtra("mCoinPrice", activity.coinPrice);
			UiUtils.startActivityWithSlideRight(activity, intent);
		}

	}
