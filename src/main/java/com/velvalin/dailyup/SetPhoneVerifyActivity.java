/*
 * Binds the phone number passed in from the previous screen by having the user request and enter
 * an SMS verification code. The get-code tap sends a GET request and the submit tap POSTs the
 * phone, code, user mid and source, each showing the progress dialog and handing the reply to a
 * callback that holds this activity. The resend countdown is held in GetCodeTimerService and its
 * static flags: onResume either refreshes the label through the handler or starts and binds the
 * service, and onPause releases the binding. A screen-on receiver is registered in initData and
 * unregistered in onDestroy.
 */
package com.velvalin.dailyup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.servise.GetCodeTimerService;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入验证码
 * 
 */
public class SetPhoneVerifyActivity extends BaseActivity implements TextWatcher, View.OnClickListener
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
	/** 验证码输入框 */
	EditText codeEdit;
	/** 提交按钮 */
	private TextView submitButton;
	/**
	 * Tapping this label requests a new code through requestCode.
	 */
	TextView readSecondText;
	/** 服务 */
	private com.lidroid.xutils.HttpUtils httpUtils;
	/** 手机号 */
	String phone;
	/** 用户信息 */
	User userInfo;
	/** 用户管理 */
	UserInfoCache userManager;
	JytProgressDialog progressDialog;
	/** 定时任务 */
	private TimerTask timerTask;
	/** 定时器 */
	private Timer timer;
	/**
	 * Stays null until a binding exists; onPause checks it to decide whether there is a service
	 * binding to release, then clears it.
	 */
	GetCodeTimerService.TimerBinder timerBinder;
	private BroadcastReceiver screenReceiver;
	static String lastCode = "";
	/**
	 * Sent as the sign query parameter of the code request, so the URL carries sign=12.
	 */
	private final int sourceId = 12;
	/**
	 * Sent as the source body parameter when the code is submitted.
	 */
	private String requestSource = "11";
	/**
	 * This default is replaced in initData by the mid of the cached user.
	 */
	private int mid = 14723;
	/**
	 * Created in startAndBindService, passed to unbindService in onPause and then set back to
	 * null.
	 */
	private ServiceConnection serviceConnection = null;
	public static final int DELAY_MS = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_verification);
		initViews();
		// Must run before initData, because initTitle assigns userManager and initData reads the
		// user from it.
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
		codeEdit = (EditText) this.findViewById(R.id.et_verify);
		submitButton = (TextView) this.findViewById(R.id.tv_submit);
		readSecondText = (TextView) this.findViewById(R.id.tv_read_second);
		setupTitleBar(true, "", R.drawable.btn_back_bg, true);
	}
	
	private void initTitle()
	{
		middleBar.setText("");
		attachBar.setVisibility(View.VISIBLE);
		attachBar.setText("验证");
		leftBar.setBackgroundDrawable(getResources().getDrawable(R.mipmap.search_back));
		// initData depends on this assignment; a null userManager there would throw.
		userManager = UserInfoCache.getInstance(getApplicationContext());
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		progressDialog = new JytProgressDialog(this);
		// 获取上一界面传来的手机号码
		Intent intent = this.getIntent();
		phone = intent.getStringExtra("phone");
		
		// 15 * 1000 gives a 15000 millisecond timeout for every request sent through this
		// HttpUtils.
		httpUtils = new com.lidroid.xutils.HttpUtils(15 * 1000);
		userInfo = userManager.getUserInfo();
		// Assumes the cache holds a user; a null userInfo would throw here.
		mid = userInfo.getMid();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenReceiver = new ScreenOnReceiver3(this);
		// Paired with unregisterReceiver in onDestroy, which must stay or the receiver leaks.
		this.registerReceiver(screenReceiver, intentFilter);
	}

	/**
	 * 绑定事件监听
	 */
	private void bindListeners()
	{
		submitButton.setOnClickListener(this);
		readSecondText.setOnClickListener(this);
	}

	@Override
	protected void onTitleBarClick(View v)
	{

	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_submit:
				// 隐藏输入框
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(codeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				submitCode();
				break;
			case R.id.tv_read_second:
			
				hideKeyboard();
				requestCode();
				break;
			default:
				break;
		}
	}

	/**
	 * 提交验证码
	 */
	private void submitCode()
	{
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			UiUtils.showToastResource(this, R.string.no_net);
		}else 
		{
			String code = codeEdit.getText().toString();
			// Only emptiness and length are checked, and the text is not trimmed: "12345" shows
			// code_error, while "123456" is posted.
			if(code.isEmpty())
			{
				//输入为空
				UiUtils.showToastResource(this, R.string.input_empty);
			}else if(code.length() != 6)
			{
				//校验失败
				UiUtils.showToastResource(this, R.string.code_error);
			}else {
				//校验成功
				//显示加载框
				UiUtils.showDialogSafely(progressDialog);
				//提交验证码
				com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
				UrlUtils.addCommonParams(params, getApplicationContext());
				
				// Body sent is bindContent=phone, passCode=code, mid as a decimal string and
				// source=11, plus the common params added above.
				params.addBodyParameter("bindContent",phone);
				params.addBodyParameter("passCode",code);
				params.addBodyParameter("mid", mid + "");
				params.addBodyParameter("source", requestSource);
				String setValidate = "http://app.example/app/main/appMain/bindContentApp";
				LogUtils.d("Log_URL:"+setValidate);
				// Sent asynchronously; the reply is handled by SetPhoneSubmitVerifyCallback.
				httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, setValidate, params,
						new SetPhoneSubmitVerifyCallback(this));
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestCode()
	{
		if(!NetworkUtils.isNetworkAvailable(getApplicationContext()))
		{
			UiUtils.showToastResource(this, R.string.no_net);
		}else 
		{
			LogUtils.d("Log_绑定手机号：" + phone);
			if(!PhoneUtils.isValidPhone(phone))
			{
				UiUtils.showToastResource(this, R.string.phone_length);
			}
			else
			{
				UiUtils.showDialogSafely(progressDialog);
				StringBuffer sb__url = new StringBuffer();
				sb__url.append("http://app.example/service/user/appGetCode/getPasscode?");
				try {
					sb__url.append("content=" +phone);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The URL so far reads getPasscode?content=<phone>&sign=12, and UrlUtils then
				// appends the common params.
				sb__url.append("&sign="+sourceId);
				String getCodeUrl=UrlUtils.appendCommonParams(sb__url.toString(),getApplicationContext());
				LogUtils.d("Log_VerifyNum_URL：" + getCodeUrl);
				httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, getCodeUrl, new SetPhoneGetVerifyCallback(this));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
		// The length is counted after trimming, so "   " disables submit and " 1" enables it.
		int validateLength = codeEdit.getText().toString().trim().length();
		if (validateLength > 0)
		{
			submitButton.setEnabled(true);
		} else
		{
			submitButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}
	
	/**
	 * Gets message 0 from onResume when a countdown is already running, so the label is refreshed
	 * without binding the service again.
	 */
	Handler countdownHandler = new CodeCountdownHandler(this);
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		
		LogUtils.d("log_是否获取过验证码：" +GetCodeTimerService.bindPhoneRunning);
		// 倒计时仍在进行时直接刷新界面，否则启动并绑定计时服务
		if(GetCodeTimerService.bindPhoneRunning && GetCodeTimerService.bindPhoneState == 2)
		{
			countdownHandler.sendEmptyMessage(0);
		}
		else
		{
			startAndBindService();
		}
	}

	final  void startAndBindService ()
	{
		Intent startIntent = new Intent(this,GetCodeTimerService.class);
		// Starting before binding keeps the service alive after onPause unbinds, so a countdown
		// can continue while this screen is hidden.
		startService(startIntent);
		serviceConnection = new SetPhoneTimerServiceConnection(this);
		bindService(startIntent, serviceConnection, BIND_AUTO_CREATE);
	}
		
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		if(timerBinder != null)
		{
			// An idle timer lets the service stop at once; a running one is told to stop when it
			// finishes and loses its handler, so it no longer posts to this paused activity.
			if(!timerBinder.isRunning())
			{
				stopService(new Intent(this,GetCodeTimerService.class));
			}else 
			{
				timerBinder.setStopWhenIdle(true);
				timerBinder.setHandler(null);
			}
			// Unbinds before the references are nulled, because unbindService needs the same
			// connection object that was bound.
			unbindService(serviceConnection);
			serviceConnection = null;
			timerBinder = null;
		}
	}
	
	private void hideKeyboard()
	{
		// peekDecorView returns null when the window has no decor view yet, so the keyboard is
		// only hidden when a view exists.
		View view = getWindow().peekDecorView();
		if (view != null)
		{
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogUtils.d("log_执行onDestory,ISGETCODEFOREVER_BINDPHONE被置为false");
		// Clearing the flag makes a later onResume start and bind the service again instead of
		// only refreshing the label.
		GetCodeTimerService.bindPhoneRunning = false;
		unregisterReceiver(screenReceiver);
		UiUtils.cancelToast();
	}

}
