/*
 * Handles the subscribe request from TeacherCourseShowActivity. The progress dialog is dismissed
 * on either outcome. On code 3000 a success toast is shown, the label's count fills
 * subscribeCountText, and the subscribe button is disabled with new text and background. Any other
 * code only records a failure event; an HTTP error shows a retry toast and records the same event.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeCallback
	extends RequestCallBack<String>
{

	
	SubscribeCallback(TeacherCourseShowActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		UiUtils.dismissDialogSafely(activity.progressDialog);
		com.lidroid.xutils.util.LogUtils.d((new StringBuilder()).append("Login")
				.append((String) responseInfo.result).toString());
		Option option = null;
		try
		{
			option = JsonUtils.parseResponse((String) responseInfo.result,
					activity.getApplicationContext());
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
		// A body that failed to parse returns without a toast or an event, after the dialog has
		// already been dismissed.
		if (option == null)
		{
			return;
		}
		if (option.getCode() == 3000)
		{
			try
			{
				// The toast is shown before the label is parsed, so it appears even when count is
				// missing. The JSONException that follows skips the button change and the success
				// event.
				UiUtils.showToastText(activity, "预约成功");
				JSONObject json = new JSONObject(option.getLabel());
				// For example, a label of {"count":12} gives the text 已有12人预约.
				activity.subscribeCountText.setText((new StringBuilder()).append("已有")
						.append(json.getInt("count")).append("人预约").toString());
				// Disabling the button stops further taps from sending another request from this
				// page.
				activity.subscribeButton.setEnabled(false);
				activity.subscribeButton.setText("已预约");
				activity.subscribeButton.setBackgroundResource(R.drawable.subscribe_default_bg);
				//预约成功
				UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_order_succeed");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			//预约失败
			UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_order_failed");
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException i, String s)
	{
		UiUtils.dismissDialogSafely(activity.progressDialog);
		UiUtils.showToastText(activity, "预约失败,请稍后重试");
		UrlUtils.recordEvent(activity.getApplicationContext(), "teacherhome_order_failed");
	}

	final TeacherCourseShowActivity activity;
}
