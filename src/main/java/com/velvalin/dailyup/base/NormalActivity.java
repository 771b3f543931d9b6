/*
 * Wraps the subclass layout in activity_normal with a support Toolbar and supplies shared tools to
 * the screen and to fragments such as BaseFragment, which reads utils from it. initBeforeView
 * builds the request and bitmap helpers and the progress dialog, then registers with the default
 * event bus. createContentView fills the toolbar from createToolbar, hands that view to findViews
 * and appends the content layout. onResume recolors the toolbar, and onDestroy releases the tools
 * and unregisters after the base cleanup.
 */
package com.velvalin.dailyup.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.callback.Callback;
import com.velvalin.dailyup.callback.FragmentNavigator;
import com.velvalin.dailyup.callback.ViewCallback;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.BitmapUtils;

public abstract class NormalActivity extends BaseActivity3 implements Callback, FragmentNavigator, ViewCallback {

    protected BitmapUtils bitmapUtils = null;
    protected com.lidroid.xutils.HttpUtils dbUtils = null;
    protected de.greenrobot.event.EventBus eventBus = null;
    protected View toolbarView = null;//自定义工具栏的内容
    protected JytProgressDialog progressDialog = null;

    @Override
    public Object getBitmapParam() {
        return getBitmapUtils();
    }

    @Override
    public Object getParam() {
        return getDbUtils();
    }
    
    @Override
    public Object getModel() {
        return getEventBus();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so any background a screen set on the toolbar elsewhere is
        // replaced each time the screen comes back.
        int color = getResources().getColor(R.color.titleAndButton_background_color);
        // toolbar stays null when a subclass replaces createContentView without assigning it.
        if (null != toolbar) {
            toolbar.setBackgroundColor(color);
        }
    }
    
    @Override
    protected void initBeforeView() {
        super.initBeforeView();
        initTools();
        // Tools are built before the bus is stored and this is passed to its register(). Both happen
        // before createContentView runs.
        release();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; onCreate() drops the helpers and dismisses the dialog, then
        // init() unregisters from the bus.
        onCreate();
        init();
    }

    @Override
    public void release() {
        eventBus = de.greenrobot.event.EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void init() {
        // Needs the bus stored by release; the field stays null afterwards until release runs
        // again.
        eventBus.unregister(this);
        eventBus = null;
    }

    @Override
    public void initTools() {
        dbUtils = ImageUtils.createDbUtils();
        bitmapUtils = ImageUtils.createBitmapUtils(UrlUtils.getCacheDir());
        progressDialog = new JytProgressDialog(this);
    }

    @Override
    public void onCreate() {
        dbUtils = null;
        bitmapUtils = null;
        dismissProgressDialog();
    }
    
    // 默认不处理事件
    @Override
    public void onEvent(Object event) {
        
    }

    public de.greenrobot.event.EventBus getEventBus() {
        return eventBus;
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public com.lidroid.xutils.HttpUtils getDbUtils() {
        return dbUtils;
    }

    @Override
    public void showProgressDialog() {
        UiUtils.showDialogSafely(progressDialog);
    }
    
    @Override
    public void dismissProgressDialog() {
        UiUtils.dismissDialogSafely(progressDialog);
    }


    @Override
    protected View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_normal, null);

        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Zero insets let the custom toolbar view reach the left edge instead of starting after
        // the default inset.
        toolbar.setContentInsetsAbsolute(0, 0);
        ViewGroup.LayoutParams tbParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        toolbarView = createToolbar();
        toolbar.addView(toolbarView, tbParams);
        // findViews gets only the toolbar view, so views of the screen content must be found from
        // rootView in the initView hooks.
        findViews(toolbarView);
        
        contentContainer = (FrameLayout) contentView.findViewById(R.id.fl_content_container);
        View baseView = getLayoutInflater().inflate(getContentLayoutId(), null);
        // Without an index the screen layout goes after the container's existing children and
        // draws above them, unlike FloatActivity, which inserts it at index 0.
        contentContainer.addView(baseView, createContentLayoutParams());

        return contentView;
    }
    
    


    public int getContentLayoutId() {
        return getLayoutId();
    }

    public FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void addFragment(final int contentId, final Fragment fragment) {
        addFragment(contentId, fragment, null);
    }

    @Override
    public void addFragment(final int contentId, final Fragment fragment, final String addToBackTrackName) {
        // Each call takes a fresh transaction from getSupportFragmentManager().beginTransaction() and ends it with commit().
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The string is both tag and back stack name; null leaves the fragment untagged and off
        // the back stack.
        ft.add(contentId, fragment, addToBackTrackName);
        if (addToBackTrackName != null) {
            ft.addToBackStack(addToBackTrackName);
        }
        // The transaction runs later on the main thread, and commit throws IllegalStateException
        // once the activity's state has been saved.
        ft.commit();
    }
    
    @Override
    public void removeFragment(final Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }
    
    /**
     * Assigned in createContentView and holds the screen layout.
     */
    private FrameLayout contentContainer;

}
