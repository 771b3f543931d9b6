/*
 * Shows a grid of recommended teachers for the user's grade. getRequestUrl builds the address from
 * the configured path or the built-in endpoint. Network and cached results both pass through
 * handleResult, which checks the response code, refills the shared teachers list through
 * parseTeachers and binds it to the grid through TeacherListAdapter2. The card is shown when at
 * least one teacher is parsed and hidden otherwise. Its more link is handled by
 * RecommendMoreClickListener.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.TeacherListAdapter2;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.TeacherSubscribeEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.LinearGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐名师card
 */
public class RecommendTeacherCard extends BaseCard {
	private final String logTag = "Card_Recommend_Teacher";

	/**
	 * This list is only cleared and refilled, never reassigned, so it stays the same instance that
	 * was handed to the adapter on the first bind.
	 */
	List<TeacherSubscribeEntity> teachers = new ArrayList<TeacherSubscribeEntity>();

	private TeacherListAdapter2 teacherAdapter;
	private Excerpt cardConfig;
	private LinearGridView teacherGrid;
	private TextView lookMoreText;

	private View rootView;

	public RecommendTeacherCard(Activity activity, Excerpt cardExcerpt) {
		super(activity);
		this.cardConfig = cardExcerpt;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(this.activity).inflate(
				R.layout.card_recommend_teacher, null, false);
		teacherGrid = (LinearGridView) rootView
				.findViewById(R.id.gridView_teacher);
		TextView titleText = (TextView) rootView
				.findViewById(R.id.mTV_card_title);
		ImageView rightArrow = (ImageView) rootView
				.findViewById(R.id.img_main_rightArrow);
		rightArrow.setVisibility(View.VISIBLE);
		if (cardConfig != null && !StringUtils.isEmpty(cardConfig.getTitle())) {
			titleText.setText(cardConfig.getTitle());
		} else {
			titleText.setText("名师推荐");
		}

		lookMoreText = (TextView) rootView.findViewById(R.id.mTV_lookMore);
		lookMoreText.setVisibility(View.VISIBLE);
		// The listener reads this card's activity when the link is tapped.
		lookMoreText.setOnClickListener(new RecommendMoreClickListener(this));
		rootView.setVisibility(View.GONE);
		attachContent(rootView);
	}

	@Override
	public String getRequestUrl() {
		// Unlike the school card, this makes no login check; the grade comes from the cached user
		// info.
		String url;
		if (this.cardConfig != null
				&& !StringUtils.isEmpty(this.cardConfig.getPath())) {
			String path = this.cardConfig.getPath();
			// Both branches add the user's grade and type=1 to the query.
			url = UrlUtils.buildUrl(path, "?&grade=",
					UserInfoCache.getInstance(activity).getUserInfo().getGrade()
							+ "&type=1");
		} else {
			url = UrlUtils
					.buildUrl("http://app.server.example/app/mobile/homepage/v13/getPriorityTeacher",
							"?grade=",
							UserInfoCache.getInstance(activity).getUserInfo()
									.getGrade() + "&type=1");
		}
		com.lidroid.xutils.util.LogUtils.d(logTag + url);
		// Shared parameters are added after the address is logged.
		return UrlUtils.appendCommonParams(url, activity);
	}

	@Override
	public void onLoadSuccess(com.lidroid.xutils.http.ResponseInfo<String> response, boolean isImmediate) {
		if (UiUtils.isActivityAlive(activity)) {
			handleResult(response.result);
		}
	}

	@Override
	public void onLoadFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
	}

	@Override
	public void hideCard() {
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void onContentChanged() {
	}

	/**
	 * 解析返回数据
	 */
	private void parseTeachers(String json) throws DataParseException,
			JSONException, NetworkException {
		// Cleared up front so each parse replaces the previous result in place.
		teachers.clear();
		Option responseOption = JsonUtils.parseResponse(json, activity);
		// Here the label is itself the JSON array of teachers, with no wrapping object.
		JSONArray dataArray = new JSONArray(responseOption.getLabel());
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject tempObject = dataArray.getJSONObject(i);
			TeacherSubscribeEntity teacher = new TeacherSubscribeEntity();
			// Every key is required. A missing key throws and stops the loop, leaving only the
			// earlier entries in teachers.
			teacher.setTeacherName(tempObject.getString("teacherName"));
			teacher.setTeacherId(tempObject.getInt("teacherId"));
			teacher.setPhoto(tempObject.getString("photo"));
			teacher.setRanks(tempObject.getString("ranks"));
			teacher.setTeacherInfo(tempObject.getString("teacherInfo"));
			teacher.setSchool(tempObject.getString("school"));
			teacher.setSubject(tempObject.getString("subject"));
			teacher.setSubjectId(tempObject.getInt("subjectId"));
			teacher.setStar(tempObject.getInt("star"));
			teacher.setVedioNum(tempObject.getInt("vedioNum"));
			teacher.setStudy(tempObject.getInt("study"));
			teachers.add(teacher);
		}
	}

	/**
	 * 解析结果和绑定数据
	 * 
	 * @param json
	 */
	private void handleResult(String json) {
		Option response = null;
		if (!StringUtils.isEmpty(json)) {
			try {
				response = JsonUtils.parseResponse(json, activity);
			} catch (JSONException e2) {
				e2.printStackTrace();
			} catch (DataParseException e2) {
				e2.printStackTrace();
			} catch (NetworkException e2) {
				e2.printStackTrace();
			}
			if (response != null) {
				// Only code 3000 leads to parsing; any other code hides the card.
				if (response.getCode() == 3000) {
					try {
						parseTeachers(json);
					} catch (DataParseException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (NetworkException e1) {
						e1.printStackTrace();
					}
					com.lidroid.xutils.util.LogUtils.d(logTag + json);
					// One teacher is enough to show this card. For example, a parse that stops
					// after 2 of 5 entries still shows those 2.
					if (teachers != null && teachers.size() != 0) {
						// The adapter is created and attached once. Later results only notify it,
						// relying on teachers being the same list object.
						if (teacherAdapter == null) {
							teacherAdapter = new TeacherListAdapter2(activity,
									teachers);
							teacherGrid.setAdapter(teacherAdapter);
						} else {
							teacherAdapter.notifyDataSetChanged();
						}

						rootView.setVisibility(View.VISIBLE);
						if (teachers.size() > 0) {
							cancelLoad();
						}
					} else {
						rootView.setVisibility(View.GONE);
					}
				} else {
					rootView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCacheLoaded(String cachedData) {
		// Cached data is handled exactly like a fresh response.
		handleResult(cachedData);
	}

}
