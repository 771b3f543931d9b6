/*
 * Shows the user's classes in one list. loadClassList builds a signed GET request for the user's
 * grade. Its callback parses the reply, moves a MultiStateView between loading, content, empty and
 * error, and sets the adapter's footer state. parseClassList turns the reply's JSON array into
 * HomeCustomEntiity rows. Page one is loaded from initData, from the error view's retry text, and
 * from onEvent after a successful join. pageIndex and pageSize feed both the request and the
 * callback's footer decisions.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.adapter.MyClassListAdapter;
import com.velvalin.dailyup.event.JoinClassEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.HomeCustomEntiity;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.ApiConfig;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClassActivity extends BaseActivity2 {

    private RecycleViewCommonRefresh refreshLayout;
    private RecyclerRefreshHelper refreshHelper;
    private RecyclerView recyclerView;
    private MyClassListAdapter adapter;
    private final String tag = "MyClassActivity";
    private MultiStateView multiStateView;
    private String title ="我的班级";
    private List<HomeCustomEntiity> classList = new ArrayList<>();
    /**
     * Starts at 0 and becomes 1 on any first-page load before the URL is built; a LOADMORE load
     * adds one. The empty-array branch compares it with 1 to choose between the empty page and a
     * footer update.
     */
    private int pageIndex = 0;
    /**
     * Sent as the page size and also used as the footer threshold. A first page shorter than 100
     * rows is treated as complete, and the no-data branches compare the rows already shown against
     * it.
     */
    private int pageSize = 100;

    /**
     * Reloads from page one only when the event's message equals join_class_success; any other
     * message is ignored. equals is called on the message, so the message must not be null.
     */
    public void onEvent(JoinClassEvent aEvent) {
        if (aEvent.getMessage().equals("join_class_success")) {
            loadClassList(LoadState.LOADFIRST);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_mode_second;
    }

    @Override
    protected void initViews(View rootView) {
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Retry on the error page: the view switches to LOADING before the reload. The callback's
        // later CONTENT, EMPTY or ERROR state then replaces it.
        multiStateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(ViewState.LOADING);
                loadClassList(LoadState.LOADFIRST);
            }
        });
        refreshLayout = (RecycleViewCommonRefresh) findViewById(R.id.custom_recycleview_layout);
        refreshHelper = new RecyclerRefreshHelper(refreshLayout, new LinearLayoutManager(this), new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        }, new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int listviewSize) {
            }
        });
        // The helper is initialised before its refresh view and recycler view are read below;
        // pull-to-refresh is then switched off.
        refreshHelper.init();
        refreshHelper.getRefreshView().setPullToRefreshEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();
        // The adapter starts with null data, and rows arrive through addData in the request
        // callback. The same adapter is given to both the helper and the RecyclerView, with its
        // footer row enabled.
        adapter = new MyClassListAdapter(null,this);
        refreshHelper.setAdapter(adapter);
        adapter.setShowFooter(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, title);
        showRightButton(true, null, R.mipmap.bg_join_class);
        loadClassList(LoadState.LOADFIRST);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.right_layout:
                // Opens the activation screen; this activity stays underneath, and onEvent reloads
                // the list when a join_class_success event arrives.
                Intent i = new Intent(MyClassActivity.this, ActivateClassCodeActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * With no network, only the error state is set and no request is made. Otherwise this picks
     * the page, joins the query onto the class-list URL, signs it and sends a GET; all view
     * updates happen in the callback. Example: grade id 7 on a first load joins grade= and
     * 7&cityId=0&page=1&size=100.
     */
    private void loadClassList(final LoadState lodeType) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (lodeType == LoadState.LOADFIRST) {
                pageIndex = 1;
            } else if (lodeType == LoadState.LOADMORE) {
                pageIndex++;
            }
            String urlMy = ApiConfig.getMyClassUrl();
            String url = UrlUtils.sign(UrlUtils.join(urlMy, "grade=", UserInfoCache.getInstance(getApplicationContext()).getUser().getGradeId() + "&cityId=" + "0" + "&page=" + pageIndex + "&size=" + pageSize), getApplicationContext());
            LogUtils.d("MyClassActivity" + url);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    LogUtils.d(tag + responseInfo.result.toString());
                    // info stays null when parsing throws any of the three caught exceptions,
                    // which sends control into one of the first two branches below.
                    BaseJsonInfo info = null;
                    try {
                        info = JsonParser.parseBaseJson(responseInfo.result.toString(), getApplicationContext());
                        LogUtils.d(tag + responseInfo.result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                    // With no parsed reply on a later load, the footer depends on the rows already shown. Under
                    // 100 rows it is set to (false, false) and reset; at 100 or more it is set to
                    // (false, true). A toast follows in both cases.
                    if (info == null && lodeType != LoadState.LOADFIRST) {
                        if (adapter.getDataList().size() < pageSize) {
                            adapter.setFooterState(false, false);
                            refreshHelper.resetFooter(recyclerView, adapter);
                        } else if (adapter.getDataList().size() >= pageSize) {
                            adapter.setFooterState(false, true);
                        } else {
                            multiStateView.setViewState(ViewState.EMPTY);
                        }
                        UiUtils.showToast(MyClassActivity.this, R.string.net_no_reason);
                    } else if (info == null&&lodeType == LoadState.LOADFIRST) {
                        multiStateView.setViewState(ViewState.ERROR);
                        UiUtils.showToast(MyClassActivity.this, R.string.net_no_reason);
                    } else if (info.getErrorCode() == 3000) {
                        multiStateView.setViewState(ViewState.CONTENT);
                        try {
                            JSONArray ja = new JSONArray(info.getJsonData());
                            if (ja != null && ja.length() > 0) {
                                List<HomeCustomEntiity> list = parseClassList(info.getJsonData());
                                // Only a first load shorter than pageSize clears the adapter
                                // before adding; every other non-empty page is appended to the
                                // rows already present. Example: 12 rows on a first load are
                                // cleared, added and set the footer to (false, false). Exactly 100
                                // rows on a first load reach the else branch, are appended and set
                                // (true, true).
                                if (lodeType == LoadState.LOADFIRST && ja.length() < pageSize) {
                                    adapter.clearData();
                                    classList.addAll(parseClassList(info.getJsonData()));
                                    if (list != null && list.size() > 0) {
                                        adapter.addData(list);
                                        if (list.size() < pageSize) {
                                            adapter.setFooterState(false, false);
                                        } else {
                                            adapter.setFooterState(true, true);
                                        }

                                    } else {
                                        adapter.setFooterState(false, false);
                                    }
                                } else {
                                    // Later pages or a full first page: fewer than pageSize rows
                                    // set (false, true), and a full page sets (true, true).
                                    if (list != null && list.size() > 0) {
                                        adapter.addData(list);
                                        if (list.size() < pageSize) {
                                            adapter.setFooterState(false, true);
                                        } else {
                                            adapter.setFooterState(true, true);
                                        }
                                    } else {
                                        adapter.setFooterState(false, true);
                                    }

                                }
                            } else {
                                // An empty array shows the empty page only on page one; on a later
                                // page only the footer changes. In both cases refreshComplete
                                // still runs.
                                if (pageIndex == 1) {
                                    multiStateView.setViewState(ViewState.EMPTY);
                                } else {
                                    adapter.setFooterState(false, true);
                                }
                            }
                            refreshHelper.getRefreshView().refreshComplete();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than 3000: 3201 shows the error page with a text notice,
                        // 3202 is handled by row count, and any other code only reaches the log
                        // line.
                        if (info.getErrorCode() == 3201) {
                            multiStateView
                                    .setViewState(ViewState.ERROR);
                            UiUtils
                                    .showText(getApplicationContext(), getResources()
                                            .getString(R.string.net_no_reason));


                        } else if (info.getErrorCode() == 3202) {
                            // With no rows yet, the empty page is shown and the method returns
                            // early, skipping the log. Example: 40 rows shown sets (false, false)
                            // and resets the footer; 100 or more sets (false, true).
                            if (adapter.getDataList().size() == 0) {
                                multiStateView
                                        .setViewState(ViewState.EMPTY);
                                return;
                            } else if (adapter.getDataList().size() < pageSize) {
                                adapter.setFooterState(false, false);
                                refreshHelper.resetFooter(recyclerView, adapter);
                            } else {
                                if (adapter.getDataList().size() >= pageSize) {
                                    adapter.setFooterState(false, true);
                                } else {
                                    multiStateView.setViewState(ViewState.EMPTY);
                                }
                            }
                        }
                        LogUtils.d(tag + "内容不存在");
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Any transport failure shows the error page, whatever the load type and
                    // however many rows are already shown.
                    multiStateView.setViewState(ViewState.ERROR);
                }
            });
        } else {
            multiStateView.setViewState(ViewState.ERROR);
        }

    }


    /**
     * Reads each element as an object. tcName becomes the name, tcCode the id, and
     * teacherPhotoPath, teacherName and joinTime the image, teacher name and join time. optString
     * and optInt give an empty string or 0 for a missing key. A non-array input or a non-object
     * element throws JSONException to the caller.
     */
    private List<HomeCustomEntiity> parseClassList(String json) throws JSONException {
        List<HomeCustomEntiity> list = new ArrayList<HomeCustomEntiity>();
        JSONArray array = new JSONArray(json);

        for (int i = 0; i < array.length(); i++) {
            HomeCustomEntiity info = new HomeCustomEntiity();
            JSONObject jobj = array.getJSONObject(i);
            info.setName(jobj.optString("tcName"));
            info.setId(jobj.optInt("tcCode"));
            info.setImage(jobj.optString("teacherPhotoPath"));
            info.setTeacherName(jobj.optString("teacherName"));
            info.setJoinTime(jobj.optString("joinTime"));
            list.add(info);
        }
        return list;

    }

}
