/*
 * Shows a centered dialog sized to its content, with a title, a tip message and cancel and confirm
 * buttons. The texts live in fields with default values and are copied into the views once, in
 * onCreate. Setters called after the dialog was first created therefore do not change what is
 * shown. Each button calls the matching ButtonListener method when a listener is set, and
 * otherwise dismisses the dialog.
 */
package com.velvalin.dailyup.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvalin.dailyup.R;

public class JytTwoBtStandardDialog extends Dialog implements View.OnClickListener {

    private String title="标题";
    private String tipText="提示";
    private String cancelText="取消";
    private String confirmText="去付费";
    private TextView titleView,tipView;
    private Button confirmButton,cancelButton;
    public ButtonListener listener;

	public JytTwoBtStandardDialog(Context context) {
		super(context);
	}

	public JytTwoBtStandardDialog(Context context, int theme) {
		super(context, theme);
	}
	
	protected JytTwoBtStandardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(getContext());
	}
	
	private void initView(Context context) {
		// Sized to content and centered. requestFeature below must still come before
		// setContentView, since features cannot be requested once content is set.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// 自定义弹出dialog的Gravity属性
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.horizontalMargin = 0;
		lp.verticalMargin = 0;
		lp.alpha = 1;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		setContentView(R.layout.two_bt_standard_dialog);

		titleView = (TextView) findViewById(R.id.tv_title);
		tipView = (TextView) findViewById(R.id.tv_tip);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		titleView.setText(title);
		tipView.setText(tipText);
		cancelButton.setText(cancelText);
		confirmButton.setText(confirmText);
	}
	
	  /**
     * 设置弹出取消按钮文本
     * @param cancelText
     */
	public void setCancelText(String cancelText){
		this.cancelText = cancelText;
	}
	
	/**
     * 设置弹出确定按钮文本
     * @param confirmText
     */
	public void setConfirmText(String confirmText){
		this.confirmText = confirmText;
	}
	
	/**
     * 设置弹出框的内容提示
     * @param tipText
     */
	public void setTipText(String tipText){
		this.tipText = tipText;
	}
	
	/**
     * 设置弹出框的内容提示
     * @param resid
     */
	public void setTipText(int resid){
		// Resolves the resource through the dialog's context at call time, so the id must exist
		// then.
		this.tipText = getContext().getResources().getString(resid);
	}
	
	/**
     * 设置弹出选择框的标题
     * @param titleText
     */
    public void setTitleText(String titleText) {
    	this.title = titleText;
    }

	/**
	 * Overrides Dialog.setTitle(int) to store the resolved string in title for the layout's title
	 * view, rather than setting a window title.
	 */
	@Override
	public void setTitle(int resId) {
        title =getContext().getResources().getString(resId);
    }
    
    public void setButtonListener(ButtonListener buttonListener){
    	this.listener = buttonListener;
    }

    /**
     * This and the three methods below are aliases: left maps to cancel, right to confirm, and
     * content to the tip.
     */
    public void setOnButtonClickListener(ButtonListener buttonListener) {
    	setButtonListener(buttonListener);
    }

    public void setLeftButtonText(String text) {
    	setCancelText(text);
    }

    public void setRightButtonText(String text) {
    	setConfirmText(text);
    }

    public void setContentText(String text) {
    	setTipText(text);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			// With a listener set, the click is only reported and dismissing is left to the
			// listener.
			if(listener != null){
				listener.onCancel();
			}else{
				this.dismiss();
			}
			break;
		case R.id.bt_confirm:
			if(listener != null){
				listener.onConfirm();
			}else{
				this.dismiss();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * onCancel reacts only to the cancel button; closing the dialog with the back key does not
	 * call it.
	 */
	public interface ButtonListener {
		public void onCancel();
		public void onConfirm();
	}
	
}
