/*
 * Callback for StudyCodeActivity's study-code submit request. Both outcomes return at once if the
 * activity is no longer alive, and otherwise dismiss its progress dialog. A parsed response passes
 * its code and label to the static StudyCodeActivity.handleSubmitResult; a parse failure or an
 * HTTP error shows the net_fail toast.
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

class StudyCodeSubmitCallback
	extends RequestCallBack<String>
{

	
	StudyCodeSubmitCallback(StudyCodeActivity activity)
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
		// The alive check comes before dismissing the dialog, so an activity that is gone gets no
		// dialog or toast calls.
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
		if (option == null)
		{
			UiUtils.showToastResource(activity, R.string.net_fail);
		}
		else
		{
			// Unlike the check callback, this passes the label along with the code, so the handler
			// can use data from the response body.
			StudyCodeActivity.handleSubmitResult(activity, option.getCode(), option.getLabel());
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
