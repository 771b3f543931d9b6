/*
 * Shows the paged list of videos for the scanned code passed in the "code" extra, loading pages of
 * ten from the find-by-code service and appending each later page. A RecyclerRefreshHelper asks
 * for later pages through onLoadMore while pull-to-refresh stays disabled, and a MultiStateView
 * switches between loading, content, empty and error. Tapping a row opens the player with the
 * adapter's whole list and the tapped position; tapping the error view's text reloads page 1.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.adapter.VideoListAdapter;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.SweepVideoListEntity;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SweepVideoListActivity extends BaseActivity2 {

	private MultiStateView stateView;
	private RecycleViewCommonRefresh refreshView;
	private RecyclerView recyclerView;
	private VideoListAdapter videoAdapter;
	/**
	 * Taken from the "code" extra in initData; if the extra is absent, string concatenation puts
	 * the text "null" into the request.
	 */
	private String searchCode;
	private com.lidroid.xutils.HttpUtils httpUtils = ImageUtils.getHttpClient();

	private RecyclerRefreshHelper refreshHelper;

	@Override
	public int getLayoutId() {
		return R.layout.activity_sweep_video_list;
	}

	@Override
	protected void initView(View view) {
		showBackButton(true);
		showTitle(true, "题目列表");
		stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
		refreshView = (RecycleViewCommonRefresh) view
				.findViewById(R.id.recyclerview_videos);
		// The refresh listener is empty because the refresh layout is turned off right after init;
		// only load-more reaches loadVideoPage.
		refreshHelper = new RecyclerRefreshHelper(refreshView,
				new LinearLayoutManager(this), new OnRefreshListener() {

					@Override
					public void onRefresh() {
						// pull-to-refresh is disabled below
					}
				}, new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int page) {
						loadVideoPage(page);
					}
				});
		refreshHelper.init();
		// Must come after init(), which provides the refresh layout being turned off.
		refreshHelper.getRefreshLayout().setEnabled(false);
		recyclerView = refreshHelper.getRecyclerView();
		refreshHelper.addDivider(this, R.color.color_dddddd, 1);
		// Starts with no data; rows arrive through addData once page 1 loads, and the footer stays
		// off until updateLoadMore is called.
		videoAdapter = new VideoListAdapter(null, this);
		videoAdapter.setFooterEnabled(false);
		recyclerView.setAdapter(videoAdapter);

		videoAdapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, Object view1, int position) {
				Intent intent = new Intent(SweepVideoListActivity.this,
						SweepVideoPlayAcivity.class);
				// The position and the full adapter list go to the player together, so it can
				// start at the tapped row.
				intent.putExtra("position", position);
				intent.putExtra("sweepVideoList", (Serializable) videoAdapter
						.getData());
				UiUtils.startActivity(SweepVideoListActivity.this, intent);
			}
		});

		stateView.getView(MultiStateView.ViewState.ERROR)
		.findViewById(R.id.textView)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The retry shows the loading state first, then requests page 1, which clears any
				// old rows.
				stateView.setViewState(MultiStateView.ViewState.LOADING);
				loadVideoPage(1);
			}
		});
	}

	@Override
	protected void initData() {
		searchCode = getIntent().getStringExtra("code");
		loadVideoPage(1);
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	/**
	 * Loads one page of the videos bound to the scanned code.
	 */
	private void loadVideoPage(final int page) {
		// Without a network the error view is shown for any page, later pages included, and no
		// request is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			UiUtils.showToast(this, "网络异常");
			stateView.setViewState(MultiStateView.ViewState.ERROR);
			return;
		}
		// The page size of 10 here must match the size checks in onSuccess, which treat a short
		// page as the last one.
		String url = UrlUtils
				.concat("http://user.scancode.example/user/scancode/findBookVideoListByCode.do?",
						"codeName=" + searchCode, "&pageIndex=" + page,
				"&pageSize=10");

		url = UrlUtils.buildUrl(url, getApplicationContext());
		com.lidroid.xutils.util.LogUtils.d("getSweepVideoList_url:" + url);

		httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
				com.lidroid.xutils.util.LogUtils.d("getSweepVideoList_result:" + responseInfo.result.toString());
				try {
					BaseJsonInfo parserModel = JsonParser.parseJsonInfo(responseInfo.result.toString(),
							getApplicationContext());
					// A null model and any code other than 3000 both show the error view,
					// whichever page was asked for.
					if (parserModel == null) {
						stateView.setViewState(MultiStateView.ViewState.ERROR);
					} else if (parserModel.getErrorCode() == 3000) {
						List<SweepVideoListEntity> videos = parseSweepVideoList(parserModel
								.getJsonData());
						// Page 1 clears the adapter before adding, so a retry or reload does not
						// duplicate rows.
						if (page == 1) {
							videoAdapter.clearData();
							if (null != videos) {
								if (videos.size() > 0) {
									videoAdapter.addData(videos);
									// A page shorter than ten ends paging: 7 items call
									// updateLoadMore(false, false), while exactly 10 call
									// updateLoadMore(true, true), so another page may be asked
									// for.
									if (videos.size() < 10) {
										videoAdapter.updateLoadMore(false, false);
									} else {
										videoAdapter.updateLoadMore(true, true);
									}
									stateView
									.setViewState(MultiStateView.ViewState.CONTENT);
								} else {
									stateView
									.setViewState(MultiStateView.ViewState.EMPTY);
								}

							} else {
								stateView
								.setViewState(MultiStateView.ViewState.EMPTY);
							}

						} else {
							// On later pages a short or empty result calls updateLoadMore(false,
							// true), and rows already loaded stay in place.
							if (videos != null && videos.size() > 0) {
								videoAdapter.addData(videos);
								if (videos.size() < 10) {
									videoAdapter.updateLoadMore(false, true);
								} else {
									videoAdapter.updateLoadMore(true, true);
								}
							} else {
								videoAdapter.updateLoadMore(false, true);
							}
							stateView.setViewState(MultiStateView.ViewState.CONTENT);
						}
					} else {
						stateView.setViewState(MultiStateView.ViewState.ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				// Network failures are logged; a failed first page shows the error view.
				com.lidroid.xutils.util.LogUtils.d("getSweepVideoList_error:" + error.getExceptionCode());
				if (page == 1) {
					stateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			}
		});
	}

	/**
	 * Parses the JSON array of videos; an empty input gives an empty list.
	 */
	private List<SweepVideoListEntity> parseSweepVideoList(String json)
			throws Exception {
		// Builds the same entities as the scanner screen: id and name from each array element,
		// with the path set to an empty string.
		List<SweepVideoListEntity> videos = new ArrayList<>();

		if (!StringUtils.isEmpty(json)) {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				SweepVideoListEntity item = new SweepVideoListEntity();
				JSONObject videoJson = array.getJSONObject(i);
				item.setVideoId(JsonParser.getString(videoJson, "videoId"));
				item.setVideoName(JsonParser.getString(videoJson, "videoName"));
				item.setVideoPath("");
				videos.add(item);
			}
		}
		return videos;
	}

}
