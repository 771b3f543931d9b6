/*
 * Shows one teacher's profile text. onCreateView sends a GET for the id that the hosting
 * TeacherInfoActivity gives. The reply is parsed by JsonUtils.parseResponse, copied into a
 * TeacherEntity and rendered with describe, which TeacherProfileFragment2 reuses for the same
 * format.
 */
package com.velvalin.dailyup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;

import org.json.JSONObject;

/**
 * Profile page of the teacher info screen: school, subject, textbook, rank and learners of the
 * teacher (or studio).
 */
public class TeacherProfileFragment extends Fragment {

	private TextView infoText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_teacher_intro, container, false);
		infoText = (TextView) root.findViewById(R.id.tv_teacher_info);
		// The cast means only TeacherInfoActivity can host this fragment; any other host throws
		// ClassCastException here.
		String url = UrlUtils.buildUrl(UrlUtils.concat("http://cm.api.example/a/teacher/getTeacherInfoByTeacherId.do?",
				"teacherId=", ((TeacherInfoActivity) getActivity()).getTeacherId()), getActivity());
		ImageUtils.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The callback may arrive after the fragment is detached, when getActivity() is
				// null; the reply is then dropped.
				if (getActivity() == null) {
					return;
				}
				try {
					Option option = JsonUtils.parseResponse(responseInfo.result, getActivity());
					// Only code 3000 updates the text; any other code leaves the text as the
					// layout set it.
					if (option.getCode() == 3000) {
						JSONObject data = new JSONObject(option.getLabel());
						TeacherEntity teacher = new TeacherEntity();
						teacher.setTeacherName(data.optString("teacherName"));
						teacher.setSchool(data.optString("school"));
						teacher.setSubject(data.optString("subjectName"));
						teacher.setCategory(data.optString("schoolBookName"));
						teacher.setRanks(data.optString("teachNical"));
						// optString gives an empty string and optInt gives 0 for a missing key, so
						// a partial reply still renders, e.g. 0人开始学习.
						teacher.setStudy(data.optInt("studentNum"));
						infoText.setText(describe(teacher));
					}
				} catch (Exception e) {
					// Malformed JSON is only logged, and the text stays unchanged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					infoText.setText(R.string.net_content_fail);
				}
			}
		});
		return root;
	}

	/** The profile lines of a teacher, e.g. "学校：一中\n学科：数学(人教版)\n职称：高级教师\n12人开始学习". */
	static String describe(TeacherEntity teacher) {
		// Example: subject 数学 with category 人教版 gives 数学(人教版); an empty category gives just 数学.
		String subject = StringUtils.isEmpty(teacher.getCategory()) ? teacher.getSubject()
				: teacher.getSubject() + "(" + teacher.getCategory() + ")";
		// The rank gets 教师 appended, so rank 高级 renders as 职称：高级教师.
		return "学校：" + teacher.getSchool() + "\n学科：" + subject + "\n职称：" + teacher.getRanks() + "教师\n"
				+ teacher.getStudy() + "人开始学习";
	}
}
