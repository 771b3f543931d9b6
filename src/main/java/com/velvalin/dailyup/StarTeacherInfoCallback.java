/*
 * Fills StarTeacherMessageActivity from one response. On code 3000, the label's data array becomes
 * TeacherStudentMessageEntity items appended to activity.students. Its object becomes a
 * StarTeacherEntity whose video URL also seeds activity.videoInfo before bindTeacher fills the
 * page. The adapter is then refreshed and the state view shows content. Other codes show content,
 * a toast for 3201, or the empty state for 3202. An HTTP failure shows the empty state.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.StarTeacherEntity;
import com.velvalin.dailyup.model.TeacherStudentMessageEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师数据回调
 */
class StarTeacherInfoCallback extends RequestCallBack<Object>
{
	StarTeacherInfoCallback(StarTeacherMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo)
	{
		com.lidroid.xutils.util.LogUtils.d("教师个人信息:" + responseInfo.result.toString());

		try
		{
			Option option = JsonUtils.parseResponse(responseInfo.result.toString(), activity.getApplicationContext());
			// A null Option returns at once, which leaves the state view unchanged and skips the
			// closing log.
			if (option == null)
			{
				return;
			}
			if (option.getCode() == 3000)
			{
				JSONObject json = new JSONObject(option.getLabel());
				// getString coerces a nested array into its JSON text, so data can be either an
				// array or a string that holds array text.
				JSONArray arr = new JSONArray(json.getString("data"));
				// Entries are appended rather than replacing the list, so each successful response
				// adds to activity.students. A missing key throws and stops the loop, and the
				// entries read so far are kept.
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject obj = arr.getJSONObject(i);
					TeacherStudentMessageEntity studentMsg = new TeacherStudentMessageEntity();
					studentMsg.setName(obj.getString("name"));
					studentMsg.setPhoto(obj.getString("photo"));
					studentMsg.setSchool(obj.getString("school"));
					studentMsg.setId(obj.getInt("id"));
					studentMsg.setMessage(obj.getString("message"));
					activity.students.add(studentMsg);
				}
				// With no students, the list view is hidden here and the history count view is
				// hidden after the teacher is bound.
				if (activity.students.size() <= 0)
				{
					activity.listStudents.setVisibility(View.GONE);
				}
				// A missing object key throws JSONException, which skips bindTeacher, the adapter
				// refresh and the CONTENT state.
				JSONObject CourseInfo = json.getJSONObject("object");
				if (CourseInfo != null)
				{
					StarTeacherEntity info = new StarTeacherEntity();
					info.setId(CourseInfo.getInt("id"));
					info.setName(CourseInfo.getString("name"));
					info.setIntroduce(CourseInfo.getString("introduce"));
					info.setSession(CourseInfo.getString("session"));
					info.setVedioUrl(CourseInfo.getString("vediourl"));
					info.setVedioPic(CourseInfo.getString("vedioPic"));

					// videoInfo gets an empty title and the teacher's video URL before bindTeacher
					// runs.
					activity.videoInfo = new com.velvalin.videoplayer.model.VideoInfo();
					activity.videoInfo.title = "";
					activity.videoInfo.url = info.getVedioUrl();

					activity.bindTeacher(info);
				}

				if (activity.students.size() == 0)
				{
					activity.historyStudentCount.setVisibility(View.GONE);
				}
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
				activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
			}
			else
			{
				// CONTENT is set first. For 3202 the later EMPTY call overrides it, and for any
				// other code the page stays on content.
				activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
				if (option.getCode() == 3201)
				{
					UiUtils.showToastText(activity.getApplicationContext(), activity.getResources().getString(R.string.net_no_reason));
				}
				else if (option.getCode() == 3202)
				{
					activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
				}
				com.lidroid.xutils.util.LogUtils.d("内容不存在");
			}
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
		// This log runs after every outcome except the early return for a null Option, including
		// after a caught exception.
		com.lidroid.xutils.util.LogUtils.d("服务器返回：" + responseInfo.result.toString());
	}

	final StarTeacherMessageActivity activity;

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String s)
	{
		// Any HTTP failure shows the empty state and leaves students and the other views as they
		// were.
		activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
	}
}
