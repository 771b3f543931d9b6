/*
 * Static helpers that build and show two dialogs from inflated layouts. The subscription dialog
 * passes its confirm button to ConfirmOnClickListener with an OnConfirmListener. The bottom dialog
 * passes its OK and cancel buttons to OkOnClickListener and CancelOnClickListener with an
 * OnResultListener. The showDialog, showConfirm, show, showPrompt and showTwoButtonDialog
 * overloads each forward to one of these two builders, chosen by listener type and argument count.
 * DialogOnClickListener is adapted onto OnResultListener so callers can take OK and cancel in
 * separate methods.
 */
package com.velvalin.dailyup.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;

/**
 * @desc Alert风格的Dialog
 */
public class JytAlertDialog extends AlertDialog {
		
	protected JytAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	protected JytAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public JytAlertDialog(Context context) {
		super(context);
	}
	/**
	 * 订阅老师弹窗
	 */
	public static void showSubscriptionDialog(final Context context, String subtitle1, String subtitle3, String bntText, boolean bo,boolean bo2,final OnConfirmListener listener){
		// The dialog is created first so the close and confirm click listeners below can hold it.
		final JytAlertDialog dialog = new JytAlertDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_subscription_teacher, null);
		ImageView cancel = (ImageView) view.findViewById(R.id.img_delete_dialog);
		ImageView elephantImageView = (ImageView) view.findViewById(R.id.img_elephant);
		TextView subtitle1TextView = (TextView) view.findViewById(R.id.tv_title);
		Button bntToSurscription = (Button) view.findViewById(R.id.btn_toSubscription);
		TextView subtitle3TextView=(TextView) view.findViewById(R.id.tv_title1);
		//title
		if(!TextUtils.isEmpty(subtitle1)){
			// Set only for a non-empty subtitle; null or empty leaves the layout's own text, and
			// the same holds for the button text and second subtitle below.
			subtitle1TextView.setText(subtitle1);
		}
		//大象
		if(bo){
			// bo decides whether the elephant image is shown and bo2 whether the close image is
			// shown; GONE also frees their layout space.
			elephantImageView.setVisibility(View.VISIBLE);
		}else{
			elephantImageView.setVisibility(View.GONE);
		}
		//删除button
		if(bo2){
			cancel.setVisibility(View.VISIBLE);
		}else{
			cancel.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bntText)){
			bntToSurscription.setText(bntText);
		}
		if(!TextUtils.isEmpty(subtitle3)){
			subtitle3TextView.setText(subtitle3);
		}
		cancel.setOnClickListener(new DismissOnClickListener(dialog));
		bntToSurscription.setOnClickListener(new ConfirmOnClickListener(dialog, listener));
		// setView comes before show() so the inflated view is in place when the dialog first
		// appears.
		dialog.setTitle(null);
		dialog.setView(view);
		dialog.show();
	}
	
	
    

	/**
	 * @desc TwoButton 底部对话框
	 */
	public static void showTwoButtonBottomDialog(Context context, String contexts,String submitButton,String cancelButton,final OnResultListener listener){
		
		// 加载view (底部对话框)
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_button_bottom, null);
		TextView content = (TextView) view.findViewById(R.id.mTV_TwoBtn_BottomContent);
		
		Button cancel = (Button) view.findViewById(R.id.mCancelButton);
		Button submit = (Button) view.findViewById(R.id.mOkButton);
		
		// Unlike the subscription dialog, this one is built with AlertDialog.Builder, so it is a
		// plain AlertDialog rather than a JytAlertDialog.
		AlertDialog.Builder build = new AlertDialog.Builder(context);
		build.setView(view);
		final Dialog dialog = build.create();
		
		// The content text is always set, while each button keeps its layout label unless a
		// non-empty text is given.
		content.setText(contexts);
		if(!TextUtils.isEmpty(submitButton))
		submit.setText(submitButton);
		if(!TextUtils.isEmpty(cancelButton))
		cancel.setText(cancelButton);
		
		// 取消按钮
		cancel.setOnClickListener(new CancelOnClickListener(dialog, listener));
		// 确定按钮
		submit.setOnClickListener(new OkOnClickListener(dialog, listener));
		// Touches outside the window do not dismiss it, so a result normally comes from one of the
		// two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}
	
	/**
	 * The subscription dialog under the names the screens call it by.
	 */
	public static void showDialog(Context context, String subtitle1, String subtitle3, String bntText, boolean bo, boolean bo2, OnConfirmListener listener) {
		showSubscriptionDialog(context, subtitle1, subtitle3, bntText, bo, bo2, listener);
	}

	public static void showConfirm(Context context, String subtitle1, String subtitle3, String bntText, boolean bo, boolean bo2, OnConfirmListener listener) {
		showSubscriptionDialog(context, subtitle1, subtitle3, bntText, bo, bo2, listener);
	}

	public static void show(Context context, String subtitle1, String subtitle3, String bntText, boolean bo, boolean bo2, OnConfirmListener listener) {
		showSubscriptionDialog(context, subtitle1, subtitle3, bntText, bo, bo2, listener);
	}

	/**
	 * The two-button bottom dialog under the names the screens call it by.
	 */
	public static void showDialog(Context context, String contexts, String submitButton, String cancelButton, OnResultListener listener) {
		showTwoButtonBottomDialog(context, contexts, submitButton, cancelButton, listener);
	}

	public static void showConfirm(Context context, String contexts, String submitButton, String cancelButton, OnResultListener listener) {
		showTwoButtonBottomDialog(context, contexts, submitButton, cancelButton, listener);
	}

	public static void show(Context context, String contexts, String submitButton, String cancelButton, OnResultListener listener) {
		showTwoButtonBottomDialog(context, contexts, submitButton, cancelButton, listener);
	}

	public static void showPrompt(Context context, String contexts, String submitButton, String cancelButton, OnResultListener listener) {
		showTwoButtonBottomDialog(context, contexts, submitButton, cancelButton, listener);
	}

	public static void showTwoButtonDialog(Context context, String contexts, String submitButton, String cancelButton, OnResultListener listener) {
		showTwoButtonBottomDialog(context, contexts, submitButton, cancelButton, listener);
	}

	/**
	 * The two-button bottom dialog reporting OK and cancel to separate methods.
	 */
	public static void showTwoButtonDialog(Context context, String contexts, String submitButton, String cancelButton, final DialogOnClickListener listener) {
		// A result of true calls onOkClick and false calls onCacelClick; listener is only
		// dereferenced when a result arrives, so it must be non-null by then.
		showTwoButtonBottomDialog(context, contexts, submitButton, cancelButton, new OnResultListener() {
			@Override
			public void onResult(boolean ok) {
				if (ok) {
					listener.onOkClick();
				} else {
					listener.onCacelClick();
				}
			}
		});
	}

	/**
	 * showTwoButtonDialog treats true as OK and false as cancel.
	 */
	public interface OnResultListener{
		void onResult(boolean addBook);
	}
	
	/**
	 * Handed, with the subscription dialog, to ConfirmOnClickListener on its confirm button.
	 */
	public interface OnConfirmListener{
		void onConfirm();
	}

	public interface DialogOnClickListener {
		void onOkClick();

		void onCacelClick();
	}
	

}
