package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.e;

import org.json.JSONException;

class StudyCodeCheckCallback
	extends d<String>
{

	
	StudyCodeCheckCallback(StudyCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(long total, long current, boolean isUploading)
	{
	}

	@Override
	public void a(e<String> responseInfo)
	{
		// A response that arrives after the activity has gone is dropped before its dialog or
		// views are touched.
		if (!UiUtils.isActivityAlive(activity))
		{
			return;
		}
		UiUtils.dismissDialogSafely(activity.progressDialog);
		Option option = null;
		try
		{
			option = JsonUtils.parseResponse((String) responseInfo.a, activity.getApplicationContext());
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
		// A parse exception leaves option null and ends in the net_fail toast.
		if (option == null)
		{
			UiUtils.showToastResource(activity, R.string.net_fail);
		}
		else
		{
			// Only the code is passed on, and the label is not used.
			StudyCodeActivity.handleCheckResult(activity, option.getCode());
		}
	}

	@Override
	public void a(com.lidroid.xutils.c.c e, String s)
	{
		// A failure on a dead activity is ignored. Otherwise the dialog closes and net_fail is
		// shown.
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
