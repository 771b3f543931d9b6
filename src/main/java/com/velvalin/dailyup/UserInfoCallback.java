/*
 * Refreshes stored user info from the main screen's user info request: a reply code of 3000 has
 * its raw body handed to UserInfoParser, after which the cache is saved.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.dataprovider.UserInfoParser;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class UserInfoCallback extends RequestCallBack<String> {
	final MainActivity activity;

	UserInfoCallback(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * A failed request changes nothing.
	 */
	@Override
	public void onFailure(HttpException error, String s) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		com.lidroid.xutils.util.LogUtils.d((new StringBuilder()).append("MainActivity").append(
				responseInfo.result).toString());
		Option option = null;
		try {
			option = JsonUtils.parseResponse(responseInfo.result, activity
					.getApplicationContext());
			// Other codes skip both the parser and the save.
			if (option.getCode() == 3000) {
				try {
					// The whole raw reply is passed, not the parsed Option.
					UserInfoParser.saveUserInfo(responseInfo.result, activity.context
							.getApplicationContext());
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NetworkException e) {
					e.printStackTrace();
				} catch (DataParseException e) {
					e.printStackTrace();
				}
				// Runs even when the parser call above threw, since those errors are caught just
				// before.
				UserInfoCache.getInstance(activity.context).saveUserInfo(
						activity.context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

}
