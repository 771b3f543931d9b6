/*
 * Plays a list of explanation videos handed over in the launching intent, with a teacher card
 * above the list and like ("zan") controls on the player. A list tap, the play button or a
 * phone-binding event calls loadVideoInfo, which fetches the item's details from the server and
 * copies them into the list item, the current VideoEntity and the teacher views. It then goes
 * through playWithNetworkCheck and playAt, which mark the item as playing and start the player at
 * a saved offset. While the player is active, a one-second loop saves the position to a local
 * table keyed by video id and counts playing seconds, sending one play report per video. Finishing
 * a video deletes its saved row.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.VideoListAdapter;
import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.dataprovider.VideoPlayHistoryProvider;
import com.velvalin.dailyup.event.BindPhoneEvent;
import com.velvalin.dailyup.event.BindPhoneEvent2;
import com.velvalin.dailyup.event.LoginEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.PackageCourseVideoEntity;
import com.velvalin.dailyup.model.SweepVideoListEntity;
import com.velvalin.dailyup.model.VideoEntity;
import com.velvalin.dailyup.utils.CryptoUtils;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.RoundImageView;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnLoadMoreListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnRefreshListener;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.videoplayer.VDVideoExtListeners;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VDVideoViewController;
import com.velvalin.videoplayer.model.PlaylistManager;
import com.velvalin.videoplayer.model.VideoInfo;
import com.velvalin.videoplayer.utils.NetworkChecker;
import com.velvalin.videoplayer.utils.PlayerCallback;
import com.velvalin.videoplayer.utils.PlayerConfig;
import com.lidroid.xutils.BitmapUtils;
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

import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to the player for completion, start-button clicks, prepared and like
 * clicks. It also takes view clicks through onClick and receives EventBus events through its
 * onEvent methods.
 */
public class SweepVideoPlayAcivity extends BaseActivity implements VDVideoExtListeners.OnVideoCompletionListener,
        VDVideoExtListeners.OnPlayStartClickListener, VDVideoExtListeners.OnVideoPreparedListener,
        VDVideoExtListeners.OnZanClickListener {
    private static final String TAG = "SweepVideoPlayAcivity";
    // UI references
    protected BitmapUtils bitmapUtils;
    private VDVideoView videoView;
    /**
     * Holds one VideoInfo per list item in the same order, so a list position can be passed
     * straight to the player as a playlist index.
     */
    private PlaylistManager videoPlayList;
    /**
     * Taken from the "sweepVideoList" intent extra and handed to the adapter once in initViews;
     * after that the adapter's list is read.
     */
    private List<SweepVideoListEntity> sweepVideoList;
    /**
     * contentStateView covers the whole page and is driven by loadVideoInfo's results;
     * videosStateView only switches between the list and its empty state.
     */
    private MultiStateView contentStateView, videosStateView;// 页面多状态切换布局
    /**
     * A cover with the start button that sits over the player; it is shown whenever the video view
     * is hidden, and the other way round.
     */
    private RelativeLayout playVideoLayout;
    private ImageView playStartButton;
    private RoundImageView teacherImage;// 老师头像
    private TextView teacherName;// 老师姓名
    private TextView teacherRanks;// 老师级别
    private TextView teacherSchool;// 老师学校
    private RelativeLayout teacherInfoLayout;//老师信息布局
    private JytProgressDialog progressDialog;

    /**
     * Delay in milliseconds between runs of progressRunnable, so each MSG_TICK stands for about
     * one second of playback.
     */
    private static final int REFRESH_INTERVAL = 1000;

    /**
     * The only message the handler acts on; progressRunnable sends it while the player is playing.
     */
    private static final int MSG_TICK = 2;

    private RecyclerRefreshHelper refreshHelper;
    private RecyclerView recyclerView;// 列表recyclerview
    private RecycleViewCommonRefresh refreshView;

    // Adapter
    private VideoListAdapter videoAdapter;

    /**
     * Shared by the detail, like-count, like and play-report requests; their callbacks touch
     * views, so they rely on the helper delivering results on the main thread.
     */
    private HttpUtils httpUtils = ImageUtils.getHttpUtils();

    /**
     * Counts ticks from 0 and stops at 10; playAt resets it, along with recordSaved, for every new
     * video.
     */
    private int playedSeconds = 0; // 当前课视频已经播放的时长
    // 是否已上报播放
    private boolean recordSaved = false;

    /**
     * The video that progress is saved for, that likes go to and that reports name. loadVideoInfo
     * and buildVideoEntity replace it, and saveWatchProgress writes its next start time.
     */
    private VideoEntity currentVideo;
    private VDVideoViewController videoViewController;

    /**
     * Index into the adapter list and the playlist, used by both. It comes from the "position"
     * extra and is moved by list taps and playAt. The play button, retry and phone-binding events
     * reuse it.
     */
    private int currentPosition = 0;
    /**
     * Overwritten with the server's teacher id on each successful loadVideoInfo; the teacher card
     * click parses it with Integer.valueOf.
     */
    private String teacherId = "55573";
    /**
     * Sends the play report once per video after about ten seconds of play. Each tick below 10
     * adds one, and the tick that finds 10 sends the report. Traced from playAt: ticks one to ten
     * take playedSeconds from 0 to 10, and the eleventh, about ten seconds after the first,
     * reports. recordSaved then blocks any more reports until playAt clears it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_TICK:
                    LogUtils.d(TAG + "time" + playedSeconds + "s");
                    // The check for 10 must come before the increment branch; otherwise the
                    // counter would stop at 10 and no tick would ever find it there.
                    if (playedSeconds == 10 && !recordSaved) {
                        recordSaved = true;
                        if (currentVideo != null) {
                            VideoPlayHistoryProvider.loadVideoPlayHistory(
                                    SweepVideoPlayAcivity.this,
                                    httpUtils,
                                    currentVideo.getmTeacherId(),
                                    1,
                                    currentVideo.getId());
                        }
                    } else if (playedSeconds < 10) {
                        playedSeconds++;
                    }
                    break;
            }
        }
    };

    /**
     * Opened in initData and closed in onDestroy. It stores one VideoEntity row per video, found
     * by the "VideoEntityId" column. The row's next start time is where playback resumes.
     */
    private DbUtils searchHistoryDb;// 播放记录数据库实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_video_play);
        // initData must run first, because initViews reads sweepVideoList and the first load reads
        // the adapter list that initViews fills.
        initData();
        initViews();
        // The first load uses isRefresh true. It only fills the teacher card and playlist URL and
        // shows errors on the page, without a progress dialog or autoplay.
        loadVideoInfo(true, currentPosition);
    }


    /***************************** 视频播放需要的代码 ***********************************/

    private void initViews() {
        setTitleLeft( true, "", R.mipmap.search_back);
        setTitleCenter( true, "习题讲解");
        progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        contentStateView = (MultiStateView) findViewById(R.id.multiStateView);
        videosStateView = (MultiStateView) findViewById(R.id.videos_multiStateView);
        videoView = (VDVideoView) findViewById(R.id.vd_video_view);
        // VDVideoViewController.getInstance hands back a controller by context; progressRunnable
        // fetches it again on every run.
        videoViewController = VDVideoViewController.getInstance(this);
        videoView.setCompletionListener(this);
        videoView.setVDVideoViewContainer((ViewGroup) videoView.getParent());
        videoView.setVideoPlayStartClickListener(this);
        videoView.setPreparedListener(this);
        videoView.setCompletionListener(this);
        // Shows a like count of "0" with the not-yet-liked icon until loadPraiseCount brings the
        // real value.
        videoView.setZanState("0", true, R.drawable.videoview_zan, true);
        videoView.setZanClickListener(this);
        videoViewController.setShowZan(true);

        playStartButton = (ImageView) findViewById(R.id.play_start);
        playStartButton.setOnClickListener(this);
        playVideoLayout = (RelativeLayout) findViewById(R.id.play_video_layout);
        teacherImage = (RoundImageView) findViewById(R.id.teacher_img);
        teacherName = (TextView) findViewById(R.id.teacher_name);
        teacherRanks = (TextView) findViewById(R.id.teacher_ranks);
        teacherSchool = (TextView) findViewById(R.id.teacher_school);
        teacherInfoLayout = (RelativeLayout) findViewById(R.id.teacher_info_layout);
        teacherInfoLayout.setOnClickListener(this);
        refreshView = (RecycleViewCommonRefresh) findViewById(R.id.recyclerview_videos);
        // Both refresh callbacks are empty and the pull layout is disabled below, so the list is
        // fixed to the intent's items and never pages.
        refreshHelper = new RecyclerRefreshHelper(refreshView,
                new LinearLayoutManager(this), new OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        }, new OnLoadMoreListener() {

            @Override
            public void onLoadMore(int page) {

            }
        });

        refreshHelper.init();
        // Turning the refresh layout off stops pull-to-refresh gestures from firing the empty
        // onRefresh.
        refreshHelper.getRefreshLayout().setEnabled(false);
        recyclerView = refreshHelper.getRecyclerView();
        refreshHelper.setDivider(this, R.color.transpant, 1.0f);

        // Starts with no data; setList below fills it only when the intent brought at least one
        // item.
        videoAdapter = new VideoListAdapter(null, this);
        videoAdapter.setFooterEnabled(false);
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, Object item, int position) {
                // The position is stored before the login check, so after logging in the play
                // button or a binding event works on this item.
                currentPosition = position;
                if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
                    UiUtils.startActivity( SweepVideoPlayAcivity.this,
                            new Intent( SweepVideoPlayAcivity.this, LoginActivity.class));
                    return;
                }

                // Stopping and hiding the view before the load keeps the old video from playing
                // under the progress dialog while the new details are fetched.
                if (videoView != null && videoView.getIsPlaying()) {
                    videoView.stop();
                    videoView.setVisibility(View.INVISIBLE);
                }
                playVideoLayout.setVisibility(View.VISIBLE);
                loadVideoInfo(false, position);
            }
        });
        videoPlayList = new PlaylistManager();
        // The playlist is built in the same loop order as the adapter list, which keeps playlist
        // indexes equal to list positions for playAt and loadVideoInfo.
        if (sweepVideoList != null && sweepVideoList.size() > 0) {
            videoAdapter.setList(sweepVideoList);
            int len = sweepVideoList.size();
            for (int i = 0; i < len; i++) {
                SweepVideoListEntity entity = sweepVideoList.get(i);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.title = entity.getVideoName();
                videoInfo.url = entity.getVideoPath();
                videoInfo.videoId = entity.getVideoId();
                // Every entry gets player type "5"; the URL set here is later replaced by the
                // server's path in loadVideoInfo.
                videoInfo.type = "5";
                videoPlayList.addVideo(videoInfo);
            }
            if (videoView != null) {
                videoView.stop();
                // Stops any current playback before swapping in the new playlist.
                videoView.setPlaylist(this, videoPlayList);
            }
            videosStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            videosStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }

        // The error view's retry text puts the page back into loading and repeats the first-load
        // request for the current position.
        contentStateView.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.textView)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        contentStateView
                                .setViewState(MultiStateView.ViewState.LOADING);
                        loadVideoInfo(true, currentPosition);
                    }
                });
        /*******修改视频播放界面显示比例为长：宽 = 16：9 start********/
        RelativeLayout videoViewLayout = (RelativeLayout) findViewById(R.id.vd_video_view_layout);
        // Despite its name, width holds the height that gives a 16:9 box. For a 1080-pixel-wide
        // screen, 1080 * 9 / 16 = 607.5, which the cast cuts to 607.
        int width = (int) (UiUtils.getScreenWidth(this) * 9 * 1.0f / 16);
        ViewGroup.LayoutParams videoViewLayoutParams = videoViewLayout.getLayoutParams();
        videoViewLayoutParams.height = width;
        videoViewLayout.setLayoutParams(videoViewLayoutParams);
        /*******修改视频播放界面显示比例为长：宽 = 16：9 end********/

        if (UrlUtils.getChannel(getApplicationContext()).equals("71")) {
            // Channel "71" from UrlUtils.getChannel gets an extra player configuration; other
            // channels keep the defaults.
            PlayerConfig.getInstance().applyChannelConfig();
        }
    }

    private void initData() {
        // Registration happens before any view exists, so the event handlers can fire early;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        bitmapUtils = ImageUtils.getBitmapUtils( this, R.mipmap.default_avatar_rect);
        // The unchecked cast takes whatever list was put in the extra; a missing extra leaves
        // null, which initViews treats like an empty list.
        sweepVideoList = (List<SweepVideoListEntity>) getIntent().getSerializableExtra("sweepVideoList");
        currentPosition = getIntent().getIntExtra( "position", 0);

        try {// 播放记录的数据库实例
            // If opening or creating the table throws, the error is only printed. searchHistoryDb
            // may then be null, and the saving and lookup methods each catch or check for that.
            searchHistoryDb = ImageUtils.getDbUtils(getApplicationContext(), "search_video_History.db");
            searchHistoryDb.createTableIfNotExist(VideoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);// 用来保存友盟的统计数据
        // Restores the player from the list state. The scan stops at the first non-null item.
        // If any item is flagged playing, the video view resumes over the cover. Otherwise
        // playback stops and the cover is shown.
        if (videoAdapter != null) {
            // The casts assume every adapter item is a SweepVideoListEntity, which holds because
            // initViews only ever sets sweepVideoList.
            int size = videoAdapter.getList().size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SweepVideoListEntity videoEntity = (SweepVideoListEntity) videoAdapter.getList().get(i);
                    if (videoEntity != null) {
                        if (hasPlayingItem()) {
                            playVideoLayout.setVisibility(View.GONE);
                            if (videoViewController != null) {
                                videoViewController.setTipVisible(false);
                            }
                            if (videoView != null) {
                                videoView.setVisibility(View.VISIBLE);
                                videoView.onResume();
                                LogUtils.d(TAG + "onResume:mVDVideoView.onResume()");
                            }
                        } else {
                            playVideoLayout.setVisibility(View.VISIBLE);
                            if (videoViewController != null) {
                                videoViewController.setTipVisible(false);
                            }
                            if (videoView != null) {
                                videoView.setVisibility(View.INVISIBLE);
                                videoView.stop();
                                LogUtils.d(TAG + "onResume:mVDVideoView.stop()");
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as any list item has its playing flag set, which markPlaying leaves on
     * at most one item. It returns false for an empty list.
     */
    private boolean hasPlayingItem() {
        for (Object item : videoAdapter.getList()) {
            if (item instanceof SweepVideoListEntity && ((SweepVideoListEntity) item).isPlaying()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); //统计页面
        MobclickAgent.onPause(this);// 用来保存友盟的统计数据
        // Forwarding the lifecycle lets the player pause itself; onResume above decides whether to
        // resume or stop.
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
        // Unregistering first means no event can reach this activity while its views and database
        // are being torn down.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release(false);
        }
        if (handler != null){
            // A null token removes both queued MSG_TICK messages and the pending progressRunnable,
            // ending the one-second loop.
            handler.removeCallbacksAndMessages(null);
        }
        try {
            // The close is only tried on an open database; whether it works or throws, the finally
            // clears the field so later code sees null.
            if (searchHistoryDb != null && searchHistoryDb.getDatabase().isOpen()) {
                searchHistoryDb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (searchHistoryDb != null) {
                searchHistoryDb = null;
            }
        }
        UiUtils.dismissDialog(progressDialog);
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape and portrait are mapped; any other orientation value leaves the
        // full-screen state as it was.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first, for example to leave full screen on back, and only keys
        // it does not take go to the default handling.
        if (videoView != null) {
            boolean isBackConsumed = videoView.handleKeyDown(keyCode, event);
            if (isBackConsumed)
                return true;
            return super.onKeyDown(keyCode, event);
        }
        // With no video view, every key is reported as handled and none reaches the default
        // handling.
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_start:
                if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
                    UiUtils.startActivity(SweepVideoPlayAcivity.this,
                            new Intent( SweepVideoPlayAcivity.this, LoginActivity.class));
                    return;
                }
                // buildVideoEntity returns null for an empty list or a null item; that case shows
                // an error toast and puts the cover back instead of loading.
                currentVideo = buildVideoEntity(currentPosition);
                if (currentVideo != null) {
                    loadVideoInfo(false, currentPosition);
                } else {
                    UiUtils.showToast(SweepVideoPlayAcivity.this, "播放出错了");
                    if (videoViewController != null) {
                        videoViewController.setTipVisible(false);
                    }
                    playVideoLayout.setVisibility(View.VISIBLE);
                    if (videoView != null) {
                        videoView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.teacher_info_layout://查看老师信息
                Intent intent = new Intent(SweepVideoPlayAcivity.this , TeacherDetailsActivity.class);
                // Integer.valueOf turns teacherId, as last set by loadVideoInfo, into the int
                // extra the teacher detail screen reads.
                intent.putExtra("teacherId" , Integer.valueOf(teacherId));
                UiUtils.startActivity( SweepVideoPlayAcivity.this , intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTitleBarClick(View v) {
    }


    @Override
    public void onVideoCompletion(VideoInfo video, int progress) {
        // Runs the progress loop once more; it only reschedules itself while the controller still
        // reports an active state.
        handler.post(progressRunnable);
        // Deleting the saved row means the next play of this video finds no start time and begins
        // at 0.
        deletePlayRecord();
    }

    @Override
    public void onPlayStartClick() {
        // Same path as the play_start button in onClick, except that this one, raised from the
        // player, does not check login first.
        currentVideo = buildVideoEntity(currentPosition);
        if (currentVideo != null) {
            loadVideoInfo(false, currentPosition);
        } else {
            UiUtils.showToast(SweepVideoPlayAcivity.this, "播放出错了");
            if (videoViewController != null) {
                videoViewController.setTipVisible(false);
            }
            playVideoLayout.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onVideoPrepared(VideoInfo va) {
        // Starts the one-second progress loop as soon as the video is ready; a loop left from the
        // last video is stopped first, so one loop runs at a time.
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 0);
    }

    @Override
    public void onZanClick() {
        // The "fromwhere" extra comes back as the LoginEvent source, so a successful login sends
        // the like through onEvent.
        if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
            UiUtils.startActivity( SweepVideoPlayAcivity.this,
                    new Intent( SweepVideoPlayAcivity.this, LoginActivity.class).putExtra( "fromwhere", "sweepvideoplay"));
        } else {
            praiseVideo();
        }
    }


    /**
     * 播放时每秒计时并保存播放进度
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // The controller is fetched on every run rather than kept from initViews.
            videoViewController = VDVideoViewController.getInstance(SweepVideoPlayAcivity.this);
            // While the state is inactive the loop does not reschedule and ends; onVideoPrepared
            // starts it again.
            if (videoViewController != null && videoViewController.playerState.isActive()) {
                if (videoViewController.isPlaying()) {
                    handler.sendEmptyMessage(MSG_TICK);
                }
                // Progress is saved on every active tick, even when not playing, so a paused
                // position is kept too.
                saveWatchProgress();
                handler.postDelayed(progressRunnable, REFRESH_INTERVAL);
            }
        }
    };

    /**
     * Checks the network before playing. With no connection it only shows a toast; on a mobile
     * connection it asks first; otherwise it plays at once.
     */
    private void playWithNetworkCheck(final int position) {
        if (!NetworkChecker.isConnected(SweepVideoPlayAcivity.this)) {
            UiUtils.showToast(SweepVideoPlayAcivity.this, "请检查网络");
            return;
        }

        if (NetworkChecker.isMobile(SweepVideoPlayAcivity.this)) {
            // On a mobile network the choice is left to this dialog: continue calls playAt, and
            // cancel hides the player and shows the cover.
            new PlayerCallback() {

                @Override
                public void onContinue() { //继续
                    playAt(position);
                }

                @Override
                public void onCancel() {
                    if (videoView != null) {
                        videoView.setVisibility(View.INVISIBLE);
                    }
                    if (videoViewController != null) {
                        videoViewController.setTipVisible(false);
                    }
                    playVideoLayout.setVisibility(View.VISIBLE);
                }

            }.show( SweepVideoPlayAcivity.this);
        } else {
            playAt(position);
        }

    }

    /**
     * Starts playback of a list item. It sets currentPosition, currentVideo, the like count, the
     * playing flag, the view visibility and the tick counters, then plays at the saved offset. Any
     * exception is printed and leaves the screen as it was at that point.
     */
    private void playAt(int position) {
        currentPosition = position;
        try {
            // An out-of-range position throws from get and ends in the catch, and nothing plays.
            if (videoAdapter != null && videoAdapter.getList().size() > 0) {
                Object obj = videoAdapter.getList().get(position);
                if (obj instanceof SweepVideoListEntity) {
                    SweepVideoListEntity video = (SweepVideoListEntity) obj;
                    // Only an item whose path converts, with the http flag, to a non-empty string
                    // is played; otherwise the cover is shown again.
                    if (!StringUtils.isEmpty(formatVideoPath(video.getVideoPath(), true))) {
                        LogUtils.d(TAG + "mClickPosition" + currentPosition);
                        currentVideo = buildVideoEntity(position);
                        loadPraiseCount();
                        // Marks this item before play so hasPlayingItem is true if the activity is
                        // resumed during playback.
                        markPlaying(video);
                        videoViewController.setTipVisible(false);
                        playVideoLayout.setVisibility(View.GONE);
                        if (videoView != null) {// 播放
                            videoView.setVisibility(View.VISIBLE);
                        }
                        // Resetting both values restarts the ten-second report window for this
                        // video.
                        recordSaved = false;
                        playedSeconds = 0;
                        // The offset comes from the saved row for this video id and is 0 when
                        // there is none or it cannot be read.
                        long startTimeSeconds = getSavedStartTime(position);
                        videoView.play(position, startTimeSeconds);// 调用内核播放
                    } else {
                        videoViewController.setTipVisible(false);
                        playVideoLayout.setVisibility(View.VISIBLE);
                        if (videoView != null) {
                            videoView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                UiUtils.showToast(SweepVideoPlayAcivity.this, "视频不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved VideoEntity for the item's video id when the table has one, keeping its
     * stored start time; otherwise it returns a new entity built from the list item, with the
     * video id also used as the special id. It returns null for an empty list, a null item, a
     * non-SweepVideoListEntity item, or any exception.
     */
    private VideoEntity buildVideoEntity(int position) {
        VideoEntity videoEntity = null;
        try {
            if (videoAdapter != null && videoAdapter.getList().size() > 0) {
                Object obj = videoAdapter.getList().get(position);
                if (obj == null)
                    return videoEntity;

                if (obj instanceof SweepVideoListEntity) {
                    SweepVideoListEntity video = (SweepVideoListEntity) obj;
                    if (searchHistoryDb.tableIsExist(VideoEntity.class)) {
                        videoEntity = (VideoEntity) searchHistoryDb.findFirst(Selector
                                .from(VideoEntity.class)
                                .where("VideoEntityId", "=", video.getVideoId()));
                        // No saved row yet, so one is built from the list item alone; its teacher
                        // id stays unset.
                        if (videoEntity == null) {
                            videoEntity = new VideoEntity();
                            videoEntity.setmSpecialId(video.getVideoId());
                            videoEntity.setId(video.getVideoId());
                            videoEntity.setUrl(video.getVideoPath());
                            videoEntity.setmCourseName(video.getVideoName());
                            videoEntity.setmIsPay(true);
                        }
                    } else {
                        if (videoEntity == null) {
                            videoEntity = new VideoEntity();
                            videoEntity.setmSpecialId(video.getVideoId());
                            videoEntity.setId(video.getVideoId());
                            videoEntity.setUrl(video.getVideoPath());
                            videoEntity.setmCourseName(video.getVideoName());
                            videoEntity.setmIsPay(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoEntity;
    }

    /**
     * 转换播放地址
     */
    private String formatVideoPath(String videoPath, boolean isHttp) {
        // The flag is passed to CryptoUtils.convertPath unchanged: playAt checks the path with
        // true, while parseVideoInfo stores it and getSavedStartTime checks it with false.
        return CryptoUtils.convertPath(videoPath, isHttp);
    }

    // unMark ohter and mark the next
    private void markPlaying(SweepVideoListEntity videoEntity) {
        // A null argument changes nothing.
        if (videoEntity != null) {
            videoEntity.setPlaying(true);
            if (videoAdapter != null) {
                int size = videoAdapter.getList().size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        SweepVideoListEntity video = (SweepVideoListEntity) videoAdapter
                                .getList().get(i);
                        // Uses equals to find the chosen item. Any other item that equals it keeps
                        // its flag.
                        if (!videoEntity.equals(video)) {
                            video.setPlaying(false);
                        }
                    }
                    // Refreshing the adapter redraws the rows so the playing flag shows in the
                    // list.
                    videoAdapter.refresh();
                }
            }

        }
    }

    /**
     * 获取播放的起始时间
     */
    private long getSavedStartTime(int position) {
        // Reads the start offset for an item from its saved row. It returns 0 for an empty list, a
        // null item, a missing table, or when an exception is caught.
        try {
            if (videoAdapter != null && videoAdapter.getList().size() > 0) {
                Object obj = videoAdapter.getList().get(position);
                if (obj == null) {
                    return 0;
                }

                if (obj instanceof SweepVideoListEntity) {
                    SweepVideoListEntity video = (SweepVideoListEntity) obj;
                    // A path that converts to empty is not looked up; instead the controller's tip
                    // is shown and 0 is returned.
                    if (!StringUtils
                            .isEmpty(formatVideoPath(
                                    video.getVideoPath(),
                                    false))) {
                        if (searchHistoryDb.tableIsExist(VideoEntity.class)) {
                            VideoEntity entity = (VideoEntity) searchHistoryDb
                                    .findFirst(Selector
                                            .from(VideoEntity.class)
                                            .where("VideoEntityId",
                                                    "=",
                                                    video.getVideoId()));
                            // Gives the start time stored by saveWatchProgress. After
                            // onVideoCompletion deletes the row, the catch below gives 0.
                            return entity.getNextStartTime();
                        }
                    } else {
                        videoViewController.setTipVisible(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 点赞
     */
    private void praiseVideo() {
        // The request names currentVideo's id, so this expects a loaded video; the button is only
        // reached after playback has set currentVideo.
        String url = UrlUtils.addCommonParams(UrlUtils.appendParam("http://cm.videoservice.example/video/addVideoPraise.do",
                "?videoId=", currentVideo.getId()), getApplicationContext());
        LogUtils.d("zanVideo:" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            LogUtils.d("zanVideo:" + response.result);
                            BaseJsonInfo jsonInfo = JsonParser
                                    .parse(response.result, getApplicationContext());
                            // Code 3000 from the parsed envelope means success. Inside it, "code"
                            // 1 means liked now, 0 means already liked, and any other value means
                            // failure. "size" holds the count shown on the button.
                            if (jsonInfo.getErrorCode() == 3000) {
                                JSONObject dataObject = new JSONObject(
                                        jsonInfo.getJsonData());
                                int code = JsonParser.getInt(dataObject,
                                        "code");
                                int praiseCount = JsonParser.getInt(dataObject,
                                        "size");
                                // Both success cases show the liked icon with the returned count;
                                // only the failure case below brings back the like icon.
                                if (code == 1) {// 点赞成功
                                    UiUtils.showToast(SweepVideoPlayAcivity.this,
                                            "点赞成功");
                                    if (videoView != null) {
                                        videoView.setZanState("" + praiseCount, false, R.drawable.videoview_yizan, true);
                                    }
                                } else if (code == 0) {// 您已经点过赞啦
                                    UiUtils.showToast(SweepVideoPlayAcivity.this,
                                            "您已经点过赞啦");

                                    if (videoView != null) {
                                        videoView.setZanState("" + praiseCount, false, R.drawable.videoview_yizan, true);
                                    }
                                } else {// 点赞失败，请稍后再试
                                    UiUtils.showToast(SweepVideoPlayAcivity.this,
                                            "点赞失败，请稍后再试");

                                    if (videoView != null) {
                                        videoView.setZanState("" + praiseCount, true, R.drawable.videoview_zan, true);
                                    }
                                }
                            }
                            // Returning here skips the failure toast below. It covers every case
                            // that parsed without an exception, including an envelope code other
                            // than 3000.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (DataParseException e) {
                            e.printStackTrace();
                        } catch (NetworkException e) {
                            e.printStackTrace();
                        }
                        // Reached only after one of the caught parse, JSON or network exceptions.
                        UiUtils.showToast(SweepVideoPlayAcivity.this, "点赞失败，请稍后再试");
                    }

                    @Override
                    public void onFailure(
                            HttpException error,
                            String msg) {
                        UiUtils.showToast(SweepVideoPlayAcivity.this, "点赞失败，请稍后再试");
                    }
                });
    }

    /**
     * 获取该视频的点赞数量
     */
    private void loadPraiseCount() {
        // With no current video, the button is reset to "0" with the liked icon and the request is
        // skipped.
        if (currentVideo == null) {
            if (videoView != null) {
                videoView.setZanState("0", true, R.drawable.videoview_yizan, false);
            }
        } else {
            String url = UrlUtils.addCommonParams(UrlUtils.appendParam("http://cm.videoservice.example/video/getAppraiseNum.do",
                    "?videoId=", currentVideo.getId()), getApplicationContext());
            LogUtils.d(TAG + "url" + url);
            httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<String> response) {
                            try {
                                BaseJsonInfo jsonInfo = JsonParser
                                        .parse(response.result, getApplicationContext());
                                // "appraiseNum" holds the count, and "appraise" tells whether this
                                // user has liked already, which decides the icon; a failed request
                                // leaves the button unchanged.
                                if (jsonInfo.getErrorCode() == 3000) {
                                    LogUtils.d("SweepVideoPlayAcivity获取点赞数量:"
                                            + response.result.toString());
                                    JSONObject dataObject = new JSONObject(
                                            jsonInfo.getJsonData());
                                    final int praiseCount = JsonParser
                                            .getInt(dataObject,
                                                    "appraiseNum");
                                    boolean ret = JsonParser.getBoolean(dataObject,
                                            "appraise");
                                    if (ret) {//true 已点赞
                                        if (videoView != null) {
                                            videoView.setZanState("" + praiseCount, false, R.drawable.videoview_yizan, true);
                                        }
                                    } else {//false 没有点赞
                                        if (videoView != null) {
                                            videoView.setZanState("" + praiseCount, true, R.drawable.videoview_zan, true);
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
                        public void onFailure(
                                HttpException error,
                                String msg) {
                        }
                    });
        }
    }

    /**
     * 保存当前播放的秒数数据
     */
    private void saveWatchProgress() {
        try {
            if (videoViewController != null) {
                // The controller's current position is saved as the next start time, so the
                // value's unit is whatever the controller reports.
                long currentSeconds = videoViewController.getCurrentPosition();
                if (searchHistoryDb != null) {
                    // currentVideo is updated in memory too, so the row written below and later
                    // updates carry the latest offset.
                    currentVideo.setNextStartTime(currentSeconds);
                    VideoEntity video = (VideoEntity) searchHistoryDb
                            .findFirst(Selector
                                    .from(VideoEntity.class)
                                    .where("VideoEntityId", "=", currentVideo.getId()));
                    // Updates the row when one exists for this video id and saves a new one
                    // otherwise, so each video keeps a single row.
                    if (video != null) {// 以前播放过，进行更新
                        searchHistoryDb.update(
                                currentVideo,
                                WhereBuilder.b(
                                        "VideoEntityId",
                                        "=",
                                        currentVideo.getId()));
                    } else {// 第一次播放，进行保存
                        searchHistoryDb.save(currentVideo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deletePlayRecord() {
        // Deletes every row with the current video's id; nothing happens when the database, table
        // or current video is missing.
        try {
            if (searchHistoryDb != null
                    && searchHistoryDb.tableIsExist(VideoEntity.class)
                    && currentVideo != null) {
                searchHistoryDb.delete(
                        VideoEntity.class,
                        WhereBuilder.b("VideoEntityId", "=",
                                currentVideo.getId()));
                LogUtils.d(TAG + "delete:delete video play record sucess");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于在点赞之前验证登录成功之后进行点赞
     */
    public void onEvent(LoginEvent event) {
        // Only logins started from the like button here carry this source, so other logins do not
        // send a like.
        if ("sweepvideoplay".equals(event.getFrom())) {
            praiseVideo();
        }
    }

    public void onEventMainThread(BindPhoneEvent2 bindPhoneEvent2) {
        // After a successful binding event the local cache decides: if it still has no phone, a
        // prompt offers to open SetPhoneActivity; if it has one, the current item is loaded and
        // played.
        if (bindPhoneEvent2.isSuccess() && !UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
            JytAlertDialog.show(this, getResources()
                    .getString(R.string.hite_no_bindPhone), null, null,
                    new JytAlertDialog.OnResultListener() {

                        @Override
                        public void onResult(boolean isPositive) {
                            if (isPositive) {
                                UiUtils.startActivity(SweepVideoPlayAcivity.this,
                                        new Intent( SweepVideoPlayAcivity.this, SetPhoneActivity.class));
                            }
                        }
                    });
        } else if (bindPhoneEvent2.isSuccess() && UserInfoCache.getInstance(getApplicationContext()).isBindPhone()) {
            loadVideoInfo(false, currentPosition);
        }
    }

    public void onEventMainThread(BindPhoneEvent event) {
        // A successful binding loads and plays the current position again, with the progress
        // dialog shown.
        if (event.isSuccess()) {
            loadVideoInfo(false, currentPosition);
        }
    }


    /**
     * 加载视频数据
     *
     * @param isRefresh
     */
    private void loadVideoInfo(final boolean isRefresh, final int position) {
        // With no network the method returns at once; only the first load or a retry (isRefresh)
        // switches the page to its error view.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            UiUtils.showToast(SweepVideoPlayAcivity.this, "网络错误");
            if (isRefresh) {
                contentStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
            return;
        }
        // The list item is fetched before the request, and parseVideoInfo later writes the
        // server's fields into this same object.
        final SweepVideoListEntity video = (SweepVideoListEntity) videoAdapter
                .getList().get(position);
        // User-started loads (isRefresh false) show a blocking progress dialog, which the success
        // callback and onFailure close.
        if (!isRefresh) {
            UiUtils.showDialog(progressDialog);
        }
        String url = UrlUtils.addCommonParams(UrlUtils.appendParam(
                "http://user.videoservice.example/user/scancode/getBookVideoByPrimary.do?", "videoId=",
                "" + video.getVideoId()), getApplicationContext());
        LogUtils.d(TAG + "url" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> response) {
                        LogUtils.d(TAG + "result:" + response.result.toString());
                        if (!isRefresh) {
                            UiUtils.dismissDialog(progressDialog);
                        }
                        try {
                            BaseJsonInfo jsonInfo = JsonParser
                                    .parse(response.result, getApplicationContext());
                            // A parse result of null goes straight to the error view, whichever
                            // kind of load this is.
                            if (jsonInfo == null) {// 数据解析失败，进入错误页面
                                contentStateView
                                        .setViewState(MultiStateView.ViewState.ERROR);
                                return;
                            }
                            // Code 3000 means the data is valid. The page becomes content, the
                            // details are copied into currentVideo and the teacher card, and a
                            // user-started load goes on to play.
                            if (jsonInfo.getErrorCode() == 3000) {// 返回数据成功
                                contentStateView
                                        .setViewState(MultiStateView.ViewState.CONTENT);
                                SweepVideoListEntity entity = null;
                                // parseVideoInfo throws on bad JSON, which the outer catch takes,
                                // so entity is only null here if it returns null.
                                entity = parseVideoInfo(video, jsonInfo.getJsonData());
                                if (entity != null) {
                                    VideoEntity videoEntity = new VideoEntity();
                                    videoEntity.setmSpecialId(entity.getSpecialId());
                                    videoEntity.setmTeacherId(entity.getTeacherId());
                                    videoEntity.setmIsPay(true);
                                    videoEntity.setUrl(entity.getVideoPath());
                                    videoEntity.setmCourseName(entity.getVideoName());
                                    videoEntity.setId(entity.getVideoId());
                                    // This entity has no saved start time; playAt replaces it with
                                    // buildVideoEntity's result before play.
                                    currentVideo = videoEntity;
                                    // Keeps the server's teacher id for the teacher card click in
                                    // onClick.
                                    teacherId = entity.getTeacherId();
                                    if (!StringUtils.isEmpty(entity.getSchoolName())) {
                                        teacherSchool.setText(entity.getSchoolName());
                                    } else {
                                        teacherSchool.setText("");
                                    }
                                    if (!StringUtils.isEmpty(entity.getTeacherName())) {
                                        teacherName.setText(entity.getTeacherName());
                                    } else {
                                        teacherName.setText("");
                                    }
                                    if (!StringUtils.isEmpty(entity.getTeachNical())) {
                                        teacherRanks.setText(toTeacherTitle(entity.getTeachNical()));
                                    } else {
                                        teacherRanks.setText("暂无级别");
                                    }
                                } else {
                                    teacherSchool.setText("");
                                    teacherName.setText("");
                                    teacherRanks.setText("暂无级别");
                                }
                                /**设置老师级别背景色  start**/
                                teacherRanks.setBackgroundColor(getResources().getColor(R.color.bg_color_gaoji));
                                /**设置老师级别背景色  end**/
                                 /*设置老师头像*/
                                bitmapUtils.display(
                                        teacherImage,
                                        ImageUrlUtils.getFullUrl(entity.getPhotoPath()));
                                // Rounds the avatar with a radius of 25dp converted to pixels.
                                teacherImage.setRectAdius(UiUtils.dip2px(SweepVideoPlayAcivity.this, 25.0f));
                                // 更新播放列表中的地址
                                if (videoPlayList != null
                                        && videoPlayList.size() > 0) {
                                    // Writes the new path into the playlist entry at the same
                                    // index, so the player gets the server's current path when
                                    // playAt starts it.
                                    VideoInfo videoInfo = videoPlayList
                                            .getVideo(position);
                                    videoInfo.url = entity.getVideoPath();
                                }

                                // The first load and retries only fill the screen; playback starts
                                // only for user-started loads.
                                if (!isRefresh) {
                                    playWithNetworkCheck(position);
                                }
                            } else {
                                // A non-success code shows the error view for the first load but
                                // keeps content for user actions, which end without playing.
                                if (isRefresh) {
                                    contentStateView
                                            .setViewState(MultiStateView.ViewState.ERROR);
                                } else {
                                    contentStateView
                                            .setViewState(MultiStateView.ViewState.CONTENT);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(
                            HttpException error,
                            String msg) {
                        LogUtils.d(TAG + "error" + msg);
                        // For a user-started load the page stays on content and the dialog is
                        // closed, so the screen remains usable after a failed request.
                        if (isRefresh) {
                            contentStateView
                                    .setViewState(MultiStateView.ViewState.ERROR);
                        } else {
                            contentStateView
                                    .setViewState(MultiStateView.ViewState.CONTENT);
                            UiUtils.dismissDialog(progressDialog);
                        }
                    }
                });
    }

    /**
     * Overwrites the given list item in place with the server's fields and returns that same
     * object. It throws when the JSON cannot be parsed.
     */
    private SweepVideoListEntity parseVideoInfo(SweepVideoListEntity entity, String jsonStr)
            throws Exception {

        JSONObject videoJson = new JSONObject(jsonStr);
        entity.setVideoId(JsonParser.getString(videoJson, "videoId"));
        entity.setVideoName(JsonParser.getString(videoJson, "videoName"));
        String path = JsonParser.getString(videoJson, "videoPath");
        if (!StringUtils.isEmpty(path)) {
            if (path.startsWith("http://")){
                path = path.replace("http://" , "");
            }
            if (path.endsWith(".flv")){
                path = path.replace(".flv" , "");
            }
        }
        // The stored path is the converted form with the http flag false, the same form
        // getSavedStartTime checks.
        entity.setVideoPath(formatVideoPath(path, false));
        entity.setPhotoPath(JsonParser.getString(videoJson, "photoPath"));
        // The flag is cleared here, and markPlaying sets it again once playAt runs.
        entity.setPlaying(false);
        entity.setSpecialId("");
        entity.setSchoolName(JsonParser.getString(videoJson, "schoolName"));
        entity.setTeacherId(JsonParser.getString(videoJson, "teacherId"));
        entity.setTeacherName(JsonParser.getString(videoJson, "teacherName"));
        entity.setTeachNical(JsonParser.getString(videoJson, "teachNical"));
        return  entity;
    }

    /**
     * Maps a rank string to a display title by checking whether each fixed literal ends with the
     * input; for example, "高级" matches the second branch. Input that matches no branch gives an
     * empty title.
     */
    private String toTeacherTitle(String teachNical) {
        /* 设置老师级别 */
        String title = "";
        if ("特级".endsWith(teachNical)) {
            title = "特级教师";
        } else if ("高级".endsWith(teachNical)) {
            title = "高级教师";
        } else if ("中级".endsWith(teachNical)) {
            title = "中级教师";
        } else if ("初级".endsWith(teachNical)) {
            title = "初级教师";
        } else if ("一级".endsWith(teachNical)) {
            title = "一级教师";
        } else if ("二级".endsWith(teachNical)) {
            title = "二级教师";
        } else if ("三级".endsWith(teachNical)) {
            title = "三级教师";
        }
        return title;
    }


}
