/*
 * Shows the answer analysis for one exam question and lets the user buy its explanation video.
 * initData reads the question from the intent, sets up the WebView and calls loadAnalysis, which
 * sends a GET request handled by VideoInfoRequestCallback. updateTeacherInfo fills the teacher
 * views, then loadWebContent checks the analysis URL's HTTP status on a worker thread, and
 * AnalysisLoadHandler either loads the page or switches the state view to EMPTY or ERROR. Buying
 * runs checkLoginAndBuy, then createVideoOrder, then handlePayResult, which calls parseOrderInfo
 * before openOrderActivity. The event-bus handlers use the waitingLogin and waitingBind flags to
 * resume a purchase after login or phone binding.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.OrderDetail;
import com.velvalin.dailyup.model.PaperExamQuestionEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.NumberUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.CircleImageView;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.JytWebView;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initTitleBar wires listeners onto views that initView looks up, and initData configures
 * analysisWebView and scrollPage, so initView must run before both.
 */
public class PaperExamAnalysisActivity extends BaseActivity2 {
   
    /**
     * videoId starts as the question's video from the intent. parseOrderInfo overwrites it with
     * the order's videoId, and it is sent in both the analysis query and the order request.
     */
    String videoId;
    String videoName;
    String videoImage;
    String videoPayNum;
    /**
     * The value 1 shows the play button when buyState is 0; any other value shows the purchase
     * prompt instead.
     */
    int videoStatus;
    int pageResponseCode;
    String videoImageUrl;
    String videoPath;
    int videoTeacherId;
    
    Context context;
    /** 答案解析视频所属的老师ID*/
    private String teacherId;
    String teacherName;
    String teacherAvatarUrl;
    String teacherRank;
    private String ranks;
    private String schoolName;
    String schoolDisplayName;//显示的学校名称
    /** 加载WEB VIEW*/
    JytWebView analysisWebView;
    BitmapUtils bitmapUtils;
    String analysisUrl;
    /** 答案解析多状态VIEW*/
    MultiStateView multiStateViewAnalysis;
    /** 答案解析多状态VIEW 加载 VIEW*/
    MultiStateView multiStateViewQuestionAnalysisWeb;
    
    /**
     * updateVideoButtons handles only 0 (not bought) and 1 (bought); any other value leaves the
     * three video views as they were.
     */
    int buyState;
    int videoOrder;
    
    /** 用户是否在登录过程中*/
    private boolean waitingLogin= false;
    
    /** 父容器的ScrollView*/
    ScrollView scrollPage;
    /** 加载进度对话框*/
    JytProgressDialog progressDialog;
    /** 老师头像*/
    private CircleImageView teacherImage;
    /** 老师姓名*/
    private TextView tvTeacherName;
    /** 老师级别*/
    private TextView tvTeacherRanks;
    /** 学校名称*/
    private TextView schoolNameView;
    /** 老师信息的容器*/
    private RelativeLayout relativeTeacher;
    /** 播放视频图标*/
    private ImageView playButton;
    /** 购买视频按钮*/
    private TextView buyVideoButton;
    /** 交易号：点击【立即购买】按钮后获得*/
    private String orderId;
    /** 点击立即购买获得*/
    private String respondVideoImage;
    /** 点击立即购买获得*/
    private String photoPath;
    /** 视频提示*/
    private TextView tvVideoToast;
    
    private String questId;
    private String subjectId;
    
    private PaperExamQuestionEntity questionInfo;
    @Override
    public int getLayoutId() {
        // initView's dp conversions read context, so it is assigned here along with the avatar
        // loader and progress dialog rather than later.
        context = this;
        this.bitmapUtils = ImageUtils.getBitmapUtils(context, R.mipmap.default_avatar);
        progressDialog = new JytProgressDialog(context);
        return R.layout.activity_exam_analysis;
    }

    @Override
    protected void initView(View inflate) {
        multiStateViewAnalysis = (MultiStateView) inflate.findViewById(R.id.multiStateView_analysis);
        multiStateViewQuestionAnalysisWeb = (MultiStateView) inflate.findViewById(R.id.multiStateView_question_analysis_web);
        // Tapping the error text of the outer state view goes to AnalysisReloadClickListener; the
        // web state view's error text gets a separate AnalysisRetryClickListener further down.
        multiStateViewAnalysis.getStateView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new AnalysisReloadClickListener(this));
        // The error image in the web state view is forced to a 150dp square, with 30dp above and
        // 20dp below; the empty-state image gets the same size next.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(context, 150.0F), UiUtils.dpToPx(context, 150.0F));
        layoutParams.setMargins(0, UiUtils.dpToPx(context, 30.0F), 0, UiUtils.dpToPx(context, 20.0F));
        ImageView errorImage = (ImageView) multiStateViewQuestionAnalysisWeb.getStateView(MultiStateView.ViewState.ERROR).findViewById(R.id.imageView);
        errorImage.setLayoutParams(layoutParams);
        
        LinearLayout.LayoutParams layoutParamsEmpty = new LinearLayout.LayoutParams(UiUtils.dpToPx(context, 150.0F), UiUtils.dpToPx(context, 150.0F));
        layoutParamsEmpty.setMargins(0, UiUtils.dpToPx(context, 30.0F), 0, UiUtils.dpToPx(context, 20.0F));
        ImageView emptyImage = (ImageView) multiStateViewQuestionAnalysisWeb.getStateView(MultiStateView.ViewState.EMPTY).findViewById(R.id.imageView4);
        emptyImage.setLayoutParams(layoutParamsEmpty);
        
        // The loading spinner keeps its natural size but is pushed down by 60dp.
        LinearLayout.LayoutParams layoutParamsLoading = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLoading.setMargins(0, UiUtils.dpToPx(context, 60.0F), 0, UiUtils.dpToPx(context, 20.0F));
        ProgressBar loadingProgressBar = (ProgressBar) multiStateViewQuestionAnalysisWeb.getStateView(MultiStateView.ViewState.LOADING).findViewById(R.id.progressBar);
        loadingProgressBar.setLayoutParams(layoutParamsLoading);
        
        multiStateViewQuestionAnalysisWeb.getStateView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new AnalysisRetryClickListener(this));
        
        
        
        scrollPage = (ScrollView)inflate.findViewById(R.id.sc_page);
        analysisWebView = (JytWebView) inflate.findViewById(R.id.webview_analysis);
        teacherImage = (CircleImageView) inflate.findViewById(R.id.iv_teacher_analysis);
        tvTeacherName = (TextView) inflate.findViewById(R.id.tv_teacherName_analysis);
        tvTeacherRanks = (TextView) inflate.findViewById(R.id.tv_teacherRanks_analysis);
        this.schoolNameView = (TextView) inflate.findViewById(R.id.tv_school_name);
        relativeTeacher = (RelativeLayout) inflate.findViewById(R.id.relative_teacher);
        this.buyVideoButton = (TextView) inflate.findViewById(R.id.tv_buy_video);
        tvVideoToast = (TextView) inflate.findViewById(R.id.tv_video_toast);
        this.playButton = (ImageView) inflate.findViewById(R.id.iv_play_start);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent !=null){
            // questId, videoId and subject taken from the entity are the three question parameters
            // of the loadAnalysis query.
            questionInfo = (PaperExamQuestionEntity) intent.getSerializableExtra("questionInfo");
            questId = questionInfo.getQuestId();
            videoId = questionInfo.getVideoId();
            subjectId = questionInfo.getSubject();
            
        }
        
        //WebView配置
        WebSettings settings = analysisWebView.getSettings();
        // JavaScript and DOM storage are enabled for the analysis page. Zoom is allowed but the
        // on-screen zoom buttons are hidden, overview mode fits the page to the view width, and
        // the app cache is off.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        settings.setDisplayZoomControls(false);
        analysisWebView.setVerticalScrollBarEnabled(false);
        analysisWebView.setHorizontalScrollBarEnabled(false);
        // JytWebView is given the enclosing ScrollView that also holds the teacher block.
        analysisWebView.setParentContentainer(scrollPage);
        analysisWebView.setWebViewClient(new AnalysisWebViewClient(this));
        // 设置webiview 的webchromeclient
        analysisWebView.setWebChromeClient(new ProgressWebChromeClient(this));
        
        // The first load never asks for auto-play; only refreshAnalysis after a finished login or
        // phone binding passes true.
        loadAnalysis(false);
    }

    @Override
    protected void handleMessage(Message msg) { }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setBackEnabled(true);
        
        setTitleText(true, "答案解析");
        // These listeners are attached here rather than in initView, which relies on initView
        // having already assigned the views.
        this.playButton.setOnClickListener(new PlayVideoClickListener(this));
        buyVideoButton.setOnClickListener(new AnalysisClickListener(this));
        relativeTeacher.setOnClickListener(new TeacherCourseClickListener(this));
        
    }
    
    final void loadAnalysis(boolean autoPlayVideo) {
        // Without a network, only the outer state view changes to ERROR and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {//判断网络
            multiStateViewAnalysis.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // The query carries questId, subject, videoId and the cached user's userId, and
            // UrlUtils then appends the shared app parameters.
            String url = UrlUtils.appendCommonParams(UrlUtils.joinStrings(new String[]{"http://api.example/app/ttxs/paper/v15/getAnswerAnalysis?",
                    "questId=" + questId + "&subject=" + subjectId + "&videoId=" + videoId + "&userId=" + UserInfoCache.getInstance(context).getUserInfo().getUserId()}),
                    context);
            Log.d("testapp", "试题分析地址=" + url);
            // autoPlayVideo is passed through unchanged to the callback that handles the response.
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new VideoInfoRequestCallback(this, autoPlayVideo));
        }
    }

    
    final void updateVideoButtons() {
        // Decision table: buyState 0 with videoStatus 1 shows only the play icon. buyState 0 with
        // any other status shows the tip and the buy button. buyState 1 always shows only the play
        // icon.
        if (buyState == 0) {
            if (1 == videoStatus) {
                playButton.setVisibility(View.VISIBLE);
                tvVideoToast.setVisibility(View.GONE);
                buyVideoButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.GONE);
                tvVideoToast.setVisibility(View.VISIBLE);
                buyVideoButton.setVisibility(View.VISIBLE);
                // The button label is a fixed prefix, then videoPayNum as formatted by
                // NumberUtils.formatAmount, then a fixed unit suffix.
                buyVideoButton.setText("购买本题讲解" + NumberUtils.formatAmount(videoPayNum) + "象芽");
            }
        } else if (1 == buyState) {
            playButton.setVisibility(View.VISIBLE);
            tvVideoToast.setVisibility(View.GONE);
            buyVideoButton.setVisibility(View.GONE);
        }
    }
    
    final void updateTeacherInfo() {
        tvTeacherName.setText(teacherName);
        // An empty school name keeps whatever text the layout already shows.
        if (!StringUtils.isEmpty(schoolDisplayName)) {
            schoolNameView.setText(schoolDisplayName);
        }
        // Four exact rank values get the teacher suffix and their own background colour. A rank
        // containing the studio text is shown as-is on red. Any other rank hides the badge, and no
        // branch here makes it visible again.
        if ("高级".equals(teacherRank)) {//绿色
            tvTeacherRanks.setText(teacherRank + "教师");
            tvTeacherRanks.setBackgroundResource(R.drawable.teacher_ranks_bg_green);
        } else if ("特级".equals(teacherRank)) {//红色
            tvTeacherRanks.setText(teacherRank + "教师");
            tvTeacherRanks.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else if ("一级".equals(teacherRank)) {//绛黄色
            tvTeacherRanks.setText(teacherRank + "教师");
            tvTeacherRanks.setBackgroundResource(R.drawable.teacher_ranks_bg_yellow);
        } else if ("二级".equals(teacherRank)) {//蓝色
            tvTeacherRanks.setText(teacherRank + "教师");
            tvTeacherRanks.setBackgroundResource(R.drawable.teacher_ranks_bg_blue);
        } else if (teacherRank.contains("工作室")) {//红色
            tvTeacherRanks.setText(teacherRank);
            tvTeacherRanks.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else {
            tvTeacherRanks.setVisibility(View.GONE);
        }
        // The avatar path is appended to the host base. While loading, or on failure, bitmapUtils
        // falls back to the default_avatar set in getLayoutId.
        bitmapUtils.display(teacherImage, "http://api.example/" + teacherAvatarUrl);// 老师头像
        // analysisUrl must already be set, because the page load is started only from here.
        loadWebContent(analysisWebView, multiStateViewQuestionAnalysisWeb, analysisUrl);
    }
    
    final void checkLoginAndBuy() {
        // Three outcomes: not logged in opens login and marks waitingLogin; logged in without
        // complete info asks for phone binding; otherwise the order is created straight away.
        if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
            UiUtils.startActivityWithSlideRight((Activity) context, new Intent(context, LoginActivity.class));
            waitingLogin = true;
        } else if (!UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
           
            JytAlertDialog.showTwoButtonDialog(context, getResources().getString(R.string.hite_no_bindPhone), null,null,new PhoneBindDialogListener(this));
        } else {
            createVideoOrder();
        }
    }
    /* 接收登录状态更新的消息 */
    public void onEventMainThread(EnabledHolder event) {
        // Acts only while waitingLogin is set. A successful login with incomplete info asks for
        // binding; a successful login with complete info reloads with auto-play; a failed login
        // just clears the flag.
        if (event.isEnabled() && waitingLogin && !UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
            waitingLogin = false;
            JytAlertDialog.showTwoButtonDialog(context, getResources().getString(R.string.hite_no_bindPhone), null, null,new SetPhoneDialogListener2(this));
        } else if (event.isEnabled() && waitingLogin && UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
            waitingLogin = false;
            refreshAnalysis(true);
        } else if (!event.isEnabled() && waitingLogin) {
            waitingLogin = false;
        }
    }
    
    /** 用户是否在绑定手机号过程中*/
    boolean waitingBind = false;
    public void onEventMainThread(FlaggedText event) {
        // Acts only while waitingBind is set. A true flag reloads the analysis with auto-play, and
        // both outcomes clear the flag so a later event is ignored.
        if (waitingBind && event.isFlag()) {
            waitingBind = false;
            refreshAnalysis(true);
        } else if (waitingBind && !event.isFlag()) {
            waitingBind = false;
        }
    }
    public void onEventMainThread(OrderDetail event) {
        Log.d("testapp", "event=" + event.getTitle());
        // Only the title "1" counts as a completed purchase. It switches the views to the bought
        // layout directly, without changing buyState.
        if ("1".equals(event.getTitle())) {
            UiUtils.showToastText(context, "购买成功");
            playButton.setVisibility(View.VISIBLE);
            tvVideoToast.setVisibility(View.GONE);
            buyVideoButton.setVisibility(View.GONE);
        }
    }
    /**
     * Every extra comes from fields that parseOrderInfo has just filled, so this must only run
     * after a successful parse. SINGLE_TOP reuses the order screen if it is already on top.
     */
    private void openOrderActivity() {
        Intent intent = new Intent(context, DealInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("orderisfrom", "3");
        intent.putExtra("teacherName", teacherName);
        intent.putExtra("videoPayNum", videoPayNum);
        intent.putExtra("videoName", videoName);
        intent.putExtra("teacherID", teacherId);
        intent.putExtra("orderId", orderId);
        UiUtils.startActivityWithSlideRight((Activity) context, intent);
    }
    /**
	 * 刷新
	 * 
	 * @param playVideo  是否播放
	 */
	private void refreshAnalysis(boolean playVideo) {
		// Only forwards to loadAnalysis, keeping the playVideo flag.
		loadAnalysis(playVideo);
	}
	/**
	 * 发起网络请求，创建视频交易
	 * 
	 */
    public void createVideoOrder() {
		// With no network, the toast is shown and the method returns before the progress dialog
		// appears.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			UiUtils.showToastResource(context, R.string.no_net);
			return;
		} else {
			// The progress dialog is shown before the request goes out; nothing in this method
			// dismisses it.
			UiUtils.showDialogSafely(progressDialog);
			RequestParams requestParams = new RequestParams();
			UrlUtils.addCommonParams(requestParams, context);
			// The POST body holds userId and videoId on top of the common parameters added by
			// UrlUtils.
			requestParams.addBodyParameter("userId",UserInfoCache.getInstance(context).getUserInfo().getUserId()+"");
			requestParams.addBodyParameter("videoId", videoId+"");
			Log.d("testapp", "视频购买创建订单=http://api.example/app/ttxs/pay/v15/createOrderVideo&userId="+UserInfoCache.getInstance(context).getUserInfo().getUserId()+"&videoId="+videoId);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/ttxs/pay/v15/createOrderVideo",
					requestParams, new OrderRequestCallback(this));
		}
	}

	/**
	 * 处理创建订单请求的返回码
	 */
	void handlePayResult(int statusCode, String json) {
		// Codes 3000 and 3302 both parse the order and open the order screen; a JSONException is
		// only printed, so the screen stays put. The other listed codes only show toasts. Any
		// unlisted code shows the network-failure toast and sets the outer view to ERROR.
		switch (statusCode) {
		case 3000: {// 解析订单，跳转
			try {
				parseOrderInfo(json);
				openOrderActivity();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case 4001: {
			UiUtils.showToastText(context, "视频不存在");
		}
			break;
		case 4002: {
			UiUtils.showToastText(context, "视频免费，不需要购买");
		}
			break;
		case 4003: {
			UiUtils.showToastText(context, "未订阅该视频");
		}
			break;
		case 4004: {
			UiUtils.showToastText(context, "已订阅该视频");
		}
			break;
		case 3302: {// 解析订单，跳转
			try {
				parseOrderInfo(json);
				openOrderActivity();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			break;
		case 3312: // 订单已支付
			UiUtils.showToastText(context, "订单已支付请勿重新支付");
			break;
		case 3313: // 订单已失效
			UiUtils.showToastText(context, "订单已失效");
			break;
		default:
		    UiUtils.showToastText(context, getResources().getString(R.string.net_fail));
	        multiStateViewAnalysis.setViewState(MultiStateView.ViewState.ERROR);
		    break;
		}
	}

	/**
	 * 解析响应json
	 * 
	 * @param json
	 * @throws JSONException
	 */
	private void parseOrderInfo(String json) throws JSONException {
		// getString throws on any missing key. That aborts the parse part-way, leaving earlier
		// fields updated, and skips openOrderActivity in handlePayResult.
		JSONObject reader = new JSONObject(json);
		orderId = reader.getString("orderId");
		videoId = reader.getString("videoId");
		videoName = reader.getString("videoName");
		respondVideoImage = reader.getString("videoImage");
		teacherId = reader.getString("teacherId");
		photoPath = reader.getString("photoPath");
		teacherName = reader.getString("teacherName");
		ranks = reader.getString("ranks");
		schoolName = reader.getString("schoolName");
		videoPayNum = reader.getString("videoPayNum");
	}

	/**
     * 加载网页内容
     * 
     * @param webView
     *            the web view
     * @param url
     *            the url
     */
    private void loadWebContent(WebView webView, MultiStateView multiStateView, String url) {
        // Offline, the page background is tinted and the given state view shows ERROR without
        // starting the worker thread.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            scrollPage.setBackgroundColor(context.getResources().getColor(R.color.color_f6f4f0));
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // 网络访问，加载问题
            startLoadThread(webView, multiStateView, url);
        }
    }

    /** 访问解析url地址的响应结构handler */
    AnalysisLoadHandler loadHandler = null;

    /**
     * 开启加载线程
     * 
     * @param webView
     * @param multiStateView
     * @param url
     */
    void startLoadThread(WebView webView, MultiStateView multiStateView, String url) {
        // 这里新建一个handler, 用来获得访问问题url地址的结果（即得到访问url地址的response的status code）,
        // 并根据statuscode去设置MultistateView的状态，以显示不同的界面。
        loadHandler = new AnalysisLoadHandler(webView, multiStateView, url);
        // 开辟新线程去访问问题url地址，得到相应的statuscode信息
        new Thread(new ResponseStatusRunnable(this, url)).start();
    }

    /**
     * 传入url地址，访问后得到返回码。<br/>
     * 请求异常时返回-1
     * @param url the url
     */
    int getResponseCode(String url) {
    	
    	// Opening the connection and reading the status performs a real HTTP request, so this must
    	// run off the main thread, as startLoadThread arranges.
    	Log.d("testapp", "得到返回码加载的url="+url);
        int statusCode;
        try {
            statusCode = ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();// 返回码
        } catch (IOException e) {
        	Log.d("testapp", "得到返回码加载的url【异常】");
            e.printStackTrace();
            // -1 lies outside the HTTP status range, so a failed request can be told apart from
            // any server reply.
            statusCode = -1;
        }
        return statusCode;
    }
	@Override
	protected void onDestroy() {
	    // Pending messages with what values 200, 404 or 0 are dropped before the base teardown so
	    // they don't drive the WebView after destruction.
	    if (loadHandler != null) {
            loadHandler.removeMessages(200);
            loadHandler.removeMessages(404);
            loadHandler.removeMessages(0);
        }
		super.onDestroy();
	}
	/**
	 * 处理访问答案解析地址的响应结构
	 */
	class AnalysisLoadHandler extends Handler {
	    /**
	     * Each startLoadThread call makes a new handler holding its own WebView, state view and
	     * URL, and replaces loadHandler with it.
	     */
	    WebView webView = null;
	    MultiStateView  stateView = null;
	    String url = null;
	    public AnalysisLoadHandler(WebView webView,MultiStateView stateView, String url) {
	        // The no-argument Handler constructor binds to the Looper of the creating thread, so
	        // handleMessage runs on that thread.
	        super();
	        this.webView = webView;
	        this.stateView = stateView;
	        this.url = url;
	    }

	    @Override
	    public void handleMessage(Message msg) {
	        // msg.what carries the status. 200 loads the page, 404 clears the WebView and shows
	        // EMPTY, and anything else, for example 500 or -1, clears it and shows ERROR.
	        if (msg.what == 200) {
	            webView.loadUrl(url);
	        } else if(msg.what == 404) {
	            webView.stopLoading();
	            webView.clearView();
	            scrollPage.setBackgroundColor(context.getResources().getColor(R.color.color_f6f4f0));
	            stateView.setViewState(MultiStateView.ViewState.EMPTY);
	        } else {
	            webView.stopLoading();
	            webView.clearView();
	            scrollPage.setBackgroundColor(context.getResources().getColor(R.color.color_f6f4f0));
	            stateView.setViewState(MultiStateView.ViewState.ERROR);
	        }
	    }
	}
}
