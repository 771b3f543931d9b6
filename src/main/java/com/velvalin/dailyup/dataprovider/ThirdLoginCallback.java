/*
 * Handles the server's reply to a third-party login. A reply with code 3000 is stored as the
 * logged-in user, and if that user still has no bound phone, the provider opens the phone screen
 * with the same authorKey. Any other code, an HTTP failure or one of the caught parse and network
 * exceptions ends in the same net_fail toast.
 */
package com.velvalin.dailyup.dataprovider;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

/**
 * Answer of the third-party login: the account comes back as the user of a login (saved the same
 * way); one without a bound phone goes on to the phone screen in bind mode.
 */
class ThirdLoginCallback extends RequestCallBack<String> {

	/**
	 * Gives the context for parsing and toasts, and opens the phone screen.
	 */
	final ThirdLoginProvider provider;
	final String authorKey;

	ThirdLoginCallback(ThirdLoginProvider provider, String authorKey) {
		this.provider = provider;
		this.authorKey = authorKey;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// Only 3000 counts as success; any other code returns before anything is saved.
			if (JsonUtils.parseResponse(responseInfo.result, provider.context).getCode() != 3000) {
				UiUtils.showToast(provider.context, R.string.net_fail);
				return;
			}
			// Saving comes before the phone check, so the check runs only after this reply's user
			// has been stored.
			UserInfoParser.saveUserInfo(responseInfo.result, provider.context);
			if (!UserInfoCache.getInstance(provider.context).isPhoneBound()) {
				provider.openSetPhoneActivity(authorKey);
			}
		} catch (JSONException e) {
			UiUtils.showToast(provider.context, R.string.net_fail);
		} catch (DataParseException e) {
			UiUtils.showToast(provider.context, R.string.net_fail);
		} catch (NetworkException e) {
			UiUtils.showToast(provider.context, R.string.net_fail);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		UiUtils.showToast(provider.context, R.string.net_fail);
	}
}
