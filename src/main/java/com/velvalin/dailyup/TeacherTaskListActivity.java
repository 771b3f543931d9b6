/*
 * Shows one teacher's study tasks as a paged list. Each page is fetched by a GET request and
 * appended to taskList, which TaskListAdapter renders. initView sets up the views, the
 * pull-to-refresh and load-more helper and the adapter, and loadTasks depends on all of them.
 * loadTasks handles first load, refresh, error retry, load-more and EventBus-triggered reloads,
 * sharing currentPage, loading and loaded with the listeners. The request callbacks choose between
 * the content, empty and error states and always try to stop the refresh indicator.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvalin.dailyup.adapter.TaskListAdapter;
import com.velvalin.dailyup.media.AudioPlayer;
import com.velvalin.dailyup.base.BaseActivity3;
import com.velvalin.dailyup.event.TaskEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.TeacherTaskListBean;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * teacherId, currentPage, loading and loaded are the state shared between the click and scroll
 * listeners, the HTTP callbacks and the EventBus handler.
 */
public class TeacherTaskListActivity extends BaseActivity3 {



    /**
     * 老师头像
     */
    private ImageView teacherImage;

    /**
     * 老师名字View
     */
    private TextView teacherNameView;

    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 滑动刷新控件
     */
    private com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh refreshView;

    /**
     * Wraps refreshView and supplies the RecyclerView and the refresh and load-more callbacks.
     * loadTasks calls refreshComplete on its refresh view when a request ends.
     */
    private RecyclerRefreshHelper refreshManager;

    /**
     * RecyclerView控件
     */
    private RecyclerView recyclerView;
    /**
     * 多状态View
     */
    private MultiStateView stateView;

    /**
     * 网络请求工具类实例
     */
    private HttpUtils httpUtils;

    /**
     * 任务列表适配器
     */
    private TaskListAdapter adapter;

    /**
     * 当前页码
     */
    private int currentPage = 1;

    /**
     * 每页条目数
     */
    private final int pageSize = 20;


    /**
     * 布局管理器
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * 图片加载
     */
    private BitmapUtils bitmapUtils;

    /**
     * 是否正在加载
     */
    private boolean loading;

    /**
     * 老师Id
     */
    int teacherId = -1;

    /**
     * 是否成功加载过数据
     */
    private boolean loaded;

    /**
     * 任务列表数据源
     */
    ArrayList<TeacherTaskListBean> taskList = new ArrayList<TeacherTaskListBean>();

    public TeacherTaskListActivity() {
        // No request is in flight at creation, so the first load-more is not blocked.
        this.loading = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_alltask;
    }

    @Override
    protected void initView(View view) {
        teacherImage = (ImageView) view.findViewById(R.id.teacher_img);
        // Crops the photo to fill the view rather than letting it scale with empty margins.
        teacherImage.setScaleType(ScaleType.CENTER_CROP);
        teacherImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherTaskListActivity.this, TeacherDetailsActivity.class);
                // teacherId is read from the intent at the end of initView. It is -1 if the extra
                // was absent.
                intent.putExtra("teacherId", Integer.valueOf(teacherId));
                UiUtils.startActivity(TeacherTaskListActivity.this, intent);
            }
        });
        teacherNameView = (TextView) view.findViewById(R.id.teacher_name);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        stateView = (MultiStateView) view.findViewById(R.id.MultiStateView);
        View errorView = stateView.getView(MultiStateView.ViewState.ERROR);
        // The retry text on the error screen switches to the loading state and restarts from page
        // 1.
        errorView.findViewById(R.id.textView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
                loadTasks(LoadState.LOADFIRST);

            }
        });
        refreshView = (RecycleViewCommonRefresh) view.findViewById(R.id.mSubscript_RecycleVRef);
        // On pull-to-refresh, load-more is disabled and loading is set before page 1 is requested.
        // This keeps a scroll-triggered load-more from sending a second request while the list is
        // being rebuilt.
        refreshManager = new RecyclerRefreshHelper(refreshView, new LinearLayoutManager(TeacherTaskListActivity.this), new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshManager.setLoadMoreEnabled(false);
                loading = true;
                loadTasks(LoadState.LOADFIRST);
            }
        }, new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int lastVisiblePos) {
                // Ignores load-more while any request is pending. Otherwise the same currentPage
                // could be fetched twice and its items appended twice.
                if (!loading) {
                    loading = true;
                    refreshManager.setLoadMoreEnabled(false);
                    // Clears the adapter's failed-load-more marker before the new attempt.
                    adapter.setLoadMoreFailed(false);
                    loadTasks(LoadState.LOADMORE);
                }
            }
        });
        refreshManager.setup();
        refreshManager.getRefreshView().setPullToRefreshEnabled(true);
        recyclerView = refreshManager.getRecyclerView();
        // 创建适配器
        adapter = new TaskListAdapter(this, taskList);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // 允许加载更多
        adapter.setHasMore(true);
        // Only the teacher-image click uses this field. loadTasks reads the intent extra directly
        // each time.
        teacherId = getIntent().getIntExtra("teacherId", -1);
    }

    @Override
    protected void initData() {
        this.bitmapUtils = ImageUtils.createBitmapUtils(this, R.color.color_eeeeee);
        this.httpUtils = ImageUtils.getHttpUtils();
        loadTasks(LoadState.LOADFIRST);
        // Registers for TaskEvent deliveries handled by onEventMainThread. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取作业列表数据
     */
    private void loadTasks(final LoadState type) {
        // Without a network, no request is sent and only the state handling in the else branch
        // runs.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A first load discards old items and restarts at page 1. Load-more keeps currentPage,
            // which onSuccess has already moved to the next page.
            if (type == LoadState.LOADFIRST) {
                adapter.setHasMore(true);
                taskList.clear();
                currentPage = 1;
            }
            // The query carries teacherId, currentPage and pageSize. For example, teacher 7 on the
            // first load asks for currentPage=1 and pageSize=20. Common parameters are appended
            // next.
            String url = UrlUtils.buildUrl("http://user.host.example/user/base/studytask/getStudyTaskListByTeacher.do?",
                    "&teacherId=", getIntent().getIntExtra("teacherId", -1) + "",
                    "&currentPage=", currentPage + "",
                    "&pageSize=", pageSize + "");
            url = UrlUtils.addCommonParams(url, getApplicationContext());
            LogUtils.d("teacherTaskList Url= " + url);
            httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Clears loading first, so the early returns below still leave later refresh
                    // and load-more attempts free to run.
                    loading = false;
                    try {
                        BaseJsonInfo baseJsonInfo = JsonParser.parse(responseInfo.result, TeacherTaskListActivity.this);
                        // An empty payload shows the empty state only if nothing was ever loaded.
                        // Otherwise the current list stays on screen.
                        if (TextUtils.isEmpty(baseJsonInfo.getJsonData())) {
                            if (!loaded) {
                                stateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                            refreshManager.getRefreshView().refreshComplete();
                            return;
                        }
                        ArrayList<TeacherTaskListBean> beans = new ArrayList<TeacherTaskListBean>();
                        Type listType = new TypeToken<ArrayList<TeacherTaskListBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        beans = gson.fromJson(baseJsonInfo.getJsonData(), listType);
                        // An empty first page shows the empty state and stops. An empty later page
                        // only turns off further load-more.
                        if (beans == null || beans.size() < 1) {
                            //没有对应的作业
                            if (currentPage == 1) {
                                stateView.setViewState(MultiStateView.ViewState.EMPTY);
                                return;
                            }
                            adapter.setHasMore(false);
                        }

                        // The teacher's photo, name and subject are taken from the first item of
                        // page 1.
                        if (currentPage == 1) { // 老师获取只在第一页中的出现数据
                            bitmapUtils.display(teacherImage, beans.get(0).teacherPhotoPath, ImageUtils.createDisplayConfig(TeacherTaskListActivity.this, R.mipmap.defaut_head_teacher));
                            teacherNameView.setText(beans.get(0).teacherName + "-" + beans.get(0).subjectName);
                        }

                        // Advances the page after each successful response, so the next load-more
                        // requests the following page.
                        currentPage++;
                        taskList.addAll(beans);
                        // A page shorter than pageSize is treated as the last one. For example, a
                        // first page of 13 items moves currentPage to 2, hasMore becomes false and
                        // the no-more footer is shown. A full page of 20 keeps load-more enabled.
                        if (beans.size() < pageSize) {
                            adapter.setHasMore(false); // 不可以继续加载更多
                            if (currentPage > 1) { // 不是第一页
                                adapter.setShowNoMore(true);
                            }
                        } else {
                            adapter.setHasMore(true);
                            adapter.setShowNoMore(false);
                        }
                        adapter.notifyDataChanged();
                        // Once set, later empty or failed responses keep the existing list instead
                        // of replacing it with the empty or error screen.
                        loaded = true;
                        stateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!loaded) {
                            stateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    } catch (DataParseException e) {
                        e.printStackTrace();
                        if (!loaded) {
                            stateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    } catch (NetworkException e) {
                        e.printStackTrace();
                        if (!loaded) {
                            stateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }

                    // Stops the pull indicator after a processed or failed response.
                    refreshManager.getRefreshView().refreshComplete();

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    if (!loaded) {
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                    loading = false;
                    refreshManager.getRefreshView().refreshComplete();
                }


            });
        } else {
            // Offline before any success shows the retryable error screen. After a success, a
            // toast is shown and the list is kept.
            if (!loaded) {
                stateView.setViewState(MultiStateView.ViewState.ERROR);
            } else {
                UiUtils.showToast(TeacherTaskListActivity.this, "网络连接失败，请检查您的网络设置");
            }
            refreshManager.getRefreshView().refreshComplete();
            // Resets loading so that a refresh or load-more that set it is not left blocking
            // future requests.
            loading = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter owns an AudioPlayer. It is released here and the reference cleared so that
        // it is not used after the activity is gone.
        if (adapter != null && adapter.getPlayer() != null) {
            adapter.getPlayer().release();
            adapter.setPlayer((AudioPlayer) null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * EventBus calls this on the main thread, so the adapter and views can be touched directly.
     * The reload branch repeats the steps of the pull-to-refresh listener.
     */
    public void onEventMainThread(TaskEvent event) {
        // A SOURCE_TEACHER_TASKS event only marks one item as state 1 in place. Every other event
        // type reloads the whole list from page 1.
        if (event.getType() == TaskListAdapter.SOURCE_TEACHER_TASKS) {
            adapter.updateItemState(event.getPosition(), 1);
            adapter.notifyDataChanged();
        } else {
            refreshManager.setLoadMoreEnabled(false);
            loading = true;
            loadTasks(LoadState.LOADFIRST);
        }
    }

}
