/*
 * Screen where the user types a phone number to bind and asks for a verification code. The code
 * button starts disabled and is driven by a PhoneTextWatcher on the phone field. A tap validates
 * the number and sends a GET with the number and the sign value, while canSend blocks repeat
 * requests. The activity registers with EventBus and DailyUpApplication in onCreate and undoes
 * both in onDestroy. Leaving through the back key or the title back button posts a FlaggedText
 * with flag false, and any FlaggedText with flag true received on the main thread closes the
 * screen.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.eventbus.StatsTracker;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class SetPhoneActivity extends Activity implements View.OnClickListener
{

	/** 布局根容器 */
	private RelativeLayout titleRoot;
	/** 标题栏左侧控件 */
	private TextView leftBar;
	/** 标题栏中间控件 */
	private TextView middleBar;
	/** 标题栏右侧动作控件 */
	private TextView rightLactionBar;

	private TextView rightBar;
	/** 标题控件 */
	private TextView attachBar;
	TextView phoneTextView;
	private EditText phoneEdit;
	/** 服务 */
	private com.lidroid.xutils.HttpUtils httpUtils;
	JytProgressDialog progressDialog;
	private final String source = "11";
	/**
	 * Appended as the sign= value of the code request URL.
	 */
	private final int sourceId = 12;
	/** 手机号 */
	String phone = "";
	/** 是否可以请求验证码 */
	boolean canSend = true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_phone);
		EventBus.getDefault().register(this);
		DailyUpApplication.registerActivity(this);
		initViews();
		initTitle();
		initData();
		bindListeners();
	}

	private void initViews()
	{
		titleRoot = (RelativeLayout) this.findViewById(R.id.titleRoot);
		leftBar = (TextView) this.findViewById(R.id.leftbar);
		middleBar = (TextView) this.findViewById(R.id.middlebar);
		rightLactionBar = (TextView) this.findViewById(R.id.rightLactionbar);
		rightBar = (TextView) this.findViewById(R.id.rightbar);
		attachBar = (TextView) this.findViewById(R.id.attachbar);
		phoneTextView =(TextView) this.findViewById(R.id.tv_phone);
		// Stays disabled until PhoneTextWatcher, attached on the next lines, enables it.
		phoneTextView.setEnabled(false);
		phoneEdit =(EditText) this.findViewById(R.id.et_phone);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		StatsTracker.getInstance().onPageResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		StatsTracker.getInstance().onPagePause(this);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		DailyUpApplication.finishActivity(this);
		UiUtils.cancelToast();
	}
	
	private void initTitle()
	{
		middleBar.setText("");
		attachBar.setVisibility(View.VISIBLE);
		attachBar.setText("绑定手机");
		leftBar.setBackgroundDrawable(getResources().getDrawable(R.mipmap.search_back));
		leftBar.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		progressDialog = new JytProgressDialog(this);
		httpUtils = new com.lidroid.xutils.HttpUtils(15 * 1000);	
	}
	
	/**
	 * 绑定事件监听
	 */
	private void bindListeners()
	{
		phoneTextView.setOnClickListener(this);
		leftBar.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_phone:
			LogUtils.d("noFouse:" +canSend);
			if(canSend)
			{
				// The click is recorded whenever canSend is true, even if sendCode then rejects
				// the number.
				sendCode();
				UrlUtils.recordClick(getApplicationContext(), "bindingphone_resend_click");
			}
			break;
		case R.id.leftbar:
			//隐藏输入框
			View view = getWindow().peekDecorView();
			if (view != null)
			{
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Posts false before finishing. This activity is itself a subscriber and ignores false
			// flags, so only other subscribers react.
			EventBus.getDefault().post(new FlaggedText(false, null));
			this.finish();
			break;
		default:
			break;
		}
	}
	
	//发送验证码
	private void sendCode()
	{
		phone = phoneEdit.getText().toString();

		// An invalid number only shows a toast and leaves canSend true, so the user can try again.
		if(!PhoneUtils.isValidPhone(phone))
		{
			UiUtils.showToastResource(this, R.string.phone_length);
		}
		else
		{
			canSend = false;
			UiUtils.showDialogSafely(progressDialog);
			StringBuffer sb__url = new StringBuffer();
			sb__url.append("http://app.example/service/user/appGetCode/getPasscode?");
			// The number is appended exactly as typed, giving content=<number>&sign=12, before the
			// common parameters are added.
			sb__url.append("content=" +phone).append("&sign="+sourceId);
			String getCodeUrl=UrlUtils.appendCommonParams(sb__url.toString(),getApplicationContext());
			LogUtils.d("Log_submitPhoneNum_URL:" + getCodeUrl);
			httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, getCodeUrl, new SubmitPhoneCallback(this));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Posts the same false flag as the title back button; returning super's result keeps the
		// normal back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			EventBus.getDefault().post(new FlaggedText(false, null));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The MainThread suffix makes EventBus deliver this on the UI thread; only a true flag closes
	 * this screen.
	 */
	public void onEventMainThread(FlaggedText text)
	{
		if(text.isFlag()){
			finish();
		}
	}
}
