/*
 * Callback for StudyCodeActivity's study-code check request. Both outcomes return at once if the
 * activity is no longer alive, and otherwise dismiss its progress dialog. A parsed response hands
 * its code to the static StudyCodeActivity.handleCheckResult; a parse failure or an HTTP error
 * shows the net_fail toast.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

class StudyCodeCheckCallback
	extends RequestCallBack<String>
{

	
	StudyCodeCheckCallback(StudyCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		// Returning before touching the dialog or showing a toast keeps these UI calls off an
		// activity that UiUtils reports as no longer alive.
		if (!UiUtils.isActivityAlive(activity))
		{
			return;
		}
		UiUtils.dismissDialogSafely(activity.progressDialog);
		Option option = null;
		try
		{
			option = JsonUtils.parseResponse((String) responseInfo.result, activity.getApplicationContext());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (DataParseException e)
		{
			e.printStackTrace();
		}
		catch (NetworkException e)
		{
			e.printStackTrace();
		}
		// option stays null when any of the three parse exceptions was caught, so an unreadable
		// body gives the same toast as a network failure.
		if (option == null)
		{
			UiUtils.showToastResource(activity, R.string.net_fail);
		}
		else
		{
			StudyCodeActivity.handleCheckResult(activity, option.getCode());
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException e, String s)
	{
		if (!UiUtils.isActivityAlive(activity))
		{
			return;
		}
		else
		{
			UiUtils.dismissDialogSafely(activity.progressDialog);
			UiUtils.showToastResource(activity, R.string.net_fail);
			return;
		}
	}


	final StudyCodeActivity activity;
}
