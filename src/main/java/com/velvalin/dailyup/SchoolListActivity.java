/*
 * Lists schools in a two-column grid that loads more items when scrolled, with pull-to-refresh
 * turned off. loadData sends a GET request using the cached user's grade, the selected cityId and
 * the current page, and SchoolListLoadCallback receives the result. parseSchools turns a JSON
 * array into HomeCustom items. Tapping the "全部地区" area opens ChoiceSchoolLactionActivity. A result
 * code of 1 coming back updates the city, empties the list and reloads from page 1.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.SchoolRecyclerAdapter;
import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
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

/***
 * Des：学校列表界面
 */

public class SchoolListActivity extends BaseActivity2 {
    MultiStateView stateView;
    TextView sessionText;
    private final String tag = "SchoolListActivity";
    private String title = "学校";
    List<HomeCustom> schools = new ArrayList<HomeCustom>();
    /**
     * Starts at 0; loadData sets it to 1 for LOADFIRST and adds one for LOADMORE, so the first
     * request always asks for page 1.
     */
    int page = 0;
    int pageSize = 20;
    RecyclerView recyclerView;
    SchoolRecyclerAdapter schoolAdapter;
    private RecycleViewCommonRefresh refreshLayout;
    RecyclerRefreshHelper refreshHelper;

    /**
     * Stays 0 until a city is chosen, and is sent as the cityId parameter on every request.
     */
    private int cityId = 0;

    @Override
    protected void initViews(View view) {
        stateView = (MultiStateView) findViewById(R.id.multiStateView);
        sessionText = (TextView) stateView.findViewById(R.id.session);
        // The retry text on the error state view is given a reload listener.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new ReloadClickListener(this));

        refreshLayout = (RecycleViewCommonRefresh) findViewById(R.id.custom_recycleview_layout);

        /**
         *   初始化加载更多，这儿把布局管理器和两个列表选择器传过去了。所以就不用设置布局了。
         */
        refreshHelper = new RecyclerRefreshHelper(refreshLayout, new GridLayoutManager(this, 2), new FirstPageRefreshListener(this), new LoadMoreListener(this));
        // The helper already holds a two-column GridLayoutManager and the first-page and load-more
        // listeners. After setup, pull-to-refresh is switched off, so new pages come only from
        // load-more.
        refreshHelper.setupRefresh();
        refreshHelper.getRefreshLayout().setPullToRefreshEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();


        // The adapter starts with no data; items are added once a response arrives.
        schoolAdapter = new SchoolRecyclerAdapter(null, this);

        //  将网络的重新加载装饰到adapter中。
        refreshHelper.addReloadView(schoolAdapter);
        schoolAdapter.setLoadMoreEnabled(true);

        //  将空白界面装饰到adapter中。
        refreshHelper.addEmptyView(schoolAdapter);

        recyclerView.setAdapter(schoolAdapter);

        schoolAdapter.setOnItemClickListener(new SchoolItemClickListener(SchoolListActivity.this));
    }

    @Override
    protected void initData() {
        setLeftVisible(true);
        setCenterTitle(true, title);
        setRightText(true, "全部地区");

        loadData(LoadState.LOADFIRST);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    void loadData(LoadState loadType) {
        // When offline, only the error state is shown and page stays as it was, so a later
        // load-more asks for the same next page.
        if (!NetworkUtils.isNetworkAvailable(SchoolListActivity.this)) {
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // For example, with page at 3, LOADMORE requests page 4; LOADFIRST resets to 1
            // whatever the current value is.
            if (loadType == LoadState.LOADFIRST) {
                page = 1;
            } else if (loadType == LoadState.LOADMORE) {
                page++;
            }
            // The grade comes from the cached user, so that user must already be stored; the
            // grade, cityId, page and size form the query string.
            String url = UrlUtils.appendParams(UrlUtils.buildUrl("http://api.school.example/app/ttxs/homepage/v15/getPrioritySchoolMore?",
                    "grade=",
                    UserInfoCache.getInstance(SchoolListActivity.this).getUser().getGrade() + "&cityId=" + cityId + "&page=" + page + "&size=" + pageSize),
                    getApplicationContext());
            LogUtils.d(tag + url);
            httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new SchoolListLoadCallback(SchoolListActivity.this, loadType));
        }
    }

    /**
     * Maps each array element to a HomeCustom. opt getters turn missing keys into "" or 0, and
     * teacherSize is stored in the link field. For example, [{"school":"A","schoolId":5}] gives
     * one item with name "A", id 5, and empty image and link. Data that is not a JSON array throws
     * JSONException.
     */
    List<HomeCustom> parseSchools(String data) throws JSONException {
        List<HomeCustom> schools = new ArrayList<HomeCustom>();
        JSONArray array1 = new JSONArray(data);
        for (int i = 0; i < array1.length(); i++) {
            HomeCustom school = new HomeCustom();
            JSONObject object = array1.getJSONObject(i);
            school.setName(object.optString("school"));
            school.setId(object.optInt("schoolId"));
            school.setImage(object.optString("schoolImage"));
            school.setLink(object.optString("teacherSize"));
            schools.add(school);
        }
        return schools;
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        switch (v.getId()) {
            case R.id.location_layout:// 全部地区
                Intent intent = new Intent(this, ChoiceSchoolLactionActivity.class);
                // Request code 0; onActivityResult checks only the result code, not this request
                // code.
                startForResult(intent, 0, true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1.加载学校
        if (resultCode == 1) {
            if (data != null) {
                cityId = data.getIntExtra("cityId", 0);
                String cityName = data.getStringExtra("cityName");
                // An empty city name leaves the existing right-hand text unchanged.
                if (!StringUtils.isEmpty(cityName)) {
                    setRightText(true, cityName);
                }
            }

            // Resets the adapter's load state, scrolls to the top, clears the items, hides the
            // footer and shows the loading view before requesting page 1 again.
            schoolAdapter.setLoadState(false,false);


            recyclerView.scrollToPosition(0);
            schoolAdapter.clear();
            refreshHelper.setFooterVisible(false);

            stateView.setViewState(MultiStateView.ViewState.LOADING);
            loadData(LoadState.LOADFIRST);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_list;
    }

}
