/*
 * Runs a teacher search screen. Typed keywords and grade, subject and textbook-version filters
 * picked from a dropdown grid are kept in the SearchProvider's SearchCodeEntity, which then loads
 * pages of teachers over HTTP and hands them back through onResult. onCreate binds views, builds
 * the adapters and listeners, then calls initData. initData either reuses the textbook database
 * named in preferences or starts fetching its version so it can be downloaded. The fields
 * filterMode, filterIdle, keyboardVisible, isExactMatch and historyKeywords are package-visible
 * and shared with the separate listener classes this activity creates, which together drive the
 * dropdown, history and keyboard state.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.eventbus.StatsTracker;
import com.velvalin.dailyup.adapter.SearchHistoryAdapter;
import com.velvalin.dailyup.adapter.SearchOptionAdapter;
import com.velvalin.dailyup.adapter.TeacherRecycleAdapter;
import com.velvalin.dailyup.dataprovider.SearchProvider;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.model.ChannelPopularKnowledgeEntity;
import com.velvalin.dailyup.model.SearchCodeEntity;
import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.KeyboardListenRelativeLayout;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.recycleviewrefresh.recycleviewstyle.HorizontalDividerItemDecoration;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Handles clicks on the header, the filter tabs and the shadow itself, and gets teacher results
 * from SearchProvider as its SearchListener.
 */
public class SearchActivity extends Activity implements View.OnClickListener, SearchProvider.SearchListener {

    private ImageView  noSearchImage;
    /**
     * Preferences key for the file name of the downloaded textbook database; initData reads it and
     * checks the file still exists before reusing it.
     */
    public static final String teachMaterialDbKey = "SP_TEACHMATERIAL_DB_KEY";    //教材DB的FileName
    public static int selectedPosition = -1;

    // view declarations
    private RelativeLayout       topLayout;
    private KeyboardListenRelativeLayout keyboardLayout;
    EditText             searchEditText;
    ImageView            deleteIcon;
    private LinearLayout         titleLayout;
    private RelativeLayout       classLayout;
    TextView             classText;
    RelativeLayout       subjectLayout;
    TextView             subjectText;
    private RelativeLayout       versionLayout;
    TextView             versionText;
    ListView             historyList;
    private RecycleViewCommonRefresh   refreshView;
    private RecyclerRefreshHelper refreshHelper;
    private RecyclerView  recyclerView;
    private LinearLayout  noMessageLayout;  
    private TextView             shadowView;
    GridView             gridView;
    private RelativeLayout       gwLayout;
    private ImageView            backIcon;
    private RelativeLayout       backLayout;
    ImageView            searchIcon;
    RelativeLayout       searchLayout;
    private CheckBox     checkBox;
    MultiStateView       multiStateView;
    private TextView     noResultText;
    ImageView            classDevImage, subjectDevImage;
    // http
    private final int modeRefresh = 1, modeLoadMore = 2, modeError = 3;
    /**
     * A single HttpUtils is shared by the version request and by every teacher load that passes it
     * to searchProvider.loadTeachers.
     */
    HttpUtils            httpUtils     = ImageUtils.getHttpUtils();
    // field
    private String tag = "SearchActivity";
    SearchProvider       searchProvider;
    SearchHistoryAdapter historyAdapter;
    TeacherRecycleAdapter       teacherAdapter;
    SearchOptionAdapter      gridAdapter;
    /**
     * Recent keywords, newest first, capped by saveHistoryKeyword when the list reaches 10.
     * initHistoryAdapter hands this same list to the history adapter, so any code that replaces
     * the reference must also call historyAdapter.setItems.
     */
    ArrayList<String>   historyKeywords = new ArrayList<String>();
    private String        emptyMessage             = "没有找到您要的老师";
    private int  animDuration          = 300;
    /**
     * Set to true only when the search button defers the search to the 800 ms timer because the
     * keyboard was open.
     */
    boolean              isSearching = false;
    /**
     * Read by the back and search clicks: while it is true, those clicks first dismiss the
     * keyboard instead of closing the dropdown or searching at once.
     */
    boolean              keyboardVisible;
    /**
     * A filter tab may open or close only while this is true. Opening a tab sets it to false, so
     * the same click never falls through to the closing branch below it.
     */
    boolean              filterIdle = true;
    int                  filterMode = 0; // 0 收起已展开, 1 年级,2 科目, 3 教材
    boolean              canLoad    = true;
    /**
     * While isDownloading is true and downloadDone is false, all three filter tabs refuse to open
     * and show a toast instead.
     */
    boolean              isDownloading = false, downloadDone = false;           //是否下载/下载完成
    private ImageView arrowClass, arrowVersion;
    ImageView            arrowSubject;
    /**
     * True when the typed text equals a subject name. In that case fillSearchFromCache locks the
     * subject tab by removing its click listener.
     */
    boolean              isExactMatch   = false;
    /**
     * dbFileName names the temp file written by downloadDatabase, so it must be set before that
     * call.
     */
    String               dbFileName, dbVersion;
    /**
     * Holds the database file name. Its toString() is passed to loadSubjects and loadSchoolbooks,
     * and it stays empty until initData appends the saved name.
     */
    StringBuffer         savedDbName;       // 用于SharedPreference存储dbName 
    //sqlite
    private List<SearchCodeEntity> cachedItems;
    /**
     * Options currently shown in the dropdown grid: grades, subjects or textbooks, depending on
     * the open tab.
     */
    List<SearchCodeEntity>  searchResults  = new ArrayList<SearchCodeEntity>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views are bound before the adapters are built on them, and the tag
        // text is set before bindListeners attaches the TextWatcher, so that text does not trigger
        // it. initData runs last because it reads the edit text and needs teacherAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        DailyUpApplication.registerActivity(this);
        EventBus.getDefault().register(this);
        bindViews();
        initDefaultState();
        // A knowledge tag handed on by KnowledgeTagActivity is searched for by its name.
        if (getIntent().getSerializableExtra("tag") != null) {
            // The extra must be a ChannelPopularKnowledgeEntity; any other Serializable stored
            // under "tag" would throw a ClassCastException at this cast.
            searchEditText.setText(((ChannelPopularKnowledgeEntity) getIntent().getSerializableExtra("tag")).getTagName());
        }
        bindListeners();
        initData();
    }

    private void initDefaultState() {
        // 设置状态默认值
        historyList.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        // 初始化 gridView,teacherAdapter, historyAdapter
        initGridAdapter();
        initTeacherAdapter(new ArrayList<SearchTeacherEntity>());
        initHistoryAdapter();
    }

    private void initData() {
        // The provider fills teacherAdapter itself and reports each load back through onResult on
        // this activity.
        searchProvider = new SearchProvider(SearchActivity.this);
        // 设置老师的数据适配器
        searchProvider.setAdapter(teacherAdapter);
        // 默认的刷新监听
        searchProvider.setListener(this);
        // Copies the starting text, which may come from the tag extra, into the criteria before
        // the first teacher load.
        searchProvider.getSearchCode().setInput(searchEditText.getText().toString());
        // 初始化年级显示
        if (UserInfoCache.getInstance(this).getUserInfo().getGrade() != null) {
	        if (UserInfoCache.getInstance(this).getUserInfo().getGrade().contains("六年级")) {
	        	classText.setText("六年级");
	        } else if (UserInfoCache.getInstance(this).getUserInfo().getGrade().equals("未知")) {
	        	classText.setText("全部");
	        } else {
	        	classText.setText(UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getGrade());
	        }
        }
        savedDbName = new StringBuffer();
        DataBasesUtils helper = new DataBasesUtils(getApplicationContext());
        // Concatenating with "" turns the stored preference value into a String before it is
        // checked.
        String tem = "" + PreferencesUtils.getValue(getApplicationContext(), teachMaterialDbKey, "");         
        LogUtils.d("log_savedDB_name:" + tem);
        // If no name is saved, or the file is missing, only the database version request starts
        // here and no teachers are loaded. Otherwise the saved database supplies the subjects and
        // page 1 of teachers is requested at once.
        if (StringUtils.isEmpty(tem) || !helper.isDatabaseExists(tem)) {
            LogUtils.d("log_需要下载数据库；");
            loadDbVersion();
        } else {
            LogUtils.d("log_无需下载；");
            savedDbName.append(tem);
            isDownloading = false;
            searchResults = searchProvider.loadSubjects(tem);
            // 1: 刷新
            searchProvider.loadTeachers(httpUtils, 1);
        }       
    }

    protected void onResume() {
        super.onResume();
        // Analytics page start and resume here are paired with page end and pause in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        StatsTracker.getInstance().onPageResume(this);
    };

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        StatsTracker.getInstance().onPagePause(this);
    };
    
    protected void onDestroy() {
    	super.onDestroy();
    	UiUtils.cancelToast();
    	// Unregisters the bus that onCreate registered, so posted EnabledHolder events stop
    	// reaching this finished activity.
    	EventBus.getDefault().unregister(this);
    };

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Must run before any other setup, since every later step reads these view fields.
        topLayout = (RelativeLayout) findViewById(R.id.top);
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboardRelativeLayout);
        searchEditText = (EditText) findViewById(R.id.et_surch);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        // Widens the delete icon's touch area by 20 on each side through UiUtils.
        UiUtils.expandTouchArea(deleteIcon, 20, 20, 20, 20);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        classLayout = (RelativeLayout) findViewById(R.id.rl_class);
        classText = (TextView) findViewById(R.id.tv_class);
        subjectLayout = (RelativeLayout) findViewById(R.id.rl_subject);
        subjectText = (TextView) findViewById(R.id.tv_subject);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        versionText = (TextView) findViewById(R.id.tv_version);
        // 历史搜索和推荐老师
        historyList = (ListView) findViewById(R.id.lv_historys);
        //根据Id找View用,用于下拉刷新和加载
        refreshView = (RecycleViewCommonRefresh) findViewById(R.id.mRecyleV_search_teacher);
		// The helper joins the refresh view to a linear layout manager plus refresh and load-more
		// listener objects. Pull-to-refresh is then turned off, so only load-more stays active.
		// recyclerView is taken from the helper, so the divider and adapter below go onto that
		// same list.
		refreshHelper = new RecyclerRefreshHelper(refreshView, new LinearLayoutManager(this), new SearchRefreshListener(this), new SearchLoadMoreListener(this));
		refreshHelper.setup();
		refreshHelper.getRefreshView().setPullToRefreshEnabled(false);
		recyclerView = refreshHelper.getRecyclerView();
        // 分割线
        Paint p = new Paint();
        p.setStrokeWidth(1);
        p.setColor(this.getResources().getColor(R.color.color_e4e4e4));
        p.setAntiAlias(true);
        p.setPathEffect(new DashPathEffect(new float[] { 25, 25},0));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).setPaint(p).showLastDivider().build());
        //没有消息布局
        noMessageLayout = (LinearLayout) findViewById(R.id.ll_no_message);
        // 筛选菜单相关控件
        shadowView = (TextView) findViewById(R.id.tv_shadow_bg);
        gridView = (GridView) findViewById(R.id.gridView);
        gwLayout = (RelativeLayout) findViewById(R.id.rl_gw);
        // 返回,搜索,
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backLayout = (RelativeLayout) findViewById(R.id.iv_back_layout);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchLayout = (RelativeLayout) findViewById(R.id.iv_search_layout);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        classDevImage = (ImageView) findViewById(R.id.class_dev);
        subjectDevImage = (ImageView) findViewById(R.id.subject_dev);
        // These two views are looked up inside multiStateView and given the no-search icon and
        // emptyMessage.
        noSearchImage = (ImageView) multiStateView.findViewById(R.id.imageView4);
        noResultText = (TextView) multiStateView.findViewById(R.id.session);
        noSearchImage.setBackgroundResource(R.mipmap.icon_no_search);
        noResultText.setText(emptyMessage);
        // 上下箭头
        arrowClass = (ImageView) findViewById(R.id.arrow1);
        arrowSubject = (ImageView) findViewById(R.id.arrow2);
        arrowVersion = (ImageView) findViewById(R.id.arrow3);
    }

    private void bindListeners() {
        // 搜索,
        deleteIcon.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        bindGridItemClick();
        bindSearchEditListeners();
        bindKeyboardListener();
        bindHistoryClick();
        //点击错误页,重试
		setupErrorRetry();
    }
    
    private void setupErrorRetry() {
    	// Only the textView inside the ERROR state's view retries; the rest of that view is not
    	// clickable from here.
    	View errorView = multiStateView.getViewForState(ViewState.ERROR);
        // bind click listener
        errorView.findViewById(R.id.textView).setOnClickListener(new SearchViewClickListener(this));
	}

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Filter tabs return early when there is no network
        // or a download is running.
        switch (view.getId()) {
        case R.id.iv_back_layout:
            // Leaving the history view does not end the click: the keyboard, grid and finish
            // checks still run in the same call.
            if (historyList.isShown()) {
                showSearchResultView();
            }
            // One step at a time: an open keyboard is only hidden; otherwise an open grid is
            // closed; only when neither is showing does the screen finish.
            if (keyboardVisible) {
                InputMethodManager imm = (InputMethodManager) historyList.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else if (gridView.isShown()) {
                hideShadow();
                playBackAnimation(0);
            } else {
                hideKeyboard();
                UiUtils.finishActivity(this);
            }
            break;
        case R.id.iv_search_layout: // 要根据键盘状态进行判断
            //1.输入文本框为空时不搜索
            if (!StringUtils.isEmpty(searchEditText.getText().toString().trim())) {
                //2.有输入键盘开启，点击搜索后，先关闭键盘
                if (keyboardVisible) {
                    InputMethodManager imm = (InputMethodManager) historyList.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                    // With the keyboard open, the search is deferred 800 ms on a java.util.Timer,
                    // whose task runs on the timer's background thread rather than the UI thread.
                    isSearching = true;
                    //3.保存输入的文本，延时自动搜索
                    SearchCodeEntity codeEntity = searchProvider.getSearchCode();
                    codeEntity.setInput(searchEditText.getText().toString());
                    searchProvider.setSearchCode(codeEntity);
                    Timer timer = new Timer();
                    timer.schedule(new SearchDelayTask(this), 800);
                }else{
                //4.无键盘，手动搜索
                    hideKeyboard();
                    SearchCodeEntity codeEntity = searchProvider.getSearchCode();
                    codeEntity.setInput(searchEditText.getText().toString());
                    searchProvider.setSearchCode(codeEntity);
                    // Without the keyboard, the search runs now: a subject name typed exactly
                    // becomes the subject filter, and then page 1 is requested under a loading
                    // state.
                    fillSearchFromCache();      //用输入文本搜索,并填充之前没有缓存的筛选条件.
                    showSearchResultView();
                    multiStateView.setViewState(ViewState.LOADING);
                    searchProvider.loadTeachers(httpUtils, 1);
                }
                // The keyword is saved in both branches, whether the search ran now or was
                // deferred.
                saveHistoryKeyword(searchEditText.getText().toString());
            }
            UrlUtils.recordEvent(getApplicationContext(), "search_search_click");
            break;
        case R.id.iv_delete:
            // Clears the input and resets the subject and textbook criteria to 全部 (textbook id 0)
            // along with their labels. It re-enables the subject tab that an exact match may have
            // locked, switches to history and reloads teachers.
            searchEditText.setText("");
            searchEditText.setHint("搜名师、搜学校、搜科目");
            isExactMatch = false;
            SearchCodeEntity codeEntity = searchProvider.getSearchCode();
            codeEntity.setInput("");
            codeEntity.setTeachingMaterialName("全部");
            codeEntity.setTeachingMaterialId(0);
            codeEntity.setSubjectName("全部");
            codeEntity.setSubjectId("全部");
            subjectText.setText("全部科目");
            versionText.setText("全部教材版本");
            searchProvider.setSearchCode(codeEntity);
            //隐藏所有筛选条件
            if (historyList.getVisibility() != View.VISIBLE) {
                    showHistoryView();
                    // History is reloaded from the provider. That replaces the historyKeywords
                    // reference, so the adapter gets the new list through setItems.
                    historyKeywords = searchProvider.loadHistory();
                    historyAdapter.setItems(historyKeywords);
            }
            subjectLayout.setOnClickListener(this);
            arrowSubject.setVisibility(View.VISIBLE);
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state rather than forcing it to show.
            imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            refreshSearchData();
            break;           
        case R.id.rl_class:
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            } else {
                if (isDownloading && !downloadDone) {
                    UiUtils.showToastResource(SearchActivity.this, R.string.text_downLoading_dataBase);
                    return;
                }
            }
            // Trace: from filterMode 0 with filterIdle true, this block opens the grade grid and
            // sets filterIdle to false, so the closing check below fails in the same call. While
            // filterIdle stays false, further clicks on any tab do nothing. Closing here needs
            // filterIdle to have been set back to true while filterMode is still 1.
            if (filterIdle && filterMode != 1) {
                setTabBackgrounds(true, false, false);
                filterMode = 1;
                filterIdle = false;
                // Grade options come from the provider directly; unlike subjects and textbooks,
                // they do not use the database file.
                searchResults = searchProvider.getGradeTabs();
                showShadow();
                setArrowImages(true, false, false);
                classDevImage.setVisibility(View.GONE);
                displayResults(searchResults);
                UrlUtils.recordEvent(getApplicationContext(), "search_screen1_click");
            }
            if (filterIdle && filterMode == 1) {
                filterMode = 0;
                playBackAnimation(0);
                hideShadow();
            }
            break;
        case R.id.rl_subject:
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            } else {
                if (isDownloading && !downloadDone) {
                    UiUtils.showToastText(SearchActivity.this,"正在下载数据库，稍后再试");
                    return;
                }
            }
            if (filterIdle && filterMode != 2) {
                setTabBackgrounds(false, true, false);
                filterMode = 2;
                setArrowImages(false, true, false);
                classDevImage.setVisibility(View.GONE);
                subjectDevImage.setVisibility(View.GONE);
                filterIdle = false;
                // Subject options are read from the database file named in savedDbName.
                searchResults = searchProvider.loadSubjects(savedDbName.toString());
                showShadow();
                displayResults(searchResults);
                UrlUtils.recordEvent(getApplicationContext(), "search_screen2_click");
            }
            if (filterIdle && filterMode == 2) {
                filterMode = 0;
                playBackAnimation(0);
                hideShadow();
            }
            break;
        case R.id.rl_version:
            if (!NetworkUtils.isNetworkAvailable(this)) {
                return;
            } else {
                if (isDownloading && !downloadDone) {
                    UiUtils.showToastText(SearchActivity.this,"正在下载数据库，稍后再试");
                    return;
                }
            }
            if (filterIdle && filterMode != 3) {
                setTabBackgrounds(false, false, true);
                filterMode = 3;
                setArrowImages(false, false, true);
                subjectDevImage.setVisibility(View.GONE);
                filterIdle = false;
                // A null textbook list puts the tab state back to idle with filterMode 0 and shows
                // no grid.
                searchResults = searchProvider.loadSchoolbooks(savedDbName.toString());
                if (searchResults == null) {
                    filterIdle = true;
                    filterMode = 0;
                    return;
                }
                showShadow();
                displayResults(searchResults);
                UrlUtils.recordEvent(getApplicationContext(), "search_screen3_click");
            }
            if (filterIdle && filterMode == 3) {
                filterMode = 0; // none
                playBackAnimation(0);
                hideShadow();
            }
            break;
        case R.id.tv_shadow_bg:
            // Tapping the shadow behind the grid closes the dropdown.
            hideShadow();
            playBackAnimation(0);
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the back key does only what this method does. In
        // order, it leaves history for results, closes an open grid, or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (historyList.isShown()) {
                showSearchResultView();
            } else if (gridView.isShown()) {
                hideShadow();
                playBackAnimation(0);
            } else {
                UiUtils.finishActivity(this);
            }
        }
        return false;
    }

    /**
     * Paints the selected tab white and the others grey. Each caller in onClick passes exactly one
     * true.
     */
    final void setTabBackgrounds(boolean onClass, boolean onSubject, boolean onVersion) {
        if (onClass) {
            classLayout.setBackgroundColor(getResources().getColor(R.color.cpb_white));
        } else {
            classLayout.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
        }
        if (onSubject) {
            subjectLayout.setBackgroundColor(getResources().getColor(R.color.cpb_white));
        } else {
            subjectLayout.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
        }
        if (onVersion) {
            versionLayout.setBackgroundColor(getResources().getColor(R.color.cpb_white));
        } else {
            versionLayout.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
        }
    }

    /**
     * The open tab gets an up arrow and the others down arrows. showHistoryView passes all false
     * to reset them.
     */
    final void setArrowImages(boolean onClass, boolean onSubject, boolean onVersion) {
        if (onClass) {
            arrowClass.setImageResource(R.mipmap.arrows_up);
        } else {
            arrowClass.setImageResource(R.mipmap.arrows_down);
        }
        if (onSubject) {
            arrowSubject.setImageResource(R.mipmap.arrows_up);
        } else {
            arrowSubject.setImageResource(R.mipmap.arrows_down);
        }
        if (onVersion) {
            arrowVersion.setImageResource(R.mipmap.arrows_up);
            
        } else {
            arrowVersion.setImageResource(R.mipmap.arrows_down);
    
        }
    }

    private void playGridAnimation(int animResId, List<SearchCodeEntity> data) {
        // setFillAfter keeps the grid at the animation's end position, and the listener receives
        // the options being shown.
        Animation anim = AnimationUtils.loadAnimation(this, animResId);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new SearchAnimationListener(this, data));
        gridView.startAnimation(anim);
    }

    private void bindHistoryClick() {
        historyList.setOnItemClickListener(new SearchSuggestItemClickListener(this));
    }

    final void refreshSearchData() {
        // Requests page 1 with the current criteria under a loading state and scrolls to the top.
        // Load-more is switched off here, and this method does not switch it back on.
        searchProvider.loadTeachers(httpUtils, 1);
        multiStateView.setViewState(ViewState.LOADING);
        recyclerView.scrollToPosition(0);
        refreshHelper.setLoadMoreEnabled(false);
    }

    // 监听软键盘的显示状态
    private void bindKeyboardListener() {
        keyboardLayout.setOnKeyboardStateChangedListener(new SearchKeyboardListener(this));
    }

    // EditorActionListener, TextWatcher
    private void bindSearchEditListeners() {
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        bindTextWatcher();
        searchEditText.setOnClickListener(new SearchInputClickListener(this));
    }

    void saveHistoryKeyword(String keyword) {
        // A duplicate keyword is ignored and keeps its old position. Example: with 10 entries a to
        // j, saving k removes j at index 9, inserts k at index 0 and leaves 10 entries. The whole
        // list is then stored through the provider.
        if (!historyKeywords.contains(keyword)) {
            if (historyKeywords.size() == 10) {
                historyKeywords.remove(9);
                historyKeywords.add(0, keyword);
            } else {
                historyKeywords.add(0, keyword);
            }
            searchProvider.saveHistory(historyKeywords);
        }
    }

    private void bindGridItemClick() {
        gridView.setOnItemClickListener(new SearchFilterItemClickListener(this));
    }

    private void initGridAdapter() {
        // The grid starts empty; showResults fills it through updateOptions.
        ArrayList<SearchCodeEntity> items = new ArrayList<SearchCodeEntity>();
        gridAdapter = new SearchOptionAdapter(this, R.layout.item_search_gridview, items);
        gridView.setAdapter(gridAdapter);
    }

    private void hideGridContainer() {
        // The container is removed from layout, while the grid is only made invisible.
        gwLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.INVISIBLE);
    }

    private void displayResults(List<SearchCodeEntity> data) {
        // isShown is true only if the grid and all its ancestors are visible. When switching from
        // one open tab to another, the old grid first plays back_top_out and the listener receives
        // the new options. Otherwise they are shown straight away.
        if (gridView.isShown()) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.back_top_out);
            anim.setFillAfter(true);
            anim.setDuration(animDuration);
            anim.setAnimationListener(new SearchResultAnimationListener(this, data));
            gridView.startAnimation(anim);
        } else {
            showResults(data);
        }
    }

    void showResults(List<SearchCodeEntity> data) {
        gwLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.VISIBLE);
        // The current search code is passed along with the options, so the adapter receives both.
        gridAdapter.updateOptions(data, searchProvider.getSearchCode());
        playGridAnimation(R.anim.slide_from_top, data);
    }

    final void hideShadow() {
        this.shadowView.setVisibility(View.GONE);
    }

    private void showShadow() {
        // Alpha 100 out of 255 makes the shadow's background partly transparent.
        shadowView.getBackground().setAlpha(100);
        shadowView.setVisibility(View.VISIBLE);
    }

    private void initHistoryAdapter() {
        // The adapter wraps the historyKeywords list instance itself.
        historyAdapter = new SearchHistoryAdapter(historyKeywords, getApplicationContext());
        historyList.setAdapter(historyAdapter);
    }

    private void initTeacherAdapter(ArrayList<SearchTeacherEntity> items) {
        teacherAdapter = new TeacherRecycleAdapter(items, this);
        // Both the refresh helper and the RecyclerView are given the adapter, and its footer is
        // turned on for load-more states.
        refreshHelper.setAdapter(teacherAdapter);
        teacherAdapter.setHasFooter(true);
        recyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemClickListener(new SearchRecommendItemClickListener(this));
    }

    final void showSearchResultView() {
        // Shows results and hides the grid and history, but unlike showHistoryView it leaves
        // filterMode and filterIdle as they are.
        multiStateView.setVisibility(View.VISIBLE);
        hideGridContainer();
        titleLayout.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.INVISIBLE);
        // invalidate the new view
        refreshView.invalidate();
    }

    final void showHistoryView() {
        // Besides showing history, this resets the filter state to idle with mode 0, resets the
        // arrows and hides the shadow, so no tab is left open underneath.
        setArrowImages(false, false, false);
        filterMode = 0;
        filterIdle = true;
        multiStateView.setVisibility(View.INVISIBLE);
        hideGridContainer();
        titleLayout.setVisibility(View.INVISIBLE);
        hideShadow();
        historyList.setVisibility(View.VISIBLE);
        historyList.invalidate();
    }

    void playBackAnimation(int newGridShowMode) {
        // Plays the grid's closing animation, and the listener receives newGridShowMode. Every
        // call in this file passes 0.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.back_top_out);
        anim.setFillAfter(true);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new SearchTransitionAnimationListener(this, newGridShowMode));
        gridView.startAnimation(anim);
    }

    // 输入文本与某个科目名一致时, 把该科目设为筛选条件
    final void fillSearchFromCache() {
        // The subject list is loaded on first use, or again whenever the cached list is empty.
        if (cachedItems == null) {
            cachedItems = new ArrayList<SearchCodeEntity>();
        }
        if (cachedItems.size() == 0) {
            cachedItems = searchProvider.loadSubjects(savedDbName.toString());
        }
        if (cachedItems == null) {
            return;
        }
        // Items that do not match re-enable the subject tab; the first match sets the subject
        // filter and stops the loop. Example: for input 数学 with subjects [全部, 语文, 数学], the first
        // two leave isExactMatch false, the third sets subject 数学, resets the textbook to 全部 (id
        // 0) and locks the tab. If nothing matches, isExactMatch ends false.
        for (SearchCodeEntity item : cachedItems) {
            if (item == null) continue;
            // 测试检测输入文本内容和搜索条件是否一致
            if (!item.getSubjectName().trim().equals(searchEditText.getText().toString().trim())) {
                isExactMatch = false; // 不完全搜索,保持点击状态
                subjectLayout.setOnClickListener(this);
                arrowSubject.setImageResource(R.mipmap.arrows_down);
                arrowSubject.setVisibility(View.VISIBLE);
                LogUtils.d("log_未搜索到变为可点击");
                continue;
            } else {
                isExactMatch = true;                    // 找到完全匹配! 下面就不需要再筛选了
                subjectLayout.setOnClickListener(null); // 此时点击监听为空
                arrowSubject.setVisibility(View.GONE);
                if (searchProvider.getSearchCode() != null) {
                    new SearchCodeEntity();
                    SearchCodeEntity codeEntity = searchProvider.getSearchCode();
                    codeEntity.setSubjectName(item.getSubjectName());
                    codeEntity.setSubjectId(item.getSubjectId());
                    codeEntity.setTeachingMaterialName("全部");
                    codeEntity.setTeachingMaterialId(0);
                    searchProvider.setSearchCode(codeEntity);
                    versionText.setText("全部教材版本");
                    // A match on 全部 is labelled 全部科目; any other subject is shown by its own name.
                    if ("全部".equals(codeEntity.getSubjectName())) {
                        subjectText.setText(codeEntity.getSubjectName() + "科目");
                    } else {
                        subjectText.setText(codeEntity.getSubjectName());
                    }
                }
                break;
            }
        }

    }

    final void matchSearchInput() {
        // Does the same matching as fillSearchFromCache without touching any views. Each mismatch
        // stores the trimmed input; a match sets the subject and returns. An empty list changes
        // nothing, and a null list shows a toast.
        if (cachedItems == null) {
            cachedItems = new ArrayList<SearchCodeEntity>();
        }
        if (cachedItems.size() == 0) {
            cachedItems = searchProvider.loadSubjects(savedDbName.toString());
        }
        if (cachedItems == null) {
            UiUtils.showToastText(getApplication(), "数据出现问题，请重试!");
        } else {
            for (int i = 0; i < cachedItems.size(); i++) {
                SearchCodeEntity item = cachedItems.get(i);
                if (item == null) continue;
                new SearchCodeEntity();
                if (item.getSubjectName().trim().equals(searchEditText.getText().toString().trim())) {
                    isExactMatch = true;
                    SearchCodeEntity codeEntity = searchProvider.getSearchCode();
                    codeEntity.setSubjectName(item.getSubjectName());
                    codeEntity.setSubjectId(item.getSubjectId());
                    searchProvider.setSearchCode(codeEntity);
                    return;
                } else {
                    isExactMatch = false;
                    SearchCodeEntity codeEntity2 = searchProvider.getSearchCode();
                    codeEntity2.setInput(searchEditText.getText().toString().trim());
                    searchProvider.setSearchCode(codeEntity2);
                }
            }
        }
    }

    private void bindTextWatcher() {
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }
    
    final void loadDbVersion() {
		// Without a network, this goes to the error state through showNoNetwork. Otherwise it
		// shows loading and sends a GET for zip type 2 with auth parameters appended;
		// SearchDbVersionCallback handles the response.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showNoNetwork();
		} else {
			multiStateView.setViewState(ViewState.LOADING);
			String dbUrl = UrlUtils.buildUrl(new String[]{"http://download.example/app/api/userinfo/getZipData?", "zipType=2"});
			dbUrl = UrlUtils.appendAuth(dbUrl, getApplicationContext());
			LogUtils.d("Log_getDB_VersionURL:" + dbUrl);
			httpUtils.send(HttpRequest.HttpMethod.GET, dbUrl, new SearchDbVersionCallback(this));
		}
    }
    void downloadDatabase(String dbUrl) {
        // mkdir creates only the last directory level of DB_DIR. The file is saved as dbFileName
        // plus ".temp", and dbUrl is appended to the base host as a path.
        UiUtils.showToastResource(SearchActivity.this, R.string.text_downLoading_dataBase);
    	File dir = new File(AppConstants.DB_DIR);
		if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdir();
        }
        ImageUtils.getHttpUtils().download("http://download.example/" + dbUrl, 
                AppConstants.DB_DIR+dbFileName+".temp", 
                new DatabaseDownloadCallback(this));
    }

	final void showNoNetwork() {
        // Error state with the list hidden, a no-network toast and the footer switched off.
        // onResult mode 3 does the same.
        multiStateView.setViewState(ViewState.ERROR);
        refreshView.setVisibility(View.INVISIBLE);
        UiUtils.showToastResource(this, R.string.no_net);
        teacherAdapter.setFooterState(false, false);
    }
	
    // requestMode: 1 刷新, 2 加载更多, 3 出错, 4 无数据
    @Override
    public void onResult(List<SearchTeacherEntity> items, int requestMode) {
    	// The list is made visible first, and each branch may hide it again. In mode 1 with a page
    	// size of 10: 0 items gives the EMPTY state, 7 items give footer (false,false), and 10
    	// items give footer (true,true). The items list must be non-null here.
    	refreshView.setVisibility(View.VISIBLE);
        if (requestMode == 1) {
            teacherAdapter.clearItems();
            if (items.size() == 0) {
                multiStateView.setViewState(ViewState.EMPTY);
                refreshView.setVisibility(View.INVISIBLE);
                teacherAdapter.setFooterState(false, false);
            } else {
                teacherAdapter.addItems(items);
                multiStateView.setViewState(ViewState.CONTENT);
                // 如果页面新数据小于PageSize, 显示没有更多数据
                if (items.size() < searchProvider.getPageSize()) {
                    teacherAdapter.setFooterState(false, false);
                } else {
                    teacherAdapter.setFooterState(true, true);
                }
            }
        } else if (requestMode == 2) {
            // In mode 2, a page shorter than the page size, when the provider's page is past 1,
            // gives footer (false,true) and resets load-more. Example with a page size of 10: 4
            // items on page 3 give (false,true), while 10 items give (true,true).
            if (items.size() != 0) {
                teacherAdapter.addItems(items);
                multiStateView.setViewState(ViewState.CONTENT);
                // 如果页面新数据小于PageSize, 显示没有更多数据
                if (items.size() < searchProvider.getPageSize() && searchProvider.getPage()>1) {
                    teacherAdapter.setFooterState(false, true);
                    teacherAdapter.resetLoadMore();
                } else {
                    teacherAdapter.setFooterState(true, true);
                } 
            } else {
                if (items != null && items.size() == 0) {
                    // An empty later page shows footer (false,true) only when the adapter already
                    // holds more than one page of teachers; otherwise the footer is hidden.
                    if (teacherAdapter.getItems().size() > searchProvider.getPageSize()) {
                        teacherAdapter.setFooterState(false, true); // 设置显示
                    } else {
                        teacherAdapter.setFooterState(false, false); // 设置不显示
                    }
                }
            }
        } else if (requestMode == 3) {
            multiStateView.setViewState(ViewState.ERROR);
            refreshView.setVisibility(View.INVISIBLE);
            UiUtils.showToastResource(this, R.string.no_net);
            teacherAdapter.setFooterState(false, false);
        } else if(requestMode == 4){
        	// Mode 4 only switches the footer off and leaves the current state and list as they
        	// are.
        	teacherAdapter.setFooterState(false, false);
        }
    }

    // 事件可用时重新请求老师数据
    public void onEventMainThread(EnabledHolder holder) {
        // greenrobot EventBus calls onEventMainThread on the main thread. The null check skips the
        // reload if an event arrives before initData has created the provider, since onCreate
        // registers the bus before initData runs.
        if (holder.isEnabled()) {
            if (searchProvider != null && httpUtils != null) {
                searchProvider.loadTeachers(httpUtils, 1);
            }
        }
    }
    
    //隐藏软键盘
    private void hideKeyboard() {
        // peekDecorView returns null while the window's decor view does not exist yet. Unlike the
        // back handler, this does not need a focused view.
        final View view = getWindow().peekDecorView();
        if (view != null) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
