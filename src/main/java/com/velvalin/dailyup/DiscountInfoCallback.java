/*
 * Handles the reply to a discount request: parses the common response, and when its code is 3000
 * reads the label as JSON and shows the discount text on the main activity.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DiscountInfoCallback extends RequestCallBack<Object> {
	final MainActivity activity;

	DiscountInfoCallback(MainActivity mainactivity) {
		activity = mainactivity;
	}

	/**
	 * Failed requests leave the screen unchanged.
	 */
	@Override
	public void onFailure(HttpException c1, String s) {
	}

	@Override
	public void onSuccess(ResponseInfo<Object> e1) {
		Option option = null;
		try {
			option = JsonUtils.parseResponse(e1.result.toString(),
					activity.getApplicationContext());
			// Any code other than 3000 falls through with nothing shown.
			switch (option.getCode()) {
			case 3000:
				JSONObject jsonobject = null;
				try {
					jsonobject = new JSONObject(option.getLabel());
					// A missing discountType, or any value other than 1, shows nothing.
					if (jsonobject.has("discountType")
							&& jsonobject.getInt("discountType") == 1) {
						String s = jsonobject.getString("discountInfo");
						jsonobject.getString("title");
						activity.showDiscountInfo(s);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		}
	}

}
