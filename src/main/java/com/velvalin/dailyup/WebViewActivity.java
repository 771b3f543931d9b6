/*
 * Shows a web page in a WebView and lets the user share it to Weibo, download and install an APK,
 * or start a video-watch check. onCreate reads the page address, title, text and photo from the
 * launching Intent, loads the page, and fills the share data. Links go through handleUrl: a link
 * with "&name=" loads as a page, and any other link is parsed into videoInfo. A link that also has
 * "cfg=" then runs a local free-watch notice keyed by device or user, followed by one of two
 * server checks. Page scripts start downloads through the AndroidWebView bridge, and
 * DownloadReceiver, registered only while the screen is resumed, offers to install the finished
 * file.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvalin.dailyup.exception.AppException;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.ImageItem;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.AuthStore;
import com.velvalin.dailyup.utils.BitmapUtils2;
import com.velvalin.paylibrary.base64.Base64;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.MediaUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.VideoPlayHelper;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	WebView webView;

	MultiStateView stateView;

	/**
	 * Default page address, replaced in onCreate by the "url" extra or a fallback.
	 */
	String url = "http://www.app-host.example/";
	private String title = "";
	private String content = "";
	/**
	 * Stage 3 means the share link comes from the "shareUrl" extra and the content view is shown
	 * at once; any other value shares the loaded url.
	 */
	int stage = 0;

	private String photo = "";
	/**
	 * File name of the cached copy of photo, set in initViews only when the cache holds it; the
	 * Weibo image builders decode IMG_CACHE_DIR plus this name.
	 */
	private String photoName = "";

	// 签名 授权 验证加密
	private AuthInfo authInfo;
	/** 微博分享接口实例 */
	private IWeiboShareAPI weiboShareApi;
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler ssoHandler;
	public Oauth2AccessToken accessToken;

	private final String TAG = "WebViewActivity";
	boolean isReady = true;

	/**
	 * Starts empty, so the exit-on-back test in onKeyDown matches nothing until this holds a page
	 * address.
	 */
	String currentPageUrl = "";

	DownloadReceiver downloadReceiver;

	/**
	 * True while a started download has not yet succeeded or failed; handleDownloadStatus clears
	 * it on either end, and onResume re-registers only while it is set.
	 */
	boolean installPending = false;

	/**
	 * Guards register and unregister so each runs once per pause/resume cycle; unregistering a
	 * receiver that is not registered throws IllegalArgumentException.
	 */
	boolean receiverRegistered = false;

	// 消息处理
	private final static int MSG_ONE = 0x01;
	/**
	 * MSG_ONE to MSG_THREE are the message codes purged from handler in onDestroy.
	 */
	private final static int MSG_TWO = 0x02;
	private final static int MSG_THREE = 0x03;

	JytProgressDialog progressDialog;

	/**
	 * Also used to post JavaScript-bridge calls onto the main thread.
	 */
	Handler handler = new WebViewHandler(this);

	/**
	 * Set by DownloadReceiver when a download succeeds; the back key dismisses it before doing
	 * anything else.
	 */
	AlertDialog dialog;

	JytAlertDialog pendingDialog;

	ImageItem shareContent = new ImageItem();

	/**
	 * Filled field by field in parseVideoInfo and reused for every parsed link, so it keeps the
	 * last successful parse.
	 */
	RecordInfo videoInfo = new RecordInfo();
	VideoPlayHelper playHelper;

	/**
	 * Store named "teacher_video_record"; handleUrl treats an empty value under the device or user
	 * key as "free-watch notice not yet shown". Assigned at the end of onCreate.
	 */
	SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;

	private String subject = "";
	private String teacherName = "";

	private String deviceKey = "";// 未登录时以设备号为key存储
	private String userKey = "";// 已登录时以用户Id为key存储

	/**
	 * One HTTP client shared by both server checks.
	 */
	private HttpUtils httpUtils = ImageUtils.getInstance();

	/**
	 * Last link with "cfg=" seen by handleUrl, stored before the login and permission checks run.
	 */
	private String pendingCfgUrl = "";

	private String shareUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: title must be read before initTitleBar, initViews loads the page, and
		// initShareContent runs after shareUrl is chosen because it copies shareUrl.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paybyweb);

		// 接收从其他页面传递过来的url
		if (!getIntent().getStringExtra("url").isEmpty()) {
			url = getIntent().getStringExtra("url");
		} else {
			url = "http://t.app-host.example/product/teacher/1031/";
		}
		stage = getIntent().getIntExtra("stage", 0);
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		photo = getIntent().getStringExtra("photo");

		LogUtils.d("WebViewActivitylog_lujing:http://api.app-host.example/" + photo);

		// An empty title or text falls back to the app name, so share objects and the title bar
		// never get blank text.
		if (StringUtils.isEmpty(title)) {
			title = "天天象上";
		}
		if (StringUtils.isEmpty(content)) {
			content = "天天象上";
		}

		initTitleBar();
		initViews();

		// For stage 3 the loading state is skipped and the shared link differs from the displayed
		// page.
		if (stage != 3) {
			shareUrl = url;
		} else {
			stateView.setViewState(MultiStateView.ViewState.CONTENT);
			shareUrl = getIntent().getStringExtra("shareUrl");
		}

		initShareContent();

		prefs = getSharedPreferences("teacher_video_record", Context.MODE_PRIVATE);
	}

	/**
	 * Returns everything after the first "&name=", which is 6 characters long; e.g.
	 * "p?id=1&name=Math" gives "Math". handleUrl calls it only after checking the marker exists.
	 */
	public static String extractName(String url) {
		return url.substring(url.indexOf("&name=") + 6, url.length());
	}

	void initTitleBar() {
		showTitle(true, title);
		showLeftButton(true, "", R.mipmap.search_back);
	}

	private void initViews() {
		progressDialog = new JytProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		pendingDialog = new JytAlertDialog(this);
		pendingDialog.setTitle("订阅该老师才可以继续观看呦~~");
		webView = (WebView) findViewById(R.id.webView);
		stateView = (MultiStateView) findViewById(R.id.multiStateView);
		// The error view's text acts as the retry button.
		stateView.getViewByState(MultiStateView.ViewState.ERROR).findViewById(R.id.textView)
				.setOnClickListener(new ReloadClickListener2(this));

		// Removes any interface of that name before JavaScript is enabled, so page scripts cannot
		// reach it.
		webView.removeJavascriptInterface("searchBoxJavaBredge_");
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);

		// 该函数用来设置 WebView 中加载页面的缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setAppCacheEnabled(false);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		webView.setWebViewClient(new CustomWebViewClient(this));
		webView.setWebChromeClient(new WebViewChromeClient(this));
		// Page scripts call window.AndroidWebView.dowmLoadFile(...) to start a download.
		webView.addJavascriptInterface(new DownLoadJsInteface(), "AndroidWebView");

		// Offline start shows the error state instead of loading; "?from=banner" is appended as
		// is, so url is expected to carry no query of its own.
		if (!NetworkUtils.isConnected(getApplicationContext())) {
			stateView.setViewState(MultiStateView.ViewState.ERROR);
		} else {
			webView.loadUrl(url + "?from=banner");
		}

		// The cache is looked up by the full photo address; if nothing is cached, photoName stays
		// empty and the share builders fall back to the launcher icon.
		File imageFile = ImageUtils.getInstance(this).getCachedFile("http://api.app-host.example/" + photo);
		if (imageFile != null) {
			photoName = imageFile.getName();
		}
	}

	/**
	 * Same connectivity check and address as the first load in initViews.
	 */
	final void reloadPage() {
		if (!NetworkUtils.isConnected(getApplicationContext())) {
			stateView.setViewState(MultiStateView.ViewState.ERROR);
		} else {
			webView.loadUrl(url + "?from=banner");
		}
	}

	/**
	 * Builds a fresh API, auth info and SSO handler on every share attempt, and registers the app
	 * with the Weibo client each time.
	 */
	private void initWeibo() {
		// 创建微博分享接口实例
		weiboShareApi = WeiboShareSDK.createWeiboAPI(WebViewActivity.this, "YOUR_WEIBO_APP_KEY");

		// 初始化微博的授权信息
		authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,"
						+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(WebViewActivity.this, authInfo);

		// 将应用注册到微博客户端
		weiboShareApi.registerApp();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// A download still pending when the screen paused is listened for again, and an end
		// that came while away is read at once.
		if (downloadReceiver != null && installPending && !receiverRegistered) {
			registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			receiverRegistered = true;
			// A completion broadcast sent while the receiver was off is missed, so the status is
			// read directly once registered.
			downloadReceiver.handleDownloadStatus(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);

		// Unregistered on every pause; onResume registers again only if the download is still
		// pending.
		if (downloadReceiver != null && receiverRegistered) {
			unregisterReceiver(downloadReceiver);
			receiverRegistered = false;
		}

	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped so none runs against a destroyed activity.
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}

		if (handler.hasMessages(MSG_ONE)) {
			handler.removeMessages(MSG_ONE);
		}
		if (handler.hasMessages(MSG_TWO)) {
			handler.removeMessages(MSG_TWO);
		}
		if (handler.hasMessages(MSG_THREE)) {
			handler.removeMessages(MSG_THREE);
		}
		UiUtils.cancelToast();
	}

	@Override
	protected void onTitleBarClick(View view) {
		// Only the right title-bar button is handled; it opens the share dialog.
		switch (view.getId()) {
			case R.id.right_layout:
				showShareDialog();
				break;

		}

	}

	/**
	 * The share item carries the photo address in url and the shared link in description.
	 */
	private void initShareContent() {
		shareContent.setTitle(title);
		shareContent.setSubtitle(content);
		shareContent.setUrl("http://api.app-host.example/" + photo);
		shareContent.setSelected(true);
		shareContent.setHint(getResources().getString(R.string.app_name));
		shareContent.setDescription(shareUrl);
	}

	// 弹出分享dialog
	public void showShareDialog() {
		// Logs a click event, then shows a 300dp-wide dialog with five share buttons.
		UrlUtils.recordEvent(getApplicationContext(), "share_webview_click");
		View rootView = View.inflate(this, R.layout.dialog_share_teacher, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null).setView(rootView).show();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// 设置dialog宽度。 注：该语句必须放在dialog.show()之后才能设置成功
		layoutParams.width = UiUtils.dpToPx(this, 300.0F);
		dialog.getWindow().setAttributes(layoutParams);
		dialog.setCanceledOnTouchOutside(true);

		// One listener, given the dialog, serves all five share buttons.
		View.OnClickListener listener = new ShareDialogClickListener3(this, dialog);

		rootView.findViewById(R.id.share_text1).setOnClickListener(listener);
		rootView.findViewById(R.id.share_text2).setOnClickListener(listener);
		rootView.findViewById(R.id.share_text3).setOnClickListener(listener);
		rootView.findViewById(R.id.share_text4).setOnClickListener(listener);
		rootView.findViewById(R.id.share_text5).setOnClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject buildWebpageObject() {
		// Title and description both use content. When photoName is empty or the file is missing,
		// decodeFile returns null, getWidth throws, and the catch falls back to the launcher icon.
		// A decoded 800x600 image is scaled to 200x150 at quality 30.
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = content;
		mediaObject.description = content;
		Bitmap bmp = null;
		if (StringUtils.isEmpty(photo)) {
			bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		} else {
			LogUtils.d("WebViewActivitylog_photoName:" + photoName);
			try {
				bmp = BitmapFactory.decodeFile(AppConstants.IMG_CACHE_DIR + photoName);
				LogUtils.d("WebViewActivitylog_Width:" + bmp.getWidth());
				LogUtils.d("WebViewActivitylog_height:" + bmp.getHeight());
				bmp = BitmapUtils2.compressAndSample(bmp, bmp.getWidth() / 4, bmp.getHeight() / 4, 30);
			} catch (Exception e) {
				bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			}
		}
		// 设置缩略图。 注意：最终压缩过的缩略图大小不得超过 32kb。
		mediaObject.setThumbImage(bmp);
		// Tapping the shared card opens shareUrl, not necessarily the displayed page.
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

	// 微博分享按钮的监听回调
	public void shareToWeibo() {
		// Share path: a stored valid token shares at once; otherwise SSO authorization runs, and
		// WeiboAuthCallback shares on success.
		initWeibo();

		if (!weiboShareApi.isWeiboAppInstalled()) {
			UiUtils.showToastText(WebViewActivity.this, "未安装微博客户端");
		} else {
			// 检查是否有存储的accessToken
			accessToken = AuthStore.load(this);
			// 判断accessToken是否有效。（不检查是否用过web微博登录授权）
			if (accessToken.isSessionValid()) {
				// 之前已经登录过，存储的accessToken是有效的
				shareAfterAuth();
			} else {
				// 之前没有登录过，存储的accessToken无效，进行微博授权登录
				ssoHandler.authorize(new WeiboAuthCallback());
			}
		}

	}

	/**
	 * 微博授权回调类。
	 */
	class WeiboAuthCallback implements WeiboAuthListener {
		/**
		 * The token is parsed from the Bundle; it is saved and the share sent only when valid, so
		 * an invalid result ends the flow silently.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);

			// 保存 Token 并分享
			if (accessToken.isSessionValid()) {
				AuthStore.save(WebViewActivity.this, accessToken);
				shareAfterAuth();
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	/**
	 * 授权成功后，分享消息。
	 */
	private void shareAfterAuth() {
		// Called from both the stored-token path and the fresh-authorization path.
		sendMultiMessage();
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		textObject.text = title;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject buildImageObject() {
		// Same fallback as the thumbnail: a failure in decoding or compressing the cached photo
		// yields the launcher icon.
		ImageObject imageObject = new ImageObject();
		Bitmap bmp = null;
		// 添加图片
		if (StringUtils.isEmpty(photo)) {
			bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		} else {
			try {
				bmp = BitmapFactory.decodeFile(AppConstants.IMG_CACHE_DIR + photoName);
				// create thumbnail of bitmap
				bmp = BitmapUtils2.compressToSize(bmp, 50);
			} catch (Exception e) {
				bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			}
		}
		imageObject.setImageObject(bmp);
		return imageObject;
	}

	private void sendMultiMessage() {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = buildTextObject();
		weiboMessage.textObject = textObject;
		WebpageObject weboObject = buildWebpageObject();
		weiboMessage.mediaObject = weboObject;
		ImageObject imageObject = buildImageObject();
		weiboMessage.imageObject = imageObject;

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		weiboShareApi.sendRequest(WebViewActivity.this, request);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key order: close the download dialog, then exit on the special page, then go back
		// in history, else finish. Returning true consumes the key.
		boolean onKeyDown = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					isReady = true;
					UrlUtils.recordEvent(getApplicationContext(), "share_webview_failed");
					break;
				}
				// 判断url条件，此if语句中表示页面直接退出
				if (currentPageUrl.contains("mobile/wkjnh/index")) {
					finish();
					// The special page both finishes and passes the key to the default handler.
					onKeyDown = super.onKeyDown(keyCode, event);
					break;
				}
				if (webView.canGoBack()) {
					if (!NetworkUtils.isConnected(getApplicationContext())) {
						finish();
					} else {
						// 页面返回，标题栏需要跟着做出改变
						webView.goBack();
						// Restores the original title, since links with "&name=" replace it.
						showTitle(true, title);
					}

					return true;
				} else {
					finish();
				}
				break;
			}
			default:
				onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	// 处理页面中点击的链接：带&name的直接加载，否则解析其中的视频信息
	void handleUrl(String url, WebView view) {
		// The link is URL-decoded as UTF-8, so escaped characters such as %7B become "{" before
		// the marker and JSON searches. The decoding exception cannot occur for UTF-8, so the raw
		// link is kept only in theory.
		LogUtils.i(TAG + "url-----" + url);
		try {
			LogUtils.i(TAG + "url-----" + URLDecoder.decode(url, "UTF-8"));
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Links with a name change the title and load in place, and no video parsing happens.
		if (url.contains("&name=")) {
			// 点击h5包含&name字段的跳转链接，重新设置标题栏的标题
			showTitle(true, extractName(url));
			view.loadUrl(url);
		} else {
			try {
				// Parse errors are only printed; the cfg check below still runs on whatever
				// videoInfo and playHelper held before.
				parseVideoInfo(JsonUtils.parseResponse(extractJson(url), getApplicationContext()).getData());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (DataParseException e) {
				e.printStackTrace();
			} catch (NetworkException e) {
				e.printStackTrace();
			}
			// 只有带cfg字段的链接才进入播放校验流程
			if (url.contains("cfg=")) {
				pendingCfgUrl = url;
				// 首先判断用户是否已登录
				if (UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId() <= 0) {
					// 未登录，在本地以设备号为key存储
					userKey = "";
				} else {
					// 已登录，在本地以用户id为key存储
					userKey = "userId_" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId();
				}
				deviceKey = UrlUtils.getDeviceId(this);

				// 根据登录或未登录分别获取对应的key,对应key的值为播放次数
				if (TextUtils.isEmpty(userKey)) {
					// Logged out: the notice shows only when a device id exists and nothing is
					// stored under it. With an empty device id, the notice is skipped and the
					// checks go straight on.
					if (!TextUtils.isEmpty(deviceKey) && TextUtils.isEmpty(prefs.getString(deviceKey, ""))) {
						// 未登录并且以deviceKey为key在本地没有存储的值存在的情况下
						showWatchLimitDialog(deviceKey);
						return;
					}
				} else {
					// 已登录并且以userId为key在本地没有存储的值存在的情况下
					if (TextUtils.isEmpty(prefs.getString(userKey, ""))) {
						showWatchLimitDialog(userKey);
						return;
					}
				}

				// playHelper, built in parseVideoInfo, decides which server check runs.
				if (playHelper.canWatch()) {
					checkSubRelation();
				} else {
					checkWatchPermission();
				}
			}

		}

	}

	/**
	 * 提示每个教师可免费观看的次数，确认后按key在本地记录
	 */
	private void showWatchLimitDialog(final String key) {
		// The confirm callback receives the key, so the record lands under the device or user key
		// in use.
		JytAlertDialog.showSubscriptionDialog(this, "", "每个教师可免费观看3次", "确定", true, true, new PreferenceSaveCallback(this, key));
	}

	/**
	 * 播放视频
	 */
	final void playVideo() {
		// The video's local content is looked up by its key, and the player starts only if
		// MediaUtils accepts its format. A lookup exception leaves content2 empty, which is then
		// passed to the format check.
		if (videoInfo != null) {
			LogUtils.d("VideoViewPlayingActivity" + videoInfo.getKey());
			String content2 = "";
			try {
				content2 = LocalResourceManager.getInstance().getLocalContent(videoInfo.getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (MediaUtils.isValidFormat(content2)) {
				Intent intent = new Intent(this, VideoViewPlayingActivity.class);
				intent.putExtra("videoinfo", videoInfo);
				intent.putExtra("flag", true);
				UiUtils.startActivityWithSlideRight(this, intent);
			} else {
				UiUtils.showToastText(this, "视频格式不正确");
			}

		}
	}

	private String extractJson(String url) {
		// Returns the text from the first "{" to the end, or an empty string when there is none;
		// e.g. "x?cfg=1{\"a\":1}" gives "{\"a\":1}".
		return url.contains("{") ? url.substring(url.indexOf("{"), url.length()) : "";
	}

	public RecordInfo parseVideoInfo(String s) throws JSONException, NetworkException, DataParseException {
		// Mapping: videoId to fileName, decoded videoPath to key, specialId to url, fmid to
		// filePath, videoname to checksum. The two server checks send fileName as vedioId and
		// filePath as teacherId.
		JSONObject object = new JSONObject(s);
		videoInfo.setFileName(object.optString("videoId"));
		try {
			// The key is Base64-decoded and turned into a String with the platform default
			// charset; on a NullPointerException the previous key stays.
			byte[] decode2 = Base64.decode(object.optString("videoPath"));
			String string2 = new String(decode2);
			videoInfo.setKey(string2);// vdi的key,用于程序的本地存储
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		videoInfo.setUrl(object.optString("specialId"));
		videoInfo.setFilePath(object.optString("fmid"));
		videoInfo.setDownloaded(false);
		videoInfo.setChecksum(object.optString("videoname"));
		subject = SubjectCodes.getSubjectName(object.optString("subject"));
		teacherName = object.optString("teacherName");

		// A new helper is built for every parsed link, from the teacher id in filePath, the
		// teacher name and the subject name.
		playHelper = new VideoPlayHelper(this, videoInfo.getFilePath(), teacherName, subject);

		return videoInfo;
	}

	public void checkSubRelation() {
		// Shows progress, then sends a GET with the user and video ids plus the common params;
		// PayStatusCallback receives the reply.
		UiUtils.showDialogSafely(progressDialog);
		StringBuffer sb = new StringBuffer("http://api.app-host.example/app/ttxs/microclass/hd/getSubRelation?");
		sb.append("userId=" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId());
		sb.append("&vedioId=" + videoInfo.getFileName());
		sb.append("&specialId=" + videoInfo.getUrl());
		sb.append("&teacherId=" + videoInfo.getFilePath());
		String url = sb.toString();
		String appendCommonParams = UrlUtils.appendCommonParams(url, getApplicationContext());

		httpUtils.send(HttpRequest.HttpMethod.GET, appendCommonParams, new PayStatusCallback(this));
	}

	public void checkWatchPermission() {
		// Same query as checkSubRelation against a different endpoint, with PayCheckCallback
		// receiving the reply.
		UiUtils.showDialogSafely(progressDialog);
		StringBuffer sb = new StringBuffer("http://api.app-host.example/app/ttxs/microclass/ifSureWatchVedio?");
		sb.append("userId=" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId());
		sb.append("&vedioId=" + videoInfo.getFileName());
		sb.append("&specialId=" + videoInfo.getUrl());
		sb.append("&teacherId=" + videoInfo.getFilePath());
		String url = sb.toString();
		String appendCommonParams = UrlUtils.appendCommonParams(url, getApplicationContext());

		httpUtils.send(HttpRequest.HttpMethod.GET, appendCommonParams, new PayCheckCallback(this));
	}

	/**
	 * The private constructor means only this activity creates the bridge.
	 */
	class DownLoadJsInteface {
		final WebViewActivity activity = WebViewActivity.this;

		private DownLoadJsInteface() {
		}

		// 供页面JS调用，转到主线程处理下载
		@JavascriptInterface
		public void dowmLoadFile(String st) {
			// JavaScript-bridge methods run on a WebView background thread, so the work is posted
			// to handler to run on the main thread.
			handler.post(new DownloadRunnable(this, st));
		}
	}

	/**
	 * Tracks one download by its id and the path of the file to install.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		final WebViewActivity activity = WebViewActivity.this;
		private long downloadId;
		private DownloadManager downloadManager;
		private String apkPath;

		public DownloadReceiver(DownloadManager downloadManager, long downloadId, String apkPath) {
			this.downloadId = downloadId;
			this.downloadManager = downloadManager;
			this.apkPath = apkPath;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleDownloadStatus(context);
		}

		/**
		 * Looks up the tracked download. On success it offers install or cancel; on failure it
		 * removes the download entry. Either way it clears installPending. Running or paused
		 * states change nothing, so onResume checks again later.
		 */
		private void handleDownloadStatus(Context context) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId, 0);
			Cursor cursor = downloadManager.query(query);
			if (cursor.moveToFirst()) {
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {
					case DownloadManager.STATUS_SUCCESSFUL:
						installPending = false;
						// Stored in the activity field so the back key can dismiss it; the dialog
						// is built on the context passed in.
						dialog = new JytAlertDialog(context);
						dialog.setTitle("天天扫题已经下载完成,是否安装?");
						dialog.setButton("安装", new ConfirmClickListener(this));
						dialog.setButton2("取消", new DismissClickListener(this));
						UiUtils.showDialogSafely(dialog);
						break;
					case DownloadManager.STATUS_FAILED: {
						downloadManager.remove(downloadId, 0);
						installPending = false;
						break;
					}

				}
			}
		}

		/**
		 * Opens the saved file as an Android package through a file Uri. The new-task flag lets
		 * the installer start as its own task.
		 */
		final void installApk() {
			File file = new File(apkPath);
			Intent share = new Intent();
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.setAction(Intent.ACTION_VIEW);
			share.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			UiUtils.startActivityWithSlideRight(WebViewActivity.this, share);
		}
	}

}
