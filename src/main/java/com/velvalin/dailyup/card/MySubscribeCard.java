/*
 * Shows the logged-in user's subscriptions as a list card. getRequestUrl builds the request from
 * the user id. Network and cached results both go through handleResult, which checks the response
 * code and turns the payload into CourseDetail2 entries via parseSubscriptions. It then binds
 * those entries through a freshly created TeacherOrderAdapter, showing the card when at least one
 * entry comes back and hiding it on an empty list or a code other than 3000. refreshAdapter
 * rebinds the current list on demand.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.TeacherOrderAdapter;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.CourseDetail2;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.LinearListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订阅card
 */
public class MySubscribeCard extends BaseCard {
	private final String logTag = "Card_MySubscibe";
	private LinearListView courseList;
	private TeacherOrderAdapter subscribeAdapter;
	private View rootView;
	/**
	 * Replaced wholesale on each successful parse; refreshAdapter binds whatever list this holds.
	 */
	List<CourseDetail2> subscriptions = new ArrayList<CourseDetail2>();

	public MySubscribeCard(Activity activity) {
		super(activity);
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.card_mysubscibe, null, false);
		courseList = (LinearListView) rootView
				.findViewById(R.id.my_orderListView);
		attachContent(rootView);
	}

	@Override
	public String getRequestUrl() {
		// With no logged-in user there is no request address.
		if (!UserInfoCache.getInstance(activity).isLoggedIn()) {
			return null;
		}
		String url = UrlUtils
				.buildUrl("http://app.server.example/app/mobile/microclass/getSubList",
						"?userId=",
						""
								+ UserInfoCache.getInstance(activity)
										.getUserInfo().getUserId());
		return UrlUtils.appendCommonParams(url, activity);
	}

	@Override
	public void onLoadSuccess(com.lidroid.xutils.http.ResponseInfo<String> response, boolean isImmediate) {
		// Results that arrive after the activity has gone are ignored.
		if (!UiUtils.isActivityAlive(activity)){
			return;
		}
		com.lidroid.xutils.util.LogUtils.d(logTag + response.result);
		handleResult(response.result);
	}

	private List<CourseDetail2> parseSubscriptions(String json)
			throws DataParseException, JSONException, NetworkException {
		// A new list is built on each call, so the caller's existing list is not changed here.
		List<CourseDetail2> datas = new ArrayList<CourseDetail2>();
		Option responseOption = JsonUtils.parseResponse(json, activity);
		// A null label yields an empty list; otherwise the label itself must be a JSON array.
		if (responseOption.getLabel() != null) {
			JSONArray dataArray = new JSONArray(responseOption.getLabel());
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);
				CourseDetail2 courseDetail = new CourseDetail2();
				// optString and optInt return an empty string or 0 for a missing key instead of
				// throwing, so one incomplete entry does not end the loop. Keys go into fields
				// with different names, for example teacherName into title and teacherId into
				// chapterId.
				courseDetail.setTitle(jsonObject.optString("teacherName"));
				courseDetail.setChapterId(jsonObject.optInt("teacherId"));
				courseDetail.setScore(jsonObject.optInt("titleId"));
				courseDetail.setCommentCount(jsonObject.optInt("newTitleId"));
				courseDetail.setViewCount(jsonObject.optInt("newTitleId2"));
				courseDetail.setSubtitle(jsonObject.optString("title"));
				courseDetail.setCoverUrl(jsonObject.optString("newTitle"));
				courseDetail.setDescription(jsonObject.optString("newTitle2"));
				courseDetail.setAuthorName(jsonObject.optString("vedio"));
				courseDetail.setAuthorAvatar(jsonObject.optString("newVedio"));
				courseDetail.setCreatedAt(jsonObject.optString("newVedio2"));
				courseDetail.setUpdatedAt(jsonObject.optString("vedioUrl"));
				courseDetail.setAuthorAvatar(jsonObject.optString("newVedioUrl"));
				courseDetail.setCreatedAt(jsonObject.optString("newVedioUrl2"));
				courseDetail.setSourceUrl(jsonObject.optString("subject"));
				courseDetail.setLevel(jsonObject.optInt("subjectID"));
				courseDetail.setLanguage(jsonObject.optString("photo"));
				courseDetail.setDuration(jsonObject.optInt("history"));
				courseDetail.setIsFree(jsonObject.optInt("parent"));
				courseDetail.setIsFavorite(jsonObject.optInt("stage"));
				datas.add(courseDetail);
			}
		}
		return datas;
	}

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
				if (response.getCode() == 3000) {
					if (subscriptions != null) {
						// Clearing happens before the parse. If parseSubscriptions throws,
						// subscriptions is the same list, now empty, so the card hides below.
						subscriptions.clear();
					}
					try {
						subscriptions = parseSubscriptions(json);
					} catch (DataParseException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NetworkException e) {
						e.printStackTrace();
					}
					if (subscriptions != null && subscriptions.size() != 0) {
						if (subscriptions.size() > 0) {
							// cancelLoad runs once data is present, before the adapter is rebuilt.
							cancelLoad();
						}
						if (subscribeAdapter != null) {
							subscribeAdapter = null;
						}
						// A new adapter is built each time instead of notifying the old one,
						// because subscriptions now refers to a new list.
						subscribeAdapter = new TeacherOrderAdapter(activity,
								subscriptions);
						courseList.setAdapter(subscribeAdapter);
						rootView.setVisibility(View.VISIBLE);
					} else {
						hideCard();
					}

				} else {
					rootView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Rebinds the current subscriptions with a new adapter; it neither changes visibility nor
	 * reloads data.
	 */
	public void refreshAdapter() {
		if (subscribeAdapter != null) {
			subscribeAdapter = null;
		}
		subscribeAdapter = new TeacherOrderAdapter(activity, subscriptions);
		courseList.setAdapter(subscribeAdapter);
	}

	@Override
	public void onLoadFailure(com.lidroid.xutils.exception.HttpException arg0, String arg1) {
	}

	@Override
	public void onContentChanged() {
	}

	@Override
	public void hideCard() {
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void onCacheLoaded(String cachedData) {
		handleResult(cachedData);
	}
}
