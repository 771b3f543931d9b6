/*
 * Parses the school list reply into SchoolModel entries on the activity's schoolList and tells
 * ChooseSchoolHandler what to show. It sends message 0 once the list is filled and sorted, or
 * message 1 when the list is empty. Setting isLoadingSchools first stops SchoolDataGuardListener
 * from posting its error message once a reply arrives. Non-3000 codes set the error state
 * directly, or the empty state for 3202.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.SchoolModel;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校列表回调类
 */
class SchoolListCallback extends RequestCallBack<Object> {

	final ChooseSchoolActivity activity;

	SchoolListCallback(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		// 请求成功
		com.lidroid.xutils.util.LogUtils.d("Log_getShoolsList:"
				+ responseInfo.result.toString());
		// The flag is set before parsing and is not cleared here, so guard callbacks stay
		// suppressed even if this reply later fails to parse.
		activity.isLoadingSchools = true;
		try {
			SchoolModel contact = null;
			Option option = JsonUtils.parseResponse(responseInfo.result.toString(),
					activity.getApplicationContext());

			if (option.getCode() == 3000) {
				JSONArray jsonArr = new JSONArray(option.getLabel());

				// The list is cleared only after the label parses as an array, so a malformed
				// label keeps the previous list.
				activity.schoolList.clear();

				// 手动解析
				for (int i = 0; i < jsonArr.length(); i++) {
					// Each element must carry firstLetter, name and id; a missing key throws and
					// leaves schoolList partly filled.
					JSONObject json = new JSONObject(jsonArr.get(i).toString());

					contact = new SchoolModel();
					contact.setFirstLetter(json.getString("firstLetter"));
					contact.setName(json.getString("name"));
					contact.setId(json.getInt("id"));

					activity.schoolList.add(contact);
				}

				if (activity.schoolList.size() > 0) {

					// Sorting happens before message 0 is sent, and the handler builds the adapter
					// from schoolList.
					Collections.sort(activity.processSchoolList(activity.schoolList),
							activity.sortAdapter);
					// 发送消息
					activity.handler.sendEmptyMessage(0);
				} else {
					activity.handler.sendEmptyMessage(1);
				}
				
				if(activity.cityChanged){
					activity.cityChanged = false;
				}
			} else {
				activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
				// For 3202, EMPTY overrides the ERROR just set; 3201 and other codes stay in
				// ERROR.
				if (option.getCode() == 3201) {
					com.lidroid.xutils.util.LogUtils.d("请求内容非法");
				} else if (option.getCode() == 3202) {
					activity.stateView
							.setViewState(MultiStateView.ViewState.EMPTY);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
	}
}
