/*
 * Handles a reply to the deal screen's status poll. It closes the progress dialog and passes the
 * parsed code and label to handlePollResponse. A network failure also closes the dialog and sends
 * message 7 to the activity's messageHandler.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class DealModePayCallback extends RequestCallBack<String> {
		
		final DealModeActivity activity;
		
		DealModePayCallback(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			// Once the activity is no longer alive, nothing is touched, not even the dialog.
			if (!UiUtils.isActivityAlive(activity)) {
				return;
			}
			UiUtils.dismissDialogSafely(activity.progressDialog);

			Option json = null;
			try {
				json = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			// Parse failures are only logged, so handlePollResponse is not called for them.
			if (json != null) {
				activity.handlePollResponse(json.getCode(), json.getLabel());
			}
			
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (UiUtils.isActivityAlive(activity)) {
				UiUtils.dismissDialogSafely(activity.progressDialog);
			}
			// This message is sent even when the activity is gone, unlike the dialog dismissal
			// above it.
			activity.messageHandler.sendEmptyMessage(7);
		}

	}
