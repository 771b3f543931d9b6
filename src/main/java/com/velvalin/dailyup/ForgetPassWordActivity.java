/*
 * First step of password recovery: the user enters a phone number or email address, and the
 * activity asks the server to send a verification code to it. goToVerifyCode then opens
 * ForgetVerifyCodeActivity and passes the value on in the "phone" extra. The text watcher keeps
 * the next button and the clear icon in step with whether the field holds non-blank text. The
 * EventBus registration in onCreate is undone in onDestroy, and a PayStatusEvent with status 1
 * finishes the screen.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

public class ForgetPassWordActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private final String TAG = ForgetPassWordActivity.class.getSimpleName();

	private Button nextButton;

	JytProgressDialog progressDialog;

	/**
	 * Captured when the request is made, so goToVerifyCode forwards exactly the value that was
	 * sent, not later edits to the field.
	 */
	private String phone;

	private EditText phoneEdit;

	private ImageView clearPhoneView;

	private HttpUtils httpHandler = ImageUtils.getHttpUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frogetpassword);
		progressDialog = new JytProgressDialog(this);
		EventBus.getDefault().register(this);
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		setBackButton(true, "", R.mipmap.search_back);
		setTitleBar(true, "忘记密码");
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		nextButton = (Button) findViewById(R.id.mNextButton);
		nextButton.setEnabled(false);
		clearPhoneView = (ImageView) findViewById(R.id.img_forgetPass_clear_phone);
		// Enlarges the small clear icon's tap area by 5 on each side through UiUtils, so it is
		// easier to hit.
		UiUtils.expandTouchArea(clearPhoneView, 5, 5, 5, 5);
		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(this);
		clearPhoneView.setOnClickListener(this);
	}

	@Override
	protected void onTitleBarClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		UiUtils.cancelToast();
	}

	public void onEvent(PayStatusEvent event) {
		// Any other status is ignored; status 1 closes this screen, matching how
		// ForgetVerifyCodeActivity reacts to the same event.
		if (event.status == 1) {
			finish();
		}
	}

	private void requestVerifyCode() {
		// Connectivity is checked before the input, so with no network the user gets no_net even
		// for a malformed entry.
		if (!NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
			UiUtils.showToastResource(this, R.string.no_net);
			return;
		}

		String url = "http://api.example/service/user/appGetCode/getVerifyCode";

		phone = phoneEdit.getText().toString();
		// The empty branch means "continue": the input must be a phone number or an email address,
		// and anything else shows error_input_user and sends nothing.
		if (PhoneUtils.isPhoneNumber(phone) || PhoneUtils.isEmailAddress(phone)) {
		} else {
			UiUtils.showToastResource(this, R.string.error_input_user);
			return;
		}

		UiUtils.showDialogSafely(progressDialog);
		RequestParams params = new RequestParams();
		UrlUtils.addCommonParams(params, getApplicationContext());
		params.addBodyParameter("phone", phone);
		httpHandler.send(HttpMethod.POST, url, params, new ForgetPassWordCallback(this));
	}

	/**
	 * Not private, so other classes in the package can call it; it reads the phone saved by
	 * requestVerifyCode, which is set only after the input check has passed.
	 */
	final void goToVerifyCode() {
		Intent intent = new Intent(ForgetPassWordActivity.this, ForgetVerifyCodeActivity.class);
		intent.putExtra("phone", phone);
		UiUtils.startActivityWithSlideRight(this, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mNextButton:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard through the phone field's window token, whichever view currently
			// has focus.
			imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			requestVerifyCode(); // 请求验证码
			break;
		case R.id.img_forgetPass_clear_phone:
			// Clearing the text fires onTextChanged, which disables the next button and hides the
			// clear icon again.
			phoneEdit.setText("");
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimmed length decides: "  " counts as empty and keeps next disabled, while "a" shows
		// the clear icon and enables next.
		if (phoneEdit.getText().toString().trim().length() > 0) {
			clearPhoneView.setVisibility(View.VISIBLE);
			nextButton.setEnabled(true);
		} else {
			clearPhoneView.setVisibility(View.INVISIBLE);
			nextButton.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
