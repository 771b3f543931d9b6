/*
 * Shows a full-width bottom dialog with a list above an action bar of four areas: select all,
 * confirm all, open the cache manager, and close. Subclasses create the list adapter in
 * createAdapter, which onCreate calls once after the window is configured. The setters that touch
 * views (badge, button texts, enabled states) work only after that. Row taps, select-all and
 * confirm-all go to an ActionListener; without one, select-all and confirm-all simply dismiss the
 * dialog. The cache-manager area starts CacheManagerActivity itself and then dismisses.
 */
package com.velvalin.dailyup.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.CacheManagerActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.utils.UiUtils;

public abstract class JytPopUpListViewDialog extends Dialog implements View.OnClickListener {

	private Activity ownerActivity;
	private String title = "标题";
	private LinearLayout contentContainer, confirmAllLayout, cacheManagerLayout,
			exitCacheLayout, selectAllLayout;
	private BaseAdapter adapter;
	/**
	 * Public so callers can reach the list directly; it stays null until onCreate has run.
	 */
	public ListView listView;
	private TextView titleView, rightTextView, leftTextView;
	private MyAutoBadgeView badgeView;
	/**
	 * Receives row, select-all and confirm-all events. It is public as well as set through
	 * setActionListener.
	 */
	public ActionListener listener;
	

	public JytPopUpListViewDialog(Context context) {
		super(context);
	}
	
	public JytPopUpListViewDialog(Context context, int theme) {
		super(context, theme);
	}
	
	protected JytPopUpListViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(getContext());
	}
	
	
	@SuppressLint("InflateParams")
	private void initView(Context context) {
		ownerActivity = getOwnerActivity();
		UiUtils.getScreenHeight(context);
		int windowWidth = UiUtils.getScreenWidth(context);
		UiUtils.dip2px(context, 202.0F);
		getWindow().setLayout(windowWidth, WindowManager.LayoutParams.MATCH_PARENT);
		// 自定义弹出dialog的Gravity属性
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		lp.alpha = 1;
		// requestFeature must run before setContentView below, since the window rejects feature
		// requests once content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.PopupDialogAnimation);
		setCanceledOnTouchOutside(false);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);		
		setContentView(R.layout.dialog_popup_listview);
		// The container is widened to the screen width so the sheet covers the whole bottom edge.
		contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
		ViewGroup.LayoutParams linearParams = contentContainer.getLayoutParams();
		linearParams.width = windowWidth;
		contentContainer.setLayoutParams(linearParams);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = createAdapter();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		titleView = (TextView) findViewById(R.id.tv_title);
		exitCacheLayout = (LinearLayout) findViewById(R.id.ll_exit_cache);
		cacheManagerLayout = (LinearLayout) findViewById(R.id.ll_cache_manager);
		selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
		confirmAllLayout = (LinearLayout) findViewById(R.id.ll_confirm_all);
		rightTextView = (TextView) findViewById(R.id.tv_right_text);
		leftTextView = (TextView) findViewById(R.id.tv_left_text);
		badgeView = (MyAutoBadgeView) findViewById(R.id.myAutoBadgeView);	
		exitCacheLayout.setOnClickListener(this);
		cacheManagerLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		confirmAllLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null){
					// Positions are passed through unchanged because this list adds no header
					// view.
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
	}
	
	public void setBadgeText(String text){
		badgeView.setText(text);
	}
	
	 /**
     * 设置左右按钮文本
     * @param leftTextStr
     * @param rightTextStr
     */
	public void setButtonTexts(SpannableString leftTextStr,SpannableString rightTextStr){
		// Each side is updated only when its text is non-empty, so null or empty for one side
		// keeps that side's current label.
		if(!TextUtils.isEmpty(leftTextStr)){
			leftTextView.setText(leftTextStr);
		}
		if(!TextUtils.isEmpty(rightTextStr)){
			rightTextView.setText(rightTextStr);
		}
	}
	
    /**
     * 设置弹出选择框的标题
     * @param titleText
     */
    public void setTitleText(String titleText) {
    	this.title = titleText;
    }

	/**
	 * Overrides Dialog.setTitle(int) so the resource is resolved into the title field instead of
	 * being set as the window title.
	 */
	@Override
	public void setTitle(int resId) {
        title =getContext().getResources().getString(resId);
    }

	/** 设置监听器 */
	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns the adapter created in onCreate. It is null before the dialog is created or when
	 * createAdapter returned null.
	 */
	public BaseAdapter getAdapter(){
		return adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_all:
			if(listener != null){
				listener.onSelectAll();
			}else{
				this.dismiss();
			}
			break;
		case R.id.ll_confirm_all:
			if(listener != null){
				listener.onConfirmAll();
			}else{
				this.dismiss();
			}
			break;
		case R.id.ll_cache_manager:
			// The application context is used, so FLAG_ACTIVITY_NEW_TASK is required to start an
			// activity from outside an activity context. The dialog then closes without notifying
			// the listener.
			Intent intent = new Intent(AppContext.getContext(),CacheManagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getContext().startActivity(intent);
			this.dismiss();
			break;
		case R.id.ll_exit_cache:
			this.dismiss();
			break;
		default:
			break;
		}
	}


	/**
	 * 是否启用确定所有按钮
	 * @param enabled
	 */
	public void setConfirmAllEnabled(boolean enabled){
		// A disabled layout stops reporting clicks to onClick, as Android views do when not
		// enabled.
		confirmAllLayout.setEnabled(enabled);
	}
	
	/**
	 * 是否启用全选按钮
	 * @param enabled
	 */
	public void setSelectAllEnabled(boolean enabled){
		selectAllLayout.setEnabled(enabled);
	}

	/**
	 * Called once from onCreate, before the rest of the bar is wired up.
	 */
	public abstract BaseAdapter createAdapter();

	public interface ActionListener {
		/** 全选点击 */
		public void onSelectAll();

		public void onItemClick(AdapterView<?> parent, View view,int position, long id);

		/** 确定所有按钮点击 */
		public void onConfirmAll();
	}
	
}
