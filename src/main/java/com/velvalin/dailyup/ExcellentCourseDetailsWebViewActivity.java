/*
 * Shows a course page in a WebView and bridges its JavaScript to native video playback and Weibo
 * sharing. onCreate reads the course from the intent, builds the share content from it, sets the
 * title and starts loading the page. The page calls the AndroidWebView bridge, which posts work
 * through playHandler; that work leads into checkWatchPermission. There a per-user or per-device
 * trial marker in prefs decides between a trial dialog and a server check, and a permitted record
 * ends in playVideo. A Timer and timeoutHandler track page loading, and onDestroy cancels both.
 */
package com.velvalin.dailyup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velvalin.dailyup.dataprovider.ShareHelper;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.model.ImageItem;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.AuthStore;
import com.velvalin.dailyup.utils.BitmapUtils2;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.MediaUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Title:ExcellentCourseDetailsWebViewActivity
 * Description: 精品课程详情页
 */
public class ExcellentCourseDetailsWebViewActivity extends BaseActivity {

    MultiStateView multiStateView;

    /**
     * Set to this in onCreate; playVideo, isLoggedIn and showSubscribeDialog all use it.
     */
    Context context;
    @Override
    protected void onTitleBarClick(View view) {
        // Tapping the right title-bar area opens the share dialog built by initTitleBar.
        switch (view.getId()) {
            case R.id.right_layout:
                initTitleBar();
                break;
            default:
        }
    }

    public Oauth2AccessToken accessToken;
    private AuthInfo authInfo;
    IWeiboShareAPI weiboApi;
    boolean isWeiboInstalled;
    private SsoHandler ssoHandler;

    // 分享功能
    private ExcellentCourse course;
    ShareHelper dataProvider;
    /**
     * Read from the "isShareShow" extra in parseIntent and defaults to true when the extra is
     * absent.
     */
    boolean isShareVisible = true;

    WebView webView;
    private final static String COURSE_EXTRA_KEY = "course";

    private final String defaultUrl = "http://www.courses.example/";
    int progress;
    boolean isLoading = false;

    private String title = "天天象上精品微课";
    private String defaultTitle = "天天象上";
    private Timer timer;
    private TimerTask timerTask;
    private static final int LOAD_TIMEOUT = 30 * 1000;
    /**
     * This message id is removed from timeoutHandler in onDestroy together with 200, 404 and 0.
     */
    private static final int TIMEOUT_WHAT = 1873160;
    String url = defaultUrl;
    private String imageName = "";

    /**
     * Filled by fillShareContent: its url holds the course image address and its description holds
     * the course page URL.
     */
    ImageItem shareInfo = new ImageItem(); // 分享的所有内容


    private HttpUtils httpUtils = ImageUtils.getHttpUtils();
    SharedPreferences prefs = null;
    private String userKey;
    private String urlKey;

    /**
     * The JavaScript bridge methods do not do their work themselves; they post Runnables through
     * this handler.
     */
    Handler playHandler = new DetailsWebMessageHandler(this);
    private SharedPreferences.Editor prefsEditor = null;

    JytProgressDialog progressDialog;

    int errorCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_webview);
        context = this;
        progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // This preferences file holds one trial marker per user key or device id, and
        // checkWatchPermission reads it.
        prefs = getSharedPreferences("teacher_video_record", Context.MODE_PRIVATE);
        // parseIntent has to run first: fillShareContent reads course, initTitle reads title, and
        // initWebView loads url.
        parseIntent();
        fillShareContent();
        initTitle();
        initWebView();
    }

    /**
     * Each call creates a new Timer and replaces the field, and cancelTimeout only cancels the
     * Timer the field holds at that moment.
     */
    void scheduleTimeout(int timeOut) {
        timer = new Timer();
        timerTask = new TimerMessageTask(this);
        this.timer.schedule(timerTask, timeOut);
    }

    private void fillShareContent() {
        shareInfo.setTitle(course.getTitle());
        // A course with an empty info text is shared with a fixed default subtitle.
        if (StringUtils.isEmpty(course.getInfo())) {
            shareInfo.setSubtitle("20000+百强名校一线名师，100000+优质微课。好好学习，天天象上！");
        } else {
            shareInfo.setSubtitle(course.getInfo());
        }
        if (MediaUtils.isHttpUrl(course.getImagePath())) {
            shareInfo.setUrl(course.getImagePath());
        } else {
            shareInfo.setUrl("http://api.courses.example/" + course.getImagePath());
        }
        shareInfo.setDescription(course.getUrl());

        Log.d("testapp", "分享的所有内容：" + course.toString());
        Log.d("testapp", "分享的所有内容：" + shareInfo.toString());

    }

    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            isShareVisible = intent.getBooleanExtra("isShareShow", true);
            Bundle bundle = intent.getParcelableExtra("bundle");
            if (bundle != null) {
                course = (ExcellentCourse) bundle.getSerializable(COURSE_EXTRA_KEY);
                if (course != null) {
                    url = course.getUrl() + "?from=banner&versioncode="
                            + "140";
                    Log.e("testapp", "传递过来的h5:" + url);
                    if (!StringUtils.isEmpty(course.getTitle())) {
                        title = course.getTitle();
                    } else {
                        // When the course has no title, the page title is written back into it, so
                        // the share content built from course.getTitle() still has a title.
                        course.setTitle(title);
                    }
                } else {
                    url = defaultUrl;
                    title = defaultTitle;
                }
            } else {
                url = defaultUrl;
                title = defaultTitle;
            }

        }
    }

    void initTitle() {
        showBackButton(true, "", R.mipmap.search_back);
        showTitle(true,title);
    }

    Handler timeoutHandler = new WebLoadHandler(this);

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        webView = (WebView) findViewById(R.id.course_webView);
        multiStateView = (MultiStateView)findViewById(R.id.course_web_multiStateView);
        WebSettings webSetting = webView.getSettings();

        // 设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        // 开启JavaScript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        //设置此属性，页面充满全屏，页面初始显示为原图大小
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDisplayZoomControls(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        isLoading = false;
        Log.e("testapp", "加载的h5页面：" + url);
        webView.setWebViewClient(new CourseWebViewClient(this));
        webView.setWebChromeClient(new CourseWebChromeClient(this));
        // Page JavaScript reaches PlayViewInterface under the name "AndroidWebView"; only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(new PlayViewInterface(), "AndroidWebView");

        // The retry text on the error screen calls back into this activity through
        // RetryLoadClickListener.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new RetryLoadClickListener(this));
        startLoading();
    }

    private void startLoading() {
        // LoadUrlStatusRunnable runs on a new thread rather than on the UI thread.
        new Thread(new LoadUrlStatusRunnable(this)).start();
    }

    /**
     * Without a network the error screen is shown and any pending timeout is cancelled. Otherwise
     * isLoading is cleared and a fresh load thread is started.
     */
    final void retryLoad() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            cancelTimeout();
        } else {
            isLoading = false;
            startLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and only leaves the activity once there
        // is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // 用webview的对象嗲用不是自己本身
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the share dialog, not the title bar. All five share entries use one listener, which
     * is given the dialog.
     */
    public void initTitleBar() {
        final View rootView = View.inflate(this, R.layout.dialog_share_teacher, null);
        // 修改布局
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(null)
                .setView(rootView).show();
        // The dialog window exists once show() has been called, and its width is then fixed at
        // 300dp.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = UiUtils.dp2px(this, 300);
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        ShareDialogClickListener shareClickListener = new ShareDialogClickListener(this,dialog);
        rootView.findViewById(R.id.share_text1).setOnClickListener(shareClickListener);
        rootView.findViewById(R.id.share_text2).setOnClickListener(shareClickListener);
        rootView.findViewById(R.id.share_text3).setOnClickListener(shareClickListener);
        rootView.findViewById(R.id.share_text4).setOnClickListener(shareClickListener);
        rootView.findViewById(R.id.share_text5).setOnClickListener(shareClickListener);
    }


    /**
     * Creates the Weibo API, auth info and SSO handler, and registers the app. If the Weibo client
     * is installed, a saved valid token leads straight to sharing; otherwise SSO authorization
     * starts and AuthListener finishes the job.
     */
    public void initWeibo() {
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");

        ssoHandler = new SsoHandler(this, authInfo);

        // 注册Weibo
        weiboApi.registerApp();

        isWeiboInstalled = weiboApi.isWeiboAppInstalled();
        if (!isWeiboInstalled) {
            UiUtils.showToast(this, "未安装微博客户端");
        } else {
            accessToken = AuthStore.readAccessToken(this);
            if (accessToken.isSessionValid()) {
                shareAfterAuth();
            } else {
                ssoHandler.authorize(new AuthListener());
            }
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Only a token that parses as a valid session is stored and followed by sharing;
            // anything else ends silently, as do cancel and errors.
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                AuthStore.writeAccessToken(ExcellentCourseDetailsWebViewActivity.this, accessToken);
                shareAfterAuth();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWeiboException(WeiboException exception) {

        }

    }

    /**
     * 微博授权成功后，发送微博消息
     */
    private void shareAfterAuth() {
        sendWeiboMessage();
    }

    /**
     * 发送微博分享
     */
    private void sendWeiboMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        weiboMessage.textObject = buildTextObject();
        weiboMessage.mediaObject = buildWebpageObject();
        weiboMessage.imageObject = buildImageObject();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The request is only sent when the installed client supports the API; otherwise a toast
        // is shown.
        if (weiboApi.isWeiboAppSupportAPI()) {
            weiboApi.sendRequest(this, request);
        } else {
            UiUtils.showToast(this, "未安装微博客户端");
        }
    }

    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.title = shareInfo.getTitle();
        textObject.text = shareInfo.getSubtitle();
        return textObject;
    }

    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareInfo.getTitle();
        mediaObject.description = shareInfo.getSubtitle();
        Bitmap bmp;
        try {
            // The thumbnail comes from the image loader's disk-cache file for the share image,
            // decoded from the app cache directory. Any exception during lookup or decoding falls
            // back to the launcher icon.
            imageName = ImageUtils.getImageLoader(this).getBitmapFileFromDiskCache(shareInfo.getUrl()).getName();
            bmp = BitmapUtils2.compress(BitmapUtils2.decodeFile(AppConstants.IMG_CACHE_DIR + imageName), 50);
        } catch (Exception e) {
            bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        }
        mediaObject.setThumbImage(bmp);
        // The raw course URL is used here, without the query parameters that parseIntent added to
        // url.
        mediaObject.actionUrl = course.getUrl();

        // 设置其他数据
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    private ImageObject buildImageObject() {
        // 初始化一个 ImageObject 对象
        ImageObject imageObject = new ImageObject();

        Bitmap bitmap = null;
        // An empty image address skips the cache lookup and uses the launcher icon straight away.
        if (TextUtils.isEmpty(shareInfo.getUrl())) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        } else {
            try {
                imageName = ImageUtils.getImageLoader(this).getBitmapFileFromDiskCache(shareInfo.getUrl()).getName();
                bitmap = BitmapUtils2.compress(BitmapUtils2.decodeFile(AppConstants.IMG_CACHE_DIR + imageName), 50);
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
        }
        // 设置 Bitmap 类型的图片到图片对象里
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ssoHandler stays null until initWeibo runs. Once it exists, results are forwarded to it
        // so that SSO authorization can complete.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * js回调Android，播放视频
     */
    class PlayViewInterface {
        /**
         * Gives the posted Runnables access to the outer activity.
         */
        final ExcellentCourseDetailsWebViewActivity activity = ExcellentCourseDetailsWebViewActivity.this;

        private PlayViewInterface() {
        }

        @JavascriptInterface
        public void andriodPlayVedio(String record) {
            // Both bridge entry points receive the record as a string and post a Runnable with it
            // instead of acting on the bridge call itself.
            playHandler.post(new VideoPlayRunnable(this, record));
        }

        @JavascriptInterface
        public void andriodPlayVedioSchool(String record) {
            playHandler.post(new VideoInfoParseRunnable(this, record));
        }
    }

    /**
     * 判断是否可以观看精品微课视频
     */
    public void checkWatchPermission(RecordInfo record) {

        // A user id of zero or less counts as no user, and the empty key makes the device id the
        // trial key. Example: user id 42 gives the key "userId_42".
        if (UserInfoCache.getInstance(getApplicationContext()).getUser().getUserId() <= 0) {
            userKey = "";
        } else {
            userKey = "userId_"
                    + UserInfoCache.getInstance(getApplicationContext()).getUser().getUserId();
        }

        urlKey = UrlUtils.getDeviceId(this);

        // If the chosen key has no stored marker, the trial dialog is shown and no request is
        // made. When there is no user and the device id is empty as well, the trial check is
        // skipped.
        if (TextUtils.isEmpty(userKey)) {
            if (!TextUtils.isEmpty(urlKey)) {
                if (TextUtils.isEmpty(prefs.getString(urlKey, ""))) {
                    showTrialDialog(urlKey, record);
                    return;
                }
            }
        } else {
            if (TextUtils.isEmpty(prefs.getString(userKey, ""))) {
                showTrialDialog(userKey, record);
                return;
            }
        }
        // Logged-in users go to the subscription-relation request; everyone else goes to the
        // watch-permission request.
        if (isLoggedIn()) {
            requestSubRelation(record);
        } else {
            requestWatchPermission(record);
        }
    }


    /**
     * Shows the progress dialog, then sends the RecordInfo fields as query values: fileName as
     * vedioId, url as specialId, filePath as teacherId. PayRequestCallback receives the record
     * along with the response.
     */
    public void requestSubRelation(RecordInfo record) {
        UiUtils.showProgressDialog(progressDialog);
        StringBuffer urlParams = new StringBuffer(
                "http://api.courses.example/app/ttxs/microclass/hd/getSubRelation?");
        urlParams.append("userId="
                + UserInfoCache.getInstance(getApplicationContext()).getUser().getUserId());
        urlParams.append("&vedioId=" + record.getFileName());
        urlParams.append("&specialId=" + record.getUrl());
        urlParams.append("&teacherId=" + record.getFilePath());

        String url = UrlUtils.addCommonParams(urlParams.toString(),
                getApplicationContext());

        httpUtils.send(HttpRequest.HttpMethod.GET,url,
                new PayRequestCallback(this,record));
    }

    /**
     * 精品微课点击进去播放（加载h5的播放，都需要权限）网络判断
     */
    public void requestWatchPermission(RecordInfo record) {
        // Uses the same parameter mapping as requestSubRelation but a different endpoint;
        // CourseAccessCallback handles the reply.
        UiUtils.showProgressDialog(progressDialog);

        StringBuffer urlParams = new StringBuffer(
                "http://api.courses.example/app/ttxs/microclass/ifSureWatchVedio?");
        urlParams.append("userId="
                + UserInfoCache.getInstance(getApplicationContext()).getUser().getUserId());
        urlParams.append("&vedioId=" + record.getFileName());
        urlParams.append("&specialId=" + record.getUrl());
        urlParams.append("&teacherId=" + record.getFilePath());

        String url = UrlUtils.addCommonParams(urlParams.toString(),
                getApplicationContext());
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                new CourseAccessCallback(this, record));

    }

    /**
     * 播放录播视频
     */
    void playVideo(RecordInfo record) {
        if (record != null) {
            // A key that does not start with "http" is decrypted first. A non-empty result must
            // pass isVideoUrl, while an empty one goes on without that check. A plain http key
            // must be non-empty and pass isVideoUrl.
            String videoInfo = record.getKey();

            try {
                if (!TextUtils.isEmpty(videoInfo) && !videoInfo.startsWith("http")) {
                    videoInfo = LocalResourceManager.getInstance().decrypt(videoInfo);
                    if (!TextUtils.isEmpty(videoInfo)) {
                        if (!MediaUtils.isVideoUrl(videoInfo)) {
                            UiUtils.showToast(this, "视频格式不正确");
                            return;
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(videoInfo)) {
                        UiUtils.showToast(this, "该视频不存在");
                        return;
                    }

                    if (!MediaUtils.isVideoUrl(videoInfo)) {
                        UiUtils.showToast(this, "视频格式不正确");
                        return;
                    }
                }
            } catch (Exception e) {
                // If decryption throws, the stack trace is printed and playback is launched with
                // the key as it stood.
                e.printStackTrace();
            }

            Log.d("testapp", "解密地址：" + videoInfo);
            // The decoded key is written back into the caller's record before the record is sent
            // to the player as the "videoinfo" extra.
            record.setKey(videoInfo);
            Intent intent = new Intent(context, VideoViewPlayingActivity.class);
            intent.putExtra("videoinfo", record);
            UiUtils.startActivity((Activity) context, intent);
        }
    }


    /**
     * 试听框
     */
    private void showTrialDialog(String userKey, RecordInfo record) {
        // The trial key and the record are passed to SaveCourseDialogListener, which handles the
        // confirm.
        JytAlertDialog.showDialog(this, "", "每个教师可免费观看3次", "确定", true, true, new SaveCourseDialogListener(this,userKey,record));
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        return UserInfoCache.getInstance(context).isLoggedIn();
    }

    /**
     * 订阅此老师
     */
    public void showSubscribeDialog(RecordInfo record) {
        JytAlertDialog.showDialog(context, "订阅该老师", "才可以继续观看呦~~", "去订阅", true, true, new TeacherDialogListener(this,record));
    }

    final void onPageFinished() {
        // The timeout is cancelled either way; a load that ends below 100 percent also shows a
        // "poor network" toast.
        if (progress == 100) {
            cancelTimeout();
        } else {
            UiUtils.showToast(this, "网络不给力");
            cancelTimeout();
        }

    }

    /**
     * This opens a blocking HTTP connection, so it cannot run on the UI thread. It returns the
     * status code, or -1 when an IOException occurs.
     */
    int fetchResponseCode(String data) {
        Log.d("testapp", "得到返回码加载的url=" + data);
        HttpURLConnection urlconnection = null;
        try {
            URL url = new URL(data);
            urlconnection = (HttpURLConnection) url.openConnection();
            return urlconnection.getResponseCode();
        } catch (IOException e) {
            Log.d("testapp", "得到返回码加载的url【异常】");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Can be called more than once: after the first call timer is null and later calls do nothing.
     */
    final void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and pending handler messages are removed before super.onDestroy,
        // so no timeout or status message arrives after destruction.
        cancelTimeout();
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(200);
            timeoutHandler.removeMessages(404);
            timeoutHandler.removeMessages(0);
            timeoutHandler.removeMessages(TIMEOUT_WHAT);
        }
        super.onDestroy();
    }
}
