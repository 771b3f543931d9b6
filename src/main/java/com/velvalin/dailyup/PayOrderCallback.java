/*
 * Handles the reply to creating a payment order for DealInfoActivity, and acts only while the
 * activity is alive. On success it dismisses the progress dialog, parses the reply and hands the
 * code and label to handleOrderResponse. A parse failure stops there with no further feedback. On
 * network failure it shows the net_no_reason toast and dismisses the dialog.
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

class PayOrderCallback extends RequestCallBack<String> {

	final DealInfoActivity activity;

	PayOrderCallback(DealInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {

		if (UiUtils.isActivityAlive(activity)) {
			// The dialog is dismissed before parsing, so it closes even when parsing throws.
			UiUtils.dismissDialogSafely(activity.progressDialog);
			com.lidroid.xutils.util.LogUtils.d("生成支付订单:" + result.result.toString());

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
			if (option != null) {
				activity.handleOrderResponse(option.getCode(), option.getLabel());
			}
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {

		if (UiUtils.isActivityAlive(activity)) {
			UiUtils.showToastText(activity, activity.getResources().getString(R.string.net_no_reason));
			UiUtils.dismissDialogSafely(activity.progressDialog);
		}
	}
}
