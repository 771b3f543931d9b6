/*
 * Fetches the first page of a teacher's reviews (at most 20) and shows them through
 * AppraiseAdapter inside a MultiStateView. The teacher may be set before or after the view exists:
 * onCreateView loads if the teacher is already known, and setTeacher loads if the view already
 * exists, so whichever happens second starts the request. The header row and the empty view's text
 * both pass the click to TeacherDetailsActivity.
 */
package com.velvalin.dailyup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velvalin.dailyup.AppraiseTeacherActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.TeacherDetailsActivity;
import com.velvalin.dailyup.adapter.AppraiseAdapter;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.SpecListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comment page of the teacher details screen: the students' reviews of the teacher. "写评价" goes
 * through the screen's comment gate (login, subscription).
 */
public class TeacherCommentFragment extends Fragment implements View.OnClickListener {

	private TeacherEntity teacher;
	private MultiStateView stateView;
	/**
	 * This list is shared with the adapter, so it is refilled in place and the adapter notified,
	 * rather than being replaced.
	 */
	private List<Lesson> reviews = new ArrayList<Lesson>();
	private AppraiseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_workrooms_appraise, container, false);
		stateView = (MultiStateView) root.findViewById(R.id.multiStateView);
		TextView emptyText = (TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.textView3);
		emptyText.setText("去写首个评价吧");
		emptyText.setOnClickListener(this);
		((TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.session)).setText("这个老师还没有学生评价");
		SpecListView listView = (SpecListView) root.findViewById(R.id.mSpecListView_workRoomAppraise);
		TextView writeView = (TextView) inflater.inflate(R.layout.item_write_comment, listView, false);
		writeView.setOnClickListener(this);
		// The header takes list position 0, ahead of the reviews.
		listView.addHeaderView(writeView);
		adapter = new AppraiseAdapter(getActivity(), reviews);
		listView.setAdapter(adapter);
		if (teacher != null) {
			loadComments();
		}
		return root;
	}

	public void setTeacher(TeacherEntity teacher) {
		this.teacher = teacher;
		if (stateView != null) {
			loadComments();
		}
	}

	/**
	 * Both clickable views end up here; the cast requires the host to be TeacherDetailsActivity.
	 */
	@Override
	public void onClick(View v) {
		((TeacherDetailsActivity) getActivity()).handleCommentOrSubscribe();
	}

	private void loadComments() {
		stateView.setViewState(MultiStateView.ViewState.LOADING);
		String url = UrlUtils.buildUrl(UrlUtils.concat("http://api.example/app/ttxs/teacherinfo/getFamousComment",
				"?teacherId=", "" + teacher.getTeacherId(), "&page=1&size=20"), getActivity());
		ImageUtils.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ignores replies that arrive after the fragment has left its activity.
				if (getActivity() == null) {
					return;
				}
				try {
					Option option = JsonUtils.parseResponse(responseInfo.result, getActivity());
					// Cleared before the code check, so any reply, even a failed one, leaves no
					// old reviews behind.
					reviews.clear();
					if (option.getCode() == 3000) {
						JSONArray array = new JSONArray(option.getLabel());
						for (int i = 0; i < array.length(); i++) {
							JSONObject comment = array.getJSONObject(i);
							Lesson review = new Lesson();
							// Each review's fields are carried in Lesson setters as they stand:
							// umid, the masked user_name, the trimmed create_time, content, star
							// and user_photopath.
							review.setCount(JsonUtils.optInt(comment, "umid"));
							review.setSummary(AppraiseTeacherActivity.maskPhone(comment.optString("user_name")));
							String time = comment.optString("create_time");
							// Drops the last five characters of a non-empty time. A non-empty
							// value shorter than five characters throws, and the catch below turns
							// that into the ERROR view.
							review.setCreateTime(TextUtils.isEmpty(time) ? time : time.substring(0, time.length() - 5));
							review.setImageUrl(comment.optString("content"));
							review.setPosition(comment.optInt("star"));
							review.setTitle(comment.optString("user_photopath"));
							reviews.add(review);
						}
					}
					adapter.notifyDataSetChanged();
					// Both 3000 and 3202 count as answered: each shows EMPTY when no review was
					// parsed (3202 never parses any) and CONTENT otherwise. Any other code shows
					// ERROR, with the list already cleared.
					stateView.setViewState(option.getCode() == 3000 || option.getCode() == 3202
							? (reviews.isEmpty() ? MultiStateView.ViewState.EMPTY : MultiStateView.ViewState.CONTENT)
							: MultiStateView.ViewState.ERROR);
				} catch (Exception e) {
					e.printStackTrace();
					stateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					stateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			}
		});
	}
}
