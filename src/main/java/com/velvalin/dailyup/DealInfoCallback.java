/*
 * Handles the pay-info reply for DealInfoActivity and does nothing once the activity is no longer
 * alive. A parsed reply passes its code and label on to handlePriceResponse. A parse failure or
 * network failure sets the error state, whose retry goes through DealInfoRetryClickListener.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class DealInfoCallback extends RequestCallBack<String> {

	final DealInfoActivity activity;

	DealInfoCallback(DealInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		// Checked before parsing so that no view is touched after the activity is gone.
		if (UiUtils.isActivityAlive(activity)) {
			Option option = null;
			try {
				option = JsonUtils.parseResponse(result.result,
						activity.getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			// A parse failure leaves option null and shows ERROR. Any parsed code shows CONTENT
			// first, and handlePriceResponse then decides what that code means (a failure code
			// turns it to ERROR).
			if (option == null) {
				activity.multiStateView
						.setViewState(MultiStateView.ViewState.ERROR);
			} else {
				activity.multiStateView
						.setViewState(MultiStateView.ViewState.CONTENT);
				activity.handlePriceResponse(option.getCode(),
						option.getLabel());
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		if (UiUtils.isActivityAlive(activity)) {
			activity.multiStateView
					.setViewState(MultiStateView.ViewState.ERROR);
		}
	}
}
