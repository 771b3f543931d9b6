package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import com.github.snowdream.android.app.downloader.DownloadListener;
import com.github.snowdream.android.app.downloader.DownloadManager;
import com.github.snowdream.android.app.downloader.DownloadTask;
import com.velvalin.dailyup.adapter.DocAdapter;
import com.velvalin.dailyup.adapter.VideoAdapter;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.model.KnowledgeDoc;
import com.velvalin.dailyup.model.KnowledgeVideo;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.ScrollListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDocListActivity extends BaseActivity {

	BitmapUtils bitmapUtils;

	MultiStateView multiStateView;

	HttpUtils httpHandler = ImageUtils.getHttpUtils();

	ScrollListView videoListView = null;

	ScrollListView docListView = null;

	List<KnowledgeVideo> docs = null;

	List<KnowledgeDoc> videos = null;

	VideoAdapter videoAdapter = null;

	DocAdapter docAdapter = null;

	DownloadManager downloadManager;
	
	RelativeLayout docLayout;

	List<DownloadTask> downloadTasks = null;

	String knowledgeId = null;

	boolean isPaid = false;
	
	String teacherId;

	private String teacherName;

	private String teacherSubject;

	String selectedId;

	private int requestCode = 1000;

	private DB snappyDb = null;
	String pendingTeacher = null;
	boolean pendingPay = false;
	
	JytAlertDialog payDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgedoclist);
		initTitleBar();
		initData();
		initListeners();
		EventBus.getDefault().register(this);
	}

	private void initTitleBar() {
		multiStateView = (MultiStateView) findViewById(R.id.multiStateView);

		multiStateView.getStateView(ViewState.ERROR).findViewById(R.id.textView)
				.setOnClickListener(new RetryClickListener(this));

		videoListView = (ScrollListView) findViewById(R.id.listv_classVideos);
		docLayout = (RelativeLayout) findViewById(R.id.relative_knowledgeDoc);
		docListView = (ScrollListView) findViewById(R.id.listv_classKonwLedgeDoc);

	}

	private void initData() {
		knowledgeId = getIntent().getStringExtra("knowLeageID");
		EventBus.getDefault().post(new PayStatusEvent(requestCode, 0));
		teacherId = getIntent().getStringExtra("teacherId");
		isPaid = getIntent().getBooleanExtra("ispay", false);
		teacherName = getIntent().getStringExtra("teacherName");
		teacherSubject = getIntent().getStringExtra("teacherSubject");

		downloadManager = new DownloadManager(this);

		downloadTasks = new ArrayList<>();

		bitmapUtils = ImageUtils.getBitmapUtils(getApplicationContext(), R.mipmap.default_videoimg);

		multiStateView.setViewState(ViewState.LOADING);

		docs = new ArrayList<>();
		videos = new ArrayList<>();

		videoAdapter = new VideoAdapter(getApplicationContext(), docs, bitmapUtils);

		docAdapter = new DocAdapter(getApplicationContext(), videos, downloadTasks, downloadManager, downloadListener);

		videoListView.setAdapter(videoAdapter);

		docListView.setAdapter(docAdapter);

		setBackButton(true, "", R.mipmap.search_back);
		setTitleBar(true, "微课视频");
		setRightBar(true, "缓存");

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		loadVideoList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initListeners() {
		videoListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		videoListView.setOnItemClickListener(new VideoItemClickListener(this));
		docListView.setOnItemClickListener(new DocItemClickListener(this));
	}

	DownloadListener downloadListener = new KnowledgeDocDownloadListener(this);

	@Override
	protected void onTitleBarClick(View v) {
		if (v.getId() == R.id.right_layout) {
			KnowledgeVideoCacheDialog.offer(this);
		}
	}

	final void showSubscribeDialog() {
		JytAlertDialog.showSubscriptionDialog(this, "订阅该老师", "才可以继续观看呦~~", "去订阅", true, true, new BindPhoneCheckListener(this));
	}

	public void onEventMainThread(EnabledHolder holder) {
		if (holder.isEnabled()
				&& !UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()) {
			JytAlertDialog.showTwoButtonDialog(this, getResources().getString(R.string.hite_no_bindPhone), null, null,
					new SetPhoneDialogListener(this));
		} else if (holder.isEnabled() && UserInfoCache.getInstance(getApplicationContext()).isInfoComplete()
				&& pendingPay) {
			pendingPay = false;
			startDealInfoActivity();
		}
	}

	public void onEventMainThread(FlaggedText flagged) {
		if (flagged.isFlag() && pendingPay) {
			this.pendingPay = false;
			startDealInfoActivity();
		}
	}

	final void startDealInfoActivity() {
		Intent intent = new Intent(this, DealInfoActivity.class);
		intent.putExtra("teacherID", teacherId + "");
		intent.putExtra("teacherName", teacherName);
		intent.putExtra("teacherSubject", teacherSubject);
		UiUtils.startActivityWithSlideRight(KnowledgeDocListActivity.this, intent);
	}

	public void onEvent(OrderPayload payload) {
		if ((teacherId).equals(payload.description)) {
			if (payload.paid) {
				LogUtils.d("mIsPay1:" + isPaid);
				isPaid = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		UiUtils.cancelToast();
	}

	final void loadVideoList() {
		if (!NetworkUtils.isNetworkConnected(KnowledgeDocListActivity.this)) {
			UiUtils.showToastResource(this, R.string.tip_no_network);
			multiStateView.setViewState(ViewState.ERROR);
			return;
		}
		int userid = -1;
		if (UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
			userid = UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getUserId();
		}
		String url = UrlUtils.buildUrl("http://api.example/app/ttxs/teacherinfo/getVedioList", "?knowledge=", knowledgeId, "&userId=",
				userid + "&teacherId=" + teacherId);
		url = UrlUtils.appendCommonParams(url, getApplicationContext());
		LogUtils.d("log_SubsicURL:" + url);
		httpHandler.send(HttpMethod.GET, url, new KnowledgeDocListCallback(KnowledgeDocListActivity.this));
	}

	private List queryActivities(Context context, Intent mIntent) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.queryIntentActivities(mIntent, PackageManager.GET_ACTIVITIES);
	}


	final void showInstallAppDialog() {
		payDialog = new JytAlertDialog(this);
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.setTitle("您未安装相关应用，请到应用商店下载");
		payDialog.setButton("去下载", new GoToStoreListener(this));
		payDialog.setButton2("取消", new ProgressDismissListener(this));
		UiUtils.showDialogSafely(payDialog);
	}

}
