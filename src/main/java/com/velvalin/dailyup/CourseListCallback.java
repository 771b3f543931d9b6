/*
 * Turns a page of course JSON from the server into ExcellentCourse rows for the course list
 * adapter. LoadState decides whether the page replaces the list (LOADFIRST) or is appended
 * (LOADMORE). The page length compared with pageSize decides whether load-more stays on. The
 * MultiStateView switches between content, empty and error. The refresh view is told the refresh
 * is complete once a code 3000 page is handled.
 */
package com.velvalin.dailyup;

import android.util.Log;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CourseListCallback extends RequestCallBack<String> {
		
		final ExcellentCourseActivity activity; 
		final LoadState loadType;
		
		CourseListCallback(ExcellentCourseActivity activity, LoadState loadType) {
			this.activity = activity;
			this.loadType = loadType;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Option option = null;
			try {
				option = JsonUtils.parseResponse(responseInfo.result, activity.getApplicationContext());
				Log.d("testapp", "jsonInfo=" + option.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			
			// A null option means parsing threw, so the screen shows the error state with a toast
			// instead of content.
			if (option == null) {
				activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
				UiUtils.showToastResource(activity, R.string.net_no_reason);
				return;
			}
			
			if (option.getCode() == 3000) {
				activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

				try {
					List<ExcellentCourse> allList = new ArrayList<ExcellentCourse>();
					JSONArray array = new JSONArray(option.getLabel());
					// Each element must have id, title, info, ImageBigPath and url. A missing key
					// throws JSONException before addItems, so the whole page is dropped and
					// refreshComplete is skipped.
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i ++) {
							JSONObject object = array.getJSONObject(i);
							ExcellentCourse course = new ExcellentCourse();
							course.setId(object.getInt("id"));
							course.setTitle(object.getString("title"));
							course.setInfo(object.getString("info"));
							course.setImagePath(object.getString("ImageBigPath"));
							course.setUrl(object.getString("url"));
							allList.add(course);
						}
						
						// A short first page replaces the list. For example, 7 items with pageSize
						// 10 takes this branch.
						if (loadType == LoadState.LOADFIRST && array.length() < activity.pageSize) {
							activity.adapter.clear();
	        				activity.adapter.addItems(allList);
							activity.adapter.setLoadMoreState(true, true);
						} else {
							// A full first page also clears the old rows first, while LOADMORE
							// keeps them and appends.
							if (loadType == LoadState.LOADFIRST) {
								activity.adapter.clear();
							}
							if (allList != null && allList.size() > 0) {
			        			activity.adapter.addItems(allList);
								// An appended page shorter than pageSize, such as 4 of 10, turns
								// load-more off. A full page keeps it on.
								if (allList.size() < activity.pageSize) {
									activity.adapter.setLoadMoreState(false, false);
								} else {
									activity.adapter.setLoadMoreState(true, true);
								}
							} else {
								activity.adapter.setLoadMoreState(false, false);
							}
	
						}
				        
					} else if (activity.page == 1){
						// An empty array on page 1 shows the empty state. On later pages it only
						// turns load-more off.
						activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
					} else {
						activity.adapter.setLoadMoreState(false, false);
					}
					// Reached after every code 3000 page that parses, including an empty one, so
					// the pull-to-refresh indicator stops.
					activity.refreshHelper.getRefreshView().refreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				// Codes other than 3000 still show the content view. 3201 adds a toast, and 3202
				// turns load-more off and reattaches the adapter to the recycler view.
				activity.multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				if (option.getCode() == 3201) {
					UiUtils.showToastText(activity.getApplicationContext(), activity.getResources().getString(R.string.net_no_reason));
				} else if (option.getCode() == 3202) {
					if (activity.adapter.getItems().size() < activity.pageSize) {
						activity.adapter.setLoadMoreState(false, false);
					} else if (activity.adapter.getItems().size() >= activity.pageSize) {
						activity.adapter.setLoadMoreState(false, false);
					} else {
						activity.multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
						activity.adapter.setLoadMoreState(false, false);
					}
					activity.refreshHelper.setAdapter(activity.recyclerView, activity.adapter);
				}
				com.lidroid.xutils.util.LogUtils.d("内容不存在");
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// A network failure switches to the error view without touching the adapter or the
			// refresh indicator.
			activity.multiStateView.setViewState(MultiStateView.ViewState.ERROR);
		}

	}
