/*
 * Shows a paged list of studios in a RecyclerView wrapped by a refresh helper. Pull-to-refresh is
 * off, and load-more is on. initData requests the first page. loadData works out the page, builds
 * the request URL and sends it with a WorkRoomListCallback that carries the load state.
 * parseWorkRooms turns the returned JSON array into HomeCustom items. dataList is the list handed
 * to WorkRoomAdapter, so the adapter shows that same list.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.adapter.WorkRoomAdapter;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的工作室的列表
 */
public class WorkRoomListActivity extends BaseActivity2 {

    /**
     * Switches between content and the error view. Its error view's text acts as the retry button.
     */
    MultiStateView stateView;

    private RecycleViewCommonRefresh refreshLayout;

    RecyclerView recyclerView;

    WorkRoomAdapter adapter;

    RecyclerRefreshHelper refreshHelper;

    private final String tag = "WorkRoomListActivity";

    private final String title = "工作室";

    /**
     * Passed to the adapter when it is constructed.
     */
    private List<HomeCustom> dataList = new ArrayList<>();  //holds the data

    /**
     * The page last requested. It starts at 0 and is set to 1 by the first load.
     */
    int page = 0;

    /**
     * Items requested per page, sent as the size parameter.
     */
    int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_mode_second;
    }

    @Override
    protected void initViews(View rootView) {
        stateView = (MultiStateView) findViewById(R.id.multiStateView);
        View errorView = stateView.getView(MultiStateView.ViewState.ERROR);
        // The error view's text gets a retry listener, the way back from the ERROR state shown
        // when there is no network.
        errorView.findViewById(R.id.textView).setOnClickListener(new RetryClickListener3(this));

        //RecycleView+Refresh+Loadmore
        refreshLayout = (RecycleViewCommonRefresh) findViewById(R.id.custom_recycleview_layout);

        // The helper wires the layout manager, the refresh listener and the load-more listener to
        // the refresh layout. setUp must run before getRefreshView and getRecyclerView are used.
        refreshHelper = new RecyclerRefreshHelper(refreshLayout,
                new LinearLayoutManager(this),
                new RefreshListener(this),
                new LoadMoreListener2(this));
        refreshHelper.setUp();
        // Pull-to-refresh is turned off after setUp. Only load-more pages through the data.
        refreshHelper.getRefreshView().setPullToRefreshEnabled(false);

        recyclerView = refreshHelper.getRecyclerView();
        adapter = new WorkRoomAdapter(dataList, this);

        // The adapter is attached to the helper and then set on the RecyclerView.
        refreshHelper.attachAdapter(adapter);
        adapter.setLoadMoreEnabled(true);//上拉加载功能
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, title);
        // The first request uses LOADFIRST, so page becomes 1.
        loadData(LoadState.LOADFIRST);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * 发送网络请求,获取数据.
     *
     * @param loadState
     */
    void loadData(LoadState loadState) {
        // Without a network the ERROR state is shown and page is not changed, so a later retry
        // asks for the same page.
        if (!NetworkUtils.isNetworkAvailable(WorkRoomListActivity.this)) {
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            //计算页码
            if (loadState == LoadState.LOADFIRST) {
                // LOADFIRST resets to page 1, and LOADMORE moves one page on (1 becomes 2). Any
                // other state reuses the current page.
                page = 1;
            } else if (loadState == LoadState.LOADMORE) {
                page++;
            }

            //接口地址
            String url = UrlUtils.buildUrl("http://api.example/app/homepage/v15/getStudioMore?",
                    "grade=", UserInfoCache.getInstance(WorkRoomListActivity.this).getUserInfo().getGrade()
                            + "&page=" + page
                            + "&size=" + pageSize);
            // The query carries the user's grade, page and size. Common parameters are appended
            // afterwards.
            url = UrlUtils.appendCommonParams(url, getApplicationContext());
            LogUtils.d(tag + url);

            // The load state goes to the callback so it can tell a first load from a load-more.
            httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new WorkRoomListCallback(this, loadState));
        }
    }

    //解析获取每个item中的数据
    List<HomeCustom> parseWorkRooms(String retJson) throws JSONException {

        // Expects the response to be a top-level JSON array and returns a new list holding one
        // HomeCustom per element.
        List<HomeCustom> mWorkRoomList = new ArrayList<HomeCustom>();
        // A response that is not a JSON array throws JSONException to the caller.
        JSONArray jsonArray = new JSONArray(retJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            HomeCustom workRoom = new HomeCustom();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // optString and optInt give an empty string or 0 for a missing key, so incomplete
            // items are kept rather than skipped.
            workRoom.setName(jsonObject.optString("teacherName"));
            workRoom.setId(jsonObject.optInt("teacherId"));
            workRoom.setImage(jsonObject.optString("photo"));
            workRoom.setSubjectId(jsonObject.optString("subjectId"));
            workRoom.setSubject(jsonObject.optString("subject"));
            // The keys map onto the setters as written: teaching sets the icon URL and vedioNum
            // sets the link.
            workRoom.setIconUrl(jsonObject.optString("teaching"));
            workRoom.setLink(jsonObject.optString("vedioNum"));
            mWorkRoomList.add(workRoom);
        }
        return mWorkRoomList;

    }
}
