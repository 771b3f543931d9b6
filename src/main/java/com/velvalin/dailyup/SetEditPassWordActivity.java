/*
 * Screen for changing the login password, with fields for the old password, the new one and its
 * confirmation. The submit button stays disabled until all three fields hold non-blank text.
 * Tapping submit hides the soft keyboard and runs checkInput. Only if that passes does it build a
 * POST body with the common parameters, the cached user's mid, both passwords passed through
 * CryptoUtils.encrypt, the app version code and the source tag, sent through a 15-second HttpUtils
 * to ChangePasswordCallback. onCreate's order matters: views are looked up first, then the title
 * and user cache, then the HTTP client and timer, and listeners last.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.utils.AppInfoUtils;
import com.velvalin.dailyup.utils.CryptoUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * 编辑登录密码
 * 
 */
public class SetEditPassWordActivity extends BaseActivity implements TextWatcher, View.OnClickListener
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
	private TextView submitButton;
	EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText newPassword1Edit;
	/** 服务 */
	private com.lidroid.xutils.HttpUtils httpUtils;
	private UserInfoCache userManager;
	/**
	 * Sent unchanged as the "source" body parameter of every change request.
	 */
	private String source = "11";
	/** 上下文对象 */
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);

		// Must run first, because every later step in onCreate uses the views found here.
		initTitleBar();
		initTitle();
		initData();
		bindListeners();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		UiUtils.cancelToast();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initTitleBar()
	{
		titleRoot = (RelativeLayout) this.findViewById(R.id.titleRoot);
		leftBar = (TextView) this.findViewById(R.id.leftbar);
		middleBar = (TextView) this.findViewById(R.id.middlebar);
		rightLactionBar = (TextView) this.findViewById(R.id.rightLactionbar);
		rightBar = (TextView) this.findViewById(R.id.rightbar);
		attachBar = (TextView) this.findViewById(R.id.attachbar);
		submitButton = (TextView) this.findViewById(R.id.tv_submit);
		// Starts disabled; in this class only onTextChanged turns it back on.
		submitButton.setEnabled(false);
		oldPasswordEdit = (EditText) this.findViewById(R.id.et_old_password);
		newPassword1Edit = (EditText) this.findViewById(R.id.et_new_password1);
		newPasswordEdit = (EditText) this.findViewById(R.id.et_new_password);
	}

	private void initTitle()
	{
		middleBar.setText("");
		attachBar.setVisibility(View.VISIBLE);
		setupTitleBar(true, "", R.drawable.btn_back_bg, true);
		attachBar.setText("修改登录密码");
		leftBar.setBackgroundDrawable(getResources().getDrawable(R.mipmap.search_back));
		userManager = UserInfoCache.getInstance(getApplicationContext());
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		context = this;
		scheduleInit();
		// 15 * 1000 = 15000 ms timeout. The client is built before bindListeners, so it exists
		// before any click can reach submit.
		httpUtils = new com.lidroid.xutils.HttpUtils(15 * 1000);
	}

	@Override
	protected void onTitleBarClick(View v)
	{

	}

	/**
	 * 绑定事件监听
	 */
	private void bindListeners()
	{
		oldPasswordEdit.addTextChangedListener(this);
		newPasswordEdit.addTextChangedListener(this);
		newPassword1Edit.addTextChangedListener(this);
		submitButton.setOnClickListener(this);
		// Each focus listener gets its own class: one for the new password, another for the old
		// password, and none for the confirmation field.
		newPasswordEdit.setOnFocusChangeListener(new EditPassWordFocusListener(this));
		oldPasswordEdit.setOnFocusChangeListener(new EditPassWordFocusListenerAlt(this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_submit:
				// 隐藏输入框
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the old-password field's window token; all three fields sit in the same
				// window.
				inputmanger.hideSoftInputFromWindow(oldPasswordEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				submit();
				break;

			default:
				break;
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one toast for it;
	 * the do/while(false) lets each break fall through to the final return false. Blank means null
	 * or empty after trim, so "   " counts as empty. Only the old password and the first new one
	 * are checked for spaces, invalid characters and length; the confirmation is covered by the
	 * final equality test. Example: old "abc123", new "abcdef", confirm "abcdeg" passes every
	 * check until equals, which shows password_nosiple.
	 */
	private boolean checkInput(String password1, String password2, String oldPassword)
	{
		do
		{
			if (oldPassword == null || oldPassword.trim().equals("") || password1 == null || password1.trim().equals("")
					|| password2 == null || password2.trim().equals("")) // 判空
			{
				UiUtils.showToastResource(this, R.string.input_empty);
				break;
			}
			if (oldPassword.contains(" "))
			{
				UiUtils.showToastResource(this, R.string.error_input);
				break;
			}
			if (password1.contains(" "))
			{
				UiUtils.showToastResource(this, R.string.error_input);
				break;
			}
			if (StringUtils.containsInvalidChars(oldPassword))
			{
				UiUtils.showToastResource(this, R.string.error_input);
				break;
			}

			// Inclusive range: 6 and 18 characters pass, while 5 or 19 fail. Spaces were already
			// rejected above, so the untrimmed length is the real length.
			if (password1.length() < 6 || password1.length() > 18)
			{
				UiUtils.showToastResource(this, R.string.password_length);
				break;
			}
			if (oldPassword.length() < 6 || oldPassword.length() > 18)
			{
				UiUtils.showToastResource(this, R.string.password_length);
				break;
			}
			if (StringUtils.containsInvalidChars(password1))
			{
				UiUtils.showToastResource(this, R.string.error_input);
				break;
			}
			if (!password1.equals(password2)) // 两次密码是否相同
			{
				UiUtils.showToastResource(this, R.string.password_nosiple);
				break;
			}

			// Reached only when no check broke out of the loop.
			return true;
		}
		while (false);

		return false;
	}

	/**
	 * 提交数据
	 */
	private void submit()
	{
		String oldPassword = oldPasswordEdit.getText().toString();
		String password1 = newPasswordEdit.getText().toString();
		String password2 = newPassword1Edit.getText().toString();

		// The raw, untrimmed field text is both validated and sent; nothing is posted when
		// checkInput returns false.
		if (checkInput(password1, password2, oldPassword))
		{
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			UrlUtils.addCommonParams(params, getApplicationContext());
			// mid is read from the cached user info at the moment of submitting.
			params.addBodyParameter("mid", "" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getMid());
			try
			{
				params.addBodyParameter("passWord", CryptoUtils.encrypt(password1));
				params.addBodyParameter("oldPwd", CryptoUtils.encrypt(oldPassword));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			params.addBodyParameter("version", AppInfoUtils.getVersionCode(this) + "");
			params.addBodyParameter("source", source);
			// Sent asynchronously; the result is handled by ChangePasswordCallback, which is given
			// this activity.
			httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, "http://app.example/service/user/userinfo/resetPwdApp",
					params, new ChangePasswordCallback(this));
		}
	}

	private void scheduleInit()
	{
		// Each call creates a new Timer, which runs the task on its own background thread 998 ms
		// later.
		new Timer().schedule(new ShowKeyboardTask2(this),
				998L);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// All three fields are re-read on every change because the same watcher is attached to
		// each of them, and s alone does not tell which field changed.
		int oldPasswordLength = oldPasswordEdit.getText().toString().trim().length();
		int newpasswordLength = newPasswordEdit.getText().toString().trim().length();
		int new1passwodLength = newPassword1Edit.getText().toString().trim().length();
		if(oldPasswordLength > 0 && newpasswordLength > 0 && new1passwodLength > 0)
		{
			submitButton.setEnabled(true);
		}else
		{
			submitButton.setEnabled(false);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		
	}
}
