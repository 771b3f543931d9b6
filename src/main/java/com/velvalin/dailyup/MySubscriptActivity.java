/*
 * Shows the user's subscriptions as a paged list, ten rows at a time. loadSubscriptList signs a
 * GET request with the page index and size. Its callback parses the reply, moves a MultiStateView
 * between loading, content, empty and error, and fills SubscribeListAdapter. parseSubscribeList
 * turns each data_list element into a MySubscribeEntity with nested teacher and video entities.
 * Page one loads from initData, from the error view's retry text and on every PayStatusEvent;
 * later pages come from the load-more listener.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.adapter.SubscribeListAdapter;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.MySubscribeEntity;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;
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

/**
 * 类描述：
* 我的订阅
 */
public class MySubscriptActivity extends BaseActivity2 {
    /**
     * Assigned in getLayoutId. initViews and loadSubscriptList read it, so they depend on
     * getLayoutId having run first.
     */
    private Context context;
    private RecycleViewCommonRefresh refreshLayout;
    private RecyclerRefreshHelper refreshHelper;
    private RecyclerView recyclerView;
    private SubscribeListAdapter subscribeAdapter;
    /**
     * Rows requested per page, and the threshold for footer decisions: a first page shorter than
     * 10 rows is taken as complete.
     */
    private int pageSize = 10;
    /**
     * Reset to 1 on a first load and advanced by one before each LOADMORE request; the empty-data
     * branches compare it with 1.
     */
    private int pageIndex = 1;
    private MultiStateView multiStateView;

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_my_subscript;
    }

    @Override
    protected void initViews(View rootView) {
        multiStateView = (MultiStateView) rootView.findViewById(R.id.papersmultiStateView);
        multiStateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(ViewState.LOADING);
                loadSubscriptList(LoadState.LOADFIRST);
            }
        });
        refreshLayout = (RecycleViewCommonRefresh) rootView.findViewById(R.id.mSubscript_RecycleVRef);
        refreshHelper = new RecyclerRefreshHelper(refreshLayout, new LinearLayoutManager(context), new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        }, new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int listviewSize) {
                // Marks the adapter as loading more before the next page is requested; the
                // callback then sets the footer.
                subscribeAdapter.setLoadingMore(true);
                loadSubscriptList(LoadState.LOADMORE);
            }
        });
        refreshHelper.init();
        // Pull-to-refresh is off, so rows are fetched only by first loads and load-more.
        refreshHelper.getRefreshView().setPullToRefreshEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();
        subscribeAdapter = new SubscribeListAdapter(this, null);
        subscribeAdapter.setShowFooter(true);
        recyclerView.setAdapter(subscribeAdapter);
        subscribeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
            }
        });
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, "我的订阅");
        resetState();
        loadSubscriptList(LoadState.LOADFIRST);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private void resetState() {

    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * Any PayStatusEvent reloads page one; the event's content is not read.
     */
    public void onEventMainThread(PayStatusEvent event) {
        loadSubscriptList(LoadState.LOADFIRST);
    }

    /**
     * 获取订阅列表
     */
    private void loadSubscriptList(final LoadState lodeType) {
        // Without network, only the error state is set and pageIndex is left as it was.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            multiStateView.setViewState(ViewState.ERROR);
        } else {
            if (lodeType == LoadState.LOADFIRST) {
                pageIndex = 1;
            } else if (lodeType == LoadState.LOADMORE) {
                pageIndex++;
            }
            String url = "http://user.service.example/order/getSubscribeListForApp.do?";
            // Example: the second page joins &page_index=, 2, &page_size= and 10 onto the base URL
            // before UrlUtils.sign is applied.
            url = UrlUtils.sign(UrlUtils.join(url, "&page_index=", "" + pageIndex, "&page_size=", "" + pageSize), this);
            LogUtils.d("Log_getSubscriptInfo_URL:" + url);
            // The xUtils cache expiry is set to zero before sending, so a stored reply for this
            // URL is not reused.
            httpUtils.configCurrentHttpCacheExpiry(0L);

            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    BaseJsonInfo info = null;
                    try {
                        LogUtils.d("Log_getSubscriptInfo_return:" + arg0.result);
                        info = JsonParser.parseBaseJson(arg0.result, getApplicationContext());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                    // info is null when parsing threw. The error page, a hidden loading indicator
                    // and a toast follow, whatever the load type.
                    if (info == null) {
                        multiStateView.setViewState(ViewState.ERROR);
                        showLoading(false);
                        UiUtils.showToast(context, R.string.net_no_reason);
                    } else if (info.getErrorCode() == 3000) {
                        multiStateView.setViewState(ViewState.CONTENT);
                        try {
                            List<MySubscribeEntity> list = new ArrayList<MySubscribeEntity>();
                            if (!StringUtils.isEmpty(info.getJsonData())) {
                                // data_list is read from the reply's JSON object. If it is empty
                                // or [] on page one, the empty page is shown and the method
                                // returns. On a later page, the footer is set to (false, true) and
                                // execution continues: [] parses to an empty array, no rows are
                                // parsed, and the footer is set to (false, true) again.
                                String data_list = JsonParser.getString(new JSONObject(info.getJsonData()), "data_list");
                                if (StringUtils.isEmpty(data_list) || "[]".equals(data_list)) {
                                    if (pageIndex == 1) {
                                        multiStateView.setViewState(ViewState.EMPTY);
                                        return;
                                    } else {
                                        subscribeAdapter.setFooterState(false, true);
                                    }
                                }
                                JSONArray array = new JSONArray(data_list);
                                // Example with 10 per page: a first load of 4 rows clears the
                                // adapter and adds them without touching the footer. A first load
                                // of 10 clears, adds and sets (true, true). A load-more page of 4
                                // is appended and also sets (true, true), while an empty one sets
                                // (false, true).
                                if (lodeType == LoadState.LOADFIRST && array.length() < pageSize) {
                                    subscribeAdapter.clearData();
                                    list = parseSubscribeList(data_list);
                                    if (list.size() > 0) {
                                        subscribeAdapter.addData(list);
                                    }

                                } else {
                                    if (lodeType == LoadState.LOADFIRST) {
                                        subscribeAdapter.clearData();
                                    }

                                    list = parseSubscribeList(data_list);
                                    if (list.size() > 0) {
                                        subscribeAdapter.addData(list);
                                        subscribeAdapter.setFooterState(true, true);
                                    } else {
                                        subscribeAdapter.setFooterState(false, true);
                                    }
                                }
                            } else {
                                // With no data at all, page one shows the empty page and later
                                // pages only update the footer.
                                if (pageIndex == 1) {
                                    multiStateView.setViewState(ViewState.EMPTY);
                                } else {
                                    subscribeAdapter.setFooterState(false, true);
                                }
                            }
                        } catch (JSONException e) {
                            // JSON and parser exceptions are only printed; the view stays in
                            // CONTENT with the rows already shown.
                            e.printStackTrace();
                        } catch (NetworkException e) {
                            e.printStackTrace();
                        } catch (DataParseException e) {
                            e.printStackTrace();
                        }
                    } else if (info.getErrorCode() == 3202) {
                        // For 3202 only the load type decides. A first load shows the empty page.
                        // On load-more the footer depends on the rows shown: 10 rows give (false,
                        // false) and 20 give (false, true), since the test is strictly greater
                        // than pageSize.
                        switch (lodeType) {
                            case LOADMORE:
                                multiStateView.setViewState(ViewState.CONTENT);
                                if (subscribeAdapter.getDataList().size() > pageSize) {
                                    subscribeAdapter.setFooterState(false, true);
                                } else {
                                    subscribeAdapter.setFooterState(false, false);
                                }


                                break;
                            case LOADFIRST:
                                multiStateView.setViewState(ViewState.EMPTY);
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Any other code shows the error page, even when rows are already listed.
                        multiStateView.setViewState(ViewState.ERROR);
                    }

                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    // Transport failures log the message and show the error page.
                    LogUtils.d("Log_getSubscriptInfo_e:" + msg);
                    multiStateView.setViewState(ViewState.ERROR);
                }
            });


        }

    }


    /**
     * 解析订阅内容
     *
     * @throws JSONException
     */
    private List<MySubscribeEntity> parseSubscribeList(String json) throws JSONException, NetworkException, DataParseException {
        // Builds one MySubscribeEntity per element of the data_list array. JsonParser reads may
        // throw NetworkException or DataParseException, which pass to the caller along with
        // JSONException.
        List<MySubscribeEntity> list = new ArrayList<MySubscribeEntity>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            MySubscribeEntity mySubscribeEntity = new MySubscribeEntity();
            // sub_info is split on commas, and the first two pieces are joined with nothing
            // between them. For example, math,grade 3,extra gives mathgrade 3. The value must
            // contain a comma so that split yields a second piece.
            if (!StringUtils.isEmpty(JsonParser.getString(object, "sub_info"))) {
                String[] split = JsonParser.getString(object, "sub_info").split(",");
                mySubscribeEntity.setSub_info(split[0] + split[1]);
            }

            mySubscribeEntity.setSub_status(JsonParser.getString(object, "sub_status"));
            mySubscribeEntity.setTeacher_id(JsonParser.getString(object, "teacher_id"));
            String parseTeacherInfo = JsonParser.getString(object, "teacher_info");
            String parseVideoInfo = JsonParser.getString(object, "new_video_list");
            // teacher_info arrives as a JSON string and is parsed into an object; an empty value
            // leaves the teacher info unset.
            if (!StringUtils.isEmpty(parseTeacherInfo)) {
                JSONObject teacherInfo = new JSONObject(parseTeacherInfo);
                MySubscribeEntity mySubscribeEntity2 = new MySubscribeEntity();
                // The inner entity is created through a separate outer instance, not through
                // mySubscribeEntity; only setTeacher_info links it to the row.
                MySubscribeEntity.MySubscribeTeacherInfoEntity teacherInfoEntity = mySubscribeEntity2.new MySubscribeTeacherInfoEntity();
                teacherInfoEntity.setSchool_id(JsonParser.getInt(teacherInfo, "school_id"));
                teacherInfoEntity.setSchool_name(JsonParser.getString(teacherInfo, "school_name"));
                teacherInfoEntity.setTeacher_edu(JsonParser.getInt(teacherInfo, "teacher_edu"));
                teacherInfoEntity.setTeacher_name(JsonParser.getString(teacherInfo, "teacher_name"));
                teacherInfoEntity.setTeacher_id(JsonParser.getInt(teacherInfo, "teacher_id"));
                teacherInfoEntity.setTeacher_pic(JsonParser.getString(teacherInfo, "teacher_pic"));
                teacherInfoEntity.setTeacher_subject(JsonParser.getString(teacherInfo, "teacher_subject"));
                teacherInfoEntity.setTeacher_type(JsonParser.getInt(teacherInfo, "teacher_type"));
                mySubscribeEntity.setTeacher_info(teacherInfoEntity);
            }
            if (!StringUtils.isEmpty(parseVideoInfo)) {
                // new_video_list is parsed as an array. setNew_video_list is called once per
                // element, in array order, each time with a newly built video entity.
                JSONArray videoInfoArray = new JSONArray(parseVideoInfo);
                for (int j = 0; j < videoInfoArray.length(); j++) {
                    JSONObject videoInfo = videoInfoArray.getJSONObject(j);
                    MySubscribeEntity mySubscribeEntity2 = new MySubscribeEntity();
                    MySubscribeEntity.MySubscribeVideoInfoEntity videoInfoEntity = mySubscribeEntity2.new MySubscribeVideoInfoEntity();
                    videoInfoEntity.setVideo_id(JsonParser.getString(videoInfo, "video_id"));
                    videoInfoEntity.setVideo_path(JsonParser.getString(videoInfo, "video_path"));
                    videoInfoEntity.setVideo_pic(JsonParser.getString(videoInfo, "video_pic"));
                    videoInfoEntity.setVideo_title(JsonParser.getString(videoInfo, "video_title"));

                    mySubscribeEntity.setNew_video_list(videoInfoEntity);
                }

            }
            list.add(mySubscribeEntity);
        }
        return list;
    }
}
