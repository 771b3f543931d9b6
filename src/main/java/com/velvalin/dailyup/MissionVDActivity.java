/*
 * Plays one task video and shows that study task's details, and reports the task as finished to
 * the server once enough of the video has been watched. onCreate builds the title bar and layout,
 * reads the launch extras into a one-item playlist, starts playback (only on Wi-Fi) and requests
 * the task info. The response fills the teacher, comment and praise views, plus an optional audio
 * description. Player callbacks store the position for the progress checks that send the finish
 * request, and switch a PlayNoticeView in for the player while loading, on error, without a
 * network and for replay. A Handler times the placement of a marker and a tip on the seek bar,
 * waiting for prepare, window focus or the controls to change visibility.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvalin.dailyup.adapter.TaskMessageAdapter;
import com.velvalin.dailyup.dataprovider.ReplyMessageProvider;
import com.velvalin.dailyup.event.MessageEvent;
import com.velvalin.dailyup.event.TaskEvent;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.media.AudioPlayer;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.VideoTaskBean;
import com.velvalin.dailyup.servise.ServiceHelper;
import com.velvalin.dailyup.utils.CommonUtils;
import com.velvalin.dailyup.utils.DateUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.PlayNoticeView;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.velvalin.dailyup.widget.recycleviewrefresh.recycleview.WrapLinearLayoutManager;
import com.velvalin.videoplayer.VDVideoExtListeners;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VDVideoViewController;
import com.velvalin.videoplayer.VDVideoViewListeners;
import com.velvalin.videoplayer.model.PlaylistManager;
import com.velvalin.videoplayer.model.VideoInfo;
import com.velvalin.videoplayer.utils.FullScreenUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;

/**
 * Registered with both the video view and its controller, so this one instance receives every
 * playback and control callback listed here; several of them are left empty.
 */
public class MissionVDActivity extends AppCompatActivity implements ServiceHelper.ServiceListener,
        VDVideoExtListeners.OnPlayCompleteListener, VDVideoExtListeners.OnPlayPrepareListener,
        VDVideoExtListeners.OnProgressListener, VDVideoExtListeners.OnNetworkChangeListener,
        VDVideoExtListeners.OnPlayErrorListener, VDVideoViewListeners.OnControlsVisibilityListener,
        VDVideoViewListeners.OnBackCloseListener, VDVideoViewListeners.OnRetryListener,
        VDVideoViewListeners.OnControllerStateListener {

    /**
     * Reassigned on each layout pass to the views of whichever control set was laid out last, so
     * onControlsShow, onControlsHide and onResume act on that set.
     */
    View playTipLayout;
    ImageView playPoint;
    ProgressBar seekBar;
    /**
     * Set from the parsed task-info response; the audio click handler reads it when tapped, so it
     * reflects the latest load.
     */
    VideoTaskBean task;
    private ImageView taskVideoImage;
    private TextView replyTimeText;
    private TextView replyText;
    private LinearLayout taskContentLayout;
    private RoundAngleImageView teacherImage;
    private TextView teacherName;
    private TextView teacherSubject;
    private TextView taskOrdered;
    private TextView taskPraise;
    private RecyclerView commentList;
    private ImageView bubbleTopImage;
    private View bottomLine;
    private TextView taskText;
    private TextView taskTitle;
    private TextView soundTimeText;
    private RelativeLayout soundLayout;
    private ImageView soundAnimView;
    private AnimationDrawable soundAnimation;
    private AVLoadingIndicatorView soundLoading;
    private TextView placeholderText;
    private ReplyMessageProvider replyProvider;
    /**
     * Computed at construction time from the app context, before onCreate runs, and used as the
     * toolbar height.
     */
    private int titleBarHeight = CommonUtils.dp2px(UrlUtils.getAppContext(), 44.0F);
    MissionTitleBar titleBar;
    LinearLayout contentLayout;
    Toolbar toolbar;

    VDVideoView videoView;
    PlayNoticeView noticeView;
    VDVideoViewController videoController;
    View overlayView;

    HttpUtils httpUtils;
    BitmapUtils bitmapUtils;
    MultiStateView stateView;
    /**
     * Once true it stays true: only handler message 2 sets it, and each path that shows the tip
     * checks it first.
     */
    boolean playTipDismissed = false;
    /**
     * Fraction of the duration that counts as enough watching; the seek-bar marker, the finish
     * check and the exit checks all use it.
     */
    double progressScale = DailyUpApplication.completeRatio;
    /**
     * True after a finish request succeeds; a failed request sets it back to false so later
     * progress can try again.
     */
    boolean taskFinished = false;
    VideoInfo currentVideoItem;
    PlaylistManager playlist = new PlaylistManager();
    private AudioPlayer audioPlayer = null;
    boolean playTipPending = false;
    /**
     * Set in onPlayComplete and never cleared; it blocks the progress-driven finish request and
     * changes how onResume and onStop treat the player.
     */
    boolean videoCompleted = false;
    boolean videoPrepared = false;
    boolean windowFocused = false;
    /**
     * Sent with the finish request; a 0 from the launch extras means the id is taken from the
     * loaded task instead.
     */
    int taskStudentId;

    /**
     * EventBus delivers posted MessageEvents here after onCreate registers; only the refresh
     * message reloads the task, and any other message is ignored.
     */
    public void onEvent(MessageEvent event) {
        if (event != null && "refresh_task_info".equals(event.getMessage())) {
            loadTaskInfo();
        }
    }

    /**
     * Message 0 lays out the first marker and tip, but only once the player is prepared and the
     * window has focus; otherwise it hides the tip while keeping its space. Message 1 lays out the
     * second set, and message 2 dismisses the tip for good. Unknown codes return early.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                default:
                    return;
                case 0:
                    if ((MissionVDActivity.this.videoPrepared) && (MissionVDActivity.this.windowFocused)) {
                        layoutPlayPoint();
                    } else if (playTipLayout != null) {
                        playTipLayout.setVisibility(View.INVISIBLE);
                    }
                    return;
                case 1:
                    layoutSecondPlayPoint();
                    return;
                // Case 2 has no statements and falls out of the switch to the two lines below, the
                // only code that sets playTipDismissed; cases 0 and 1 return before reaching them.
                case 2:
            }
            playTipDismissed = true;
            playTipLayout.setVisibility(View.GONE);
        }
    };

    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_vd);
        initViews();
        initData();
        // Taken after initData has already requested playback. The elapsed time since this point
        // is compared with the watch threshold alongside the position, so seeking forward alone
        // doesn't satisfy the checks.
        this.startTime = System.currentTimeMillis();
        // Cropping keeps the teacher photo filling its rounded frame whatever the image's aspect
        // ratio.
        this.teacherImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Registered here and unregistered in onDestroy.
        ServiceHelper.register(this, this);
        this.replyProvider = new ReplyMessageProvider(this);
        // Registered last; onDestroy unregisters it only if it is still registered.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void setContentView(int layoutId) {
        initTitleBar();
        this.contentLayout = ((LinearLayout)getLayoutInflater().inflate(layoutId, null));
        super.setContentView(this.contentLayout);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    void initTitleBar() {
        // titleBar is assigned before setClickListeners runs, which matters because that method
        // reaches its views through MissionVDActivity.this.titleBar.
        titleBar = new MissionTitleBar();
        titleBar.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                // Only the left layout reacts; clicks on the right, middle and location views fall
                // through to default.
                default:
                        break;
                case R.id.left_layout_and_attachbar:
                    CommonUtils.finishActivity(MissionVDActivity.this);
                    break;
                }
            }

        });
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout; it also
     * fetches the shared HttpUtils and BitmapUtils that loadTaskInfo and the teacher image use.
     */
    protected void initViews() {
        httpUtils = ImageUtils.getHttpUtils();
        bitmapUtils = ImageUtils.getBitmapUtils(this);
        videoView = ((VDVideoView)findViewById(R.id.vd_video_view));
        noticeView = ((PlayNoticeView)findViewById(R.id.play_notice_view));
        titleText = ((TextView)findViewById(R.id.title));
        stateView = ((MultiStateView)findViewById(R.id.MultiStateView));
        taskText = ((TextView)findViewById(R.id.task_text));
        this.taskTitle = ((TextView)findViewById(R.id.task_title));
        this.taskVideoImage = ((ImageView)findViewById(R.id.task_vedio_image));
        this.replyTimeText = ((TextView)findViewById(R.id.tv_reply_time));
        this.replyText = ((TextView)findViewById(R.id.tv_reply));
        this.taskContentLayout = ((LinearLayout)findViewById(R.id.task_content_layout));
        this.teacherImage = ((RoundAngleImageView)findViewById(R.id.teacher_image));
        this.teacherName = ((TextView)findViewById(R.id.teacher_name));
        this.teacherSubject = ((TextView)findViewById(R.id.teacher_subject));
        this.taskOrdered = ((TextView)findViewById(R.id.task_ordered));
        this.taskPraise = ((TextView)findViewById(R.id.task_zan));
        this.soundTimeText = ((TextView)findViewById(R.id.play_local_sound_time));
        this.bottomLine = findViewById(R.id.buttom_line);
        this.commentList = ((RecyclerView)findViewById(R.id.task_comment_list));
        this.bubbleTopImage = ((ImageView)findViewById(R.id.bubble_top_image));
        this.bottomLine = findViewById(R.id.buttom_line);
        this.soundLayout = ((RelativeLayout)findViewById(R.id.has_sound_file));
        this.soundAnimView = ((ImageView)findViewById(R.id.play_sound_anim));
        this.soundLoading = ((AVLoadingIndicatorView)findViewById(R.id.voice_loading));

        // Tapping the text in the error view switches to the loading state and repeats the
        // request; loadTaskInfo's callback then sets the final state.
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stateView.setViewState(MultiStateView.ViewState.LOADING);
                        loadTaskInfo();
                    }

                });

        replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the taskId read in initData, which runs before any click can reach this
                // listener.
                MissionVDActivity.this.replyProvider.showReplyPopup(getWindow().getDecorView(), MissionVDActivity.this, taskId);
            }
        });
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Places the marker and tip over the second control set's seek bar, reached through message 1
     * after the controls become visible. It matches layoutPlayPoint except for the view ids and a
     * fixed offset of 8 where that method adds 4.
     */
    private void layoutSecondPlayPoint() {
        this.playPoint = ((ImageView)findViewById(R.id.play_point3));
        this.seekBar = ((ProgressBar)findViewById(R.id.playerseek3));
        this.playTipLayout = findViewById(R.id.ll2);
        int seekBarWidth = this.seekBar.getMeasuredWidth();
        LinearLayout.LayoutParams seekBarLayoutParams = (LinearLayout.LayoutParams)this.seekBar.getLayoutParams();
        RelativeLayout.LayoutParams playPointLayoutParams = (RelativeLayout.LayoutParams)this.playPoint.getLayoutParams();
        // The marker moves only while its left margin is still negative; once the formula yields a
        // positive value, later passes keep it. Example: a 600 px bar, ratio 0.8, the two dip
        // offsets totalling 23 px and a margin of -10 give 480 - 23 - 10 = 447. An unmeasured bar
        // reads width 0, so the result stays negative and a later pass recomputes it.
        if (playPointLayoutParams.leftMargin < 0) {
            int oldLeftMargin = playPointLayoutParams.leftMargin;
            playPointLayoutParams.leftMargin = ((int)(this.progressScale * seekBarWidth) - CommonUtils.dip2px(this, 4.0F) - CommonUtils.dip2px(this, 7.5F) + oldLeftMargin);
        }
        playPointLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.playPoint.setLayoutParams(playPointLayoutParams);
        int tipWidth = this.playTipLayout.getMeasuredWidth();
        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams)this.playTipLayout.getLayoutParams();
        ImageView playBtn = (ImageView)findViewById(R.id.playerBtn2);
        // Subtracting half the tip's measured width centres the tip on the marker; the play
        // button's measured width and fixed pixel offsets then shift it right.
        int tipOffset = playPointLayoutParams.leftMargin - tipWidth / 2;
        tipLayoutParams.leftMargin = playBtn.getMeasuredWidth() + tipOffset + 40 + 8 + 15;
        this.playTipLayout.setLayoutParams(tipLayoutParams);
        // A margin of 0 or less hides the marker; the tip also needs playTipDismissed to still be
        // false before it shows.
        if (playPointLayoutParams.leftMargin > 0) {
            this.playPoint.setVisibility(View.VISIBLE);
        } else {
            this.playPoint.setVisibility(View.GONE);
        }
        if ((tipLayoutParams.leftMargin > 0) && (!this.playTipDismissed)) {
            this.playTipLayout.setVisibility(View.VISIBLE);
        } else {
            this.playTipLayout.setVisibility(View.GONE);
        }
        // Only this pass clears playTipPending.
        this.playTipPending = false;
    }

    /**
     * Counterpart for the first control set, reached through message 0 once the player is prepared
     * and the window has focus, or 1 s after the controls hide. It points playPoint, seekBar and
     * playTipLayout at this set's views.
     */
    private void layoutPlayPoint() {
        this.playPoint = ((ImageView)findViewById(R.id.play_point));
        this.seekBar = ((ProgressBar)findViewById(R.id.playerseek2));
        this.playTipLayout = findViewById(R.id.ll3);
        int seekBarWidth = this.seekBar.getMeasuredWidth();
        LinearLayout.LayoutParams seekBarLayoutParams = (LinearLayout.LayoutParams)this.seekBar.getLayoutParams();
        RelativeLayout.LayoutParams playPointLayoutParams = (RelativeLayout.LayoutParams)this.playPoint.getLayoutParams();
        if (playPointLayoutParams.leftMargin < 0) {
            int oldLeftMargin = playPointLayoutParams.leftMargin;
            playPointLayoutParams.leftMargin = ((int)(this.progressScale * seekBarWidth) - CommonUtils.dip2px(this, 4.0F) - CommonUtils.dip2px(this, 7.5F) + oldLeftMargin);
        }
        playPointLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.playPoint.setLayoutParams(playPointLayoutParams);
        int tipWidth = this.playTipLayout.getMeasuredWidth();
        RelativeLayout.LayoutParams tipLayoutParams = (RelativeLayout.LayoutParams)this.playTipLayout.getLayoutParams();
        ImageView playBtn = (ImageView)findViewById(R.id.playerBtn1);
        int tipOffset = playPointLayoutParams.leftMargin - tipWidth / 2;
        tipLayoutParams.leftMargin = (playBtn.getMeasuredWidth() + tipOffset + 40 + 4+15);
        this.playTipLayout.setLayoutParams(tipLayoutParams);
        if (playPointLayoutParams.leftMargin > 0) {
            this.playPoint.setVisibility(View.VISIBLE);
        } else {
            this.playPoint.setVisibility(View.GONE);
        }
        if ((tipLayoutParams.leftMargin > 0) && (!this.playTipDismissed)) {
            this.playTipLayout.setVisibility(View.VISIBLE);
        } else {
            this.playTipLayout.setVisibility(View.GONE);
        }
    }

    public void setMiddleTitle(String text) {
        if (titleBar.middleBar != null) {
            titleBar.middleBar.setText(text);
        }
        titleBar.middleBar.setVisibility(View.VISIBLE);
    }

    /**
     * A null label keeps the current text and a zero resource keeps the current background;
     * visibility is applied in every case.
     */
    public void setLeftBarButton(boolean visible, String label, int backgroundResId) {
        if (label != null) {
            titleBar.leftBar.setText(label);
        }
        if (backgroundResId != 0) {
            titleBar.leftBar.setBackgroundResource(backgroundResId);
        }
        titleBar.leftBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    TextView titleText;
    String taskId;
    int taskStatus;
    /**
     * Player status saved in onPause, before the player is paused, and checked in onResume.
     */
    int lastPlayerStatus;
    String title;
    String videoUrl;

    /**
     * Reads the extras that launch writes; taskStatus and taskStudentId default to 0 when absent.
     * The url is encoded before it becomes the playlist's only item, so index 0 is this task's
     * video in onReload and onReplay.
     */
    protected void initData() {
        this.title = getIntent().getStringExtra("title");
        this.videoUrl = getIntent().getStringExtra("url");
        videoUrl = (UrlUtils.encode(videoUrl));
        taskId = getIntent().getStringExtra("taskId");
        taskStatus = getIntent().getIntExtra("taskStatus", 0);
        taskStudentId = getIntent().getIntExtra("taskStudentId", 0);
        titleText.setText(this.title);
        // Wires the controller and view listeners and the notice listener before open and
        // playVideo start the player.
        initVideoView();
        initNoticeView();

        VideoInfo v = new VideoInfo(videoUrl);
        v.title = this.title;
        v.videoId = taskId;
        playlist.addVideo(v);
        videoView.open(this, playlist);
        // playVideo may show a notice instead of playing, but the task info is requested either
        // way.
        playVideo(v, 0L);
        loadTaskInfo();
    }

    /**
     * Registers this activity on the shared controller for control callbacks and on the view for
     * playback, progress, error and back callbacks.
     */
    private void initVideoView() {
        this.videoController = VDVideoViewController.getInstance(this);
        this.videoController.addOnControllerStateListener((VDVideoViewListeners.OnControllerStateListener) this);
        this.videoController.addOnBackCloseListener((VDVideoViewListeners.OnBackCloseListener) this);
        this.videoController.addOnControlsVisibilityListener((VDVideoViewListeners.OnControlsVisibilityListener) this);
        this.videoController.addOnRetryListener((VDVideoViewListeners.OnRetryListener) this);
        this.videoView.setVDVideoViewContainer((ViewGroup)this.videoView.getParent());
        this.videoView.setProgressListener(this);
        this.videoView.setPreparedListener(this);
        this.videoView.setCompletionListener(this);
        this.videoView.setBackCloseListener(this);
        this.videoView.setErrorListener(this);
        // Picking a playlist item stops a playing video first, then goes through playVideo so the
        // network and taskStatus checks apply again.
        this.videoView.setPlaylistListener(new VDVideoExtListeners.OnPlaylistListener(){
                @Override
                public void onPlaylistItemClick(VideoInfo v, int index)
                {
                    if (videoView.getIsPlaying())
                    {
                        videoView.pause();
                        videoView.stop();
                    }
                    playVideo(v, 0L);
                }
        });
    }

    private void initNoticeView() {
        this.noticeView.setPlayNoticeListener(new PlayNoticeView.PlayNoticeListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onReload() {
                if (MissionVDActivity.this.videoView != null) {
                    MissionVDActivity.this.videoView.stop();
                }
                MissionVDActivity.this.startPlayback(MissionVDActivity.this.playlist.getVideo(0), 0L);
            }

            @Override
            public void onBack() {
                MissionVDActivity.this.onBackPressed();
            }

            @Override
            public void onReplay() {
                if (MissionVDActivity.this.videoView != null) {
                    MissionVDActivity.this.videoView.stop();
                }
                MissionVDActivity.this.startPlayback(MissionVDActivity.this.playlist.getVideo(0), 0L);
            }

        });
    }

    /**
     * Nothing plays unless checkNetwork returns true, which happens only on Wi-Fi; otherwise
     * checkNetwork has already shown the matching notice. With taskStatus 1 the replay notice
     * appears instead, and the user starts playback from it through onReplay.
     */
    public void playVideo(VideoInfo videoItem, long position) {
        if (checkNetwork()) {
            if (videoView != null) {
                videoView.stop();
            }
            if (StringUtils.isEmpty(videoItem.playUrl)) {
                Toast.makeText(this, "该视频地址不存在!", Toast.LENGTH_SHORT).show();
            } else if (this.taskStatus == 1) {
                this.noticeView.setReplayShow(true);
                this.videoView.setVisibility(View.GONE);
            } else {
                startPlayback(videoItem, position);
            }
        }
    }

    /**
     * Uses the item's playlist index for both the player and the current index. The loading notice
     * shown here is hidden in onPlayPrepared, which acts only while the notice is visible.
     */
    private void startPlayback(VideoInfo videoItem, long position) {
        this.videoView.play(this.playlist.indexOf(videoItem), position);
        this.playlist.setCurrentIndex(this.playlist.indexOf(videoItem));
        this.noticeView.setLoadingShow(true);
    }

    /**
     * Four outcomes, tried in order: leave full screen; report the task and finish when
     * canExitDirectly holds and taskStatus is 0; finish silently when playback is not yet within a
     * minute of the threshold; otherwise ask for confirmation. Example: duration 300000 ms and
     * ratio 0.8 put the threshold at 240000, so the dialog appears once elapsed time and position
     * both pass 180000 while the video plays.
     */
    @Override
    public void onBackPressed() {
        if (FullScreenUtils.isFullScreen(this)) {
            FullScreenUtils.exitFullScreen(this);
            this.videoView.setIsFullScreen(false);
        } else if ((this.canExitDirectly()) && (this.taskStatus == 0)) {
            // The request is asynchronous, so its callback may arrive after finish() has started
            // closing the screen.
            this.finishStudyTask(1);
            finish();
        } else if (!hasWatchedEnough(MINUTE_MILLIS)) {
            finish();
        } else {
            JytAlertDialog.show(this, "马上就能完成任务了，确定退出吗？", "确定", "取消", new JytAlertDialog.OnResultListener() {

                @Override
                public void onResult(boolean confirm) {
                    // Cancel leaves the screen and the player as they are.
                    if (confirm) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientations leave the full-screen flag as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.videoView.setIsFullScreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.videoView.setIsFullScreen(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status is read before videoView.onPause changes it, so onResume sees what the player
        // was doing when the screen paused.
        if (this.videoView != null) {
            this.lastPlayerStatus = this.videoView.getPlayerStatus();
            this.videoView.onPause();
        }
        // Leaving the screen stops the audio description rather than pausing it.
        if (this.audioPlayer != null) {
            this.audioPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After resuming, the player stays invisible behind a notice: a completed video keeps its
        // notice, and otherwise the replay or loading notice is shown depending on taskStatus.
        // onPlayPrepared makes the player visible again.
        this.videoView.onResume();
        if ((!playTipDismissed) && (playTipLayout != null)) {
            // The tip keeps its space until the next layout message decides its visibility.
            playTipLayout.setVisibility(View.INVISIBLE);
        }
        if (videoCompleted) {
            this.noticeView.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.INVISIBLE);
        } else {
            if (this.taskStatus == 1) {
                this.noticeView.setReplayShow(true);
                this.videoView.setVisibility(View.INVISIBLE);
            } else {
                this.noticeView.setLoadingShow(true);
                this.videoView.setVisibility(View.INVISIBLE);
            }
            // A saved status of 7 puts the player back into its paused state after onResume.
            if ((this.lastPlayerStatus != -1) && (this.lastPlayerStatus == 7)) {
                this.videoView.onPause();
            }
        }
        CommonUtils.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A completed video skips the player's onStop.
        if (!videoCompleted) {
            this.videoView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, drops both the EventBus and ServiceHelper registrations, and closes
        // and releases the reply popup provider.
        super.onDestroy();
        CommonUtils.onActivityDestroy();
        this.videoView.release(false);
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        ServiceHelper.unregister(this);
        if (this.audioPlayer != null) {
            this.audioPlayer = null;
        }
        if (replyProvider != null) {
            replyProvider.dismissReplyPopup();
            replyProvider.release();
        }
    }


    @Override
    public void onPlayComplete(VideoInfo videoItem, int index) {
        if (FullScreenUtils.isFullScreen(this)) {
            FullScreenUtils.exitFullScreen(this);
            this.videoView.setIsFullScreen(false);
        }
        this.videoView.pause();
        this.videoCompleted = true;
        if (videoView.isShown()) {
            this.noticeView.setReplayShow(true);
            this.videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayError(VideoInfo videoItem, int what, int extra) {
        this.noticeView.setErrorShow(true);
        this.videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPrepared(VideoInfo videoItem) {
        if (this.noticeView.getVisibility() == View.VISIBLE) {
            this.noticeView.setLoadingShow(false);
            this.noticeView.setVisibility(View.GONE);
            this.videoView.setVisibility(View.VISIBLE);
            this.videoPrepared = true;
            this.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
        this.handler.sendEmptyMessage(0);
    }

    @Override
    public void onBackClose() {
        // The back logic runs first, on the live player; the player is paused and released only
        // when it finishes the screen, so leaving full screen or the confirm dialog keep it.
        onBackPressed();
        if (isFinishing()) {
            if (videoView.getIsPlaying()){
                this.videoView.pause();
            }
            videoView.release(false);
        }
    }

    /**
     * The activity reads all seven extras: title, url, taskId, taskStatus and taskStudentId in
     * initData, and taskIndex and source when the TaskEvent is posted.
     */
    public static void launch(Context context, String name, String url, String taskId, int taskStatus, int taskStudentId, int index, int source) {
        context.startActivity(new Intent(context, MissionVDActivity.class)
                .putExtra("title", name)
                .putExtra("url", url)
                .putExtra("taskId", taskId)
                .putExtra("taskStatus", taskStatus)
                .putExtra("taskStudentId", taskStudentId)
                .putExtra("taskIndex", index)
                .putExtra("source", source)
        );
    }

    /**
     * duration starts at 1 so the ratio in canExitDirectly works out to 0/1 before the first
     * progress callback.
     */
    long currentPosition=0, duration=1;
    /**
     * Limits the completion toast and the TaskEvent to one each per screen, even if several finish
     * requests succeed.
     */
    boolean finishToastShown = false;

    /**
     * Stores the latest position and duration for the back checks, then requests completion while
     * playing when both the wall-clock time since start and the position are within 10 s of the
     * threshold. Example: duration 300000 ms and ratio 0.8 give 240000; a position of 236000 after
     * 233000 ms qualifies, while a position of 250000 reached by seeking after 60000 ms does not.
     * Outside this window, only onBackPressed's direct exit sends the request.
     */
    @Override
    public void onProgressChanged(long currentPosition, long duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
        if ((currentPosition > 0) && (duration > 0) && videoView.getIsPlaying()) {
            double anchor = duration * progressScale;
            double real = System.currentTimeMillis()-startTime;
            if ((!taskFinished) && (Math.abs(real-anchor) < TEN_SECONDS_MILLIS) && (Math.abs(currentPosition - anchor) < TEN_SECONDS_MILLIS)) {
                if (!videoCompleted) {
                    finishStudyTask(1);
                }
            }
        }
    }


    /**
     * Both thresholds are in milliseconds and are compared with double values derived from the
     * duration.
     */
    public static final double MINUTE_MILLIS = 60000.0;
    public static final double TEN_SECONDS_MILLIS = 10000.0;

    @Override
    public void onBufferProgress(long currentPosition, long duration) {

    }

    /**
     * Returns true when the task is already finished, or when the elapsed time exceeds duration ×
     * ratio and the video has either completed or is playing past the ratio. Example: duration
     * 300000 ms, ratio 0.8, 245000 ms elapsed and position 242000 while playing: 0.807 > 0.8 and
     * 245000 > 240000, so it returns true.
     */
    public boolean canExitDirectly() {
        boolean watchedEnough = ((double) currentPosition / duration > progressScale) || videoCompleted;
        boolean timeEnough = (System.currentTimeMillis() - startTime) > duration * progressScale;
        return (videoCompleted && timeEnough) || (watchedEnough && timeEnough && videoView.getIsPlaying()) || taskFinished;
    }

    /**
     * The same threshold moved earlier by toGo milliseconds; it needs both the elapsed time and
     * the position past that point while the video plays. onBackPressed passes one minute.
     */
    public boolean hasWatchedEnough(double toGo) {
        double anchor = duration*progressScale - toGo;
        return ((System.currentTimeMillis()-startTime)>anchor) && (currentPosition>anchor) && videoView.getIsPlaying();
    }

    /**
     * Sends the finish request unless one has already succeeded. taskFinished stays false until
     * the response arrives, so calls made before then each send a request.
     */
    public void finishStudyTask(final int status) {
        if (!taskFinished) {
            String url = UrlUtils.appendCommonParams(UrlUtils.join("http://api.example/user/base/studytask/finishStudyTask.do?",
                    "id=", "" + taskStudentId, "&status=", "" + status), getApplicationContext());
            LogUtils.d("TaskListInfo url= " + url);
            httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
                @Override
                public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                    taskFinished = true;
                    if (!finishToastShown) {
                        finishToastShown = true;
                        CommonUtils.showShortToast(MissionVDActivity.this, "任务完成");
                        // The index and source come from launch's extras, with -1 when absent.
                        de.greenrobot.event.EventBus.getDefault().post(new TaskEvent(getIntent().getIntExtra("taskIndex", -1), getIntent().getIntExtra("source", -1)));
                    }
                }

                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                    taskFinished = false;
                }
            });
        }
    }

    @Override
    public void onRetry() {
        checkNetwork();
    }

    /**
     * A connection that isn't Wi-Fi pauses the video and shows the no-Wi-Fi notice in the same
     * way, so only a Wi-Fi network returns true. Both notice branches leave full screen first.
     */
    public boolean checkNetwork(){
        // No active network, or an unavailable one, shows the no-network notice.
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean result = false;
        if ((info == null) || (!info.isAvailable())) {
            if (FullScreenUtils.isFullScreen(this)) {
                FullScreenUtils.exitFullScreen(this);
                this.videoView.setIsFullScreen(false);
            }
            if (this.videoView.getIsPlaying()) {
                this.videoView.pause();
            }
            this.noticeView.setNoNetShow(true);
            this.noticeView.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.INVISIBLE);

        } else if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            if (FullScreenUtils.isFullScreen(this)) {
                FullScreenUtils.exitFullScreen(this);
                this.videoView.setIsFullScreen(false);
            }
            if (this.videoView.getIsPlaying()) {
                this.videoView.pause();
            }
            this.noticeView.setNoWifiShow(true);
            this.noticeView.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.INVISIBLE);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Requests the task by taskId with the current cache expiry set to 0, then maps the result to
     * the state view. An HTTP failure or parse failure shows ERROR. Error code 3000 shows CONTENT
     * and fills the views when data is present, or EMPTY when it isn't. Any other code shows
     * ERROR.
     */
    public void loadTaskInfo() {
        String url = UrlUtils.appendCommonParams(UrlUtils.join("http://api.example/user/base/studytask/getStudyTaskByTaskId.do?",
                "taskId=", taskId), this);
        LogUtils.d("myTaskList url= " + url);
        this.httpUtils.configCurrentHttpCacheExpiry(0L);

        this.httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                BaseJsonInfo info = null;
                try {
                    LogUtils.d("myTaskList return:" + responseInfo.result);
                    // Each of the three caught exceptions leaves info null, which the branch below
                    // reports as an error with a toast.
                    info = JsonParser.parse(responseInfo.result, getApplicationContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NetworkException resExc) {
                    resExc.printStackTrace();
                } catch (DataParseException pExc) {
                    pExc.printStackTrace();
                }
                if (info == null) {
                    stateView.setViewState(MultiStateView.ViewState.ERROR);
                    CommonUtils.showToast(MissionVDActivity.this, R.string.net_no_reason);
                } else if (info.getErrorCode() == 3000) {
                    stateView.setViewState(MultiStateView.ViewState.CONTENT);
                    if (!StringUtils.isEmpty(info.getJsonData())) {
                        Gson gson = new Gson();
                        task = gson.fromJson(info.getJsonData(), VideoTaskBean.class);
                        // A JSON null data reads as no task and shows the empty state, as empty data does.
                        if (task == null) {
                            stateView.setViewState(MultiStateView.ViewState.EMPTY);
                            return;
                        }
                        // A taskStudentId passed in the launch extras takes precedence; the task's
                        // own id is used only when none was passed.
                        if (taskStudentId==0) taskStudentId = task.getTaskStudentId();
                        // The title from the extras wins; the task name fills it only when the
                        // extras gave none.
                        if (StringUtils.isEmpty(title)) {
                            title=task.getTaskName();
                            titleText.setText(title);
                        }
                        // The comment area appears when there are messages or either status is
                        // non-zero. The line under the list shows only when messages exist and
                        // praise or roll call equals 1.
                        if (((task != null) && (task.getMessageList() != null) && (!task.getMessageList().isEmpty()))
                                || (task.getRollCallStatus() != 0) || (task.getPraiseStatus() != 0)) {
                            MissionVDActivity.this.findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);

                            MissionVDActivity.this.bubbleTopImage.setVisibility(View.VISIBLE);
                            if ((task.getMessageList() != null) && (task.getMessageList().size() > 0)) {
                                MissionVDActivity.this.commentList.setVisibility(View.VISIBLE);
                                TaskMessageAdapter commentAdapter = new TaskMessageAdapter(MissionVDActivity.this, task.getMessageList(), task.getTeacherName());
                                MissionVDActivity.this.commentList.setLayoutManager(new WrapLinearLayoutManager(MissionVDActivity.this, 1));
                                MissionVDActivity.this.commentList.setNestedScrollingEnabled(false);
                                MissionVDActivity.this.commentList.setHasFixedSize(true);
                                MissionVDActivity.this.commentList.setAdapter(commentAdapter);

                                if ((task.getPraiseStatus() != 1) && (task.getRollCallStatus() != 1)) {
                                    MissionVDActivity.this.bottomLine.setVisibility(View.GONE);
                                } else {
                                    MissionVDActivity.this.bottomLine.setVisibility(View.VISIBLE);
                                }
                            } else {
                                MissionVDActivity.this.commentList.setVisibility(View.GONE);
                                MissionVDActivity.this.bottomLine.setVisibility(View.GONE);
                            }
                        } else {
                            MissionVDActivity.this.bubbleTopImage.setVisibility(View.GONE);
                            MissionVDActivity.this.commentList.setVisibility(View.GONE);
                            MissionVDActivity.this.findViewById(R.id.comment_layout).setVisibility(View.GONE);
                        }
                        // Praise takes precedence when both statuses are 1, so at most one of the
                        // two labels shows.
                        if (task.getPraiseStatus() == 1) {
                            MissionVDActivity.this.taskPraise.setVisibility(View.VISIBLE);
                            MissionVDActivity.this.taskPraise.setText(task.getTeacherName() + "老师赞了你");
                            MissionVDActivity.this.taskOrdered.setVisibility(View.GONE);
                        } else if (task.getRollCallStatus() == 1) {
                            MissionVDActivity.this.taskPraise.setVisibility(View.GONE);
                            MissionVDActivity.this.taskOrdered.setVisibility(View.VISIBLE);
                            MissionVDActivity.this.taskOrdered.setText("被" + task.getTeacherName() + "老师点名了");
                        } else {
                            MissionVDActivity.this.taskPraise.setVisibility(View.GONE);
                            MissionVDActivity.this.taskOrdered.setVisibility(View.GONE);
                        }
                        bitmapUtils.display(MissionVDActivity.this.teacherImage, task.getTeacherPhotoPath(), ImageUtils.getDisplayConfig(MissionVDActivity.this, R.mipmap.defaut_head_teacher));
                        MissionVDActivity.this.teacherName.setText(task.getTeacherName() + "老师");
                        MissionVDActivity.this.teacherSubject.setText(task.getSubjectName());
                        // An empty text description switches to the audio description: the
                        // play-time label and the tap-to-play layout replace the text.
                        if (StringUtils.isEmpty(task.getTaskDesc())) {
                            soundTimeText.setText(task.getPlaytimes() + "\'\'");
                            soundLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starting the audio pauses the video through its lifecycle
                                    // onPause; onPlayerReady handles the other direction by
                                    // pausing the audio.
                                    if (videoView.getIsPlaying()) {
                                        videoView.onPause();
                                    }
                                    if (audioPlayer != null) {
                                        // With the same URL, each tap steps the existing player
                                        // on: idle starts, preparing cancels, playing pauses and
                                        // paused resumes, so repeated taps toggle playback.
                                        if (audioPlayer.getUrl().equals(task.getTaskAudioDesc())) {
                                            switch (audioPlayer.getState()) {
                                                case AudioPlayer.STATE_IDLE:
                                                    audioPlayer.start();
                                                    break;
                                                case AudioPlayer.STATE_PREPARING:
                                                    audioPlayer.cancel();
                                                    break;
                                                case AudioPlayer.STATE_PLAYING:
                                                    audioPlayer.pause();
                                                    break;
                                                case AudioPlayer.STATE_PAUSED:
                                                    audioPlayer.resume();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            // A different URL stops the old player before
                                            // replacing it with a new one for the current task's
                                            // audio.
                                            audioPlayer.stop();
                                            audioPlayer = new AudioPlayer(task.getTaskAudioDesc(), new AudioPlayer.PlayStateListener() {
                                                @Override
                                                public void onStateChanged(int state) {
                                                    switch (state) {
                                                        case AudioPlayer.STATE_IDLE:
                                                            // The player states drive the icon. Preparing shows
                                                            // the loading indicator, playing runs the frame animation,
                                                            // and the others show the still icon.
                                                            soundAnimView.setBackgroundResource(R.mipmap.play_void_high_3x);
                                                            soundLoading.setVisibility(View.GONE);
                                                            soundAnimView.setVisibility(View.VISIBLE);
                                                            break;
                                                        case AudioPlayer.STATE_PREPARING:
                                                            soundLoading.setVisibility(View.VISIBLE);
                                                            soundAnimView.setVisibility(View.GONE);
                                                            break;
                                                        case AudioPlayer.STATE_PLAYING:
                                                            soundLoading.setVisibility(View.GONE);
                                                            soundAnimView.setVisibility(View.VISIBLE);
                                                            soundAnimView.setBackgroundResource(R.drawable.play_void_anim);
                                                            soundAnimation = (AnimationDrawable) soundAnimView.getBackground();
                                                            soundAnimation.start();
                                                            break;
                                                        case AudioPlayer.STATE_PAUSED:
                                                            soundAnimView.setBackgroundResource(R.mipmap.play_void_high_3x);
                                                            soundLoading.setVisibility(View.GONE);
                                                            soundAnimView.setVisibility(View.VISIBLE);
                                                            break;
                                                        default:
                                                            soundAnimView.setBackgroundResource(R.mipmap.play_void_high_3x);
                                                            break;
                                                    }
                                                }
                                            });
                                            audioPlayer.start();
                                        }
                                    } else {
                                        // The first tap creates the player. On an error, the
                                        // player is stopped and dropped, so the next tap builds a
                                        // fresh one.
                                        audioPlayer = new AudioPlayer(task.getTaskAudioDesc(), new AudioPlayer.PlayStateListener() {
                                            @Override
                                            public void onStateChanged(int state) {
                                                switch (state) {
                                                    case AudioPlayer.STATE_IDLE:
                                                        soundAnimView.setBackgroundResource(R.mipmap.play_void_high_3x);
                                                        soundLoading.setVisibility(View.GONE);
                                                        soundAnimView.setVisibility(View.VISIBLE);
                                                        break;
                                                    case AudioPlayer.STATE_PREPARING:
                                                        soundLoading.setVisibility(View.VISIBLE);
                                                        soundAnimView.setVisibility(View.GONE);
                                                        break;
                                                    case AudioPlayer.STATE_PLAYING:
                                                        soundLoading.setVisibility(View.GONE);
                                                        soundAnimView.setVisibility(View.VISIBLE);
                                                        soundAnimView.setBackgroundResource(R.drawable.play_void_anim);
                                                        soundAnimation = (AnimationDrawable) soundAnimView.getBackground();
                                                        soundAnimation.start();
                                                        break;
                                                    case AudioPlayer.STATE_PAUSED:
                                                        soundAnimView.setBackgroundResource(R.mipmap.play_void_high_3x);
                                                        soundLoading.setVisibility(View.GONE);
                                                        soundAnimView.setVisibility(View.VISIBLE);
                                                        break;
                                                    default:
                                                        soundAnimView.setBackgroundResource(R.mipmap.play_void_high_3x);
                                                        break;
                                                }
                                            }
                                        });
                                        audioPlayer.setPlayErrorListener(new AudioPlayer.PlayErrorListener() {
                                            @Override
                                            public void onError() {
                                                audioPlayer.stop();
                                                audioPlayer = null;
                                                CommonUtils.toast("播放错误");
                                            }
                                        });
                                        audioPlayer.start();
                                    }
                                }
                            });
                            soundLayout.setVisibility(View.VISIBLE);
                        } else {
                            soundLayout.setVisibility(View.GONE);
                            taskText.setText(task.getTaskDesc());
                            taskText.setVisibility(View.VISIBLE);
                        }
                        // Runs after both branches, so the text view holds the description in the
                        // audio case too.
                        taskText.setText(task.getTaskDesc());
                        // An empty creation time shows as blank instead of being passed to the
                        // formatter.
                        replyTimeText.setText(StringUtils.isEmpty(task.getCreateTime())? "" : DateUtils.format(task.getCreateTime(),"yyyy年MM月dd日"));
                    } else {
                        stateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                } else {
                    stateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }


            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                LogUtils.d("myTaskList e:" + msg);
                stateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @Override
    public void onControlsVisibilityChanged(boolean visible, boolean animation) {
        // Shown controls lay out the second marker after 1 s; hidden controls send message 0 again
        // after the same delay.
        handler.sendEmptyMessageDelayed(visible ? 1 : 0, 1000L);
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onSeekTo(long position) {
    }

    @Override
    public void onFullScreenChanged(boolean full) {
    }

    @Override
    public void onPlayerResume() {
    }

    @Override
    public void onControlsShow() {
        if (playTipLayout!=null) {
            if (taskStatus == 1) {
                playTipLayout.setVisibility(View.GONE);
            } else if (!playTipDismissed) {
                playTipLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(2, 5000L);
            } else {
                playTipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onControlsHide() {
        if (playTipLayout!=null) {
            playTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the inflated toolbar and its child views; creating it also assigns the activity's
     * toolbar field.
     */
    public class MissionTitleBar {
        private View.OnClickListener clickListener;
        RelativeLayout leftLayout;
        FrameLayout leftFrame;
        TextView rightActionBar;
        TextView leftBar;
        RelativeLayout locationLayout;
        TextView middleBar;
        TextView rightBar;
        RelativeLayout rightLayout;
        TextView attachBar;
        TextView tipText;

        public MissionTitleBar() {
            toolbar = (Toolbar)getLayoutInflater().inflate(R.layout.titlebar, null);
            // The toolbar is 44 dp tall while its root is given 45 dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
            toolbar.setLayoutParams(layoutParams);
            ((RelativeLayout)toolbar.findViewById(R.id.titleRoot)).setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(getApplicationContext(), 45.0F)));
            leftLayout = ((RelativeLayout)toolbar.findViewById(R.id.left_layout_and_attachbar));
            leftFrame = ((FrameLayout)toolbar.findViewById(R.id.left_layout));
            rightActionBar = ((TextView)toolbar.findViewById(R.id.rightLactionbar));
            leftBar = ((TextView)toolbar.findViewById(R.id.leftbar));
            locationLayout = ((RelativeLayout)toolbar.findViewById(R.id.location_layout));
            middleBar = ((TextView)toolbar.findViewById(R.id.middlebar));
            rightBar = ((TextView)toolbar.findViewById(R.id.rightbar));
            rightLayout = ((RelativeLayout)toolbar.findViewById(R.id.right_layout));
            attachBar = ((TextView)toolbar.findViewById(R.id.attachbar));
            tipText = ((TextView)toolbar.findViewById(R.id.tip));
        }

        /**
         * One listener serves all four views and tells them apart by id.
         */
        public void setClickListeners(View.OnClickListener listener) {
            this.clickListener = listener;
            MissionVDActivity.this.titleBar.leftLayout.setOnClickListener(this.clickListener);
            MissionVDActivity.this.titleBar.rightLayout.setOnClickListener(this.clickListener);
            MissionVDActivity.this.titleBar.middleBar.setOnClickListener(this.clickListener);
            MissionVDActivity.this.titleBar.locationLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public void onPlayerReady() {
        if ((videoView.getIsPlaying()) && (audioPlayer != null) && (!audioPlayer.isPaused())) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onAudioChanged(boolean enabled) {
    }

    @Override
    public void onLockChanged(boolean locked) {
    }

    @Override
    public void onVideoSwitched(VideoInfo videoItem) {
    }

    @Override
    public void onPlayerTouch() {
    }
}
