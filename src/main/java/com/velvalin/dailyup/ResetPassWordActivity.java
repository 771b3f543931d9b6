/*
 * Lets a user set a new password for the phone number passed in the intent. Both inputs must hold
 * text before the next button enables, and tapping it validates both entries locally before
 * posting the phone and the encrypted first entry. onTextChanged and onFocusChange together decide
 * the button state and whether each field's clear icon shows, which needs both text and focus.
 * Every validation failure ends in a toast and no request. Only a full pass shows the progress
 * dialog and sends the POST, which ResetPassWordCallback handles.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * 功能:重置密码
 * 
 */
public class ResetPassWordActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	private final String TAG = "ResetPassWordActivity";
	private EditText passwordInput;
	/**
	 * 清除输入内容按钮
	 */
	private ImageView clearPasswordButton, clearNewPasswordButton;
	JytProgressDialog progressDialog;
	HttpUtils httpHelper = ImageUtils.getHttpUtils();
	private Button nextButton;
	private EditText newPasswordInput;
	private String phone;
	public static final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		phone = getIntent().getStringExtra("phone");
		progressDialog = new JytProgressDialog(this);
		// The dialog exists and the title bar is set before initViews attaches the listeners that
		// later use them.
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		setBackButton(true, "", R.mipmap.search_back);
		
		setTitleText(true, "重置密码");
	}

	private void initViews() {
		passwordInput = (EditText) findViewById(R.id.editText_pwdWord);
		newPasswordInput = (EditText) findViewById(R.id.editText_newWord);
		clearPasswordButton = (ImageView) findViewById(R.id.img_Reset_passOne);
		clearNewPasswordButton = (ImageView) findViewById(R.id.img_Reset_passTwo);
		passwordInput.addTextChangedListener(this);
		passwordInput.setOnFocusChangeListener(this);
		newPasswordInput.addTextChangedListener(this);
		newPasswordInput.setOnFocusChangeListener(this);

		nextButton = (Button) findViewById(R.id.mNextButton);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		clearNewPasswordButton.setOnClickListener(this);
	}

	@Override
	protected void onTitleBarClick(View titleBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mNextButton:
			final InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(newPasswordInput.getWindowToken(), 2);
			submitNewPassword(); // 提交新密码
			break;

		case R.id.img_Reset_passOne:
			passwordInput.setText("");
			break;
		case R.id.img_Reset_passTwo:
			newPasswordInput.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 密码验证
	 * 
	 * @param oldPassword
	 *            第一次输入的密码
	 * @param newPassword
	 *            第二次输入的密码
	 * @return 两次输入都不为空且一致时为true
	 */
	private boolean validatePasswords(EditText oldPassword,
			EditText newPassword) {
		// Returns true only when both trimmed texts are non-empty and equal. An empty field gives
		// a toast and false, while a mismatch returns false with no toast; "abc123" and " abc123 "
		// count as equal.
		boolean result = false;
		if (TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
			UiUtils.showToastResource(this, R.string.password_error);
		} else if (TextUtils.isEmpty(newPassword.getText().toString().trim())) {
			UiUtils.showToastResource(this, R.string.password_error);
		} else if (oldPassword.getText().toString().trim()
				.equals(newPassword.getText().toString().trim())) {
			result = true;
		}
		return result;
	}

	/**
	 * 提交新密码
	 */
	private void submitNewPassword() {
		// The checks run in a fixed order, only the first failure's toast is shown, and no request
		// is made unless every check passes.
		if (!NetworkUtils.isNetworkAvailable(ResetPassWordActivity.this.getApplicationContext())) {
			UiUtils.showToastResource(this, R.string.no_net);
		} else {
			// 验证密码
			if (TextUtils.isEmpty((this.passwordInput.getText().toString()
					.trim()))) {
				UiUtils.showToastResource(this,
						R.string.newpassword_not_empty);
			} else if(TextUtils.isEmpty((this.newPasswordInput.getText().toString()))) {
				UiUtils.showToastResource(this,
						R.string.newpassword_not_empty);
			} else if (this.passwordInput.getText().toString().contains(" ")) {
				UiUtils.showToastResource(this, R.string.error_input);
			} else if (this.newPasswordInput.getText().toString()
					.contains(" ")) {
				UiUtils.showToastResource(this, R.string.error_input);
			} 
			else if(this.passwordInput.getText().length() < 6
					|| passwordInput.getText().length() > 16){
				UiUtils.showToastResource(this, R.string.password_length);
			}else if(this.newPasswordInput.getText().length() < 6
							|| newPasswordInput.getText().length() > 16){
	           UiUtils.showToastResource(this, R.string.password_length);
	    }
			else if (StringUtils
					.containsIllegalChar(this.passwordInput.getText().toString())) {
				UiUtils.showToastResource(this, R.string.error_input);
			} else if (!this.passwordInput.getText().toString().trim()
					.equals(this.newPasswordInput.getText().toString()
							.trim())) {
				UiUtils.showToastResource(this,R.string.password_nosiple);
			} else {
				UiUtils.showDialogSafely(progressDialog);
				RequestParams params = new RequestParams();
				UrlUtils.addCommonParams(params,ResetPassWordActivity.this.getApplicationContext());
				// phone is added before encryption is tried, so if encrypt throws, the request is
				// still sent with phone but without newPassword.
				try {
					params.addBodyParameter("phone", this.phone);
					// The raw first entry is encrypted directly, with no digest step as in
					// registration.
					params.addBodyParameter("newPassword",CryptoUtils.encrypt(this.passwordInput.getText().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				String url = "http://app.example/service/user/appDays/updatePassword";
				httpHelper.send(
						HttpRequest.HttpMethod.POST, url,
						params, new ResetPassWordCallback(this));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One listener serves both inputs, so both fields are re-read on every change; the next
		// button enables only when both trimmed lengths are positive.
		int passwordOneLength = passwordInput.getText().toString().trim()
				.length();
		int passwordTwoLength = newPasswordInput.getText().toString().trim()
				.length();

		if (passwordOneLength <= 0 || passwordTwoLength <= 0) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

		// A clear icon shows only for the focused field, so typing in one field keeps the other
		// field's icon hidden even if it has text.
		if (passwordOneLength > 0 && passwordInput.hasFocus()) {
			clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			clearPasswordButton.setVisibility(View.INVISIBLE);
		}

		if (passwordTwoLength > 0 && newPasswordInput.hasFocus()) {
			clearNewPasswordButton.setVisibility(View.VISIBLE);
		} else {
			clearNewPasswordButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		LogUtils.d("log_v:" + v.getId());
		LogUtils.d("log_hasFocus:" + hasFocus);
		int passwordOneLength = passwordInput.getText().toString().trim()
				.length();
		int passwordTwoLength = newPasswordInput.getText().toString().trim()
				.length();
		// Losing focus hides a field's icon with GONE, while onTextChanged uses INVISIBLE, so the
		// icon's space is released only here.
		switch (v.getId()) {
		case R.id.editText_pwdWord:
			if (hasFocus && passwordOneLength > 0) {
				clearPasswordButton.setVisibility(View.VISIBLE);
			} else {
				clearPasswordButton.setVisibility(View.GONE);
			}
			break;
		case R.id.editText_newWord:
			if (hasFocus && passwordTwoLength > 0) {
				clearNewPasswordButton.setVisibility(View.VISIBLE);
			} else {
				clearNewPasswordButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the toast held by UiUtils once the activity is destroyed.
		UiUtils.cancelToast();
	}

}
