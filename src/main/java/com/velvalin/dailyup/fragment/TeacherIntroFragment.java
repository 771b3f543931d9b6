/*
 * Fetches the teacher brief for the id given by the host TeacherInfoActivity and shows it as HTML
 * in introText. Each onCreateView starts a new request, and the reply is ignored once the fragment
 * has no activity.
 */
package com.velvalin.dailyup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.TeacherInfoActivity;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import org.json.JSONObject;

/**
 * Intro page of the teacher info screen: the teacher's own introduction from the teacher brief.
 */
public class TeacherIntroFragment extends Fragment {

	TextView infoText;
	TextView introText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_teacher_intro, container, false);
		infoText = (TextView) root.findViewById(R.id.tv_teacher_info);
		introText = (TextView) root.findViewById(R.id.tv_teacher_intro);
		loadBrief();
		return root;
	}

	String getTeacherId() {
		// The cast ties this fragment to TeacherInfoActivity as its host.
		return ((TeacherInfoActivity) getActivity()).getTeacherId();
	}

	void loadBrief() {
		String url = UrlUtils.buildUrl(UrlUtils.concat("http://api.example/app/ttxs/teacherinfo/getTeacherBrief",
				"?teacherId=", getTeacherId()), getActivity());
		ImageUtils.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {
					return;
				}
				try {
					Option option = JsonUtils.parseResponse(responseInfo.result, getActivity());
					if (option.getCode() == 3000) {
						// The brief sits under object inside the label JSON. Its introduce and
						// session texts are joined by an HTML line break, so any markup in either
						// is rendered rather than shown as text.
						JSONObject brief = new JSONObject(option.getLabel()).getJSONObject("object");
						introText.setText(Html.fromHtml(JsonUtils.optString(brief, "introduce") + "<br/>"
								+ JsonUtils.optString(brief, "session")));
					} else {
						// A reply code other than 3000 shows the no-intro text instead of an
						// error.
						introText.setText("暂无简介");
					}
				} catch (Exception e) {
					// A parse failure is only logged, and the text view keeps whatever it showed
					// before.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					// Only a transport failure shows the network message.
					introText.setText(R.string.net_content_fail);
				}
			}
		});
	}
}
