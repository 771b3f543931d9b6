/*
 * Settings screen that shows the app version and the size of the local cache, and sends each
 * tapped row to its action. Those actions are opening security settings, clearing the cache, a
 * Umeng update check, the about page, the market rating page, feedback, and logout. The static
 * hasUpdate flag decides whether the update label is shown. EventBus registration happens only for
 * logged-in users whose info is incomplete, and a true FlaggedText event then opens security
 * settings. Helper listener and task classes get this activity and call back into its
 * package-private methods, such as refreshCacheSize, refreshLoginState and closeDatabase.
 */
package com.velvalin.dailyup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.AppInfoUtils;
import com.velvalin.dailyup.utils.FileUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout securityLayout;// 设置-安全
	private LinearLayout clearCacheLayout;// 设置-清理缓存
	private LinearLayout versionLayout;// 设置-版本更新
	private LinearLayout aboutLayout;// 设置-关于我们布局
	private LinearLayout oursLayout; // 给我们评分
	private LinearLayout feedBackLayout; // 意见反馈
	private TextView logoutText;// 退出登录布局
	
	private TextView updateText;//检查更新
	private TextView versionText;//版本信息
	private TextView cacheText;//缓存大小
	ImageView clearCacheIcon;
	JytProgressDialog progressDialog;
	
	private LinearLayout outLoginLayout; // 退出登录的布局
	/**
	 * Cleared by initTitleBar just before the cache task starts.
	 */
	boolean isRefreshing = false;
	
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	
	private String mParam1;
	private String mParam2;
	
	Handler handler;
	/**
	 * Static, so it is shared by every instance; refreshVersionInfo shows the update label only
	 * when it is true at that moment.
	 */
	public static boolean hasUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);// 必须放在前面
		setContentView(R.layout.fragment_set);
		// Must run first: every later step dereferences view fields that initViews fills.
		initViews();
		refreshVersionInfo();
		initProgressDialog();
		bindClickListeners();
		initHandler();
	}

	private void initViews() {
		securityLayout = (LinearLayout) findViewById(R.id.ll_set_security);
		
		clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
		versionLayout = (LinearLayout) findViewById(R.id.ll_version);
		aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
		oursLayout = (LinearLayout) findViewById(R.id.ll_ours);
		feedBackLayout = (LinearLayout) findViewById(R.id.mLl_FeedBack);
		
		logoutText = (TextView) findViewById(R.id.tv_out_login);
		updateText = (TextView) findViewById(R.id.tv_update);//是否更新
		versionText = (TextView) findViewById(R.id.tv_version);//当前版本
		cacheText = (TextView) findViewById(R.id.tv_cache);//当前缓存大小
		clearCacheIcon = (ImageView) findViewById(R.id.iv_clear_cache);
		outLoginLayout = (LinearLayout) findViewById(R.id.ll_outlogin);
		
		setLeftBar(true, "", R.mipmap.search_back);
		setMiddleTitle(true, "设置");
		
		// 若是用户没有登陆，则没有安全设置选项
		if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
			securityLayout.setVisibility(View.GONE);
		} else {
			securityLayout.setVisibility(View.VISIBLE);
		}
		// 若果是用户登录的，并且没有填写个人信息的，需要注册登陆事件监听器
		if (UserInfoCache.getInstance(getApplicationContext()).isLoggedIn() && !UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
			LogUtils.d("log_注册了事件");
			EventBus.getDefault().register(this);
		}
	}
	
	final void refreshVersionInfo() {
		if (hasUpdate) {
			updateText.setVisibility(View.VISIBLE);
			updateText.postInvalidate();
		}
		// The version name gets a "V" prefix, so a version name of 1.2 is shown as V1.2.
		versionText.setText("V" + AppInfoUtils.getVersionName(getApplicationContext()));
		versionText.postInvalidate();
		
		refreshCacheSize();
	}
	
	final void refreshCacheSize() {
		// Measures the SnappyDB directory that clearCache deletes, so after a clear this should
		// report the emptied size.
		long cacheSize = (long) FileUtils.getSize(AppConstants.SNAPPY_DIR, 1);
		String sizeText = FileUtils.formatFileSize(cacheSize);
		// Any formatted size whose text begins with the digit 0 is displayed as the fixed text 0M;
		// either way the label is made visible again after clearCache hid it.
		if (!sizeText.startsWith("0")) {
			cacheText.setVisibility(View.VISIBLE);
			cacheText.setText(sizeText);
			cacheText.postInvalidate();
		} else {
			cacheText.setVisibility(View.VISIBLE);
			cacheText.setText("0M");
			cacheText.postInvalidate();
		}
	}
	
	private void initProgressDialog() {
		progressDialog = new JytProgressDialog(this);
	}
	
	private void initHandler() {
		// The Handler is created in onCreate, so SettingMessageCallback runs on the main thread
		// and may touch views.
		handler = new Handler(new SettingMessageCallback(this));
	}

	private void bindClickListeners() {
		securityLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		oursLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		// Auto popup is off, so the result of forceUpdate reaches SettingUpdateListener instead of
		// a library dialog.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
	}

	@Override
	protected void onTitleBarClick(View v) {}
	
	@Override
	public void onResume() {
		// Runs on every resume, so the logout row follows login changes made on other screens.
		refreshLoginState();
		super.onResume();
	}

	final void refreshLoginState() {
		LogUtils.d("updateUser:" + UserInfoCache.getInstance(getApplicationContext()).isLoggedIn());
		if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
			outLoginLayout.setVisibility(View.GONE);
		} else {
			outLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置-安全：事件标志为真时进入安全设置界面
	 */
	public void onEventMainThread(FlaggedText flag) {

		// A false flag is ignored.
		if (flag.isFlag()) {
			startActivity(new Intent(this, SetSecurityActivity.class));
			overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_set_security:
			UrlUtils.recordEvent(getApplicationContext(), "settings_safety_click");
			// With incomplete info the user is asked to bind a phone first;
			// SettingBindPhoneDialogListener handles the two buttons.
			if(!UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()){
				JytAlertDialog.showTwoButtonDialog(this, getResources().getString(R.string.hite_no_bindPhone), null, null,  new SettingBindPhoneDialogListener(this));
			}else{
				Intent intent = new Intent();
				intent.setClass(this, SetSecurityActivity.class);
				UiUtils.startActivityWithSlideRight(this, intent);
			}
			break;
		case R.id.ll_clear_cache:// 清理缓存
			clearCache();
			UrlUtils.recordEvent(getApplicationContext().getApplicationContext(), "settings_clear_click");
			break;
		case R.id.ll_version:// 版本更新
			// The progress dialog is shown before the check starts; closing it is left to the
			// update listener.
			UiUtils.showDialogSafely(progressDialog);
			UmengUpdateAgent.forceUpdate(getApplicationContext());
			UrlUtils.recordEvent(getApplicationContext().getApplicationContext(), "settings_version_click");
			break;
		case R.id.ll_about:// 关于我们
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			UiUtils.startActivityWithSlideRight(this,intent);
			UrlUtils.recordEvent(getApplicationContext().getApplicationContext(), "settings_about_click");
			break;
		case R.id.ll_ours:// 给我们评分
			try{
				// Opens this package's page in any market app. If no app handles the intent,
				// ActivityNotFoundException shows a toast instead, and the click is recorded in
				// both cases.
				Uri uri = Uri.parse("market://details?id="+getPackageName());
				Intent goMarket = new Intent(Intent.ACTION_VIEW,uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UiUtils.startActivityWithSlideRight(this, goMarket);
			}catch(ActivityNotFoundException e){
				UiUtils.showToastResource(this, R.string.no_market_hite);
			}
			UrlUtils.recordEvent(getApplicationContext().getApplicationContext(), "settings_score_click");
			break;
		case R.id.mLl_FeedBack:
			UiUtils.startActivityWithSlideRight(this, new Intent(this,FeedBackActivity.class));
			UrlUtils.recordEvent(getApplicationContext(),"navigation_feedback_click");
			UrlUtils.recordEvent(getApplicationContext().getApplicationContext(), "settings_about_click");
			break;
		case R.id.tv_out_login:// 退出登录
			//alert dialog
			showLogoutDialog();
			UrlUtils.recordEvent(getApplicationContext().getApplicationContext(), "settings_logout_click");
			break;
		}
	}
	
	/**
	 * A new dialog is built on every logout tap and replaces the previous reference.
	 */
	JytAlertDialog logoutDialog;
	private void showLogoutDialog() {
		logoutDialog = new JytAlertDialog(this);
		logoutDialog.setTitle("确定退出账号？");
		logoutDialog.setButton("确定", new SettingLogoutClickListener(this));
		logoutDialog.setButton2("取消", new SettingLogoutFailClickListener(this));
		UiUtils.showDialogSafely(logoutDialog);
	}
	
	final void closeDatabase() {
		DB historySnappy = null;
		try {
			// Opens the "teacherhistory" database, then closes and destroys it; a
			// SnappydbException at any step is only printed, and the remaining steps are skipped.
			historySnappy = ImageUtils.openDatabase("teacherhistory", this.getApplicationContext());
			historySnappy.close();
			historySnappy.destroy();
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the logout row, clears isRefreshing and starts SettingClearCacheTask with an
	 * empty-string argument.
	 */
	public void initTitleBar() {
		refreshLoginState();
		isRefreshing = false;
		SettingClearCacheTask task = new SettingClearCacheTask(this, this);
		task.execute("");
	}

	/**
	 *清理缓存
	 */
	private void clearCache() {	
		// The icon background must be an AnimationDrawable, or the cast throws ClassCastException.
		AnimationDrawable clearCache = (AnimationDrawable) clearCacheIcon.getBackground();
		clearCache.start();
		clearCacheIcon.setVisibility(View.VISIBLE);
		// The size text stays hidden while the animation runs, until refreshCacheSize makes it
		// visible again.
		cacheText.setVisibility(View.GONE);
		// Deletion runs synchronously on the main thread; only the watcher that follows runs on a
		// separate thread.
		FileUtils.deleteDirectory(AppConstants.SNAPPY_DIR);
		new Thread(new SettingCacheClearWatcher(this)).start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending toasts are cancelled so they do not outlive the screen.
		UiUtils.cancelToast();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
