/*
 * Handles the balance reply for the deal screen. On a parsed code 3000 reply it reads balance from
 * the label JSON and writes it into balanceText. A parse failure, another code or a network
 * failure leaves the text as it was, and nothing is shown to the user.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DealModeBalanceCallback extends RequestCallBack<String> {
		
		final DealModeActivity activity;
		
		DealModeBalanceCallback(DealModeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			
			// The raw body is logged before parsing, so even unparsable replies appear in the log.
			com.lidroid.xutils.util.LogUtils.d("testapp==" + responseInfo.result.toString());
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
			if (json != null && json.getCode() == 3000) {
				try {
					JSONObject object = new JSONObject(json.getLabel());
					// The balance is read with the project's JsonUtils.optInt and shown as a
					// whole-number string, so 25 becomes "25".
					int balance = JsonUtils.optInt(object, "balance");
					activity.balanceText.setText(balance + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}

	}
