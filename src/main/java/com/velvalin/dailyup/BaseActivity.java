/*
 * Abstract activity that puts a title toolbar above every screen's content. setContentView builds
 * a TitleBarViews, which inflates the toolbar and finds its child views, wires one
 * TitleBarClickListener to the clickable areas, then inserts the toolbar as the first child of the
 * content LinearLayout. The setter methods change text, background and visibility of those
 * children, so they need setContentView to have run first, since titleBarViews is null until then.
 * The first startActivity after each onResume goes through launchActivity, and back presses go to
 * UiUtils.finishActivity.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.base.RootActivity;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;

/**
 * 顶部标题栏 基类Activity
 */
public abstract class BaseActivity extends RootActivity {
	/**
	 * Armed in onResume and cleared by the first startActivity, so only one launch per resume goes
	 * through launchActivity.
	 */
	private boolean intentRedirectEnabled = true;
	/**
	 * Read by TitleBarClickListener: when false, a click on the left area does not finish the
	 * activity. Set by the four-argument setLeftBar.
	 */
	boolean backEnabled = true;
	/**
	 * Toolbar height: 44 dp converted to pixels with the application context when the activity
	 * object is built.
	 */
	private int toolbarHeight = UiUtils.dpToPx(UrlUtils.getAppContext(), 44.0F);

	public Toolbar toolbar;
	public LinearLayout contentLayout;
	TitleBarViews titleBarViews;

	@Override
	protected View createHeaderView() {
		return null;
	}

	@Override
	protected void handleUiMessage(Message msg) {

	}

	@Override
	protected void initView(View v) {
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected View createFooterView() {
		return null;
	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void bindView(View v) {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setContentView(int layoutResID) {
		// Must run first, because it creates the toolbar that is added below; otherwise toolbar
		// would still be null.
		initTitleBar();
		// The layout's root must be a LinearLayout for this cast. The toolbar then goes in at
		// index 0 so it sits above the inflated content.
		contentLayout = (LinearLayout) getLayoutInflater().inflate(layoutResID,
				null);
		contentLayout.addView(toolbar, 0);
		super.setContentView(contentLayout);
		setSupportActionBar(toolbar);
		// Removes the toolbar's start and end insets so the custom title layout reaches both
		// edges.
		toolbar.setContentInsetsAbsolute(0, 0);

	}

	@Override
	public void setContentView(View view) {
		initTitleBar();
		// Same steps as the resource variant, so the passed view must itself be a LinearLayout.
		contentLayout = (LinearLayout) view;
		contentLayout.addView(toolbar, 0);
		super.setContentView(contentLayout);
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	private void initTitleBar() {
		titleBarViews = new TitleBarViews();
		titleBarViews.setClickListener(new TitleBarClickListener(this));
		// The right bar and the left bar start hidden, and callers show what they need afterwards.
		setRightBar(false, null);
		setMiddleVisible(false);
	}

	public void setTitleText(SpannableString title) {
		if (titleBarViews.middleBar != null) {
			titleBarViews.middleBar.setText(title);
		}
	}

	/**
	 * Shows or hides the location layout together with the right action bar.
	 */
	public void setRightVisible(boolean flag) {
		titleBarViews.locationLayout.setVisibility(flag ? View.VISIBLE
				: View.GONE);

		titleBarViews.rightActionBar.setVisibility(flag ? View.VISIBLE
				: View.GONE);

	}

	public void setRightActionBar(boolean flag, String s) {

		if (s != null) {
			titleBarViews.rightActionBar.setText(s);
		}
		titleBarViews.locationLayout.setVisibility(flag ? View.VISIBLE
				: View.GONE);
		titleBarViews.rightActionBar.setVisibility(flag ? View.VISIBLE
				: View.GONE);
	}

	public void setRightText(String s) {
		if (s != null) {
			titleBarViews.rightActionBar.setText(s);
		}
	}

	/**
	 * Changes only leftBar's visibility; middleBar is not touched.
	 */
	public void setMiddleVisible(boolean flag) {
		titleBarViews.leftBar.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null text or a zero resource keeps the current text or background, while the visibility
	 * flag is applied in every case.
	 */
	public void setLeftBar(boolean flag, String s, int iRes) {
		if (s != null) {
			titleBarViews.leftBar.setText(s);
		}
		if (iRes != 0) {
			titleBarViews.leftBar.setBackgroundResource(iRes);
		}
		titleBarViews.leftBar.setVisibility(flag ? View.VISIBLE : View.GONE);

	}

	/**
	 * Same as the three-argument form, and also sets backEnabled, which decides whether a
	 * left-area click finishes the activity.
	 */
	public void setLeftBar(boolean flag, String s, int iRes, boolean b) {
		if (s != null) {
			titleBarViews.leftBar.setText(s);
		}
		if (iRes != 0) {
			titleBarViews.leftBar.setBackgroundResource(iRes);
		}
		titleBarViews.leftBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		this.backEnabled = b;
	}

	/**
	 * rightBar and its parent rightLayout are shown or hidden together, and a null text keeps the
	 * old one.
	 */
	public void setRightBar(boolean flag, String s) {
		if (s != null) {
			titleBarViews.rightBar.setText(s);
		}

		titleBarViews.rightBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		titleBarViews.rightLayout.setVisibility(flag ? View.VISIBLE : View.GONE);

	}
	/**
	 * 设置右侧按钮的显示与隐藏
	 * @param flag
	 */
	public void setRightBarVisible(boolean flag){
		titleBarViews.rightBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		titleBarViews.rightLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
	public void setRightBar(boolean flag, String s, int iRes) {
		if (s != null) {
			titleBarViews.rightBar.setText(s);
		}
		if (iRes != 0) {
			titleBarViews.rightBar.setBackgroundResource(iRes);
		}
		titleBarViews.rightBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		titleBarViews.rightLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	public void setAttachBar(boolean flag, String s) {
		if (s != null) {
			titleBarViews.attachBar.setText(s);
		}
		titleBarViews.attachBar.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * Toggles tipView, not attachBar.
	 */
	public void setAttachBarVisible(boolean flag) {
		titleBarViews.tipView.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	/**
	 * Clears the right bar's text, then shows or hides the bar and its layout with the flag.
	 */
	public void setRightBarEmpty(boolean flag, int tRes, int iRes) {
		titleBarViews.rightBar.setText("");
		titleBarViews.rightBar.setVisibility(flag ? View.VISIBLE : View.GONE);
		titleBarViews.rightLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	public TextView getTitleTextView() {
		return titleBarViews.middleBar;
	}

	public void setTitleText(String text) {
		if (titleBarViews.middleBar != null) {
			titleBarViews.middleBar.setText(text);
		}
	}

	protected abstract void onTitleBarClick(View v);

	/**
	 * Holds the toolbar's child views. Its constructor inflates R.layout.titlebar into the outer
	 * toolbar field, sizes it to toolbarHeight, gives the title root a 45 dp height and looks up
	 * each child by id.
	 */
	class TitleBarViews {
		private View.OnClickListener clickListener;
		RelativeLayout leftLayout;
		FrameLayout leftAttachLayout;
		TextView leftBar;
		TextView middleBar;
		RelativeLayout rightLayout;
		TextView rightBar;
		TextView attachBar;
		TextView tipView;

		TextView rightActionBar;
		RelativeLayout locationLayout;

		public TitleBarViews() {
			toolbar = (Toolbar) getLayoutInflater().inflate(
					R.layout.titlebar, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					toolbarHeight);
			toolbar.setLayoutParams(params);
			Toolbar.LayoutParams titleParams = new Toolbar.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(getApplicationContext(), 45.0F));
			RelativeLayout titleRoot = (RelativeLayout) toolbar
					.findViewById(R.id.titleRoot);
			titleRoot.setLayoutParams(titleParams);
			leftLayout = (RelativeLayout) toolbar
					.findViewById(R.id.left_layout_and_attachbar);
			leftAttachLayout = (FrameLayout) toolbar
					.findViewById(R.id.left_layout);
			rightActionBar = (TextView) toolbar
					.findViewById(R.id.rightLactionbar);
			leftBar = (TextView) toolbar.findViewById(R.id.leftbar);
			locationLayout = (RelativeLayout) toolbar
					.findViewById(R.id.location_layout);// 右侧title
			middleBar = (TextView) toolbar.findViewById(R.id.middlebar);
			rightBar = (TextView) toolbar.findViewById(R.id.rightbar);
			rightLayout = (RelativeLayout) toolbar
					.findViewById(R.id.right_layout);
			attachBar = (TextView) toolbar.findViewById(R.id.attachbar);
			tipView = (TextView) toolbar.findViewById(R.id.tip);
		}

		public void setClickListener(View.OnClickListener listener) {
			clickListener = listener;
			// These lines read through the outer titleBarViews field, which is set only after the
			// constructor returns. So this method must be called after that assignment, as
			// initTitleBar does.
			titleBarViews.leftLayout.setOnClickListener(clickListener);
			titleBarViews.rightLayout.setOnClickListener(clickListener);
			titleBarViews.middleBar.setOnClickListener(clickListener);
			titleBarViews.locationLayout.setOnClickListener(clickListener);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Startup is delegated to RootActivity's performOnCreate.
		super.performOnCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.performOnResume();
		// Re-arms the one-shot redirect used by startActivity.
		intentRedirectEnabled = true;
		getResources().getColor(R.color.titleAndButton_background_color);
		if (toolbar != null) {
		}
	}

	@Override
	protected void onPause() {
		super.performOnPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void startActivity(Intent intent) {
		// 每次 onResume 后的第一次跳转交给 launchActivity 处理
		if (intentRedirectEnabled) {
			// The flag is cleared before launchActivity runs, so a startActivity call made from
			// inside it goes straight to the framework instead of coming back here.
			intentRedirectEnabled = false;
			launchActivity(intent);
		} else {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Ignores the redirect flag and always starts the activity through the framework.
	 */
	public void startActivityDirect(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Back presses finish through UiUtils.finishActivity.
		UiUtils.finishActivity(this);
	}
}
