/*
 * Shows a paged list of exam papers with a slide-down grid of subjects for filtering. initData
 * fills in the title and the subject grid, then asks for the subject list and the first page of
 * papers; the callback objects receive the responses. loadPapers resets or advances the shared
 * page counter according to the load state. It builds a GET URL from the cached user's grade, an
 * optional subject, the page, the page size and subType. The filter panel is shown or hidden by
 * animating backgroundLayout, with filterVisible choosing the direction.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.adapter.PaperGridAdapter;
import com.velvalin.dailyup.adapter.PaperRecyclerAdapter;
import com.velvalin.dailyup.model.SubjectEntity;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.recycleviewstyle.HorizontalDividerItemDecoration;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有试卷
 */
public class PapersActivity extends BaseActivity2 {
    /**
     * Assigned in getLayoutId and then used to build views, check the network and read the cached
     * user info.
     */
    Context context;

    MultiStateView multiStateView;

    private RecycleViewCommonRefresh commonRefresh;
    RecyclerRefreshHelper refreshHelper;
    RecyclerView recyclerView;

    PaperRecyclerAdapter subjectAdapter;
    List<SubjectEntity> paperList;
    boolean hasLoaded;

    TextView domTextView;
    GridView gridView;
    RelativeLayout backgroundLayout;
    PaperGridAdapter paperAdapter;
    String selectedSubject;// 科目
    int subType = 0;// 试卷类型

    /**
     * Sent as the size parameter of every paper request.
     */
    private final int pageSize = 20;// 每页显示20条数据
    /**
     * Read by toggleFilter to choose between hiding and showing the panel.
     */
    boolean filterVisible = false;
    private int animDuration = 300;
    /**
     * Starts at 1, is reset to 1 on LOADFIRST and is incremented before a LOADMORE request, so one
     * load-more after the first load asks for page 2.
     */
    int page = 1;// 页码

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_papers;
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void initViews(View parent) {
        domTextView = (TextView) parent.findViewById(R.id.tv_dom);
        backgroundLayout = (RelativeLayout) parent.findViewById(R.id.timu_background);
        gridView = (GridView) parent.findViewById(R.id.mygridview);

        multiStateView = (MultiStateView) parent.findViewById(R.id.papersmultiStateView);
        // A tap on the error view's text goes to PapersReloadClickListener, which holds this
        // activity, so the user can retry after an error.
        multiStateView.getStateView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new PapersReloadClickListener(this));

        commonRefresh = (RecycleViewCommonRefresh) parent.findViewById(R.id.recyclerview_papers);
        refreshHelper = new RecyclerRefreshHelper(commonRefresh, new LinearLayoutManager(context), new PapersRefreshListener(this), new PapersLoadMoreListener(this));
        refreshHelper.init();
        // Pull-to-refresh is switched off, but the load-more listener passed to the helper above
        // stays attached.
        refreshHelper.getRefreshLayout().setEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();
        Paint dividerPaint = new Paint();// 配置分隔线
        dividerPaint.setStrokeWidth(1f);
        dividerPaint.setColor(getResources().getColor(R.color.color_e4e4e4));
        dividerPaint.setAntiAlias(true);
        // Dashes are 25 units drawn, then 25 skipped, at a stroke width of 1.
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).paint(dividerPaint).defaultMargin().build());
        // Starts with no data; rows arrive later through the paper list callback.
        subjectAdapter = new PaperRecyclerAdapter(null);
        subjectAdapter.setLoadMoreEnabled(true);
        recyclerView.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(new PaperItemClickListener(this));// 加入点击事件监听

    }

    @Override
    protected void initData() {
        showBackButton(true);
        setTitleText(true, "所有试卷");
        // The grid adapter and listeners are set up before either request goes out. The first
        // paper request passes a null subject, so it is sent with an empty subject parameter.
        initPaperAdapter();
        bindPaperListeners();
        loadSubjects();// 获取科目列表
        loadPapers(LoadState.LOADFIRST, null);// 获取试卷列表
    }

    // 获取试卷数据
    void loadPapers(LoadState loadState, String subject) {
        // With no network the view switches to the error state and page is left unchanged, so a
        // later retry asks for the same page.
        if (!NetworkUtils.isNetworkAvailable(context)) {// 网络无连接
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            showProgress(false);
        } else {
            // Any load state other than LOADFIRST or LOADMORE keeps the current page.
            if (loadState == LoadState.LOADFIRST) {
                page = 1;
            } else if (loadState == LoadState.LOADMORE) {
                page++;
            }
            // An empty or null subject gives, for example,
            // "grade=3&subject=&page=1&size=20&subType=0"; otherwise the subject text is appended
            // as given.
            String paperListUrl = StringUtils.isEmpty(subject) ?
                    UrlUtils.buildUrl(
                            "http://api.example/app/ttxs/paper/v15/getPaperMore?",
                            "grade=", UserInfoCache.getInstance(context).getUserInfo().getGrade() + "&subject=" + "&page=" + page + "&size=" + pageSize + "&subType=" + subType)
                    :
                    UrlUtils.buildUrl(
                            "http://api.example/app/ttxs/paper/v15/getPaperMore?",
                            "grade=", UserInfoCache.getInstance(context).getUserInfo().getGrade() + "&subject=" + subject + "&page=" + page + "&size=" + pageSize + "&subType=" + subType);
            paperListUrl = UrlUtils.addCommonParams(paperListUrl, context);
            Log.d("testapp", "试卷信息地址=" + paperListUrl);
            // The load state goes along with the callback so it can tell a first load from an
            // appended page.
            httpUtils.send(HttpRequest.HttpMethod.GET, paperListUrl, new PaperListCallback(this, loadState));
        }
    }

    // 获取科目列表
    final void loadSubjects() {
        // Unlike loadPapers, a missing network here only hides the progress indicator and leaves
        // the view state alone.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showProgress(false);
        } else {
            String url = UrlUtils.buildUrl("http://api.example/app/ttxs/paper/v15/getSearchSubjectList?", "grade=", UserInfoCache.getInstance(context).getUserInfo().getGrade() + "");
            url = UrlUtils.addCommonParams(url, context);
            Log.d("testapp", "获取科目地址=" + url);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new SubjectListCallback(this));
        }
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.location_layout:
                // Passes the static pendingPosition, which is NO_POSITION unless something else
                // has changed it.
                toggleFilter(pendingPosition);
                break;
        }
    }

    public static final int NO_POSITION = -1;
    /**
     * Static, so its value is shared by every instance of this activity, not kept per screen.
     */
    static int pendingPosition = NO_POSITION;

    // 初始化试卷分类的Adapter
    private void initPaperAdapter() {
        paperList = new ArrayList<SubjectEntity>();
        paperAdapter = new PaperGridAdapter(context, paperList);
        gridView.setAdapter(paperAdapter);
    }

    private void bindPaperListeners() {
        domTextView.setOnClickListener(new PapersClickListener(this));
        gridView.setOnItemClickListener(new SubjectItemClickListener(this));
    }


    // 显隐试卷分类面板
    void toggleFilter(int updatePosition) {
        // Each click flips the panel according to the current flag.
        if (filterVisible) {
            hideFilter(updatePosition);
        } else {
            showFilter();
        }
    }

    // 搜索面板隐藏
    void hideFilter(int updatePosition) {
        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.back_top_out);
        slideDown.setFillAfter(true);// 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        slideDown.setDuration(animDuration);
        // The listener gets updatePosition so it can act once the panel has slid out.
        slideDown.setAnimationListener(new CollapseAnimationListener(this, updatePosition));
        backgroundLayout.startAnimation(slideDown);
    }

    // 搜索面板显示
    private void showFilter() {
        // Drawable alpha runs from 0 to 255, so 100 makes the dimming overlay partly see-through.
        domTextView.getBackground().setAlpha(100);// 获取背景图片并设置透明度
        domTextView.setVisibility(View.VISIBLE);
        // The overlay, the panel and the grid are made visible before the slide-in starts, so the
        // animation has something to show.
        backgroundLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_from_top);
        slideUp.setFillAfter(true);// 设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
        slideUp.setDuration(animDuration);
        // PapersAnimationListener gets the activity so it can react when the slide-in ends.
        slideUp.setAnimationListener(new PapersAnimationListener(this));
        backgroundLayout.startAnimation(slideUp);
    }
}
