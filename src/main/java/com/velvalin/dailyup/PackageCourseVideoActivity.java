/*
 * Shows one course package for a teacher: it loads the package's details and video list from the
 * server, lists the first five videos (the fifth row opens a dialog with all of them), lists the
 * teacher's other packages, and plays a chosen video in an embedded player. onCreate fixes the
 * order: views are found first, then packageId, teacherId, the bought flag and the local history
 * database are read, then the detail request runs and its callback chains the other-packages
 * request. Starting a video goes through either a server permission check or straight to a
 * mobile-network prompt, then to playVideo, which resumes from a position stored per video id in
 * the history database. Once a video is prepared, a one-second runnable saves the position and
 * counts played seconds so the play is reported once, while EventBus events for login, phone
 * binding and payment re-enter the buy or reload paths.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.MoreVideoAdapter;
import com.velvalin.dailyup.adapter.OtherPackageAdapter;
import com.velvalin.dailyup.adapter.PackageVideoAdapter;
import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.base.adapter.BaseListAdapter;
import com.velvalin.dailyup.dataprovider.VideoPlayHistoryProvider;
import com.velvalin.dailyup.event.BindPhoneEvent;
import com.velvalin.dailyup.event.BindPhoneEvent2;
import com.velvalin.dailyup.event.LoginEvent;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.CoursePackageInfoBean;
import com.velvalin.dailyup.model.PackageCourseVideoEntity;
import com.velvalin.dailyup.model.VideoEntity;
import com.velvalin.dailyup.utils.ApiConfig;
import com.velvalin.dailyup.utils.CheckVideoFreeUtils;
import com.velvalin.dailyup.utils.CryptoUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytListViewDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MyExpandableTextView;
import com.velvalin.dailyup.widget.ScrollListView;
import com.velvalin.videoplayer.VDVideoExtListeners;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VDVideoViewController;
import com.velvalin.videoplayer.playlist.PlaylistManager;
import com.velvalin.videoplayer.playlist.VideoInfo;
import com.velvalin.videoplayer.utils.NetworkChecker;
import com.velvalin.videoplayer.utils.PlayerCallback;
import com.velvalin.videoplayer.utils.PlayerConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程包视频页面
 */

public class PackageCourseVideoActivity extends BaseActivity implements VDVideoExtListeners.OnCompletionListener,
        VDVideoExtListeners.OnPlayStartClickListener, VDVideoExtListeners.OnPreparedListener,
        VDVideoExtListeners.OnZanClickListener {
    // 每秒计数一次，播放满10秒后提交一次播放记录
    private Handler progressHandler = new Handler() {
        // Runs on the looper of the thread that built the activity, so the counters below are only
        // touched from that thread. Each MSG_RECORD_PLAY_TIME raises playedSeconds by one until it
        // reaches 10; the message that then finds it at 10 with historyCommitted still false sends
        // the report. After playVideo resets both fields, messages one to ten count 0 to 10 and
        // the eleventh sends, and every message after that falls through both branches and does
        // nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_RECORD_PLAY_TIME:
                LogUtils.d("commitPackagePlayVideoHistory:" + playedSeconds + "s");
                // Both conditions are needed: the equality holds for every later tick too, so
                // historyCommitted is what keeps the report from going out once per second after
                // the tenth.
                if (playedSeconds == 10 && !historyCommitted) {
                    // The flag is set before the null check, so a tick with no current video still
                    // uses up this play's single report.
                    historyCommitted = true;
                    if (currentVideo != null) {
                        // Reports the play with the current teacherId and packageId, so after
                        // another package is tapped in the lower list the report carries that
                        // package's id.
                        VideoPlayHistoryProvider.updateMicroClassPlay(PackageCourseVideoActivity.this, httpClient, teacherId, packageId, currentVideo.getId());
                    }
                } else if (playedSeconds < 10) {
                    playedSeconds++;
                }
                break;
            }
        }
    };
    /**
     * The embedded player; playVideo calls playAt on it with an index into the playlist set in
     * parsePackageVideos.
     */
    private VDVideoView videoView;
    /**
     * Re-fetched on every progress tick, so this field always holds the instance from the latest
     * getInstance call.
     */
    private VDVideoViewController videoController;
    /**
     * videoListView shows at most five package videos, packageListView shows the teacher's other
     * packages; both are ScrollListView instances held as ListView.
     */
    private ListView videoListView, packageListView;
    private PackageVideoAdapter videoAdapter;
    private OtherPackageAdapter otherPackageAdapter;
    private View headerView;
    private TextView buyPackageButton, discountView, priceView, buyCountView, buyButton;
    private MultiStateView stateView;
    /**
     * One HTTP client carries every request in this activity: details, other packages, price text,
     * permission checks, likes and the play report.
     */
    private HttpUtils httpClient = ImageUtils.getHttpUtils();
    /**
     * Backs videoAdapter and holds at most the first five entries of allPackageVideos, so
     * positions 0 to 4 in the main list match the same playlist positions.
     */
    private List<PackageCourseVideoEntity> packageVideos = new ArrayList<PackageCourseVideoEntity>();
    private List<CoursePackageInfoBean> otherPackages = new ArrayList<CoursePackageInfoBean>();
    /**
     * Read from the launching intent, then replaced by the id of any package tapped in the lower
     * list before the detail is reloaded.
     */
    private String packageId;
    private String teacherId;
    /**
     * packageInfo and famousInfo stay null until a detail response with code 3000 carries them;
     * goToBuy only adds their extras when they are set.
     */
    private PackageCourseVideoEntity.PackageInfo packageInfo;
    private PackageCourseVideoEntity.FamousInfo famousInfo;
    private RelativeLayout buyPackageLayout, playLayout;
    private MyExpandableTextView recommendTextView;
    /**
     * The only message the progress handler acts on; any other what value is ignored by its
     * switch.
     */
    private static final int MSG_RECORD_PLAY_TIME = 2;
    /**
     * Set by every play path before dispatch, then read by the history save and delete, the like
     * requests and the play report; may be null before the first play.
     */
    private VideoEntity currentVideo;
    /**
     * Every parsed package video, in the same order as the playlist, so a position in the
     * more-videos dialog is also a valid playAt index.
     */
    private List<PackageCourseVideoEntity> allPackageVideos = new ArrayList<PackageCourseVideoEntity>();
    private ImageView playStartButton;
    /**
     * Index of the last video that play was started on or permission was asked for; the play
     * buttons replay this index when the package is bought.
     */
    private int currentIndex;
    private LinearLayout packageLayout;
    private LinearLayout listViewLayout;
    /**
     * Rebuilt on each successful parse so its indexes line up with allPackageVideos.
     */
    private PlaylistManager playlist;
    /**
     * Shown while a permission or free check is pending and dismissed in each callback and in
     * onDestroy.
     */
    private JytProgressDialog progressDialog;

    /**
     * initViews runs before initData and the loads because the request callbacks write into views,
     * and initData runs before loadPackageDetail and loadFavorableText because both build their
     * URLs from packageId and teacherId. EventBus registration comes first so a payment or binding
     * event arriving during the first load is still delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_course_video);
        EventBus.getDefault().register(this);
        initViews();
        initData();
        loadPackageDetail();
        loadFavorableText();
    }

    /**
     * Missing intent extras leave packageId and teacherId null, which then appear as text in the
     * request URLs; buyStatus defaults to false until the detail response overrides it.
     */
    private void initData() {
        this.progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        packageId = getIntent().getStringExtra("packageId");
        teacherId = getIntent().getStringExtra("teacherId");
        this.isBought = getIntent().getBooleanExtra("buyStatus", false);
        playlist = new PlaylistManager();
        // If opening the history database fails, historyDb stays null; the save and delete helpers
        // then skip their work, and the lookups that use it throw inside their own try blocks and
        // fall back to a fresh entity or a start position of 0.
        try {
            this.historyDb = ImageUtils.getDbUtils(getApplicationContext(), "search_video_History.db");
            historyDb.createTableIfNotExist(VideoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view, wires list, buy, retry and player listeners, and sizes the player area; it
     * only reads layout state, so it runs before any data is present.
     */
    private void initViews() {
        setBackEnabled(true);
        setTitleBar(true, "课程包");
        packageLayout = (LinearLayout) findViewById(R.id.package_course_layout);
        playLayout = (RelativeLayout) findViewById(R.id.play_video_layout);
        playStartButton = (ImageView) findViewById(R.id.play_start);
        // The cover's play button is handled by this activity's onClick under the play_start case.
        playStartButton.setOnClickListener(this);
        stateView = (MultiStateView) findViewById(R.id.multiStateView);
        listViewLayout = (LinearLayout) findViewById(R.id.list_view_layout);
        videoView = (VDVideoView) findViewById(R.id.vd_video_view);
        videoController = VDVideoViewController.getInstance(this);
        videoView.setCompletionListener(this);
        videoView.setVDVideoViewContainer((ViewGroup) videoView.getParent());
        videoView.setVideoPlayStartClickListener(this);
        videoView.setPreparedListener(this);
        videoView.setCompletionListener(this);
        // Starts the like counter at "0"; loadZanCount replaces it once a video is played.
        videoView.setZanInfo("0", true, R.drawable.videoview_zan, true);
        videoView.setZanClickListener(this);
        videoController.setZanEnabled(true);
        videoListView = (ScrollListView) findViewById(R.id.video_list_view);
        packageListView = (ScrollListView) findViewById(R.id.package_course_list_view);
        buyPackageLayout = (RelativeLayout) findViewById(R.id.buy_package_layout);
        discountView = (TextView) findViewById(R.id.package_describe);
        buyButton = (TextView) findViewById(R.id.textView_buy);
        buyButton.setOnClickListener(this);
        videoAdapter = new PackageVideoAdapter(this, R.layout.package_course_video_item, packageVideos);
        otherPackageAdapter = new OtherPackageAdapter(this, R.layout.item_other_package_course_layout, otherPackages);
        headerView = findViewById(R.id.header);
        recommendTextView = (MyExpandableTextView) headerView.findViewById(R.id.expand_text_view);
        priceView = (TextView) headerView.findViewById(R.id.bud_num);
        buyCountView = (TextView) headerView.findViewById(R.id.buy_num);
        buyPackageButton = (TextView) headerView.findViewById(R.id.textView_buy_package);
        buyPackageButton.setOnClickListener(this);
        videoListView.setAdapter(videoAdapter);
        // A tap on a package video builds a fresh VideoEntity from the row, records it as
        // currentVideo, and then either checks permission, plays, or opens the more-videos dialog.
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions at or past the end of the adapter's data are ignored, so a tap outside
                // the video rows does nothing.
                if (position < ((PackageVideoAdapter) videoListView.getAdapter()).getData().size()) {
                    UrlUtils.onEvent(getApplicationContext(), "Coursepackage_knowledgepoint_click");
                    final PackageCourseVideoEntity entity = (PackageCourseVideoEntity) videoAdapter.getData().get(position);
                    VideoEntity video = new VideoEntity();
                    video.setmSpecialId(entity.getPackageVideoList().getSpecialId());
                    video.setmTeacherId(teacherId);
                    // setmIsPay is true exactly when the row's isFree value is 1, the same value
                    // that sends the tap through the server permission check below.
                    video.setmIsPay(entity.getPackageVideoList().getIsFree() == 1 ? true : false);
                    video.setUrl(entity.getPackageVideoList().getVideoCutPath());
                    video.setmCourseName(entity.getPackageVideoList().getTitle());
                    video.setId(entity.getPackageVideoList().getId());
                    currentVideo = video;
                    // Clearing the flag makes every index-based lookup (getVideoEntityAt,
                    // getPackageVideoAt, getPlayPosition) read videoAdapter for this play.
                    showingMoreList = false;
                    // Rows without the more flag go through checkPlayPermission when isFree is 1
                    // and straight to the network check otherwise; only the row at parse index 4
                    // carries the flag.
                    if (!entity.getPackageVideoList().isMore()) {
                        if (1 == entity.getPackageVideoList().getIsFree()) {
                            checkPlayPermission(currentVideo.getId(), position);
                        } else {
                            playWithNetworkCheck(position);
                        }
                    } else {
                        // From here on index lookups read moreVideoAdapter, whose data is the full
                        // allPackageVideos list, not the five shown rows.
                        showingMoreList = true;
                        moreVideoDialog = new JytListViewDialog(PackageCourseVideoActivity.this, R.style.CustomDialog) {
                            @Override
                            public BaseAdapter createAdapter() {
                                // The dialog's adapter wraps allPackageVideos directly, so a new
                                // detail load that refills that list changes what an open dialog
                                // shows.
                                moreVideoAdapter = new MoreVideoAdapter(PackageCourseVideoActivity.this, R.layout.package_course_video_item, allPackageVideos);
                                return moreVideoAdapter;
                            }
                        };
                        moreVideoDialog.show();
                        moreVideoDialog.setTitleText("更多微课");
                        // This call relies on createAdapter having already assigned
                        // moreVideoAdapter by the time show returns.
                        moreVideoAdapter.notifyDataSetChanged();
                        moreVideoDialog.setItemClickListener(new JytListViewDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id, Object item) {
                                UrlUtils.onEvent(getApplicationContext(), "Coursepackage_knowledgepoint_click");
                                final PackageCourseVideoEntity entity = (PackageCourseVideoEntity) item;
                                VideoEntity entity1 = new VideoEntity();
                                entity1.setmSpecialId(entity.getPackageVideoList().getSpecialId());
                                entity1.setmTeacherId(teacherId);
                                entity1.setmIsPay(entity.getPackageVideoList().getIsFree() == 1 ? true : false);
                                entity1.setUrl(entity.getPackageVideoList().getVideoCutPath());
                                entity1.setmCourseName(entity.getPackageVideoList().getTitle());
                                entity1.setId(entity.getPackageVideoList().getId());
                                currentVideo = entity1;
                                // A video that is playing is paused and hidden first, and the
                                // cover is shown, so the old video cannot keep running while the
                                // permission check or network prompt is pending.
                                if (videoView != null) {
                                    if (videoView.getIsPlaying()) {
                                        videoView.onPause();
                                        videoView.setVisibility(View.INVISIBLE);
                                    }
                                }
                                playLayout.setVisibility(View.VISIBLE);
                                if (1 == entity.getPackageVideoList().getIsFree()) {
                                    checkPlayPermission(currentVideo.getId(), position);
                                } else {
                                    playWithNetworkCheck(position);
                                }
                                // Refreshes the main list as well, since the playing flags on
                                // shared entries may have changed.
                                videoAdapter.notifyDataSetChanged();
                            }
                        });
                        // Closing only dismisses the dialog; showingMoreList stays true, so later
                        // play-button taps keep indexing the full list until a main-list row is
                        // tapped.
                        moreVideoDialog.setCloseListener(new JytListViewDialog.CloseListener() {

                            @Override
                            public void onClose() {
                                if (moreVideoDialog != null) {
                                    if (moreVideoDialog.isShowing()) {
                                        moreVideoDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
        packageListView.setAdapter(otherPackageAdapter);
        // Switching package keeps the current teacherId and reloads only the detail and, through
        // its chain, the other-package list; the price text from loadFavorableText is not
        // refetched.
        packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoursePackageInfoBean packageInfo = (CoursePackageInfoBean) otherPackageAdapter.getItem(position);
                // The bean's id is an int, so it is turned into a string to match how packageId is
                // used in URLs.
                packageId = "" + packageInfo.getId();
                loadPackageDetail();
            }
        });
        // Buying another package goes to login first when no user is signed in; otherwise it opens
        // the deal screen with that package's own id, name and price.
        otherPackageAdapter.setOnPackageBuyListener(new OtherPackageAdapter.OnPackageBuyListener() {
            @Override
            public void onBuyClick(CoursePackageInfoBean coursePackageInfoBean) {
                if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
                    UiUtils.startActivity(PackageCourseVideoActivity.this, new Intent(PackageCourseVideoActivity.this, LoginActivity.class));
                } else {
                    UrlUtils.onEvent(getApplicationContext(), "Coursepackage_gobuybutton_click");
                    Intent intent = new Intent(PackageCourseVideoActivity.this, DealInfoActivity.class);
                    intent.putExtra("goodtype", 3);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("teacherID", teacherId);
                    intent.putExtra("teacherName", coursePackageInfoBean.getName());
                    intent.putExtra("teacherSubject", SubjectCodes.getSubjectName(coursePackageInfoBean.getSubject()));
                    intent.putExtra("packageId", "" + coursePackageInfoBean.getId());
                    intent.putExtra("packageName", coursePackageInfoBean.getName());
                    intent.putExtra("price", "" + coursePackageInfoBean.getPrice());
                    // Intent extras are keyed by name, so this put replaces the package name
                    // placed under teacherName a few lines earlier with the launching intent's
                    // teacherName.
                    intent.putExtra("teacherName", getIntent().getStringExtra("teacherName"));
                    UiUtils.startActivity(PackageCourseVideoActivity.this, intent);
                }
            }
        });
        // The error view's text acts as a retry: it switches to the loading state and repeats the
        // detail load, which in turn reloads the other packages.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setViewState(MultiStateView.ViewState.LOADING);
                loadPackageDetail();
            }
        });

        // 设置视频控件的大小
        RelativeLayout vdLayout = (RelativeLayout) findViewById(R.id.vd_video_view_layout);
        // Height is width times 9 over 16, truncated: a 1080-pixel screen gives 9720 / 16 = 607.5,
        // cast down to 607.
        int width = UiUtils.getScreenWidth((Context) this);
        int height = (int) (width * 9 * 1.0f / 16);
        android.view.ViewGroup.LayoutParams lp = vdLayout.getLayoutParams();
        // 设置高度
        lp.height = height;
        vdLayout.setLayoutParams(lp);

        // Only the channel string "71" triggers applyChannelSetting; every other channel keeps the
        // player's default config.
        boolean isChannel = UrlUtils.getChannel(getApplicationContext()).equals("71");
        if (isChannel) {
            PlayerConfig.getInstance().applyChannelSetting();
        }
    }

    /**
     * Without a network it shows a toast and the error state and stops; with one, it fetches the
     * package detail, fills the header, the five-row list and the buy bar, and then always calls
     * loadCoursePackages, which sets the final page state.
     */
    private void loadPackageDetail() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            UiUtils.showToast(this, "网络异常");
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // The teacher id and package id are the only query values; signUrl then adds the app's
            // signing to the built URL.
            String url = UrlUtils.buildUrl("http://user.coursesite.example/video/package/getFamousPackageById.do?", "fmid=" + teacherId, "&id=" + packageId);
            url = UrlUtils.signUrl(url, getApplicationContext());
            LogUtils.d("Log_package_course_url:" + url);
            httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("Log_package_course_list_result:" + responseInfo.result.toString());
                    try {
                        BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result.toString(), getApplicationContext());
                        // A null parse result still chains to the other-package load so the page
                        // leaves its loading state.
                        if (baseJsonInfo == null) {
                            loadCoursePackages();
                            return;
                        }
                        // 3000 is the only code whose payload is read; any other code hides the
                        // video list and still reaches the chained load below.
                        if (baseJsonInfo.getErrorCode() == 3000) {
                            String jsonData = baseJsonInfo.getJsonData();
                            JSONObject object = new JSONObject(jsonData);
                            famousInfo = parseFamousInfo(JsonParser.getString(object, "famousInfo"));
                            packageInfo = parsePackageInfo(JsonParser.getString(object, "packageInfo"));
                            // isBought is updated here, before parsePackageVideos runs, because
                            // that parser copies isBought into every entry it builds.
                            if (packageInfo != null) {
                                isBought = packageInfo.getBuyStatus() == 1;
                            }
                            // Parsing also rebuilds the playlist and hands it to the player, so
                            // the player's indexes follow this response.
                            List<PackageCourseVideoEntity> data = parsePackageVideos(JsonParser.getString(object, "packageVideoList"));
                            if (packageInfo != null) {
                                // The buyer count is filled from getVideoNum; an empty value shows
                                // 0, and so does a missing packageInfo.
                                if (!StringUtils.isEmpty(packageInfo.getVideoNum())) {
                                    buyCountView.setText("购买人数: " + packageInfo.getVideoNum() + "人");
                                } else {
                                    buyCountView.setText("购买人数: " + "0" + "人");
                                }
                                if (!StringUtils.isEmpty(packageInfo.getPrice())) {
                                    priceView.setText(packageInfo.getPrice() + "象芽");
                                } else {
                                    priceView.setText("0" + "象芽");
                                }
                            } else {
                                buyCountView.setText("购买人数: " + "0" + "人");
                            }
                            // Null or empty data means the package has no videos: the list and the
                            // buy bar are hidden, but the header text set above stays.
                            if (data != null && data.size() > 0) {
                                videoListView.setVisibility(View.VISIBLE);
                                allPackageVideos.clear();
                                allPackageVideos.addAll(data);
                                List<PackageCourseVideoEntity> tempList = null;
                                // Only the first five are shown: with eight videos, subList(0, 5)
                                // keeps indexes 0 to 4 and the row at index 4 is the one flagged
                                // to open the dialog with all eight; with exactly five, the fifth
                                // row is still that dialog row.
                                if (data.size() > 4) {
                                    tempList = data.subList(0, 5);
                                } else {
                                    tempList = data;
                                }
                                // The shown list is rebuilt from the copy in tempList, and addAll
                                // copies the entries out of the subList view before setData hands
                                // the list to the adapter.
                                packageVideos.clear();
                                videoAdapter.clearData();
                                packageVideos.addAll(tempList);
                                videoAdapter.setData(packageVideos);
                                // A bought package hides both buy controls and drops the list's
                                // bottom margin, which otherwise leaves room for the buy bar.
                                if (isBought) {
                                    buyPackageLayout.setVisibility(View.GONE);
                                    buyPackageButton.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) listViewLayout.getLayoutParams();
                                    params.bottomMargin = 0;
                                    listViewLayout.setLayoutParams(params);
                                } else {
                                    buyPackageLayout.setVisibility(View.VISIBLE);
                                }
                                // An empty reason hides the expandable text; otherwise the
                                // listener only sends an analytics event on each expand or
                                // collapse.
                                if (packageInfo != null && !StringUtils.isEmpty(packageInfo.getRecommandReason())) {
                                    recommendTextView.setText(packageInfo.getRecommandReason());
                                    recommendTextView.setOnExpandStateChangeListener(new MyExpandableTextView.OnExpandStateChangeListener() {
                                        @Override
                                        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                                            if (isExpanded) {
                                                UrlUtils.onEvent(getApplicationContext(), "Coursepackage_tuijianreasonbutton_open");
                                            } else {
                                                UrlUtils.onEvent(getApplicationContext(), "Coursepackage_tuijianreasonbutton_close");
                                            }
                                        }
                                    });
                                } else {
                                    recommendTextView.setVisibility(View.GONE);
                                }
                                videoAdapter.notifyDataSetChanged();
                            } else {
                                buyPackageLayout.setVisibility(View.GONE);
                                videoListView.setVisibility(View.GONE);
                            }
                        } else {
                            videoListView.setVisibility(View.GONE);
                        }
                        // Applied after every parsed response, whether or not it had code 3000,
                        // and skipped only when parsing throws.
                        listViewLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after the success path and after a caught exception alike, so the
                    // other-package load always follows a completed detail response.
                    loadCoursePackages();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("Log_package_course_error:" + error.getMessage());
                    // A failed detail request still loads the other packages; loadCoursePackages
                    // then shows content if the video adapter kept rows from an earlier load, and
                    // the error state otherwise.
                    loadCoursePackages();
                }
            });
        }
    }

    /**
     * Returns null for an empty, invalid or zero-length array; otherwise it returns one entry per
     * array element, in order, and as a side effect replaces the player's playlist with the same
     * videos.
     */
    private List<PackageCourseVideoEntity> parsePackageVideos(String jsonData) throws Exception {
        List<PackageCourseVideoEntity> packageCourseVideoEntities = new ArrayList<PackageCourseVideoEntity>();
        if (!StringUtils.isEmpty(jsonData) && JsonParser.isValidJson(jsonData)) {
            JSONArray array = new JSONArray(jsonData);
            if (array.length() > 0) {
                // A reload (another package, a payment, a bound phone) lists these videos alone, so
                // a list position stays the index that playAt reads.
                playlist = new PlaylistManager();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    PackageCourseVideoEntity entity = new PackageCourseVideoEntity();
                    PackageCourseVideoEntity.PackageVideoList list = new PackageCourseVideoEntity().new PackageVideoList();
                    list.setId(JsonParser.getString(object, "id"));
                    list.setIsFree(JsonParser.getInt(object, "isFree"));
                    list.setPlaycount(JsonParser.getString(object, "playcount"));
                    list.setSpecialId(JsonParser.getString(object, "specialId"));
                    list.setTitle(JsonParser.getString(object, "title"));
                    // Only the element at index 4 gets the more flag, which turns the fifth shown
                    // row into the entry that opens the full-list dialog.
                    if (j == 4) {
                        list.setMore(true);
                    } else {
                        list.setMore(false);
                    }
                    String videoCutPath = JsonParser.getString(object, "videoCutPath");
                    if (!StringUtils.isEmpty(videoCutPath)) {
                        if (videoCutPath.startsWith("http://") && videoCutPath.endsWith(".flv")) {
                            videoCutPath = videoCutPath.replace("http://", "").replace(".flv", "");
                        }
                    }
                    // The stored path is built with isSafe false; playVideo builds again with true
                    // from this stored value only to test that it is not empty.
                    list.setVideoCutPath(buildVideoPath(videoCutPath, false));
                    list.setVideoPic(JsonParser.getString(object, "videoPic"));
                    // Every entry gets the same bought flag, taken from isBought at parse time.
                    list.setBuyStatus(isBought);
                    entity.setPackageVideoList(list);
                    // Each playlist entry carries the same title, id and path as the list entry,
                    // which is what keeps list positions and playlist positions aligned.
                    VideoInfo video = new VideoInfo();
                    video.title = list.getTitle();
                    video.id = list.getId();
                    video.videoPath = list.getVideoCutPath();
                    video.sourceType = "2";
                    playlist.addVideo(video);
                    packageCourseVideoEntities.add(entity);
                }
                // The playlist is only handed over when at least one video was parsed, so an empty
                // response leaves the player's previous playlist in place.
                videoView.setPlaylist(this, playlist);
                return packageCourseVideoEntities;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty string; otherwise every field is read by name through JsonParser,
     * and a malformed object throws to the caller's catch.
     */
    private PackageCourseVideoEntity.PackageInfo parsePackageInfo(String str) throws Exception {
        if (StringUtils.isEmpty(str))
            return null;
        JSONObject object = new JSONObject(str);
        PackageCourseVideoEntity.PackageInfo info = new PackageCourseVideoEntity().new PackageInfo();
        info.setId(JsonParser.getString(object, "id"));
        info.setDescription(JsonParser.getString(object, "description"));
        info.setEducation(JsonParser.getString(object, "education"));
        info.setName(JsonParser.getString(object, "name"));
        info.setPicPath(JsonParser.getString(object, "picPath"));
        info.setPlaycount(JsonParser.getString(object, "playcount"));
        info.setPrice(JsonParser.getString(object, "price"));
        info.setSource(JsonParser.getString(object, "source"));
        info.setSubject(JsonParser.getString(object, "subject"));
        info.setVideoNum(JsonParser.getString(object, "videoNum"));
        info.setRecommandReason(JsonParser.getString(object, "recommandReason"));
        // loadPackageDetail treats only a value of 1 as bought.
        info.setBuyStatus(JsonParser.getInt(object, "buyStatus"));
        return info;
    }

    /**
     * Reads only the name and photo path; goToBuy uses the name as the teacherName extra.
     */
    private PackageCourseVideoEntity.FamousInfo parseFamousInfo(String str) throws Exception {
        if (StringUtils.isEmpty(str))
            return null;
        JSONObject object = new JSONObject(str);
        PackageCourseVideoEntity.FamousInfo info = new PackageCourseVideoEntity().new FamousInfo();
        info.setFamousName(JsonParser.getString(object, "famousName"));
        info.setPhotePath(JsonParser.getString(object, "photePath"));
        return info;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.play_start:
            // A bought package replays currentIndex, which starts at 0 and is moved by each play
            // or permission check.
            if (isBought) {
                currentVideo = getVideoEntityAt(currentIndex);
                final int position = currentIndex;
                playWithNetworkCheck(position);
            } else {
                // For an unbought package the first row with isFree 0 is chosen; when there is
                // none the index is -1, the lookup at -1 throws inside getVideoEntityAt and
                // returns null, and the no-free-video branch runs.
                int freeIndex = getPlayableIndex();
                currentVideo = getVideoEntityAt(freeIndex);
                if (currentVideo != null) {
                    final int position = freeIndex;
                    playWithNetworkCheck(position);
                } else {
                    // With nothing playable, the error view is cleared, the cover is shown and the
                    // player hidden, so the screen returns to its idle look.
                    UiUtils.showToast(this, "此课程包没有免费视频，购买后才能观看!");
                    if (videoController != null) {
                        videoController.showErrorView(false);
                    }
                    playLayout.setVisibility(View.VISIBLE);
                    if (videoView != null) {
                        videoView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            break;
        // The header button and the bottom bar button share one path: login first if needed, then
        // the analytics event and goToBuy.
        case R.id.textView_buy_package:
        case R.id.textView_buy:
            if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
                UiUtils.startActivity(PackageCourseVideoActivity.this, new Intent(PackageCourseVideoActivity.this, LoginActivity.class));
                break;
            }
            UrlUtils.onEvent(getApplicationContext(), "Coursepackage_gobuybutton_click");
            goToBuy();
            break;
        default:
            break;
        }
    }

    /**
     * Opens the deal screen for the current package with goodtype 3, the same type the
     * other-package buy path sends.
     */
    private void goToBuy() {
        Intent intent = new Intent(PackageCourseVideoActivity.this, DealInfoActivity.class);
        intent.putExtra("goodtype", 3);
        // SINGLE_TOP reuses the deal screen when it is already on top instead of starting a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("teacherID", teacherId);
        // Name, subject, package name and price are only added when the detail load has filled
        // famousInfo or packageInfo; packageId is always sent.
        if (famousInfo != null) {
            intent.putExtra("teacherName", famousInfo.getFamousName());
        }
        if (packageInfo != null) {
            intent.putExtra("teacherSubject", SubjectCodes.getSubjectName(packageInfo.getSubject()));
        }
        intent.putExtra("packageId", "" + packageId);
        if (packageInfo != null) {
            intent.putExtra("packageName", packageInfo.getName());
            intent.putExtra("price", packageInfo.getPrice());
        }
        if (famousInfo != null) {
            intent.putExtra("teacherName", famousInfo.getFamousName());
        }
        UiUtils.startActivity(PackageCourseVideoActivity.this, intent);
    }

    @Override
    protected void onTitleBarClick(View view) {
    }

    @Override
    public void onVideoCompletion(VideoInfo data, int error) {
        progressHandler.post(progressRunnable);
        deletePlayRecord();
    }

    @Override
    public void onPlayStartClick() {
        UrlUtils.onEvent(getApplicationContext(), "Coursepackage_playbutton_click");
        final int position = currentIndex;
        LogUtils.d("mCurrentPlayIndex onVDVideoPlayStartClick:" + currentIndex);
        if (isBought) {
            currentVideo = getVideoEntityAt(position);
            playWithNetworkCheck(position);
        } else {
            int freeIndex = getPlayableIndex();
            currentVideo = getVideoEntityAt(freeIndex);
            if (currentVideo != null) {
                final int freePosition = freeIndex;
                playWithNetworkCheck(freePosition);
            } else {
                UiUtils.showToast(this, "此课程包没有免费视频，购买后才能观看!");
                if (videoController != null) {
                    videoController.showErrorView(false);
                }
                playLayout.setVisibility(View.VISIBLE);
                if (videoView != null) {
                    videoView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onVideoPrepared(VideoInfo data) {
        // One progress loop at a time: a loop left from the last video is stopped first.
        progressHandler.removeCallbacks(progressRunnable);
        // A zero delay still queues the runnable, so its first run happens after this callback
        // returns rather than inside it.
        progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Each run saves the playback position and, while the player is playing, sends one counting
     * message to the handler; it reschedules itself only while playerInfo reports available, so
     * the loop ends on its own once the player is not.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            videoController = VDVideoViewController.getInstance(PackageCourseVideoActivity.this);
            if (videoController != null) {
                if (videoController.playerInfo.isAvailable()) {
                    if (videoController.isPlaying()) {
                        // Paused time is not counted toward the ten seconds, but the position is
                        // still saved on every tick.
                        progressHandler.sendEmptyMessage(MSG_RECORD_PLAY_TIME);
                    }
                    savePlayRecord();
                    progressHandler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    /**
     * Tick length in milliseconds, and therefore the length of one counted second.
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (videoView != null) {
            if (!videoView.handleKeyDown(keyCode, event)) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onZanClick() {
        // 点赞
        if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
            UiUtils.startActivity(this, new Intent(this, LoginActivity.class).putExtra("fromwhere", "videoplay"));
        } else {
            zanVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        if (!showingMoreList) {
            refreshPlayState(videoAdapter);
        } else {
            refreshPlayState(moreVideoAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release(false);
        }
        if (progressHandler != null) {
            // A null token removes all callbacks and messages, which takes out both the queued
            // progressRunnable and any counting message still waiting.
            progressHandler.removeCallbacksAndMessages(null);
        }
        try {
            // A database whose connection is already closed is not closed again, and historyDb is
            // set to null in the finally block whether or not close throws.
            if (historyDb != null)
                if (historyDb.getDatabase().isOpen())
                    historyDb.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (historyDb != null)
                historyDb = null;
        }
        UiUtils.dismissDialog(progressDialog);
        // Only a request; the runtime may run a collection at some later time or not at all.
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (videoView != null) {
                videoView.setIsFullScreen(true);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView != null) {
                videoView.setIsFullScreen(false);
            }
        }
    }

    // 保存当前播放位置
    private void savePlayRecord() {
        // Writes the controller's current position into currentVideo as nextStartTime and upserts
        // it keyed by the VideoEntityId column: an existing row is updated, otherwise a new row is
        // saved. A null currentVideo throws inside the try and the catch drops it.
        try {
            if (videoController != null) {
                long playTime = videoController.getCurrentPosition();
                if (historyDb != null) {
                    // The in-memory entity is changed before the write, so currentVideo carries
                    // the latest position even if the database write fails.
                    currentVideo.setNextStartTime(playTime);
                    VideoEntity video = (VideoEntity) historyDb.findFirst(Selector.from(VideoEntity.class).where("VideoEntityId", "=", currentVideo.getId()));
                    if (video != null) {
                        historyDb.update(currentVideo, WhereBuilder.b("VideoEntityId", "=", currentVideo.getId()));
                    } else {
                        historyDb.save(currentVideo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stored position for the current video so the next play starts from the start;
     * nothing happens without a database, its table, or a current video.
     */
    private void deletePlayRecord() {
        try {
            if (historyDb != null && historyDb.tableIsExist(VideoEntity.class) && currentVideo != null) {
                historyDb.delete(VideoEntity.class, WhereBuilder.b("VideoEntityId", "=", currentVideo.getId()));
                LogUtils.d("deletePlayVideoRecordPosition:delete video play record sucess");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored nextStartTime for the row at position in the list in use. If the table
     * exists but has no row for that id, the dereference throws, the catch takes it, and 0 is
     * returned so play starts at the beginning.
     */
    private long getPlayPosition(int position) {
        try {
            Object object = getAdapterItem(position);
            if (object instanceof PackageCourseVideoEntity) {
                PackageCourseVideoEntity video = (PackageCourseVideoEntity) object;
                // An empty encoded path shows the player's error view and returns 0.
                String path = buildVideoPath(video.getPackageVideoList().getVideoCutPath(), false);
                if (!StringUtils.isEmpty(path)) {
                    boolean exist = historyDb.tableIsExist(VideoEntity.class);
                    if (exist) {
                        VideoEntity video2 = (VideoEntity) historyDb.findFirst(Selector.from(VideoEntity.class).where("VideoEntityId", "=", video.getPackageVideoList().getId()));
                        return video2.getNextStartTime();
                    }
                } else {
                    videoController.showErrorView(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Picks the adapter by showingMoreList; the index must be valid for that adapter's data.
     */
    private Object getAdapterItem(int position) {
        if (!showingMoreList) {
            return videoAdapter.getItem(position);
        } else {
            return moreVideoAdapter.getItem(position);
        }
    }

    /**
     * Returns null when the chosen adapter is missing or empty, and also when the index is out of
     * range, since the exception from get is caught; the play buttons rely on that null for an
     * index of -1.
     */
    private VideoEntity getVideoEntityAt(int position) {
        try {
            if (!showingMoreList) {
                if (videoAdapter != null && videoAdapter.getData().size() > 0) {
                    PackageCourseVideoEntity packageVideo = (PackageCourseVideoEntity) videoAdapter.getData().get(position);
                    return toVideoEntity(packageVideo);
                }
            } else {
                if (moreVideoAdapter != null && moreVideoAdapter.getData().size() > 0) {
                    PackageCourseVideoEntity packageVideo = (PackageCourseVideoEntity) moreVideoAdapter.getData().get(position);
                    return toVideoEntity(packageVideo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A stored history row is preferred because it carries the saved position; without one, or
     * without the table, a new entity is built from the row's special id, id, path, title and
     * isFree value.
     */
    private VideoEntity toVideoEntity(PackageCourseVideoEntity packageVideo) throws Exception {
        VideoEntity video = null;
        if (packageVideo != null) {
            boolean exist = historyDb.tableIsExist(VideoEntity.class);
            if (exist) {
                video = (VideoEntity) historyDb.findFirst(Selector.from(VideoEntity.class).where("VideoEntityId", "=", packageVideo.getPackageVideoList().getId()));
                if (video == null) {
                    video = new VideoEntity();
                    video.setmSpecialId(packageVideo.getPackageVideoList().getSpecialId());
                    video.setId(packageVideo.getPackageVideoList().getId());
                    video.setUrl(packageVideo.getPackageVideoList().getVideoCutPath());
                    video.setmCourseName(packageVideo.getPackageVideoList().getTitle());
                    // As in the item-click handler, the pay flag is true when isFree equals 1.
                    video.setmIsPay(1 == packageVideo.getPackageVideoList().getIsFree() ? true : false);
                }
            } else {
                if (video == null) {
                    video = new VideoEntity();
                    video.setmSpecialId(packageVideo.getPackageVideoList().getSpecialId());
                    video.setId(packageVideo.getPackageVideoList().getId());
                    video.setUrl(packageVideo.getPackageVideoList().getVideoCutPath());
                    video.setmCourseName(packageVideo.getPackageVideoList().getTitle());
                    video.setmIsPay(1 == packageVideo.getPackageVideoList().getIsFree() ? true : false);
                }
            }
        }
        return video;
    }

    /**
     * Returns the index of the first row whose isFree is 0 in the list in use, or -1 when there is
     * none or the list is empty; for isFree values 1, 1, 0, 0 it returns 2.
     */
    private int findFirstFreeIndex() {
        BaseListAdapter adapter = null;
        if (!showingMoreList) {
            adapter = videoAdapter;
        } else {
            adapter = moreVideoAdapter;
        }
        boolean hasFreeVideo = false;
        int index = 0;
        int count = adapter.getData().size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                PackageCourseVideoEntity entity = (PackageCourseVideoEntity) adapter.getData().get(i);
                // Only 0 counts here; the click handler sends rows with 1 through the server
                // permission check.
                if (0 == entity.getPackageVideoList().getIsFree()) {
                    hasFreeVideo = true;
                    index = i;
                    break;
                }
            }
        }
        return hasFreeVideo ? index : -1;
    }

    /**
     * True from the moment the more row is tapped until a main-list row is tapped again; it
     * decides which adapter every index-based helper reads.
     */
    private boolean showingMoreList;

    /**
     * Acts only when the adapter is a PackageVideoAdapter; null or any other adapter leaves the
     * player as it is. Any playing flag in the list shows and resumes the player, otherwise the
     * cover is shown and the player stopped.
     */
    private void refreshPlayState(BaseListAdapter adapter) {
        if (adapter != null && adapter instanceof PackageVideoAdapter) {
            int count = adapter.getData().size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    PackageCourseVideoEntity entity = (PackageCourseVideoEntity) adapter.getData().get(i);
                    if (entity != null) {
                        if (hasPlayingItem(adapter)) {
                            playLayout.setVisibility(View.GONE);
                            if (videoController != null) {
                                videoController.showErrorView(false);
                            }
                            if (videoView != null) {
                                videoView.setVisibility(View.VISIBLE);
                                videoView.onResume();
                                LogUtils.d("onResume:mVDVideoView.onResume()");
                            }
                        } else {
                            playLayout.setVisibility(View.VISIBLE);
                            if (videoController != null) {
                                videoController.showErrorView(false);
                            }
                            if (videoView != null) {
                                videoView.setVisibility(View.INVISIBLE);
                                videoView.stop();
                                LogUtils.d("onResume:mVDVideoView.stop()");
                            }
                        }
                        // The loop stops at the first non-null entry, so the decision is made once
                        // per call rather than once per row.
                        break;
                    }
                }
            }
        }
    }

    /**
     * True as soon as any entry of the adapter's data is flagged playing; entries of other types
     * are skipped.
     */
    private boolean hasPlayingItem(BaseListAdapter adapter) {
        for (Object item : adapter.getData()) {
            if (item instanceof PackageCourseVideoEntity && ((PackageCourseVideoEntity) item).getPackageVideoList().isPlaying()) {
                return true;
            }
        }
        return false;
    }

    private DbUtils historyDb;
    /**
     * historyCommitted and playedSeconds are reset by playVideo and read by the handler to send
     * one report per play.
     */
    private boolean historyCommitted = false;
    private int playedSeconds = 0;
    /**
     * Set when the user agrees to bind a phone before buying, and cleared by whichever binding
     * event then opens the purchase.
     */
    private boolean pendingBuy = false;
    /**
     * Starts from the launching intent's buyStatus extra and is replaced by each detail response
     * that has packageInfo.
     */
    private boolean isBought = false;

    /**
     * Public entry to the same first-free search, returning -1 when the list in use has no row
     * with isFree 0.
     */
    public int getPlayableIndex() {
        return findFirstFreeIndex();
    }

    private Object selectItem(int position) {
        if (!showingMoreList) {
            asPackageVideo(videoAdapter.getData().get(position));
        } else {
            asPackageVideo(moreVideoAdapter.getData().get(position));
        }
        return null;
    }

    private PackageCourseVideoEntity asPackageVideo(Object object) {
        if (object != null && object instanceof PackageCourseVideoEntity) {
            return (PackageCourseVideoEntity) object;
        }
        return null;
    }

    /**
     * Both parse and play build the path through CryptoUtils with the given flag, so the list
     * keeps the isSafe false form.
     */
    private String buildVideoPath(String vPath, boolean isSafe) {
        return CryptoUtils.getVideoPath(vPath, isSafe);
    }

    /**
     * Sends a like for currentVideo's id. Code 1 and code 0 both show the liked icon with the
     * returned count and differ only in the toast; any other code restores the unliked icon.
     * Responses with a code other than 3000 return without any message.
     */
    private void zanVideo() {
        String url = UrlUtils.buildUrl("http://cm.coursesite.example/video/addVideoPraise.do", "?videoId=", currentVideo.getId());
        url = UrlUtils.signUrl(url, getApplicationContext());
        LogUtils.d("zanVideo:" + url);
        httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtils.d("zanVideo:" + responseInfo.result);
                    BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result, getApplicationContext());
                    if (baseJsonInfo.getErrorCode() == 3000) {
                        JSONObject object = new JSONObject(baseJsonInfo.getJsonData());
                        int code = JsonParser.getInt(object, "code");
                        int size = JsonParser.getInt(object, "size");
                        if (code == 1) {
                            UiUtils.showToast(PackageCourseVideoActivity.this, "点赞成功");
                            if (videoView != null) {
                                videoView.setZanInfo("" + size, false, R.drawable.videoview_yizan, true);
                            }
                        } else if (code == 0) {
                            UiUtils.showToast(PackageCourseVideoActivity.this, "您已经点过赞啦");
                            if (videoView != null) {
                                videoView.setZanInfo("" + size, false, R.drawable.videoview_yizan, true);
                            }
                        } else {
                            UiUtils.showToast(PackageCourseVideoActivity.this, "点赞失败，请稍后再试");
                            if (videoView != null) {
                                videoView.setZanInfo("" + size, true, R.drawable.videoview_zan, true);
                            }
                        }
                    }
                    // Returning here keeps the failure toast below for the three caught exception
                    // types only.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DataParseException e) {
                    e.printStackTrace();
                } catch (NetworkException e) {
                    e.printStackTrace();
                }
                UiUtils.showToast(PackageCourseVideoActivity.this, "点赞失败，请稍后再试");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UiUtils.showToast(PackageCourseVideoActivity.this, "点赞失败，请稍后再试");
            }
        });
    }

    /**
     * With no current video the counter shows "0"; otherwise it asks the server for the count and
     * whether this user already liked, and picks the icon from the appraise flag. Errors are only
     * logged.
     */
    private void loadZanCount() {
        if (currentVideo == null) {
            if (videoView != null) {
                videoView.setZanInfo("0", true, R.drawable.videoview_yizan, false);
            }
        } else {
            String url = UrlUtils.buildUrl("http://cm.coursesite.example/video/getAppraiseNum.do", "?videoId=", currentVideo.getId());
            url = UrlUtils.signUrl(url, getApplicationContext());
            LogUtils.d("getzanVideo:" + url);
            httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        final BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result, getApplicationContext());
                        if (baseJsonInfo.getErrorCode() == 3000) {
                            LogUtils.d("获取点赞数量:" + responseInfo.result.toString());
                            JSONObject object = new JSONObject(baseJsonInfo.getJsonData());
                            LogUtils.d("getZanVideo:" + baseJsonInfo.getJsonData());
                            int size = JsonParser.getInt(object, "appraiseNum");
                            boolean isZaned = JsonParser.getBoolean(object, "appraise");
                            if (isZaned) {
                                if (videoView != null) {
                                    videoView.setZanInfo("" + size, false, R.drawable.videoview_yizan, true);
                                }
                            } else {
                                if (videoView != null) {
                                    videoView.setZanInfo("" + size, true, R.drawable.videoview_zan, true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DataParseException e) {
                        e.printStackTrace();
                    } catch (NetworkException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("getZanVideo:onFailure");
                }
            });
        }
    }

    /**
     * No network gives a toast and nothing else; a mobile network asks first, and cancelling
     * leaves the player hidden with the cover shown; any other connection plays at once.
     */
    private void playWithNetworkCheck(final int position) {
        boolean isNetworkAlive = NetworkChecker.isNetworkAvailable(this);
        if (isNetworkAlive) {
            boolean is3GOr2G = NetworkChecker.isMobileNetwork(this);
            if (is3GOr2G) {
                new PlayerCallback() {
                    @Override
                    public void onConfirm() {
                        playVideo(position);
                    }

                    @Override
                    public void onCancel() {
                        if (videoView != null) {
                            videoView.setVisibility(View.INVISIBLE);
                        }
                        if (videoController != null) {
                            videoController.showErrorView(false);
                        }
                        playLayout.setVisibility(View.VISIBLE);
                    }
                }.show(this);
            } else {
                playVideo(position);
            }
        } else {
            UiUtils.showToast(this, "请检查网络");
        }
    }

    /**
     * Sets currentIndex first, so even a failed attempt moves the index the play buttons reuse. An
     * out-of-range position throws inside the try and is dropped.
     */
    private void playVideo(int position) {
        currentIndex = position;
        try {
            Object object = getPackageVideoAt(position);
            if (object != null) {
                if (object instanceof PackageCourseVideoEntity) {
                    PackageCourseVideoEntity video = (PackageCourseVideoEntity) object;
                    // The encoded path is only tested for emptiness; the player takes its path
                    // from the playlist entry at the same position.
                    String path = buildVideoPath(video.getPackageVideoList().getVideoCutPath(), true);
                    if (!StringUtils.isEmpty(path)) {
                        LogUtils.d("mCurrentPlayIndex playVideo:" + currentIndex);
                        // currentVideo is replaced with the history-backed entity, which is the
                        // one later ticks save and the like request reads.
                        currentVideo = getVideoEntityAt(position);
                        loadZanCount();
                        markPlaying(video);
                        videoController.showErrorView(false);
                        playLayout.setVisibility(View.GONE);
                        if (videoView != null) {
                            videoView.setVisibility(View.VISIBLE);
                        }
                        // Both counters are reset before playAt so the new video gets its own ten
                        // seconds and its own report.
                        historyCommitted = false;
                        playedSeconds = 0;
                        long playPosition = getPlayPosition(position);
                        // The position is an index into the playlist built in parsePackageVideos,
                        // which is why list and playlist must stay in the same order; playPosition
                        // is the stored resume point or 0.
                        videoView.playAt(position, playPosition);
                    } else {
                        videoController.showErrorView(false);
                        playLayout.setVisibility(View.VISIBLE);
                        if (videoView != null) {
                            videoView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                UiUtils.showToast(this, "视频不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the adapter in use is missing or empty; an index past its end throws to
     * the caller.
     */
    private Object getPackageVideoAt(int position) {
        final Object object;
        if (!showingMoreList) {
            if (videoAdapter != null && videoAdapter.getCount() > 0) {
                object = videoAdapter.getData().get(position);
            } else {
                return null;
            }
        } else {
            if (moreVideoAdapter != null && moreVideoAdapter.getCount() > 0) {
                object = moreVideoAdapter.getData().get(position);
            } else {
                return null;
            }
        }
        return object;
    }

    /**
     * After a successful binding event: an unbound user is asked to bind, and agreeing sets
     * pendingBuy and opens phone setup; a bound user with pendingBuy goes to the purchase. In both
     * cases an unbought package is then reloaded.
     */
    public void onEventMainThread(BindPhoneEvent2 str) {
        if (str.isSuccess() && !UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
            JytAlertDialog.showDialog(PackageCourseVideoActivity.this, getResources().getString(R.string.hite_no_bindPhone), null, null, new JytAlertDialog.OnResultListener() {

                @Override
                public void onResult(boolean ok) {
                    if (ok) {
                        pendingBuy = true;
                        UiUtils.startActivity(PackageCourseVideoActivity.this, new Intent(PackageCourseVideoActivity.this, SetPhoneActivity.class));
                    }
                }
            });
        } else if (str.isSuccess() && UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
            if (pendingBuy) {
                pendingBuy = false;
                goToBuy();
            }
        }
        // Runs after either branch above, so the reload can overlap with the dialog or with the
        // deal screen opening.
        if (str.isSuccess() && !isBought) {
            loadPackageDetail();
        }
    }

    /**
     * Delivered on the thread that posted the event; only logins started from the like button send
     * the like.
     */
    public void onEvent(LoginEvent event) {
        if ("videoplay".equals(event.getFrom())) {
            zanVideo();
        }
    }

    /**
     * The second binding event only finishes a purchase the user already asked for; it does not
     * reload the package.
     */
    public void onEventMainThread(BindPhoneEvent str) {
        if (str.isSuccess() && pendingBuy) {
            pendingBuy = false;
            goToBuy();
        }
    }

    /**
     * Any payment status, success or not, reloads the detail and with it the bought flag, buy bar
     * and playlist.
     */
    public void onEvent(PayStatusEvent status) {
        LogUtils.d("PaySucessEvent:" + status.getStatus());
        loadPackageDetail();
    }

    /**
     * Marks the given row as playing and clears the flag on every other row of the list in use,
     * then refreshes that list.
     */
    private void markPlaying(PackageCourseVideoEntity video) {
        if (video != null) {
            video.getPackageVideoList().setPlaying(true);
            updatePlayingState(video);
        }
    }

    /**
     * Rows are compared with equals on their PackageVideoList, so the given row keeps its flag and
     * every other row is cleared. The list in use must already have an adapter, since its count is
     * read without a null check.
     */
    private void updatePlayingState(PackageCourseVideoEntity video) {
        if (video != null) {
            video.getPackageVideoList().setPlaying(true);
            BaseListAdapter adapter = null;
            if (!showingMoreList) {
                adapter = videoAdapter;
            } else {
                adapter = moreVideoAdapter;
            }
            int count = adapter.getCount();
            if (count > 0) {
                PackageCourseVideoEntity entity = null;
                for (int i = 0; i < count; i++) {
                    entity = (PackageCourseVideoEntity) adapter.getData().get(i);
                    if (!video.getPackageVideoList().equals(entity.getPackageVideoList())) {
                        entity.getPackageVideoList().setPlaying(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * When the helper reports no check is needed, it handles the video directly; otherwise it
     * shows the progress dialog and asks the server about this teacher's videos. rightToWatchVideo
     * equal to 1 plays the row at position through the network check, any other value goes back to
     * the helper, and a reply without that field does nothing.
     */
    public void checkFreeAndPlay(final VideoEntity entity, final int position) {
        final CheckVideoFreeUtils checkVideoFreeUtils = new CheckVideoFreeUtils(this);
        checkVideoFreeUtils.setSource("channelvideo");
        boolean done = checkVideoFreeUtils.needCheck();
        if (!done) {
            checkVideoFreeUtils.handleVideo(entity);
            return;
        }
        UiUtils.showDialog(progressDialog);
        // The check URL from ApiConfig gets the teacher id appended and is then signed like every
        // other request here.
        StringBuffer Url = new StringBuffer(ApiConfig.getCheckFreeUrl()).append("&teacherId=" + entity.getmTeacherId());
        String getZyBoutiqueUrl = Url.toString();
        String urlQuery = UrlUtils.signUrl(getZyBoutiqueUrl, this);
        LogUtils.d("log_isSurefree_Url:" + urlQuery);
        httpClient.send(HttpRequest.HttpMethod.GET, urlQuery, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // Response handling is skipped once the activity is no longer alive, so the
                // progress dialog is left to onDestroy.
                if (UiUtils.isActivityAlive(PackageCourseVideoActivity.this)) {
                    if (UiUtils.isActivityAlive(PackageCourseVideoActivity.this)) {
                        UiUtils.dismissDialog(progressDialog);
                        try {
                            BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result, PackageCourseVideoActivity.this);
                            if (baseJsonInfo.getErrorCode() == 3000) {
                                // A payload that is null or the literal text "null" is skipped
                                // before being parsed as an object.
                                if (baseJsonInfo.getJsonData() != null && !baseJsonInfo.getJsonData().equals("null")) {
                                    JSONObject object = new JSONObject(baseJsonInfo.getJsonData());
                                    if (object.has("rightToWatchVideo")) {
                                        if (object.getInt("rightToWatchVideo") == 1) {
                                            playWithNetworkCheck(position);
                                        } else {
                                            checkVideoFreeUtils.handleVideo(entity);
                                        }
                                    }
                                }
                            } else if (baseJsonInfo.getErrorCode() == 3201) {
                                UiUtils.showToastById(PackageCourseVideoActivity.this, R.string.net_no_reason);
                            } else if (baseJsonInfo.getErrorCode() == 3202) {
                                UiUtils.showToastById(PackageCourseVideoActivity.this, R.string.net_no_reason);
                            } else {
                                UiUtils.showToastById(PackageCourseVideoActivity.this, R.string.net_no_reason);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DataParseException e) {
                            e.printStackTrace();
                        } catch (NetworkException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (UiUtils.isActivityAlive(PackageCourseVideoActivity.this)) {
                }
                UiUtils.dismissDialog(progressDialog);
            }
        });
    }

    /**
     * Asks the server whether this package video may play for the current package and teacher. A
     * payload of "1" with code 3000 goes on to the network check; 3000 with any other payload
     * shows a buy-first toast; 3240 stops and hides the player and offers a buy dialog; any other
     * code shows an error toast with the cover.
     */
    private void checkPlayPermission(String vid, final int position) {
        // The index is recorded before the reply, so the play buttons point at this row even if
        // permission is refused.
        currentIndex = position;
        UiUtils.showDialog(progressDialog);
        String Url = UrlUtils.buildUrl("http://user.coursesite.example/video/package/checkPackageVideoPlayOrNotForApp.do?", "basicPackageId=" + packageId, "&fmid=" + teacherId,
                "&packageVideoId=" + vid);
        String getZyBoutiqueUrl = Url.toString();
        String urlQuery = UrlUtils.signUrl(getZyBoutiqueUrl, getApplicationContext());
        LogUtils.d("checkPakageCanPlay_url:" + urlQuery);
        httpClient.send(HttpRequest.HttpMethod.GET, urlQuery, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("checkPakageCanPlay:" + responseInfo.result.toString());
                try {
                    UiUtils.dismissDialog(progressDialog);
                    BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result.toString(), getApplicationContext());
                    if (baseJsonInfo.getErrorCode() == 3000) {
                        // The payload is compared as the exact string "1"; numbers in any other
                        // form count as refused.
                        if ("1".equals(baseJsonInfo.getJsonData())) {
                            playWithNetworkCheck(position);
                        } else {
                            UiUtils.showToast(PackageCourseVideoActivity.this, "购买后才能观看");
                            Object selected = selectItem(position);
                            if (selected != null && selected instanceof PackageCourseVideoEntity) {
                                markPlaying((PackageCourseVideoEntity) selected);
                            }
                        }
                    } else if (baseJsonInfo.getErrorCode() == 3240) {
                        if (videoView != null) {
                            if (videoView.getIsPlaying()) {
                                videoView.stop();
                            }
                        }
                        playLayout.setVisibility(View.VISIBLE);
                        if (videoView != null) {
                            videoView.setVisibility(View.INVISIBLE);
                        }
                        Object selected = selectItem(position);
                        if (selected != null && selected instanceof PackageCourseVideoEntity) {
                            markPlaying((PackageCourseVideoEntity) selected);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(PackageCourseVideoActivity.this);
                        // The dialog cannot be dismissed by Back or an outside tap; the user must
                        // pick buy or cancel.
                        builder.setCancelable(false);
                        builder.setTitle("提示");
                        builder.setMessage("您未购买课程包，购买后才能观看");
                        // Buying stops any playing video, logs the buy event and opens the deal
                        // screen for the current package.
                        builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (videoView != null) {
                                    if (videoView.getIsPlaying()) {
                                        videoView.stop();
                                    }
                                }
                                UrlUtils.onEvent(getApplicationContext(), "Coursepackage_buy_click");
                                goToBuy();
                            }
                        });
                        // Cancel only restores the cover when a video was still playing; otherwise
                        // the screen stays as set above.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (videoView != null) {
                                    if (videoView.getIsPlaying()) {
                                        videoView.stop();
                                        playLayout.setVisibility(View.VISIBLE);
                                        videoView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                        builder.create();
                        builder.show();
                    } else {
                        if (videoController != null) {
                            videoController.showErrorView(false);
                        }
                        playLayout.setVisibility(View.VISIBLE);
                        if (videoView != null) {
                            videoView.setVisibility(View.INVISIBLE);
                        }
                        UiUtils.showToast(PackageCourseVideoActivity.this, "未知错误");
                        Object selected = selectItem(position);
                        if (selected != null && selected instanceof PackageCourseVideoEntity) {
                            markPlaying((PackageCourseVideoEntity) selected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("checkPakageCanPlay_Error:" + error.getMessage());
                UiUtils.dismissDialog(progressDialog);
                if (videoController != null) {
                    videoController.showErrorView(false);
                }
                playLayout.setVisibility(View.VISIBLE);
                if (videoView != null) {
                    videoView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Asks for the package price with type PG, the package id and the teacher id, and shows
     * total_amount in the discount text; an empty value, an empty payload or a code other than
     * 3000 shows the no-price text, and a failed request shows a different no-discount text.
     */
    private void loadFavorableText() {
        String Url = UrlUtils.buildUrl("http://user.coursesite.example/order/getPrice.do?", "type=PG", "&product_id=" + packageId, "&refer_id=" + teacherId);
        String getZyBoutiqueUrl = Url.toString();
        String urlQuery = UrlUtils.signUrl(getZyBoutiqueUrl, getApplicationContext());
        LogUtils.d("getFavorable_url:" + urlQuery);
        httpClient.send(HttpRequest.HttpMethod.GET, urlQuery, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("getFavorable:" + responseInfo.result.toString());
                try {
                    BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result.toString(), getApplicationContext());
                    if (baseJsonInfo.getErrorCode() == 3000) {
                        String jsonData = baseJsonInfo.getJsonData();
                        if (!StringUtils.isEmpty(jsonData)) {
                            JSONObject object = new JSONObject(jsonData);
                            String total_amount = JsonParser.getString(object, "total_amount");
                            if (!StringUtils.isEmpty(total_amount)) {
                                discountView.setText(total_amount + "象芽购买全部微课");
                            } else {
                                discountView.setText("暂无价格");
                            }
                        } else {
                            discountView.setText("暂无价格");
                        }
                    } else {
                        discountView.setText("暂无价格");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DataParseException e) {
                    e.printStackTrace();
                } catch (NetworkException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("getFavorable_Error:" + error.getMessage());
                discountView.setText("暂无优惠");
            }
        });
    }

    /**
     * Fetches page 1 of the teacher's packages with a page size of 10, fills the lower list, and
     * then sets the page state: empty when neither list has rows, content otherwise. Without a
     * network it shows the error state at once.
     */
    private void loadCoursePackages() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            stateView.setViewState(MultiStateView.ViewState.ERROR);
            UiUtils.showToast(this, "网络异常");
        } else {
            String url = UrlUtils.buildUrl("http://user.coursesite.example/video/package/getAppFamousPackagePageList.do?", "fmid=" + teacherId, "&pageNum=1", "&pageSize=10");
            url = UrlUtils.signUrl(url, getApplicationContext());
            LogUtils.d("getCoursePackageCourse_URL:" + url);
            httpClient.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("getCoursePackageCourse_result:" + responseInfo.result.toString());
                    try {
                        BaseJsonInfo baseJsonInfo = JsonParser.parseBaseJson(responseInfo.result.toString(), getApplicationContext());
                        // A null parse result returns before the state is set, leaving the page in
                        // whatever state it had.
                        if (baseJsonInfo == null) {
                            return;
                        }
                        if (baseJsonInfo.getErrorCode() == 3000) {
                            // The old entries are cleared before parsing, so a reply with no
                            // packages leaves the list empty and the section hidden.
                            if (otherPackages.size() > 0) {
                                otherPackages.clear();
                            }
                            List<CoursePackageInfoBean> packageInfoList = parseOtherPackages(baseJsonInfo.getJsonData());
                            if (packageInfoList != null && packageInfoList.size() > 0) {
                                packageLayout.setVisibility(View.VISIBLE);
                                otherPackageAdapter.clearData();
                                otherPackages.addAll(packageInfoList);
                                otherPackageAdapter.setData(otherPackages);
                            } else {
                                packageLayout.setVisibility(View.GONE);
                            }
                        } else {
                            packageLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after every code 3000 or non-3000 reply and after a caught
                    // exception, so one state is always chosen here.
                    if (videoAdapter.getCount() <= 0 && otherPackageAdapter.getCount() <= 0) {
                        stateView.setViewState(MultiStateView.ViewState.EMPTY);
                    } else {
                        stateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d("getCoursePackageCourse_error:" + error.getExceptionCode());
                    // On failure the page still shows content when the video list has rows; only
                    // with no videos does it fall to the error state.
                    if (videoAdapter.getCount() > 0) {
                        stateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                    packageLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reads the array under "result"; a missing array or a non-object payload throws to the
     * caller. Each field uses an opt getter, so absent fields become 0, NaN or an empty string
     * instead of throwing.
     */
    private List<CoursePackageInfoBean> parseOtherPackages(String jsonData) throws Exception {
        if (!StringUtils.isEmpty(jsonData)) {
            List<CoursePackageInfoBean> result = new ArrayList<CoursePackageInfoBean>();
            JSONObject cardObject = new JSONObject(jsonData);
            JSONArray array = cardObject.getJSONArray("result");
            int count = array.length();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    CoursePackageInfoBean infoBean = new CoursePackageInfoBean();
                    JSONObject object = array.getJSONObject(i);
                    infoBean.setDescription(object.optString("description"));
                    infoBean.setBudyStatus(object.optInt("buyStatus"));
                    infoBean.setEducation(object.optInt("education"));
                    infoBean.setForcePush(object.optInt("forcePush"));
                    infoBean.setId(object.optInt("id"));
                    infoBean.setName(object.optString("name"));
                    infoBean.setPicPath(object.optString("picPath"));
                    infoBean.setPrice(object.optDouble("price"));
                    infoBean.setSource(object.optInt("source"));
                    infoBean.setSourceName(object.optString("sourceName"));
                    infoBean.setSubject(object.optString("subject"));
                    infoBean.setCreateTime(object.optString("createTime"));
                    result.add(infoBean);
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Created inside the dialog's createAdapter, so it stays null until the more row is first
     * tapped; helpers read it whenever showingMoreList is true.
     */
    private MoreVideoAdapter moreVideoAdapter;
    /**
     * Replaced by a new dialog on each tap of the more row; the close listener dismisses whichever
     * one is current.
     */
    private JytListViewDialog moreVideoDialog;

}
