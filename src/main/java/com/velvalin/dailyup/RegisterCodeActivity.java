/*
 * Runs the phone-verification step of registration: it shows the phone number it was started with,
 * takes a six-digit code, and posts the registration with that phone and password. Typing in the
 * code field turns the next button and the clear icon on or off. Each onResume either resumes an
 * earlier countdown through the handler, using static flags on GetCodeTimerService, or starts and
 * binds that service. onPause unbinds and leaves the service to stop when idle. A screen-on
 * receiver is registered in onCreate and removed in onDestroy, and small listener classes that are
 * given this activity handle focus, editor actions, submit and resend.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.servise.GetCodeTimerService;
import com.velvalin.dailyup.utils.CryptoUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

public class RegisterCodeActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	/**
	 * Shown while the code request or the registration request is running.
	 */
	JytProgressDialog progressDialog;
	/** 验证码长度 */
	private final int codeLength = 6;
	/**
	 * One shared client from ImageUtils sends both the code request and the registration post.
	 */
	private HttpUtils httpHelper = ImageUtils.getHttpUtils();
	private Button nextButton;
	EditText codeInput;
	private TextView phoneText;
	private ImageView clearCodeButton;
	/** 验证码、手机号码、密码 */
	String code = "", phone = "", password = "";
	TextView sessionText;
	private BroadcastReceiver screenReceiver;
	/** 定时器服务Binder */
	GetCodeTimerService.TimerBinder timerBinder;

	private ServiceConnection serviceConnection = null;
	/**
	 * Static, so it is shared by every instance and outlives any one of them.
	 */
	static String countdownPhone = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registercode);

		// Both extras come from the starting intent and are null if the caller left them out;
		// phone is also shown in phoneText.
		phone = getIntent().getStringExtra("phone");
		password = getIntent().getStringExtra("pass");
		initTitleBar();
		// Paired with unregisterReceiver in onDestroy, so each created instance registers exactly
		// once.
		registerScreenReceiver();
	}



	/**
	 * 初始化标题栏和控件
	 */
	private void initTitleBar() {
		initBackButton(true, "", R.drawable.btn_back_bg, true);
		setTitleText(true, "验证手机");
		progressDialog = new JytProgressDialog(RegisterCodeActivity.this);
		codeInput = (EditText) findViewById(R.id.checkCode);
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneText = (TextView) findViewById(R.id.mTV_phone);
		phoneText.setText(phone);
		codeInput.addTextChangedListener(this);
		nextButton = (Button) findViewById(R.id.mNextButton);
		clearCodeButton = (ImageView) findViewById(R.id.img_login_deleteCode);
		// Grows the small clear icon's touch area by 5 on every side.
		UiUtils.expandTouchArea(clearCodeButton, 5, 5, 5, 5);
		// Stays disabled until onTextChanged sees non-blank input.
		nextButton.setEnabled(false);
		sessionText = (TextView) findViewById(R.id.showSession);
		clearCodeButton.setOnClickListener(this);
		codeInput.setOnFocusChangeListener(new CodeFocusChangeListener(this));
		codeInput.setOnEditorActionListener(new CodeEditorActionListener(this));
		nextButton.setOnClickListener(new SubmitCodeClickListener(this));
		sessionText.setOnClickListener(new ResendCodeClickListener(this));
	}

	/**
	 * 注册亮屏广播
	 */
	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		screenReceiver = new ScreenOnReceiver2(this);
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_login_deleteCode:
			// Clearing the text fires onTextChanged, which disables the next button and hides this
			// icon again.
			codeInput.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 提交注册
	 */
	void submitRegister(String phone, String pass, String passcode) {

		// The keyboard is hidden before either the toast or the progress dialog appears.
		final InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		if (!NetworkUtils.isNetworkAvailable(RegisterCodeActivity.this)) {
			UiUtils.showToastResource(this, R.string.no_net);
		} else if (!TextUtils.isEmpty(code) && code.length() == codeLength) {
			UiUtils.showDialogSafely(progressDialog);
			RequestParams params = new RequestParams();

			UrlUtils.addCommonParams(params, this);
			params.addBodyParameter("userName", phone);
			params.addBodyParameter("passCode", passcode);
			params.addBodyParameter("mtype ", "1");

			try {
				// The password is digested, then encrypted; if that throws, the stack trace is
				// printed and the post goes out without a passWord parameter.
				params.addBodyParameter("passWord", CryptoUtils.encrypt(CryptoUtils.digest(pass)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			String url = "http://app.example/service/user/appDays/appDaysAdduser";
			LogUtils.d("log_registerURL:" + url);
			httpHelper.send(
					HttpRequest.HttpMethod.POST, url,
					params, new RegisterCallback(this));
		} else {

			UiUtils.showToastResource(this, R.string.code_error);
		}
	}

	/**
	 * 发送验证码
	 */
	void requestCode(String phone) {
		if (!NetworkUtils.isNetworkAvailable(RegisterCodeActivity.this)) {
			UiUtils.showToastResource(this, R.string.no_net);
		} else if (!StringUtils.isEmpty(phone)) {
			UiUtils.showDialogSafely(progressDialog);

			// The phone goes in as the content parameter with sign=10, and the common parameters
			// are appended next.
			String url = UrlUtils
					.buildUrl("http://app.example/service/user/appGetCode/getPasscode?",
							"&content=", phone, "&sign=10");

			String getCodeUrl = UrlUtils.appendCommonParams(url, this);

			LogUtils.d("log_register_getCodeURL:" + getCodeUrl);
			httpHelper.send(
					HttpRequest.HttpMethod.GET,
					getCodeUrl, new GetCodeCallback(this));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming makes whitespace-only input count as empty. Any non-blank length enables next,
		// and submitRegister enforces the exact length of six.
		int length = codeInput.getText().toString().trim().length();
		if (length <= 0) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
		if (length > 0) {
			clearCodeButton.setVisibility(View.VISIBLE);
		} else {
			clearCodeButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Sending it an empty message with what 0 refreshes the resend countdown display, as onResume
	 * does.
	 */
	Handler timerHandler = new ResendCountdownHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("log_是否获取过验证码："
				+ GetCodeTimerService.registerRunning);
		// A running flag together with state 2 means a countdown from before is still live, so
		// only the UI is refreshed; in every other case the service is started and bound.
		if (GetCodeTimerService.registerRunning
				&& GetCodeTimerService.registerState == 2) {
			timerHandler.sendEmptyMessage(0);
		} else {
			startCodeService();
		}
	}

	/**
	 * 启动定时器服务
	 */
	final void startCodeService() {
		Intent codeSeviceIntent = new Intent(this, GetCodeTimerService.class);
		// The service is started as well as bound, so it keeps running after onPause unbinds while
		// the countdown continues.
		startService(codeSeviceIntent);
		serviceConnection = new CodeTimerServiceConnection(this);
		bindService(codeSeviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// timerBinder is set only once the connection has delivered it.
		if (timerBinder != null) {
			if (!timerBinder.isRunning()) {
				stopService(new Intent(this, GetCodeTimerService.class));
			} else {
				// A running countdown is told to stop the service when it goes idle, and the
				// handler is detached so nothing is posted to a paused screen.
				timerBinder.setStopWhenIdle(true);
				timerBinder.setHandler(null);
			}
			unbindService(serviceConnection);
			// Both are cleared so the next onResume binds afresh.
			serviceConnection = null;
			timerBinder = null;
		}
	}

	/**
	 * 隐藏软输入法
	 */
	final void hideKeyboard() {
		final View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("log_执行onDestory,ISGETCODEFOREVER_REGISTER被置为false");
		// Resetting the flag makes the next registration screen start the service instead of
		// resuming this countdown.
		GetCodeTimerService.registerRunning = false;
		unregisterReceiver(screenReceiver);
		UiUtils.cancelToast();
	}

	@Override
	protected void onTitleBarClick(View titleBar) {

	}
}
