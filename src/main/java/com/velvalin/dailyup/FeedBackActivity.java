/*
 * Collects free-text feedback and an optional phone entry and posts both to the server. onCreate
 * builds the views and takes the shared HTTP client. onClick hides the keyboard and hands off to
 * submitFeedback, which checks connectivity and then the input before sending asynchronously
 * through FeedBackCallback. Analytics page tracking opens in onResume and closes in onPause, so
 * those two calls must stay paired.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	Button commitButton;

	JytProgressDialog progressDialog;

	private EditText feedbackEdit;

	private EditText phoneEdit;

	private HttpUtils httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setBackButton(true, "", R.mipmap.search_back);
		setTitleBar(true, "意见反馈");
		httpHandler = ImageUtils.getHttpUtils();
        initTitleBar();
		progressDialog = new JytProgressDialog(this);
	}

	
    private void initTitleBar() {

		feedbackEdit = (EditText) findViewById(R.id.et_feedback);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		commitButton = (Button) findViewById(R.id.commit);
		// The button starts disabled and nothing else in this class enables it, so the watcher
		// attached to the feedback field below is the only hook here that can make it clickable.
		commitButton.setEnabled(false);
		commitButton.setOnClickListener(this);
		feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));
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
		UiUtils.cancelToast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method is active and a focused view still
			// has a window token; submission goes ahead either way.
			if (imm.isActive()) {
				// 隐藏软键盘
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			submitFeedback();
			break;
		}
	}


	private void submitFeedback() {
		// Connectivity is tested before the input, so with no network the user sees no_net even
		// when the feedback field is empty.
		if (!NetworkUtils.isNetworkConnected(this)) {
			UiUtils.showToastResource(this, R.string.no_net);
			return;
		}
		String content = feedbackEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		if (!checkInput(content, phone)) {
			return;
		}
		RequestParams params = new RequestParams();
		// The feedback text goes under the key session, and the phone is sent exactly as typed,
		// including empty, because checkInput looks only at content.
		params.addBodyParameter("session", content);
		params.addBodyParameter("phone", phone);
		UrlUtils.addCommonParams(params, getApplicationContext());
		String postURL = "http://api.example/app/ttxs/userinfo/addFeedback";

		LogUtils.d("log_FeedBackActivityurl:" + postURL);
		// The progress dialog is shown before the asynchronous send, which returns at once while
		// the request runs in the background.
		UiUtils.showDialogSafely(progressDialog);
		httpHandler.send(HttpRequest.HttpMethod.POST, postURL, params, new FeedBackCallback(this));
	}


	private boolean checkInput(String content, String phone) {
		// Example: "" fails with the input_empty toast and nothing is sent, while "  " passes
		// because TextUtils.isEmpty does not trim.
		if (TextUtils.isEmpty(content)) {
			UiUtils.showToastResource(this, R.string.input_empty);
			return false;
		}
		return true;
	}

}
