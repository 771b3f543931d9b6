/*
 * Builds a full-width dialog that slides up from the bottom and shows a list whose first row is an
 * inflated header holding a title and a close icon. Subclasses supply the adapter through
 * createAdapter, which onCreate calls once while it configures the window and views. setTitleText
 * and the item-click path rely on those views, so the dialog must have been created first. Item
 * taps are shifted past the header row before they reach ItemClickListener. The close icon and the
 * back key both report to CloseListener.
 */
package com.velvalin.dailyup.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.UiUtils;

/**
 * 从底部弹出的ListView对话框
 *
 */
public abstract class JytListViewDialog extends Dialog implements View.OnClickListener {
	
	private LinearLayout contentContainer;
	private ListView listView;
	private View headerView;
	private View footerView;
	private BaseAdapter adapter;
	private TextView titleView;
	private ImageView closeView;
	
	private ItemClickListener itemClickListener;
	private CloseListener closeListener;
	
	public JytListViewDialog(Context context) {
		super(context);
	}

	public JytListViewDialog(Context context, int theme) {
		super(context, theme);
	}
	
	protected JytListViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(getContext());
	}
	
	/**
	 * Window settings come before setContentView because requestFeature is only accepted before
	 * content is added. The container is then forced to the screen width so the sheet spans edge
	 * to edge whatever width the layout declares.
	 */
	@SuppressLint("InflateParams")
	private void initView(Context context) {

		int windowWidth = UiUtils.getScreenWidth(context);
		getWindow().setLayout(windowWidth, WindowManager.LayoutParams.MATCH_PARENT);
		// 自定义弹出dialog的Gravity属性
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		lp.alpha = 1;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.PopupDialogAnimation);
		setCanceledOnTouchOutside(false);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);		
		setContentView(R.layout.dialog_listview);
		contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
		ViewGroup.LayoutParams linearParams = contentContainer.getLayoutParams();
		linearParams.width = windowWidth;
		contentContainer.setLayoutParams(linearParams);
		headerView = LayoutInflater.from(context).inflate(R.layout.package_course_video_more_header, null);
		listView = (ListView) findViewById(R.id.list_view);
		titleView = (TextView) headerView.findViewById(R.id.dialog_listview_title);
		closeView = (ImageView) headerView.findViewById(R.id.dialog_listview_close);
		UiUtils.expandTouchArea(closeView, 10, 10, 10, 10);// 设置点击范围
		closeView.setOnClickListener(this);
		// The header is added before setAdapter is called, which older ListView versions require
		// for a header to show.
		listView.addHeaderView(headerView);
		adapter = createAdapter();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (itemClickListener != null) {
					// Row 0 is the header, so a tap on it is dropped and data rows are reported
					// one lower. Tapping the first data row gives position 1, which becomes
					// adapter item 0.
					if (position > 0) {
						Object obj = adapter.getItem(position - 1);
						itemClickListener.onItemClick(parent, view, position - 1, id, obj);
					}
				}
			}
		});		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 添加监听事件，拦截返回键事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Only the first back press (repeat count 0) notifies the listener. The event still
			// goes on to the default handling, so the dialog is cancelled as usual.
			if(closeListener!=null){
				closeListener.onClose();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置标题栏标题
	 */
	public void setTitleText(String titleText) {
		// Null or empty text keeps the current title.
		if(!TextUtils.isEmpty(titleText)){
			titleView.setText(titleText);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The icon only notifies the listener and does not dismiss, so closing from the icon is
		// left to the CloseListener.
		case R.id.dialog_listview_close:
			if (closeListener != null) {
				closeListener.onClose();
			}
			break;

		default:
		}

	}
	
	/**
	 * Called once from onCreate; a null return leaves the list without an adapter.
	 */
	public abstract BaseAdapter createAdapter();
	
	public void setItemClickListener(ItemClickListener listener){
		itemClickListener = listener;
	}
	
	public void setCloseListener(CloseListener listener){
		closeListener = listener;
	}
	
	public interface ItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id,Object obj);
	}
	
	public interface CloseListener {
		void onClose();
	}
}
