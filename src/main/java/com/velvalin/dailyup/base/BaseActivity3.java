/*
 * Builds each screen during onCreate and routes clicks and handler messages to overridable hooks.
 * onCreate fetches the user cache and registers the activity with the application. It then runs
 * initBeforeView, createContentView with setContentView, setupToolbar, the initView hooks,
 * initListeners and loadData in that order, so views exist before listeners are bound and data
 * loads last. onResume and onPause report page start and end to the analytics agent and
 * StatsTracker. onDestroy calls DailyUpApplication.finishActivity, cancels the toast, clears
 * pending handler messages and drops the user cache.
 */
package com.velvalin.dailyup.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velvalin.dailyup.DailyUpApplication;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.eventbus.StatsTracker;
import com.velvalin.dailyup.utils.ImageUtils;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for all screens here. onCreate fixes the order of setup hooks, and every click and handler
 * message is routed to hook methods in subclasses.
 */
public abstract class BaseActivity3 extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    
    protected UserInfoCache utils = null;
    protected Toolbar toolbar = null;
    protected View rootView = null;
    
    /**
     * Created with the activity, so it uses the looper of the constructing thread; messages reach
     * handleMessage until onDestroy empties the queue.
     */
    public Handler handler = new ActivityHandler(this);

    /** Shared request client of the screens. */
    protected HttpUtils httpUtils = ImageUtils.getHttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utils = UserInfoCache.getInstance(getApplicationContext());
        DailyUpApplication.registerActivity(this);
        
        // NormalActivity and FloatActivity build their tools and register on the event bus here,
        // before any view is created.
        initBeforeView();
        rootView = createContentView();
        setContentView(rootView);
        
        setupToolbar(rootView);
        
        initView();
        initListeners();
        loadData();
    }
    
    protected void loadData() {
        
    }
    
    protected void initBeforeView() {
        
    }
    
    protected void setupToolbar(View rootView) {
        setupTitleBar();
    }

    /**
     * Screens without a toolbar show the layout of getLayoutId as it is.
     */
    protected View createContentView() {
        // With a null parent the root's layout attributes are dropped, and setContentView then
        // gives the view full-size parameters.
        return getLayoutInflater().inflate(getLayoutId(), null);
    }

    /**
     * Runs the screen's view hooks on the built content: views, widgets, data, then the title bar.
     */
    protected void initView() {
        // Both variants receive the same rootView set in onCreate, so a subclass may override
        // either one.
        initView(rootView);
        initViews(rootView);
        initWidgets();
        initData();
        initTitleBar();
    }

    protected View createToolbar() {
        return null;
    }

    protected void findViews(View rootView) {
    }

    protected void bindListeners() {
    }

    /**
     * In this class only createContentView reads it; NormalActivity and FloatActivity read it
     * through getContentLayoutId for the area under the toolbar.
     */
    public abstract int getLayoutId();

    protected void setupTitleBar() {
    }

    protected void initView(View rootView) {
    }

    protected void initViews(View rootView) {
    }

    protected void initWidgets() {
    }

    protected void initData() {
    }

    protected void initTitleBar() {
    }
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
    
    protected void initListeners() {
        bindListeners();
    }
    
    protected void handleClick(View v) {
    }
    
    
    protected void handleMessage(Message msg) {
    }
    
    @Override
    public void onClick(View v) {
        handleClick(v);
    }
    
    /**
     * Hook
     */
    protected void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    
    protected void registerEvents() {
        super.onResume();
        StatsTracker.getInstance().onPageResume(this);
        
    }

    protected void unregisterEvents() {
        super.onPause();
        StatsTracker.getInstance().onPagePause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
        StatsTracker.getInstance().onPageResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        StatsTracker.getInstance().onPagePause(this);
    }
    
    /**
     * 返回键的事件
     */
    @Override
    public void onBackPressed() {
        goBack();
    }
    
    public void goBack() {
        UiUtils.finishActivity(this);
    }
    
    public void startActivityWithAnim(Intent intent) {
        UiUtils.startActivityWithSlideRight(this, intent);
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every two-argument call on this activity goes down the animated path with withAnim true.
        startActivityForResultWithAnim(intent, requestCode, true);
    }
    
    public void startActivityForResultWithAnim(Intent intent, int requestCode, boolean withAnim) {
        if (withAnim) {
            // Calls the superclass method directly; calling this.startActivityForResult would come
            // back to the override above and repeat without end.
            super.startActivityForResult(intent, requestCode);
            // Must follow the start call, since the pending transition applies to the activity
            // just started.
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiUtils.cancelToast();
        DailyUpApplication.finishActivity(this);
        // A null token removes every pending callback and message, so none is handled after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        utils = null;
        System.gc();
    }
}
