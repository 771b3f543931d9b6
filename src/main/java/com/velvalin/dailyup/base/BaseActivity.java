/*
 * Toolbar layer for screens built on FloatActivity's layout, using the toolbar_float view.
 * FloatActivity.createContentView inflates that view through createToolbar and passes it to
 * findViews, so the fields here point only into the toolbar. bindListeners later routes their
 * clicks back to this activity, where handleClick does nothing unless a subclass overrides it. The
 * extra fields are second names for the same views, filled at the end of findViews.
 */
package com.velvalin.dailyup.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;

public abstract class BaseActivity extends FloatActivity {
    protected RelativeLayout titleRoot;
    protected TextView backText;
    protected TextView titleText;//中间
    protected TextView rightBarText;
    protected TextView shareText;
    public FrameLayout rightLayouts;
    protected FrameLayout leftLayout;//左侧布局
    // The same toolbar views under the names the screens use for them.
    protected RelativeLayout titleLayout, titleBarLayout;
    protected TextView fragment_title, titleTextView, subscribedTitleView;
    protected FrameLayout backLayout, titleLeftButton, rightLayout, titleRightButton;
    protected View reSubLayout;
    
    @Override
    protected View createToolbar() {
        return View.inflate(this, R.layout.toolbar_float, null);
    }
    
    @Override
    protected void findViews(View rootView) {
        backText = (TextView) rootView.findViewById(R.id.mTV_back);
        rightBarText = (TextView) rootView.findViewById(R.id.rightbar_workRoom);
        titleText = (TextView) rootView.findViewById(R.id.mTV_title_workroom);
        titleRoot = (RelativeLayout) rootView.findViewById(R.id.mRela_workroom_titleRoot);
        shareText = (TextView) rootView.findViewById(R.id.share);
        // The share text is forced visible each time the toolbar is built, whatever the layout
        // declares.
        shareText.setVisibility(View.VISIBLE);
        rightLayouts = (FrameLayout) rootView.findViewById(R.id.right_layouts);
        leftLayout = (FrameLayout) rootView.findViewById(R.id.mLeft_layout);
        reSubLayout = rootView.findViewById(R.id.frameL_reSub);
        // Chained assignments give each alias the same object, so changing visibility through one
        // name changes it for the others too.
        titleLayout = titleBarLayout = titleRoot;
        fragment_title = titleTextView = titleText;
        subscribedTitleView = rightBarText;
        backLayout = titleLeftButton = leftLayout;
        rightLayout = titleRightButton = rightLayouts;
    }
    
    @Override
    protected void bindListeners() {
    	rightBarText.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        rightLayouts.setOnClickListener(this);
        reSubLayout.setOnClickListener(this);
    }
    
    @Override
    protected void handleClick(View v) {
    }

	/**
	 * Measures with both specs 0, which is UNSPECIFIED with size 0, so the toolbar reports the
	 * height its content wants, even before layout has run.
	 */
	public int getToolbarHeight() {
		 // 计算出toolbar尺寸
		toolbar.measure(0, 0);
		return toolbar.getMeasuredHeight();
	}

	public int getToolBarHeight() {
		return getToolbarHeight();
	}

	/**
	 * Height of the system status bar from the platform dimension, 0 when there is none.
	 */
	public int getStatusBarHeight() {
		// The dimension is looked up by name in the android package because it has no public
		// resource constant; getIdentifier yields 0 when the name is absent.
		int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
	}

	public void showBackButton(boolean visible) {
		leftLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the middle title; null keeps the current text.
	 */
	public void showTitle(boolean visible, String text) {
		if (text != null) {
			titleText.setText(text);
		}
		titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}
}
