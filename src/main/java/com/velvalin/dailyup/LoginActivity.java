/*
 * Login screen that checks a user name and password locally, then posts them to the login service
 * through the shared xutils HttpUtils. The password is sent as CryptoUtils.encode of
 * CryptoUtils.digest. The submit button is enabled only while both trimmed fields hold text, and
 * each field's clear icon shows only while that field has focus and text; onTextChanged and
 * onFocusChange keep both rules in step. The activity listens on the default EventBus from
 * onCreate until onDestroy: a RemarkHolder event finishes it, and closing through the title bar or
 * the back key posts EnabledHolder(false). saveUserInfo copies fields from a login response into
 * the cached User.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.RemarkHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.CryptoUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PhoneUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	/** 用户名 */
	EditText userNameInput;
	/** 密码 */
	EditText passwordInput;
	/**提交**/
	private Button submitButton;

	/** 密码长度 */
	private final int minPasswordLength = 6;

	/**快速注册**/
	private TextView rightTitleText;
	private RelativeLayout registerLayout;
	
	private TextView forgetPasswordText;/** 忘记密码 */
	private ImageView deleteUserNameButton, deletePasswordButton;
	JytProgressDialog progressDialog;
	JytAlertDialog alertDialog;
	AlertDialog.Builder dialogBuilder;

	/**
	 * One HttpUtils instance is taken from ImageUtils when the activity is created; login sends
	 * its request through it.
	 */
	com.lidroid.xutils.HttpUtils httpUtils = ImageUtils.getHttpUtils();
	
	/**
	 * Last user name read from the field, trimmed; submitLogin refreshes it before each attempt.
	 */
	String userName = "";
	private String password = "";
	
	/**
	 * Set from the "toMain" intent extra in initTitleBar, false when the extra is absent.
	 */
	boolean toMain = false;
	
	/**
	 * Set from the "toBindPhoneOrMyCenter" intent extra in initTitleBar, false when absent.
	 */
	boolean toBindPhoneOrMyCenter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login);
		// Registration is needed for onEvent(RemarkHolder) to be delivered; onDestroy undoes it.
		EventBus.getDefault().register(this);
		initTitleBar();
		UrlUtils.trackEvent(getApplicationContext(), "loginandregister_login_click");
	}

	private void initTitleBar() {

		toMain = getIntent().getBooleanExtra("toMain", false);
		toBindPhoneOrMyCenter = getIntent().getBooleanExtra("toBindPhoneOrMyCenter", false);
		LogUtils.d("log_initView_toBindPhoneOrMyCenter:"+toBindPhoneOrMyCenter);
		
		setLeftAttachBar(true, null, R.mipmap.close, true);
		
		// 显示请等待
		progressDialog = new JytProgressDialog(this);

		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false);

		userNameInput = (EditText) findViewById(R.id.editText_userName);
		Drawable nameDrawable = getResources().getDrawable(R.drawable.img_login_user_hite);
		passwordInput = (EditText) findViewById(R.id.editText_userPwd);
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.img_login_pass_hite);
	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		LogUtils.d("Log_widthPixels:"+widthPixels);
		// Icon size follows screen width: 720 px or less gives 34, up to 1080 gives 50, wider
		// gives 60 (1440 gives 60). setCompoundDrawables draws only within bounds set beforehand,
		// so every branch must call setBounds.
		if (widthPixels<=720) {
			//分辨率为720*1280
			nameDrawable.setBounds(0, 0, 34, 34);// 设置边界
			passwordDrawable.setBounds(0, 0, 34, 34);// 设置边界
		}else if (widthPixels>720 && widthPixels<=1080) {
			//分辨率为1080*1920
			nameDrawable.setBounds(0, 0, 50, 50);// 设置边界
			passwordDrawable.setBounds(0, 0, 50, 50);// 设置边界
		}else {
			nameDrawable.setBounds(0, 0, 60, 60);// 设置边界
			passwordDrawable.setBounds(0, 0, 60, 60);// 设置边界
		}
		userNameInput.setCompoundDrawables(nameDrawable, null, null, null);// 设置图片在文本框的左侧
		passwordInput.setCompoundDrawables(passwordDrawable, null, null, null);

		submitButton = (Button) findViewById(R.id.mSubmitButton);
		// Starts disabled; onTextChanged enables it once both fields hold non-blank text.
		submitButton.setEnabled(false);

		forgetPasswordText = (TextView) findViewById(R.id.textView_frogetPwd);

		// Captures whatever text the fields hold at creation; submitLogin reads them again before
		// sending.
		userName = userNameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();

		/**快速注册**/
		rightTitleText = (TextView) findViewById(R.id.rightTextbar);
		registerLayout = (RelativeLayout) findViewById(R.id.right_layout_register);
		registerLayout.setVisibility(View.VISIBLE);

		deleteUserNameButton = (ImageView) findViewById(R.id.img_login_deleteUsername);
		deletePasswordButton = (ImageView) findViewById(R.id.img_login_deletePass);
		// Widens the clickable area of each small clear icon by 5 on every side through UiUtils.
		UiUtils.expandTouchArea(deleteUserNameButton, 5, 5, 5, 5);
		UiUtils.expandTouchArea(deletePasswordButton, 5, 5, 5, 5);

		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText("注册");
		
		// Both fields share this TextWatcher, so a change in either recomputes the button state
		// and both clear icons.
		userNameInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		userNameInput.requestFocus();

		submitButton.setOnClickListener(this);
		deleteUserNameButton.setOnClickListener(this);
		deletePasswordButton.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
	
		// The password field's editor action is handed to LoginEditorActionListener together with
		// this activity.
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
		userNameInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		
	}

	/** 打开忘记密码页面 */
	private void openForgetPassword() {
		UiUtils.startActivityWithSlideRight(this, new Intent(this,ForgetPassWordActivity.class));
	}

	/** 提交登录 */
	final void submitLogin() {

		// Hides the soft keyboard through the password field's window token before any check or
		// request.
		final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

		// The name is trimmed but the password is not, so a space anywhere in the password hits
		// the contains(" ") check. Checks run in order: empty name, space, empty password, then
		// length under 6. "ab c" gives error_input, "abc" gives password_length, "abcdef" reaches
		// login. The limit here is the literal 6, separate from minPasswordLength.
		userName = userNameInput.getText().toString().trim();
		password = passwordInput.getText().toString();
		
		if (TextUtils.isEmpty(userName)) {
			UiUtils.showToastResource(this, R.string.user_not_empty);
		} else if (password.contains(" ")) {
			UiUtils.showToastResource(this, R.string.error_input);
		}  else if (TextUtils.isEmpty(password)) {
			UiUtils.showToastResource(this,R.string.password_not_empty);
		} else if (TextUtils.isEmpty(password) || password.length() < 6) {
			UiUtils.showToastResource(this, R.string.password_length);
		} else {
			login(userName, password);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mSubmitButton:
			submitLogin();
			break;
		case R.id.img_login_deleteUsername:
			// Clearing the text fires onTextChanged, which disables submit and hides this icon.
			userNameInput.setText("");
			break;
		case R.id.img_login_deletePass:
			passwordInput.setText("");
			break;
		case R.id.textView_frogetPwd://忘记密码
			openForgetPassword();
			UrlUtils.trackEvent(getApplicationContext(), "login_retrievepassword_click");
			break;
		case R.id.right_layout_register:
			openRegister();
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the running activity receives a new intent with a non-empty phoneNum, the name is
		// filled in, the password cleared and focused, and the keyboard shown after a delay.
		String phoneNum = intent.getStringExtra("phoneNum");
		if (!StringUtils.isEmpty(phoneNum)) {
			userNameInput.setText(phoneNum);
			passwordInput.setText("");
			passwordInput.setFocusableInTouchMode(true);
			passwordInput.setFocusable(true);
			passwordInput.requestFocus();
			passwordInput.requestFocusFromTouch();
			showKeyboardDelayed(passwordInput);
		}
	}


	/**
	 * 登录Url请求
	 * @param userName
	 * @param pwd
	 */
	private void login(String userName, String pwd) {

		// With no network only a no_net toast appears; no dialog is shown and no request is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// 没有网络
			UiUtils.showToastResource(this, R.string.no_net);

		} else {
			// The progress dialog is shown before the request is sent.
			UiUtils.showDialogSafely(progressDialog);

			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			UrlUtils.addCommonParams(params,this);
			params.addBodyParameter("loginName", userName);
			try {
				// If digest or encode throws, the trace is printed and the request is still sent,
				// with no password parameter.
				params.addBodyParameter("password", CryptoUtils.encode(CryptoUtils.digest(pwd)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.d("Log_LOGIN_URL:https://service.example/service/user/app/applogin");
			// Asynchronous POST; the reply goes to LoginRequestCallback, which is given this
			// activity.
			httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "https://service.example/service/user/app/applogin",
					params, new LoginRequestCallback(this));
		}
	}


	/**
	 * 存储用户信息
	 */
	private void saveUserInfo(String response) throws JSONException, NetworkException, DataParseException {
		 
		SimpleDateFormat birdayFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		// parseResponse may throw NetworkException or DataParseException, and the Option label is
		// parsed as the user JSON object; every failure propagates to the caller.
		Option option = JsonUtils.parseResponse(response,this);
		JSONObject object = new JSONObject(option.getLabel());
		
		// Updates the cached User in place, and each key is copied only when present, so absent
		// keys keep earlier values.
		User user = UserInfoCache.getInstance(this).getUserInfo();

		if (object.has("mid")) {
			user.setMid(object.getInt("mid"));
		}

		if (object.has("name")) {
			String name = object.getString("name");
			// An empty name falls back to loginName when that key exists.
			if (StringUtils.isEmpty(name)){
				if (object.has("loginName")) {
					name = object.getString("loginName");
				}
			}
			user.setName(name);
		}

		if (object.has("loginName")) {
			user.setLoginName(object.getString("loginName"));
		}

		if (object.has("photoPath")) {
			user.setPhotoPath(object.getString("photoPath"));
		}

		if (object.has("cityName")) {
			String cityName = object.getString("cityName");
			// An empty city or "未知" is ignored and the old value kept. School does the reverse:
			// empty becomes "未知".
			if (!StringUtils.isEmpty(cityName) && !cityName.equals("未知")) {
				user.setCityName(cityName);
			}
		}

		if (object.has("provinceName")) {
			user.setProvinceName(object.getString("provinceName"));
		}

		if (object.has("province")) {
			user.setProvince(object.getInt("province"));
		}

		if (object.has("school")) {
			String school = object.getString("school");
			school = StringUtils.isEmpty(school) ? "未知" : school;
			user.setSchool(school);
		}

		if (object.has("grade")) {
			String grade = object.getString("grade");
			LogUtils.d("grade:"+grade);
			// Grade follows the same rule as city: empty or "未知" leaves the stored grade
			// unchanged.
			if (!StringUtils.isEmpty(grade) && !grade.equals("未知")) {
				user.setGrade(grade);
			}
		}

		if (object.has("gradeId")) {
			int gradeId = object.getInt("gradeId");
			// A gradeId of 0 is ignored and the previous id kept.
			if (gradeId != 0) {
				user.setGradeId(gradeId);
			}
		}
		
		if (object.has("phone")) {
			user.setPhone(object.getString("phone"));
		}
		
		if (object.has("isBind")) {
			user.setIsBind(object.getInt("isBind"));
		}

		if (object.has("currentEdu")) {
			user.setCurrentEdu(object.getInt("currentEdu"));
		}
		if (object.has("authorkey")) {
			user.setAuthorkey(object.getString("authorkey"));
		}
		if (object.has("email")) {
			user.setEmail(object.getString("email"));
		}

		if (object.has("loginType")) {
			user.setLoginType(object.getInt("loginType"));
		}

		if (object.has("birthday")) {
			user.setBirthday(object.getString("birthday"));
		}

		// A birthday longer than 10 characters is cut to its first 10, so "1990-01-01 00:00:00"
		// becomes "1990-01-01"; shorter values keep the raw value set just above.
		if (object.has("birthday")) {
			String birthDay = object.getString("birthday");
			if (!StringUtils.isEmpty(birthDay) && birthDay.length()>10) {
				birthDay = birthDay.substring(0, 10);
				user.setBirthday(birthDay);
			}
		}
		
		if (object.has("sex")){
			user.setSex(object.getInt("sex"));
		}

		LogUtils.d("User"+user.getName()+"|"+UserInfoCache.getInstance(this).getUserInfo().getName());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Trimmed lengths are used, so a field holding only spaces counts as empty and keeps
		// submit disabled.
		int userNameLength = userNameInput.getText().toString().trim().length();
		int passwordLength = passwordInput.getText().toString().trim().length();
		if (userNameLength > 0 && passwordLength > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
		if (userNameLength > 0 && userNameInput.hasFocus()) {
			deleteUserNameButton.setVisibility(View.VISIBLE);
		} else {
			// Hidden with INVISIBLE here, so the icon keeps its space; onFocusChange uses GONE
			// instead.
			deleteUserNameButton.setVisibility(View.INVISIBLE);
		}

		if (passwordLength > 0 && passwordInput.hasFocus()) {
			deletePasswordButton.setVisibility(View.VISIBLE);
		} else {
			deletePasswordButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onTitleBarClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout_and_attachbar://返回
			UrlUtils.trackEvent(getApplicationContext(), "loginandregister_close_click");
			// EnabledHolder(false) tells listeners that login was abandoned; MyOrderActivity
			// finishes when it receives it.
			EventBus.getDefault().post(new EnabledHolder(false));
			LogUtils.d("Log_关闭执行");
			hideKeyboard();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels any toast still pending from UiUtils so it does not outlive the screen.
		UiUtils.cancelToast();
	}
	//获取消息
	public void onEvent(RemarkHolder holder) {
		// Any RemarkHolder posted on the default bus closes this screen.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key posts the same close event as the title-bar close button, then default
		// handling runs.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			UrlUtils.trackEvent(getApplicationContext(), "loginandregister_close_click");
			EventBus.getDefault().post(new EnabledHolder(false));
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideKeyboard() {
		// 隐藏软键盘
		View focusView = getWindow().peekDecorView();
		if (focusView != null) {
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(focusView.getWindowToken(),0);
		}
	}

	/**
	 * 延迟显示输入法键盘
	 */
	void showKeyboardDelayed(final View view) {
		Timer timer = new Timer();
		// Each call creates a new Timer and runs ShowKeyboardTask once, 800 ms later, with this
		// activity and the view.
		timer.schedule(new ShowKeyboardTask(this, view), 800);
	}
	
	/**
	 * 触摸焦点事件
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		LogUtils.d("log_v:"+v.getId());
		LogUtils.d("log_hasFocus:"+hasFocus);
		int userNameLength = userNameInput.getText().toString().trim()
				.length();
		int passwordLength = passwordInput.getText().toString().trim()
				.length();
		
		// Same rule as onTextChanged, field by field, but a hidden icon uses GONE.
		switch (v.getId()) {

		case R.id.editText_userName:
			if (hasFocus && userNameLength > 0) {
				deleteUserNameButton.setVisibility(View.VISIBLE);
			} else {
				deleteUserNameButton.setVisibility(View.GONE);
			}
			break;
		case R.id.editText_userPwd:
			if (hasFocus && passwordLength > 0) {
				deletePasswordButton.setVisibility(View.VISIBLE);
			} else {
				deletePasswordButton.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	/**快速注册**/
	final void openRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);

		
		// The name is passed on as phoneNum only when PhoneUtils accepts the trimmed text as a
		// phone number.
		if (PhoneUtils.isPhoneNumber(userNameInput.getText().toString().trim())) {
			intent.putExtra("phoneNum", userNameInput.getText().toString().trim());
		}	
		UiUtils.startActivityWithSlideRight(this, intent);
	}
	
}
