/*
 * Second step of password recovery: checks the 6-character code sent to the value from the "phone"
 * extra, and can ask the server to resend it. The countdown is shared with GetCodeTimerService
 * through its static forgetPassRunning and forgetPassState flags and a binder. onResume either
 * drives the local countdownHandler directly or starts and binds the service, onPause detaches and
 * unbinds, and onDestroy clears forgetPassRunning. A screen-on receiver and an EventBus
 * registration are set up in onCreate and released in onDestroy, and a PayStatusEvent with status
 * 1 finishes the screen.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.servise.GetCodeTimerService;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

public class ForgetVerifyCodeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	static String emptyPhone = "";

	private final String TAG = ForgetVerifyCodeActivity.class.getSimpleName();

	EditText codeEdit;

	TextView timeText;

	private BroadcastReceiver screenReceiver;

	private Button nextButton;

	private ImageView clearCodeView;

	JytProgressDialog progressDialog;

	private final int interval = 1 * 1000;
	
	/**
	 * onPause treats a non-null binder as meaning a binding exists, and after unbinding it nulls
	 * both this field and serviceConnection.
	 */
	GetCodeTimerService.TimerBinder timerBinder;
	
	String phone;

	HttpUtils httpHandler = ImageUtils.getHttpUtils();

	private String code;
	
	private ServiceConnection serviceConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifycode);
		// Set by ForgetPassWordActivity.goToVerifyCode; it is null if the extra is absent, a case
		// resendCode checks with TextUtils.isEmpty.
		phone = getIntent().getStringExtra("phone");
		progressDialog = new JytProgressDialog(this);
		EventBus.getDefault().register(this);
		initTitleBar();
		initReceiver();
	}

	private void initTitleBar() {
		codeEdit = (EditText) findViewById(R.id.editText_code);
		clearCodeView = (ImageView) findViewById(R.id.img_forgetPass_clear_code);
		UiUtils.expandTouchArea(clearCodeView, 5, 5, 5, 5);
		timeText = (TextView) findViewById(R.id.textView_time);
		nextButton = (Button) findViewById(R.id.mNextButton);
		nextButton.setEnabled(false);
		clearCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		timeText.setOnClickListener(this);
		codeEdit.addTextChangedListener(this);
	}

	/**
	 * Besides the title bar, this registers ScreenOnReceiver for ACTION_SCREEN_ON only; the
	 * matching unregisterReceiver call is in onDestroy, so the two must stay paired.
	 */
	private void initReceiver() {
		setBackButton(true, "", R.mipmap.search_back);
		setTitleBar(true, "验证");

		IntentFilter mFilter = new IntentFilter(); // 新建一个IntentFilter对象，用于存放要陪陪的一些action、data或category
		mFilter.addAction(Intent.ACTION_SCREEN_ON); // 增加“屏幕点亮”activiti
		screenReceiver = new ScreenOnReceiver(this);
		registerReceiver(screenReceiver, mFilter); // 注册一个广播接收器
	}

	/**
	 * Built as a field initializer, so it exists before onCreate; onResume posts message 0 to it
	 * when the service flags already report a countdown.
	 */
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onTitleBarClick(View v) {
	}

	public void onEvent(PayStatusEvent event) {
		if (event.status == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mNextButton:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			verifyCode();
			break;
		case R.id.img_forgetPass_clear_code:
			codeEdit.setText("");
			break;
		// The countdown text also acts as the resend control; the analytics event is recorded
		// after the resend request has been issued.
		case R.id.textView_time:
			hideKeyboard();
			resendCode();
			UrlUtils.recordEvent(getApplicationContext(), "retrievepassword_resend_click");
			break;
		}

	}

	private void verifyCode() {
		if (!NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
			UiUtils.showToastResource(this, R.string.no_net);
			return;
		}
		String url = "http://api.example/service/user/appGetCode/validationCode";
		code = codeEdit.getText().toString();
		// Example: "12345" or "1234567" shows code_error with no request; exactly six characters,
		// such as "123456", are posted together with the phone.
		if (!codeEdit.getText().toString().isEmpty() && code.length() == 6) {
			UiUtils.showDialogSafely(progressDialog);
			RequestParams paramsCommit = new RequestParams();
			UrlUtils.addCommonParams(paramsCommit, getApplicationContext());
			paramsCommit.addBodyParameter("phone", phone);
			paramsCommit.addBodyParameter("code", code);
			httpHandler.send(HttpMethod.POST, url, paramsCommit, new VerifyCodeCommitCallback(this));
		} else {
			UiUtils.showToastResource(this, R.string.code_error);
		}
	}

	private void resendCode() {
		if (!NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
			UiUtils.showToastResource(this, R.string.no_net);
			return;
		}
		String url = "http://api.example/service/user/appGetCode/getVerifyCode";
		// An empty phone shows the user_not_alive toast.
		if (TextUtils.isEmpty(phone)) {
			UiUtils.showToastResource(this, R.string.user_not_alive);
		}
		UiUtils.showDialogSafely(progressDialog);
		RequestParams paramsCommit = new RequestParams();
		UrlUtils.addCommonParams(paramsCommit, getApplicationContext());
		paramsCommit.addBodyParameter("phone", phone);
		httpHandler.send(HttpMethod.POST, url, paramsCommit, new VerifyCodeSendCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("log_执行onDestory,ISGETCODEFOREVER_GETPASS被置为false");
		// Clearing this static flag makes the next onResume, in any new instance, bind the service
		// again instead of using the handler directly.
		GetCodeTimerService.forgetPassRunning = false;
		unregisterReceiver(screenReceiver);
		EventBus.getDefault().unregister(this);
		UiUtils.cancelToast();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (codeEdit.getText().toString().trim().length() > 0) {
			nextButton.setEnabled(true);
			clearCodeView.setVisibility(View.VISIBLE);
		} else {
			nextButton.setEnabled(false);
			clearCodeView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("log_是否获取过验证码：" + GetCodeTimerService.forgetPassRunning);
		// Example: with forgetPassRunning true and forgetPassState 2, message 0 goes to
		// countdownHandler and no binding is made; every other combination starts and binds the
		// service.
		if (GetCodeTimerService.forgetPassRunning
				&& GetCodeTimerService.forgetPassState == 2) {
			countdownHandler.sendEmptyMessage(0);
		}else {
			bindTimerService();
		}
	}
	
	final void bindTimerService() {
		Intent intent = new Intent(ForgetVerifyCodeActivity.this, GetCodeTimerService.class);
		// Starting the service before binding keeps it alive after unbindService until it is
		// stopped explicitly, which onPause relies on when it leaves a running timer alone.
		startService(intent);
		serviceConnection = new GetCodeServiceConnection(this);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (timerBinder != null){
			// An idle timer's service is stopped at once. A running one gets setStopWhenIdle(true)
			// and a null handler, so it holds no reference to this paused activity's handler.
			if (!timerBinder.isRunning()){
				stopService(new Intent(ForgetVerifyCodeActivity.this, GetCodeTimerService.class));
			}else {
				timerBinder.setStopWhenIdle(true);
				timerBinder.setHandler(null);
			}
			unbindService(serviceConnection);
			serviceConnection = null;
			timerBinder = null;
		}
	}

	private void hideKeyboard() {
		// peekDecorView returns null when the window has no decor yet, in which case nothing is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
