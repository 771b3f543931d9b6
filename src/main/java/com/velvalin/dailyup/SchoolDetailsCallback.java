/*
 * Loads school details for the school details screen. Every success first switches the screen to
 * its content view and parses the reply into an Option. On code 3000 during a first load, it reads
 * four strings from the label's object into the activity and fills in the title, description and
 * logo. A null parse shows the error state and a toast. Other codes, other load types and JSON
 * errors in the label leave the content view as it is.
 */
package com.velvalin.dailyup;

import android.text.Html;
import android.widget.TextView;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校信息加载回调
 * 
 */
class SchoolDetailsCallback extends RequestCallBack<String> {

	/** 学校详情 */
	final SchoolDetailsActivity activity;

	/** 加载类型 */
	final LoadState             loadType;

	SchoolDetailsCallback(SchoolDetailsActivity activity, LoadState loadState) {
		this.activity = activity;
		this.loadType = loadState;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Option optionModel = null;
		try {
			// Content is shown before parsing, so a failed parse replaces it with the error view
			// just below.
			activity.showContent();
			com.lidroid.xutils.util.LogUtils.d("Log_schoolDetails_Return:" + responseInfo.result);
			optionModel = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		if (optionModel == null) {
			activity.showLoadError();
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		} else if (optionModel.getCode() == 3000) {
			try {
				// The label is itself a JSON string whose object member holds the fields. A
				// missing key throws from getString, and filling stops at that point.
				JSONObject jsonObject = new JSONObject(optionModel.getLabel());

				if (loadType == LoadState.LOADFIRST) {
					JSONObject objects = jsonObject.getJSONObject("object");
					activity.schoolUrl = objects.getString("schoolUrl");
					activity.introUrl = objects.getString("school");
					activity.courseUrl = objects.getString("schoolDesc");
					activity.teacherUrl = objects.getString("schoolImage");
					// The title text comes from the school key, which is stored in introUrl.
					activity.titleText.setText(activity.introUrl);

					// An empty description falls back to a fixed placeholder. Both the description
					// and the placeholder are rendered as HTML.
					if (!StringUtils.isEmpty(activity.courseUrl)) {
						activity.descText.setText(Html.fromHtml(activity.courseUrl), TextView.BufferType.NORMAL);
					} else {
						activity.descText.setText(Html.fromHtml("暂无介绍"), TextView.BufferType.NORMAL);
					}
					// The schoolImage value is appended to a fixed host prefix to form the logo
					// address.
					activity.bitmapUtils.display(activity.logoImage, "http://static.example/" + activity.teacherUrl,
							activity.new ImageLoadCallback());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showLoadError();
	}

}
