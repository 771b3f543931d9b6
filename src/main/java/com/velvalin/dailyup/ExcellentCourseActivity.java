/*
 * Loads a paged list of courses over HTTP into a RecyclerView, with load-more paging and a
 * MultiStateView that shows loading and error screens. onCreate sets up the title bar, takes the
 * shared HttpUtils, wires the refresh helper, adapter and retry listener, then asks for the first
 * page. loadCourses keeps page in step with the LoadState: a first load resets it to 1, a
 * load-more raises it before the request is built. The response, together with that state, goes to
 * CourseListCallback.
 */
package com.velvalin.dailyup;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.velvalin.dailyup.adapter.CourseRecyclerAdapter;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.recycleviewstyle.HorizontalDividerItemDecoration;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:ExcellentCourseActivity
 * Description: 精品微课
 */
public class ExcellentCourseActivity extends BaseActivity {

    private HttpUtils httpUtils;
    private RecycleViewCommonRefresh refreshView;
    RecyclerView recyclerView;
    CourseRecyclerAdapter adapter;
    RecyclerRefreshHelper refreshHelper;


    MultiStateView multiStateView;

    /**
     * This same list instance is handed to the adapter in initRecyclerView, so the adapter reads
     * whatever is put into it.
     */
    private List<ExcellentCourse> courses = new ArrayList<ExcellentCourse>();

    // 页面
    int page = 1;
    // 每页容量
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRecyclerView, because that method looks up its views
        // with findViewById.
        setContentView(R.layout.activity_excellentcourse);

        initTitleBar();
        // httpUtils must be assigned before loadCourses runs below, since loadCourses sends its
        // request through it.
        httpUtils = ImageUtils.getHttpUtils();
        initRecyclerView();
        loadCourses(LoadState.LOADFIRST);

    }

    private void initTitleBar() {
        showTitle(true, "精品课程");
        showBackButton(true, "",R.mipmap.search_back);
    }

    @Override
    protected void onTitleBarClick(View view) {

    }

    private void initRecyclerView() {
        refreshView = (RecycleViewCommonRefresh) findViewById(R.id.lv_excellentcourses);

        refreshHelper =new RecyclerRefreshHelper(refreshView,new LinearLayoutManager(this),new ExcellentCourseRefreshListener(this),new ExcellentCourseLoadMoreListener(this));
        // init() runs before getRefreshLayout() and getRecyclerView() are used on the next lines.
        refreshHelper.init();
        // Pull-to-refresh is turned off, so new items only arrive through the load-more listener
        // or the error-screen retry.
        refreshHelper.getRefreshLayout().setPullToRefreshEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();

        Paint paint = new Paint();
        paint.setStrokeWidth(UiUtils.dp2px(this,10));
        paint.setColor(getResources().getColor(R.color.transpant));
        paint.setAntiAlias(true);
        // The dash pattern is 25 on and 25 off, drawn in the transparent colour with a 10dp
        // stroke, so each divider shows as empty space between items.
        paint.setPathEffect(new DashPathEffect(new float[]{25,25}, 0));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .paint(paint)
                        .showLastDivider()
                        .build());

        adapter =new CourseRecyclerAdapter(this,courses);
        adapter.setFooterEnabled(true);
        // The same adapter goes to the helper and to the RecyclerView, so both work on the same
        // footer-enabled adapter.
        refreshHelper.setAdapter(adapter);
        recyclerView.setAdapter(adapter);

        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new ExcellentCourseRetryClickListener(this));
    }

    void loadCourses(LoadState loadState){

        // With no network the error view is shown, page is left unchanged and no request is sent,
        // so a later retry starts from the same page.
        if(!NetworkUtils.isNetworkAvailable(this)){
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        }else{
            // Example: with page at 1 a LOADMORE raises it to 2 and the query becomes
            // "&page=2&size=10". Any state other than LOADMORE or LOADFIRST keeps the current
            // page.
            if(loadState == LoadState.LOADMORE){
                page++;
            }else if(loadState == LoadState.LOADFIRST){
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                page =1;
            }

            String url = UrlUtils.join("http://api.courses.example/app/ttxs/homepage/v13/getMicroSpecial?type=2",
                    "&page="+page+"&size="+pageSize);
            url = UrlUtils.addCommonParams(url,this);
            Log.d("testapp", "精品课程列表地址=" + url);
            // loadState is passed on so that the callback knows which kind of load this response
            // belongs to.
            httpUtils.send(HttpRequest.HttpMethod.GET,url,new CourseListCallback(this,loadState));
        }
    }
}
