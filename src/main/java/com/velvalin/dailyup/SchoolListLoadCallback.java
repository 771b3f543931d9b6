/*
 * Interprets each school list response for SchoolListActivity, and loadType tells whether the
 * response answers a first load or a load-more. A body that fails to parse leaves result null,
 * which is treated as a network problem. Code 3000 carries a JSON array of schools, 3201 shows the
 * error state, and 3202 means there is no further data. The branches set the adapter's load-more
 * flags by comparing item counts with pageSize.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class SchoolListLoadCallback extends RequestCallBack<Object> {
	final SchoolListActivity activity;
	final LoadState loadType;

	SchoolListLoadCallback(SchoolListActivity activity, LoadState loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onSuccess(ResponseInfo<Object> responseInfo) {
		Option result = null;
		com.lidroid.xutils.util.LogUtils.d("SchoolListActivity" + responseInfo.result.toString());
		try {
			result = JsonUtils.parseResponse(responseInfo.result
					.toString(), activity.getApplicationContext());
			com.lidroid.xutils.util.LogUtils.d("SchoolListActivity" + responseInfo.result.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}

		// 网络异常
		if (result == null && loadType != LoadState.LOADFIRST) {
			if (activity.schoolAdapter.getItems().size() < activity.pageSize) {
				activity.schoolAdapter.setLoadMoreState(false, false);
				activity.refreshHelper.attachAdapter(activity.recyclerView, activity.schoolAdapter);
			} else if (activity.schoolAdapter.getItems().size() >= activity.pageSize) {
				activity.schoolAdapter.setLoadMoreState(false, true);
			} else {
				activity.sessionText.setText("此地区还没有学校入驻");
				activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
			}
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		} else if (result == null && loadType == LoadState.LOADFIRST) {
			// A failed first load has nothing on screen to keep, so the whole view turns to ERROR.
			activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
			UiUtils.showToastResource(activity, R.string.net_no_reason);
		} else if (result.getCode() == 3000) {
			activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
			try {
				// The label is parsed twice: first as a raw JSONArray to check for entries, then
				// by parseSchools into HomeCustom objects.
				JSONArray obj = new JSONArray(result.getLabel());
				if (obj != null && obj.length() > 0) {// 后台返回数据
					List<HomeCustom> homeCustoms = activity
							.parseSchools(result.getLabel());
					// 第一次加载
					if (loadType == LoadState.LOADFIRST
							&& (obj.length() < activity.pageSize)) {
						activity.schoolAdapter.clear();
						activity.schools
								.addAll(activity.parseSchools(result.getLabel()));

						if (homeCustoms != null && homeCustoms.size() > 0) {
							activity.schoolAdapter.addItems(homeCustoms);
							if (homeCustoms.size() < activity.pageSize) {
								activity.schoolAdapter.setLoadMoreState(false, false);
							} else {
								activity.schoolAdapter.setLoadMoreState(true, true);
							}
						} else {
							activity.schoolAdapter.setLoadMoreState(false, false);
						}
						// 加载更多 或者第一次加载大于一页数据
					} else {
						if (homeCustoms != null && homeCustoms.size() > 0) {
							activity.schoolAdapter.addItems(homeCustoms);
							if (homeCustoms.size() < activity.pageSize) {
								activity.schoolAdapter.setLoadMoreState(false, true);
							} else {
								activity.schoolAdapter.setLoadMoreState(true, true);
							}
						} else {// 上拉加载没数据
							activity.schoolAdapter.setLoadMoreState(false, true);
						}

					}
				} else if (activity.page == 1) {
					activity.sessionText.setText("此地区还没有学校入驻");
					activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
				} else {
					activity.schoolAdapter.setLoadMoreState(false, true);
				}
				// Reached for every 3000 response whose label parses as an array; a label that
				// throws skips refreshComplete.
				activity.refreshHelper.getRefreshLayout().refreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			if (result.getCode() == 3201) {
				activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
				UiUtils.showToastText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.net_no_reason));
			} else if (result.getCode() == 3202) {
				// 第一页就没有数据
				if (activity.schoolAdapter.getItems().size() == 0) {
					activity.sessionText.setText("此地区还没有学校入驻");
					activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
					return;
				}
				if (activity.schoolAdapter.getItems().size() < activity.pageSize) {
					activity.schoolAdapter.setLoadMoreState(false, false);
					activity.refreshHelper.attachAdapter(activity.recyclerView, activity.schoolAdapter);
				} else if (activity.schoolAdapter.getItems().size() >= activity.pageSize) {
					activity.schoolAdapter.setLoadMoreState(false, true);
				} else {
					activity.sessionText.setText("此地区还没有学校入驻");
					activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
				}

			}
			com.lidroid.xutils.util.LogUtils.d("SchoolListActivity内容不存在");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
	}
}
