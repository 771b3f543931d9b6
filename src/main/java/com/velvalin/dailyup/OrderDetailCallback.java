/*
 * Handles the order detail reply for the deal screen. While the activity is alive, it closes the
 * progress dialog if showProgress is set, parses the reply, and hands the code and label to
 * handleOrderResponse. A null parse result or a network failure puts the screen into the error
 * state.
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

class OrderDetailCallback extends RequestCallBack<String> {
		
		final DealModeActivity activity;
		/**
		 * Decides whether success and failure dismiss progressDialog. Both paths check it the same
		 * way.
		 */
		final boolean showProgress;
		
		OrderDetailCallback(DealModeActivity activity, boolean showProgress) {
			this.activity = activity;
			this.showProgress = showProgress;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// A reply that arrives after the activity has gone is dropped before any view is
			// touched.
			if (!UiUtils.isActivityAlive(activity)) {
				return;
			}
			if (showProgress) {
				UiUtils.dismissDialogSafely(activity.progressDialog);
			}

			// The content view is set before parsing. The null check below switches it to the
			// error state if parsing failed.
			activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
			com.lidroid.xutils.util.LogUtils.d("获取订单详情:" + responseInfo.result.toString());
			Option json = null;
			try {
				json = JsonUtils.parseResponse(responseInfo.result,
						activity.getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			if (json == null) {
				activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
			} else {
				activity.handleOrderResponse(json.getCode(), json.getLabel());
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (!UiUtils.isActivityAlive(activity)) {
				return;
			}
			if (showProgress) {
				UiUtils.dismissDialogSafely(activity.progressDialog);
			}
			activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
		}

	}
