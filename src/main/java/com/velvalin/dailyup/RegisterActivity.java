/*
 * Collects a phone and a password, checks them locally, then posts only the phone to the
 * verification URL. CheckPhoneCallback receives the reply along with that phone. A phone passed in
 * as phoneNum is filled in, and the keyboard is raised on the password field after a delay. The
 * screen closes on any RemarkHolder event while it is registered. The countdown fields are static,
 * so they are shared by all instances and outlive any single screen.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.RemarkHolder;
import com.velvalin.dailyup.utils.ApiUrls;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;

/**
 * 注册：输入手机号和密码，检测手机号后进入验证码页面
 */
public class RegisterActivity extends BaseActivity {

	/** 验证码重发倒计时（秒），由 CountdownThread 递减 */
	static int COUNTDOWN_SECONDS = 120;
	/** 倒计时线程 */
	static CountdownThread countdownThread;
	/** 倒计时期间检测手机号的次数 */
	static int countdownValue;

	EditText userNameEdit;
	EditText passwordEdit;
	/**
	 * Holds the password as read at the last submit, including failed checks.
	 */
	String password = "";
	JytProgressDialog progressDialog;
	JytAlertDialog alertDialog;
	private Button nextButton;
	private HttpUtils httpUtils = ImageUtils.getHttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		EventBus.getDefault().register(this);
		initBackButton(true, "", R.drawable.btn_back_bg, true);
		setTitleText(true, "注册");
		progressDialog = new JytProgressDialog(this);
		userNameEdit = (EditText) findViewById(R.id.editText_registerPhone);
		passwordEdit = (EditText) findViewById(R.id.editText_registerPwd);
		nextButton = (Button) findViewById(R.id.mRegisterButton);
		nextButton.setOnClickListener(new RegisterClickListener(this));
		passwordEdit.setOnEditorActionListener(new RegisterEditorActionListener(this));
		// LoginActivity passes the phone it was given under "phoneNum".
		String phoneNum = getIntent().getStringExtra("phoneNum");
		if (!StringUtils.isEmpty(phoneNum)) {
			userNameEdit.setText(phoneNum);
			passwordEdit.requestFocus();
			scheduleClick(passwordEdit);
		}
	}

	/** 延迟弹出输入法 */
	void scheduleClick(View view) {
		// Each call starts a fresh Timer thread that runs ShowSoftInputTask after 800 ms.
		new Timer().schedule(new ShowSoftInputTask(this, view), 800);
	}

	/** 检测手机号，通过后进入验证码页面 */
	void submitRegister() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard closes before any check, whether or not the input passes.
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		String phone = userNameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		// Checks run in order and only the first failure shows. A bad phone hides every password
		// message; "abc def" gets the space toast rather than the length toast, and "abc" gets the
		// length toast.
		if (!PhoneUtils.isPhoneNumber(phone)) {
			UiUtils.showToastResource(this, R.string.phone_length);
		} else if (password.contains(" ")) {
			UiUtils.showToastResource(this, R.string.error_input);
		} else if (TextUtils.isEmpty(password)) {
			UiUtils.showToastResource(this, R.string.password_not_empty);
		} else if (password.length() < 6) {
			UiUtils.showToastResource(this, R.string.password_length);
		} else if (!NetworkUtils.isNetworkAvailable(this)) {
			UiUtils.showToastResource(this, R.string.no_net);
		} else {
			UiUtils.showDialogSafely(progressDialog);
			RequestParams params = new RequestParams();
			// Common params are added before userName; the password is not sent in this request.
			UrlUtils.addCommonParams(params, this);
			params.addBodyParameter("userName", phone);
			httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.APP_DAYS_VERIFICATION_URL, params,
					new CheckPhoneCallback(this, phone));
		}
	}

	/** 注册成功后关闭 */
	public void onEvent(RemarkHolder holder) {
		finish();
	}

	@Override
	protected void onTitleBarClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels any validation toast still showing, so it does not linger after the screen
		// closes.
		UiUtils.cancelToast();
	}
}
