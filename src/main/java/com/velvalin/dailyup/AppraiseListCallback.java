/*
 * Handles the HTTP reply for a page of comments on the appraise screen. The body is parsed into an
 * Option. On code 3000, the activity's parseComments turns its data into a list, which is appended
 * to the adapter for LOADMORE and replaces the adapter's items for LOADFIRST. The callback writes
 * straight into the activity's shared fields (isLoaded, adapter, multiStateView, the empty-view
 * widgets) and reads its page and pageSize, so the activity must set page before sending the
 * request. Other codes only switch the multi-state view and the load-more state, and an HTTP
 * failure shows ERROR.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class AppraiseListCallback extends RequestCallBack<String> {
	
	final AppraiseTeacherActivity activity;
	/**
	 * Chosen per request; it decides whether results are appended to the adapter or replace its
	 * contents.
	 */
	private final LoadState loadMode;
	
	AppraiseListCallback(AppraiseTeacherActivity activity, LoadState loadMode) {
		this.activity = activity;
		this.loadMode = loadMode;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// tlist stays null when any of the three parse exceptions is thrown, which sends the reply
		// to the ERROR branch below.
		Option tlist = null;
		try {
			tlist = JsonUtils.parseResponse(responseInfo.result,activity.context);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (NetworkException e1) {
			e1.printStackTrace();
		} catch (DataParseException e1) {
			e1.printStackTrace();
		}
		if (tlist == null) {
			activity.multiStateView.setViewState(ViewState.ERROR);
			UiUtils.showToastResource(activity,
					R.string.net_no_reason);
		} else {
			if (tlist.getCode() == 3000) {
				// If parseComments throws, list keeps this empty value, and the reply is then
				// handled as a page with no items.
				List list = new ArrayList();
				try {
					list = activity.parseComments(tlist.getData());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A first load resets isLoaded, and any empty page then sets it, so after a
				// refresh isLoaded is true only once a page came back empty.
				if (loadMode == LoadState.LOADFIRST) {
					activity.isLoaded = false;
				}
				if (list.size() == 0) {
					activity.isLoaded = true;
				}
				switch (loadMode) {
				case LOADMORE:
					if (list != null && list.size() > 0) {
						activity.adapter.addItems(list);
					}
					break;
				case LOADFIRST:
					// A first load clears the adapter before adding, so a refresh replaces the old
					// list; the loop only logs each entry's image URL from the activity's comments
					// list.
					activity.adapter.clearItems();
					for (int i = 0; i < activity.comments.size(); i++) {
						com.lidroid.xutils.util.LogUtils.d("mList:"
								+ ((Lesson) activity.comments
										.get(i)).getImageUrl());
					}
					if (list != null && list.size() > 0) {
						// A first page shorter than pageSize also refreshes the footer, for
						// example 4 items with pageSize 10; the block after the switch then sets
						// the final load-more state.
						if (list.size() < activity.pageSize) {
							activity.adapter.addItems(list);
							activity.adapter.setLoadMoreState(
									true, true);
							activity.refreshHelper.updateFooter(
									activity.recyclerView,
									activity.adapter);
						} else {
							activity.adapter.addItems(list);
							activity.adapter.setLoadMoreState(
									true, true);
						}
					} else {
						activity.adapter.setLoadMoreState(
								false, false);
						activity.refreshHelper.updateFooter(
								activity.recyclerView,
								activity.adapter);
					}
					break;
				}
				// This block overrides the state set in the switch. With pageSize 10: page 1 with
				// 4 items gives (false, false), page 3 with 4 items gives (false, true), and a
				// full page of 10 gives (true, true). The two halves differ only in that the
				// not-loaded single-page case also refreshes the footer.
				if (activity.isLoaded) {
					if (list.size() < activity.pageSize
							&& activity.page > 1) {
						activity.adapter.setLoadMoreState(
								false, true);
					} else if (list.size() < activity.pageSize
							&& activity.page == 1) {
						// 数据加载完成还打不到 page_size ，说明只有一页
						activity.adapter.setLoadMoreState(
								false, false);
					} else {
						activity.adapter.setLoadMoreState(
								true, true);
					}
				} else {
					if (list.size() < activity.pageSize
							&& activity.page > 1) {
						activity.adapter.setLoadMoreState(
								false, true);
					} else if (list.size() < activity.pageSize
							&& activity.page == 1) {
						// 数据加载完成还打不到 page_size ，说明只有一页
						activity.adapter.setLoadMoreState(
								false, false);
						activity.refreshHelper.updateFooter(
								activity.recyclerView,
								activity.adapter);
					} else {
						activity.adapter.setLoadMoreState(
								true, true);
					}
				}
				// The EMPTY state shows only when the adapter holds no items.
				if (activity.adapter.getItems().size() > 0) {
					activity.multiStateView
							.setViewState(ViewState.CONTENT);
				} else {
					activity.multiStateView
							.setViewState(ViewState.EMPTY);
				}
			} else {
				// Every code other than 3000 first shows CONTENT, and the checks below may then
				// replace it depending on the load mode.
				activity.multiStateView
						.setViewState(ViewState.CONTENT);
				// For code 3201, a first load shows ERROR, while a load-more keeps the existing
				// content visible.
				if (tlist.getCode() == 3201) {
					switch (loadMode) {
						case LOADMORE:
							activity.multiStateView
									.setViewState(ViewState.CONTENT);
							break;
						case LOADFIRST:
							activity.multiStateView
									.setViewState(ViewState.ERROR);
					}
				} else if (tlist.getCode() == 3202) {
					// For code 3202, a first load shows the EMPTY state and fills its image, title
					// and subtitle; the title becomes clickable through a ChildClickListener built
					// on this callback.
					switch (loadMode) {
						case LOADMORE:
							activity.multiStateView
									.setViewState(ViewState.CONTENT);
							break;
						case LOADFIRST:
							activity.multiStateView
									.setViewState(ViewState.EMPTY);
							activity.emptyImageView
									.setBackgroundResource(R.mipmap.icon_no_appraise);
							activity.emptyTitleView
									.setText(activity.writeFirstHint);
							activity.emptyTitleView
									.setVisibility(View.VISIBLE);
							activity.emptyTitleView
									.setOnClickListener(new ChildClickListener(
											this));
							activity.emptySessionView
									.setText(activity.noCommentsHint);
					}
					com.lidroid.xutils.util.LogUtils.d("内容不存在");
					// After code 3202, an adapter holding fewer than pageSize items gets (false,
					// false) and a footer refresh; a list of pageSize or more gets (false, true).
					if (activity.adapter.getItems().size() < activity.pageSize) {
						activity.adapter.setLoadMoreState(false,
								false);
						activity.refreshHelper.updateFooter(
								activity.recyclerView,
								activity.adapter);
					} else if (activity.adapter.getItems().size() >= activity.pageSize) {
						activity.adapter.setLoadMoreState(false,
								true);
					} else {
						activity.multiStateView
								.setViewState(ViewState.EMPTY);
					}
				}
			}
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
		// Any HTTP failure shows ERROR, whatever the load mode.
		activity.multiStateView.setViewState(ViewState.ERROR);
	}

}
