/*
 * Wraps a BVideoView player in a RelativeLayout with its own play button, seek bar, time labels,
 * top bar, loading animation and retry/completion overlay. Construction inflates the layout, loads
 * a VideoConfig, lays the controls out for portrait or landscape, registers this object as click,
 * seek-bar and player listener, and starts a background HandlerThread whose EventHandler receives
 * message 0 whenever playback is to start or restart. Player callbacks and clicks update shared
 * fields such as playerState, isBuffering, isResumed and progressRunning, and post numbered
 * messages to uiHandler, while a ProgressThread and a Timer-driven PlayTimeoutTask run alongside.
 * Writes of playerState to idle happen under lock followed by notify, which wakes a thread waiting
 * on lock. Callers set playResource and isAutoPlay before playIfSourceSet, pair saveAndStop with
 * resumeIfStopped around lifecycle pauses, and call release last, after which videoView, uiHandler
 * and eventHandler are null.
 */
package com.velvalin.baiduplay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;

import com.velvalin.baiduplay.ColorRes;
import com.velvalin.baiduplay.DrawableRes;
import com.velvalin.baiduplay.IdRes;
import com.velvalin.baiduplay.LayoutRes;
import com.velvalin.baiduplay.config.VideoConfig;
import com.velvalin.baiduplay.util.DisplayUtils;
import com.velvalin.baiduplay.util.NetworkUtils;
import com.velvalin.baiduplay.util.ToastUtils;
import com.velvalin.baiduplay.util.VideoUtils;

import java.io.File;
import java.util.Timer;

/**
 * 百度云播放widget类
 */
public class BdVideoViewWidget extends RelativeLayout implements
		View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener,
		BVideoView.OnInfoListener,
		BVideoView.OnNetworkSpeedListener, BVideoView.OnPlayingBufferCacheListener,
		BVideoView.OnPreparedListener {

	/**
	 * Player view found in initViews; release stops it and sets this to null, and several
	 * callbacks check for null before touching it.
	 */
	BVideoView videoView;// 百度云vidoeview
	ImageView cacheBar;// 播放和暂停按钮背后的转圈的视图
	LinearLayout controlBar;// 控制器
	private LinearLayout bottomLayout;
	RelativeLayout seekBarLayout;// 进度条加时间显示的layout
	LinearLayout playFailFinishLayout;// 播放失败或者播放完成之后显示的布局
	ImageButton playButton;// 播放暂停按钮
	TextView currentTimeText;// 当前播放时间
	SeekBar progressBar;// 进度条
	TextView totalTimeText;// 总的播放时长
	TextView playText;// 正在重试或者是重播或者播放失败
	RelativeLayout videoTopBar;// 顶部黑色半透明
	private ImageView closeImage;// 关闭按钮
	ImageView cacheBgImage;// 正在加载的背景图
	TextView supportText;// 支持
	TextView supportCountText;// 支持人数
	private RelativeLayout videoTopLayout;// 顶部
	private RelativeLayout rootView;// 根布局
	TextView percentText;// 播放进度百分比
	private TextView courseNameText;// 课程名称
	private TextView loadingText;// 正在加载文本
	/**
	 * Taken from cacheBar's background in initViews and started there; release stops it and drops
	 * it only while it is running.
	 */
	AnimationDrawable loadingAnimation;
	String playResource;// 播放资源
	/**
	 * Set from isAutoPlay in startPlayback or directly through setmIsCanPlay.
	 */
	boolean isCanPlay = false;// 是否可以播放
	private boolean controlsVisible = true;// 控制器显示还是隐藏
	/**
	 * Filled by saveAndStop and by play-button taps, reset to 0 when the saved position has
	 * reached the duration, and reset by release.
	 */
	int lastPosition = 0;// 上次播放的位置
	VideoConfig videoConfig;
	/**
	 * Set only in setWidget, which runs once from initViews, so it reflects the orientation at
	 * construction.
	 */
	boolean isPortrait; // 是否是竖屏模式

	String specialId;// 课程id
	boolean isLogin;// 是否登录
	/**
	 * Created by startEventThread; release quits it and clears both this and eventHandler.
	 */
	private HandlerThread eventThread;// 事件线程
	private EventHandler eventHandler;
	/**
	 * scheduleTimer creates a new Timer on each call; cancelTimer cancels it and drops the
	 * reference.
	 */
	private Timer timer;// 自动隐藏控制器的计时器
	private boolean isAutoPlay = false;// 是否自动播放
	private BottomBtnListener bottomBtnListener;// 底部播放暂停按钮点击回调
	private HideTeacherMsgListener hideTeacherMsgListener;// 隐藏老师的消息回调
	private TopViewListener topViewListener;// 顶部View点击回调
	/**
	 * Receives record(3, position) from saveAndStop and record(5, 0) from release.
	 */
	PlayProgressRecorder progressRecorder;// 视屏播放进度，配合播放时长使用
	PlayCompleteListener playCompleteListener;// 播放完成回调
	PlayTimesListener playTimesListener;// 播放时长回调
	/**
	 * Started by startProgressThread and interrupted and cleared by stopProgressThread.
	 */
	private ProgressThread progressThread;// 进度更新线程
	// UI Message
	private final int msgInitial = 0;
	/**
	 * What codes for uiHandler; release removes every one of these from the queue except
	 * msgInitial.
	 */
	private final int msgProgressUpdate = 1;
	private final int msgShowCompletion = 2;
	private final int msgFailedRetry = 4;
	private final int msgHideControls = 3;
	private final int msgBuffering = 5;
	private final int msgHideLoading = 6;
	private final int msgPauseUi = 7;
	private final int msgShowControls = 8;
	private final int msgNetworkSpeed = 9;
	private final int msgInfo = 10;
	private final int msgExtra = 11;

	/**
	 * Becomes PLAYER_PREPARED in onPrepared and returns to PLAYER_IDLE in onCompletion and
	 * onError; onClick picks its restart path from this value.
	 */
	PlayerState playerState = PlayerState.PLAYER_IDLE;// 当前播放的状态-默认idle
	/**
	 * Monitor under which the completion and error callbacks set playerState and call notify.
	 */
	final Object lock = new Object();
	/**
	 * Both progress fields are reset to 0 on every restart-from-zero path and filled from the seek
	 * bar in onStopTrackingTouch.
	 */
	int maxProgress = 0;// 当前播放视频的最大值
	int currentProgress = 0;// 当前播放视频的进度
	/**
	 * Starts true in portrait and false in landscape via setWidget, then follows buffering: onInfo
	 * 701 sets it, 702 clears it; many branches show seekBarLayout only while it is true.
	 */
	boolean isBuffering = false;// 缓存标志位
	PowerManager.WakeLock wakeLock = null;// 屏幕锁
	boolean isStartPending = false;// 开始播放标志位
	boolean isReplay = true;
	boolean keepLastFrame = false;
	/**
	 * Set when the play button is tapped in landscape while buffering; onCompletion clears it and
	 * posts an extra info message when not buffering.
	 */
	private boolean userStarted = false;// 判断有缓冲是不是用户手动开始的播放
	/**
	 * startProgressThread starts nothing once this exceeds 10; release resets it to 0.
	 */
	int retryCount = 0;
	boolean recordPlayTimes = false;
	boolean isResumed = false;
	/**
	 * Callers clear this before startProgressThread, which starts a thread only while it is false.
	 */
	boolean progressRunning = false;
	private ScreenReceiver screenReceiver;
	boolean isStartRequested = true;
	int unusedCount = 0;
	/**
	 * Set by saveAndStop when it stops a prepared player; resumeIfStopped acts only while it is
	 * true and then clears it.
	 */
	private boolean playStopped = false;// 播放停止状态
	/**
	 * 判断百度云播放中点击seekbar手指拖动离开是是否允许调用seekTo
	 */
	boolean seekAllowed = true;
	/**
	 * Bound to this widget; release removes its pending messages and sets it to null.
	 */
	Handler uiHandler = new UiHandler(this);

	/**
	 * All three constructors delegate to initViews, so every inflation path builds the same
	 * widget.
	 */
	public BdVideoViewWidget(Context context) {
		super(context);
		initViews(context);
	}

	public BdVideoViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public BdVideoViewWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Order matters: views must be found before setWidget lays them out, videoConfig must be
	 * loaded before setWidget reads its screen ratio, and listeners are bound before the event
	 * thread starts.
	 */
	private void initViews(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Only created here; acquireWakeLock takes it, and onCompletion and release let it go.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"VideoViewPlayingActivity");
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(LayoutRes.bd_videoview, this, true);
		videoView = (BVideoView) view.findViewById(IdRes.bd_video_view);
		cacheBar = (ImageView) view.findViewById(IdRes.cacheBar);
		// The cacheBar background must be an AnimationDrawable, or this cast throws during
		// construction.
		if (loadingAnimation == null) {
			loadingAnimation = (AnimationDrawable) cacheBar
					.getBackground();
		}
		loadingAnimation.start();
		controlBar = (LinearLayout) view.findViewById(IdRes.controlbar);
		bottomLayout = (LinearLayout) view.findViewById(IdRes.buttom_layout);
		seekBarLayout = (RelativeLayout) view.findViewById(IdRes.seekbar_layout);
		playFailFinishLayout = (LinearLayout) view.findViewById(IdRes.play_fail_finish);
		playButton = (ImageButton) view.findViewById(IdRes.play_btn);
		// The play button starts disabled.
		playButton.setEnabled(false);
		currentTimeText = (TextView) view.findViewById(IdRes.time_current);
		progressBar = (SeekBar) view.findViewById(IdRes.media_progress);
		totalTimeText = (TextView) view.findViewById(IdRes.time_total);
		playText = (TextView) view.findViewById(IdRes.play_text);
		loadingText = (TextView) view.findViewById(IdRes.loading_text);
		videoTopBar = (RelativeLayout) view.findViewById(IdRes.video_top);
		closeImage = (ImageView) view.findViewById(IdRes.close);
		cacheBgImage = (ImageView) view.findViewById(IdRes.cahce_bg_img);
		supportText = (TextView) view.findViewById(IdRes.zan);
		supportCountText = (TextView) view.findViewById(IdRes.zanCount);
		rootView = (RelativeLayout) view.findViewById(IdRes.root_view);
		percentText = (TextView) view.findViewById(IdRes.percent_text);
		videoTopLayout = (RelativeLayout) view.findViewById(IdRes.video_top_layout);
		courseNameText = (TextView) view.findViewById(IdRes.course_name);
		// A failure while reading the config is printed and swallowed, leaving videoConfig at its
		// initial null.
		try {
			videoConfig = VideoUtils.getVideoConfig(getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the config is read because the portrait layout divides the screen height by
		// videoConfig's screen ratio.
		setWidget(context);
		// The config flags decide whether the top bar and control bar start visible.
		if (!videoConfig.isTopBarEnabled()) {
			videoTopBar.setVisibility(View.GONE);
		} else {
			videoTopBar.setVisibility(View.VISIBLE);
		}
		if (!videoConfig.isControlBarEnabled()) {
			controlBar.setVisibility(View.GONE);
		} else {
			controlBar.setVisibility(View.VISIBLE);
		}
		bindListeners();
		startEventThread();// 开启后台事件处理线程
	}
	   /**
     * 将秒数格式化为（小时:分:秒）并显示
     */
    final void formatTime(TextView textView, int totalSeconds) {
        // Example: 3725 gives hours 1, minutes 3725 % 3600 = 125, then 125 / 60 = 2, and seconds
        // 5, shown as 01:02:05; 125 has zero hours, so the short form 02:05 is used.
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        String time = (hours != 0) ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
        textView.setText(time);
    }
	/**
	 * 判断是否是有cache文件
	 */
	private boolean hasCachedFiles(VideoConfig videoConfig) {
		// Both cache files must exist for a true result; a null config gives false.
		boolean flag = false;
		if (videoConfig != null) {
			// The cache name is appended straight onto the absolute files path, so it has to carry
			// its own leading separator to name a file inside that directory.
			File viewCachedPath = new File(getContext().getFilesDir().getAbsolutePath() + videoConfig.getFirstCacheName());
			File viewCachedPath2 = new File(getContext().getFilesDir().getAbsolutePath()
					+ videoConfig.getSecondCacheName());
			if (viewCachedPath.exists() && viewCachedPath2.exists()) {
				flag = true;
			}
		}
		return flag;
	}
	private void bindListeners() {
		// This widget is the single click listener for all of these views, and onClick tells them
		// apart by id.
		playFailFinishLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
		controlBar.setOnClickListener(this);
		videoTopBar.setOnClickListener(this);
		videoView.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		supportText.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		if (videoConfig != null) {
			// The key pair is passed to a static BVideoView method, so it applies process-wide and
			// is skipped when no config was loaded.
			BVideoView.setAKSK(videoConfig.getAk(), videoConfig.getSk());

		}
		videoView.showCacheInfo(videoConfig.isShowCacheInfo());
		videoView.setRetainLastFrame(videoConfig.isRetainLastFrame());
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnPlayingBufferCacheListener(this);
		videoView.setOnNetworkSpeedListener(this);
		// The native library directory is pointed at the files directory only when both cache
		// files are present.
		setBdNativeLibsDirectory(videoConfig);
		videoView.setDecodeMode(1);
	}

	private void startEventThread() {
		// A background-priority thread whose looper runs EventHandler, keeping start requests off
		// the UI thread.
		eventThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
		eventThread.start();
		eventHandler = new EventHandler(this, eventThread.getLooper());
	}
	/**
	 * 根据config和播放地址进行播放
	 */
	private void startPlayback() {
		// Nothing happens unless auto-play was enabled through setIsAutoPlay.
		if (isAutoPlay) {
			seekBarLayout.setVisibility(View.VISIBLE);
			isCanPlay = isAutoPlay;
			// A toast warns about mobile data when a network exists but is not Wi-Fi.
			if (NetworkUtils.isNetworkAvailable(getContext())) {
				if (!NetworkUtils.isWifi(getContext())) {
					ToastUtils.show(getContext(), "您正在使用2G/3G/4G网络观看");
				}
			}
			// With a network, message 0 goes to the event thread and the timeout timer is armed;
			// without one, a toast is shown and the seek bar layout is hidden.
			if (NetworkUtils.isNetworkAvailable(getContext())) {
				if (eventHandler != null) {
					eventHandler.sendEmptyMessage(0);
					scheduleTimer();
				}
			} else {
				ToastUtils.show(getContext(), "没有网络连接，请检查网络");
				if (seekBarLayout.getVisibility() == View.VISIBLE) {
					seekBarLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	private void scheduleTimer() {
		timer = new Timer();
		// One-shot PlayTimeoutTask after getTimeoutSeconds() times 1000 ms; for example 20 seconds
		// schedules it 20000 ms ahead.
		timer.schedule(new PlayTimeoutTask(this), videoConfig.getTimeoutSeconds() * 1000);
	}

	/**
	 * With no timer this only clears the field.
	 */
	private void cancelTimer() {
		if (null != timer) {
			timer.cancel();
		}
		timer = null;
	}
	private void startProgressThread() {
		// Progress threads run only in landscape and only while retryCount is at most 10.
		if (!isPortrait) {
			if (retryCount <= 10) {
				if (!progressRunning) {
					// Stopping first clears the old reference in the usual case, so a fresh
					// ProgressThread is built, since a Java Thread can be started only once.
					stopProgressThread();
					if (progressThread == null) {
						progressThread = new ProgressThread(this);
					}
					progressThread.start();
				}
			} else {
				// Past 10 retries, play-time recording is switched off instead of starting a
				// thread.
				recordPlayTimes = false;
				progressRunning = false;
			}
		}
	}

	final void stopProgressThread() {
		// Interrupt only requests a stop, so the thread must check its interrupt status; the
		// reference is cleared only when the thread was not already interrupted.
		if (progressThread != null) {
			try {
				if (!(progressThread.isInterrupted())) {
					progressThread.interrupt();
					progressThread = null;
					progressRunning = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 有缓存文件的时候才设置路径
	 */
	private void setBdNativeLibsDirectory(VideoConfig videoConfig) {
		if (hasCachedFiles(videoConfig)) {
			BVideoView.setNativeLibsDirectory(getContext().getFilesDir().getAbsolutePath());
		}
	}

	/**
	 * 设置播放暂停按钮、进度条、当前时间、总时长的位置
	 */
	private void setWidget(Context context) {
		// Portrait shrinks the player to screen height divided by the configured ratio; for
		// example 1920 / 3 = 640 px, and the seek bar layout is pushed to 640 / 2 minus 40 dp from
		// the top. Both steps cast the context to Activity, so the widget must live in one.
		isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if (isPortrait) {
			isBuffering = true;
			closeImage.setVisibility(View.GONE);
			supportText.setVisibility(View.GONE);
			supportCountText.setVisibility(View.GONE);
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			percentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
			videoTopLayout.setBackgroundColor(getContext().getResources().getColor(ColorRes.transpant));
			LayoutParams params = (LayoutParams) rootView.getLayoutParams();
			params.height = DisplayUtils.getScreenHeight((Activity) context) / (videoConfig.getScreenRatio());
			rootView.setLayoutParams(params);
			LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) bottomLayout
					.getLayoutParams();

			params1.setMargins(DisplayUtils.dipToPx(context, 15.0f), 0, DisplayUtils.dipToPx(context, 15.0f), 0);
			bottomLayout.setLayoutParams(params1);
			currentTimeText.setPadding(DisplayUtils.dipToPx(getContext(), 5.0f), 0, 0, 0);
			android.widget.LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) currentTimeText
					.getLayoutParams();
			params2.setMargins(DisplayUtils.dipToPx(getContext(), 15.0f), 0, DisplayUtils.dipToPx(getContext(), 10.0f),
					0);
			currentTimeText.setLayoutParams(params2);
			totalTimeText.setPadding(0, 0, 0, 0);
			android.widget.LinearLayout.LayoutParams params3 = (android.widget.LinearLayout.LayoutParams) totalTimeText
					.getLayoutParams();
			params3.setMargins(DisplayUtils.dipToPx(getContext(), 5.0f), 0, 0, 0);
			totalTimeText.setLayoutParams(params3);
			android.widget.LinearLayout.LayoutParams params4 = (android.widget.LinearLayout.LayoutParams) playButton
					.getLayoutParams();
			params4.setMargins(DisplayUtils.dipToPx(context, 0.0f), 0, 0, 0);
			playButton.setLayoutParams(params4);
			LayoutParams params5 = (LayoutParams) seekBarLayout.getLayoutParams();
			params5.setMargins(0, (DisplayUtils.getScreenHeight((Activity) context) / videoConfig.getScreenRatio()) / 2
					- DisplayUtils.dipToPx(getContext(), 40.0f), 0, 0);
			params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
			seekBarLayout.setLayoutParams(params5);
			progressBar.setThumb(getContext().getResources().getDrawable(DrawableRes.circle_progress_bar_bg));
		} else {
			// Landscape centres the seek bar layout and starts with isBuffering false.
			LayoutParams params = (LayoutParams) seekBarLayout.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			seekBarLayout.setLayoutParams(params);
			isBuffering = false;
		}
	}

	/**
	 * 播放资源不为空时开始播放
	 */
	public void playIfSourceSet() {
		// A null or empty resource does nothing; startPlayback additionally requires isAutoPlay.
		if (!TextUtils.isEmpty(playResource)) {
			startPlayback();
		}
	}

	public void setControlsVisible(boolean visibility) {
		// The top bar is always shown here; the support views appear only when a course id is set
		// and the user is logged in.
		if (visibility) {
			controlBar.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(specialId) && isLogin) {
				videoTopBar.setVisibility(View.VISIBLE);
				supportText.setVisibility(View.VISIBLE);
				supportCountText.setVisibility(View.VISIBLE);
			} else {
				videoTopBar.setVisibility(View.VISIBLE);
				supportText.setVisibility(View.GONE);
				supportCountText.setVisibility(View.GONE);
			}
			// Showing the controls re-arms the timeout timer, and hiding cancels it.
			scheduleTimer();
		} else {
			// INVISIBLE keeps the bars' layout space while they are hidden.
			controlBar.setVisibility(View.INVISIBLE);
			videoTopBar.setVisibility(View.INVISIBLE);
			cancelTimer();
		}
		controlsVisible = visibility;
	}

	/**
	 * 保存状态
	 */
	public void saveAndStop() {
		// Position is saved only from a prepared player; for example position 60000 with duration
		// 60000 becomes 0 so the next start begins at the top.
		if (playerState == PlayerState.PLAYER_PREPARED) {
			lastPosition = videoView.getCurrentPosition();
			int duration = videoView.getDuration();
			videoView.stopPlayback();
			playStopped = true;
			if (duration <= lastPosition) {
				lastPosition = 0;
			}
			if (progressRecorder != null) {
				progressRecorder.record(3, lastPosition);
			}
		}
		// The progress thread is stopped whatever the state.
		stopProgressThread();
		progressRunning = false;
	}

	/**
	 * 如果播放已停止且当前没有播放，重新开始播放
	 */
	public void resumeIfStopped() {
		// Acts only after saveAndStop set playStopped and while the player is not playing; it
		// hides the overlay and goes through playIfSourceSet, which still needs isAutoPlay and a
		// source.
		if (videoView != null) {
			if (!videoView.isPlaying()) {
				if (playStopped) {
					playFailFinishLayout.setVisibility(View.GONE);
					playIfSourceSet();
					playStopped = false;
				}
			}
		}
	}
	/**
	 * 释放资源-设为空
	 */
	public void release() {
		// Tears everything down in one pass, and afterwards videoView, uiHandler, eventHandler and
		// eventThread are null, so methods that use them directly must not run after it.
		lastPosition = 0;
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
		if (progressRecorder != null) {
			progressRecorder.record(5, 0);
		}
		if (wakeLock != null) {// 屏幕锁
			if (wakeLock.isHeld())
				wakeLock.release();
		}
		if (seekBarLayout.getVisibility() == VISIBLE) {
			seekBarLayout.setVisibility(GONE);
		}
		recordPlayTimes = false;
		progressRunning = false;
		// Each UI message code is removed so nothing queued runs against the released views.
		if (uiHandler != null) {
			if (uiHandler.hasMessages(msgProgressUpdate)) {
				uiHandler.removeMessages(msgProgressUpdate);
			}
			if (uiHandler.hasMessages(msgShowCompletion)) {
				uiHandler.removeMessages(msgShowCompletion);
			}
			if (uiHandler.hasMessages(msgFailedRetry)) {
				uiHandler.removeMessages(msgFailedRetry);
			}
			if (uiHandler.hasMessages(msgHideControls)) {
				uiHandler.removeMessages(msgHideControls);
			}
			if (uiHandler.hasMessages(msgBuffering)) {
				uiHandler.removeMessages(msgBuffering);
			}
			if (uiHandler.hasMessages(msgHideLoading)) {
				uiHandler.removeMessages(msgHideLoading);
			}
			if (uiHandler.hasMessages(msgPauseUi)) {
				uiHandler.removeMessages(msgPauseUi);
			}
			if (uiHandler.hasMessages(msgShowControls)) {
				uiHandler.removeMessages(msgShowControls);
			}
			if (uiHandler.hasMessages(msgNetworkSpeed)) {
				uiHandler.removeMessages(msgNetworkSpeed);
			}
			if (uiHandler.hasMessages(msgInfo)) {
				uiHandler.removeMessages(msgInfo);
			}
			if (uiHandler.hasMessages(msgExtra)) {
				uiHandler.removeMessages(msgExtra);
			}
			uiHandler = null;
		}
		if (progressThread != null) {
			try {
				if (!progressThread.isInterrupted()) {
					progressThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressThread = null;
		}
		if (eventHandler != null) {
			// The pending start request is dropped before the looper quits.
			eventHandler.removeMessages(0);
			eventHandler.getLooper().quit();
		}
		if (eventThread != null) {
			eventThread.quit();
		}
		if (null != timer) {
			timer.cancel();
		}
		// Unregisters only a receiver set up by registerScreenReceiver, since unregistering one
		// never registered throws IllegalArgumentException.
		if (screenReceiver != null) {// 解除广播
			getContext().unregisterReceiver(screenReceiver);
		}
		screenReceiver = null;
		if (loadingAnimation != null) {
			if (loadingAnimation.isRunning()) {
				loadingAnimation.stop();
				loadingAnimation = null;
			}
		}
		timer = null;
		eventHandler = null;
		eventThread = null;
		videoView = null;
		retryCount = 0;
		isResumed = false;
		// Only a hint to the garbage collector.
		System.gc();
	}
	public void acquireWakeLock() {
		// The isHeld check keeps the reference-counted wake lock from being acquired twice, so one
		// release lets it go.
		if (wakeLock != null) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}
	}
	/**
	 * 注册监听屏幕和网络事件的广播
	 */
	public void registerScreenReceiver() {
		// Listens for screen on, screen off, user unlock and connectivity changes; release
		// unregisters it.
		screenReceiver = new ScreenReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_USER_PRESENT);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getContext().registerReceiver(screenReceiver, intentFilter);
	}
	public BottomBtnListener getiBottomBtnListener() {
		return bottomBtnListener;
	}
	public HideTeacherMsgListener getiHideTeachermsgListener() {
		return hideTeacherMsgListener;
	}
	public PlayCompleteListener getiPlayCompleteListner() {
		return playCompleteListener;
	}
	public PlayTimesListener getiPlayTimesListener() {
		return playTimesListener;
	}
	/**
	 * Returns null after release.
	 */
	public BVideoView getmBVideoView() {
		return videoView;
	}

	public ImageView getmCloseImg() {
		return closeImage;
	}

	public LinearLayout getmControlbar() {
		return controlBar;
	}

	public TextView getmCourseName() {
		return courseNameText;
	}

	public int getmLastPos() {
		return lastPosition;
	}

	public LinearLayout getmPlayFailFinish() {
		return playFailFinishLayout;
	}

	public String getmPlayRecourse() {
		return playResource;
	}

	public String getmSpecialId() {
		return specialId;
	}

	public TextView getmSupportCount() {
		return supportCountText;
	}

	public TextView getmSupportImg() {
		return supportText;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the play button, close, support and overlay ids have branches here.
		if (id == IdRes.play_btn) {// 播放暂停键
			// In landscape while buffering, a playing player is stopped outright, while an idle
			// one is restarted through the event thread; a position equal to a nonzero duration is
			// saved as 0, for example 90000 of 90000.
			if (!isPortrait && isBuffering) {
				userStarted = true;
				if (videoView.getCurrentPosition() == videoView.getDuration() && videoView.getDuration() != 0) {
					lastPosition = 0;
				} else {
					lastPosition = videoView.getCurrentPosition();
				}
				if (videoView.isPlaying()) {
					videoView.stopPlayback();
				} else {
					// Removing a queued 0 first keeps at most one start request waiting.
					if (eventHandler.hasMessages(0)) {
						eventHandler.removeMessages(0);
					}
					eventHandler.sendEmptyMessage(0);
					if (uiHandler.hasMessages(msgShowControls)) {
						uiHandler.removeMessages(msgShowControls);
					}
					uiHandler.sendEmptyMessage(msgShowControls);
					if (isBuffering) {
						seekBarLayout.setVisibility(View.VISIBLE);
					} else {
						seekBarLayout.setVisibility(View.GONE);
					}
				}
			} else {// 竖屏即时缓存完成播放完成也可以操控
				if (isBuffering) {
					playFailFinishLayout.setVisibility(View.VISIBLE);
				} else {
					playFailFinishLayout.setVisibility(View.GONE);
				}
				// Pausing also stops play-time recording and the progress thread, posts the pause
				// UI message and tells the bottom-button listener.
				if (videoView.isPlaying()) {
					playButton.setBackgroundResource(DrawableRes.play_btn_style);
					seekBarLayout.setVisibility(View.GONE);
					videoView.pause();
					isResumed = false;
					recordPlayTimes = false;
					progressRunning = false;
					stopProgressThread();
					if (uiHandler.hasMessages(msgPauseUi)) {
						uiHandler.removeMessages(msgPauseUi);
					}
					uiHandler.sendEmptyMessage(msgPauseUi);
					if (bottomBtnListener != null) {
						bottomBtnListener.onPause();
					}
				} else {
					// From idle, after a network check, the progress state and seek bar are reset
					// to 0 and the start is handed to the event thread.
					if (playerState == PlayerState.PLAYER_IDLE) {
						if (!NetworkUtils.isNetworkAvailable(getContext())) {
							ToastUtils.show(getContext(), "无网络链接，请检查网络");
							if (seekBarLayout.getVisibility() == VISIBLE) {
								seekBarLayout.setVisibility(GONE);
							}
						} else {
							playButton.setBackgroundResource(DrawableRes.pause_btn_style);
							if (hideTeacherMsgListener != null) {
								hideTeacherMsgListener.hide();
							}
							isStartRequested = true;
							recordPlayTimes = true;
							progressRunning = false;
							isStartPending = true;
							maxProgress = 0;
							currentProgress = 0;
							progressBar.setProgress(0);
							videoView.seekTo(0);
							if (eventHandler.hasMessages(0)) {
								eventHandler.removeMessages(0);

							}
							eventHandler.sendEmptyMessage(0);
							if (uiHandler.hasMessages(msgShowControls)) {
								uiHandler.removeMessages(msgShowControls);
							}
							uiHandler.sendEmptyMessage(msgShowControls);
							if (isBuffering) {
								seekBarLayout.setVisibility(View.VISIBLE);
							} else {
								seekBarLayout.setVisibility(View.GONE);
							}
						}
					} else if (playerState == PlayerState.PLAY_COMPLETION_PAUSE) {
						if (!NetworkUtils.isNetworkAvailable(getContext())) {
							ToastUtils.show(getContext(), "无网络链接，请检查网络");
							if (seekBarLayout.getVisibility() == VISIBLE) {
								seekBarLayout.setVisibility(GONE);
							}
						} else {
							int currentPosition = videoView.getCurrentPosition();
							int duration = videoView.getDuration();
							// A position equal to a nonzero duration means playback sits at the
							// end; seekAllowed then chooses between an in-place resume and a full
							// restart from 0.
							if (duration != 0 && currentPosition != 0 && currentPosition == duration) {
								if (!seekAllowed) {// 播放完成时是100 0 ，取不到值，这里停止之后播放，加判断
									if (!videoView.isPlaying()) {
										if (duration != 0 && currentPosition != 0 && currentPosition == duration) {
											videoView.seekTo(0);
											if (hideTeacherMsgListener != null) {
												hideTeacherMsgListener.hide();
											}
										}
										videoView.resume();
										playButton.setBackgroundResource(DrawableRes.pause_btn_style);
										if (seekBarLayout.getVisibility() == VISIBLE) {
											seekBarLayout.setVisibility(GONE);
										}
									}
								} else {
									if (!NetworkUtils.isNetworkAvailable(getContext())) {
										ToastUtils.show(getContext(), "无网络链接，请检查网络");
										if (seekBarLayout.getVisibility() == VISIBLE) {
											seekBarLayout.setVisibility(GONE);
										}
									} else {
										// Full restart, matching the idle path but also starting
										// the progress thread.
										isStartRequested = true;
										if (hideTeacherMsgListener != null) {
											hideTeacherMsgListener.hide();
										}
										playButton.setBackgroundResource(DrawableRes.pause_btn_style);
										recordPlayTimes = true;
										progressRunning = false;
										startProgressThread();
										isStartPending = true;
										maxProgress = 0;
										currentProgress = 0;
										progressBar.setProgress(0);
										videoView.seekTo(0);
										if (eventHandler.hasMessages(0)) {
											eventHandler.removeMessages(0);

										}
										eventHandler.sendEmptyMessage(0);
										if (uiHandler.hasMessages(msgShowControls)) {
											uiHandler.removeMessages(msgShowControls);
										}
										uiHandler.sendEmptyMessage(msgShowControls);
										if (isBuffering) {
											seekBarLayout.setVisibility(View.VISIBLE);
										} else {
											seekBarLayout.setVisibility(View.GONE);
										}
									}
								}

							} else {
								// Not at the end, so playback just resumes where it stopped.
								if (!videoView.isPlaying()) {
									videoView.resume();
									playButton.setBackgroundResource(DrawableRes.pause_btn_style);
									if (seekBarLayout.getVisibility() == VISIBLE) {
										seekBarLayout.setVisibility(GONE);
									}
								}
							}
						}
					} else {// 三种状态：idle，completion，prepared，播放中的时候判断是不是准备状态
						if (!NetworkUtils.isNetworkAvailable(getContext())) {
							ToastUtils.show(getContext(), "无网络链接，请检查网络");
							if (seekBarLayout.getVisibility() == VISIBLE) {
								seekBarLayout.setVisibility(GONE);
							}
						} else {
							// Resumes a prepared player, marks it resumed and restarts play-time
							// recording and the progress thread.
							playButton.setBackgroundResource(DrawableRes.pause_btn_style);
							if (isBuffering) {
								seekBarLayout.setVisibility(View.VISIBLE);
							} else {
								seekBarLayout.setVisibility(View.GONE);
							}
							videoView.resume();
							isResumed = true;
							recordPlayTimes = true;
							progressRunning = false;
							startProgressThread();
							if (uiHandler.hasMessages(msgShowControls)) {
								uiHandler.removeMessages(msgShowControls);
							}
							uiHandler.sendEmptyMessage(msgShowControls);
						}

					}

				}
			}

		} else if (id == IdRes.close) {
			// Close and support taps are passed to the top-view listener, support with the
			// config's support id.
			if (topViewListener != null) {
				topViewListener.onClose();
			}
		} else if (id == IdRes.zan) {
			if (topViewListener != null) {
				topViewListener.onSupport(videoConfig.getSupportId());
			}
		} else if (id == IdRes.play_fail_finish) {// 播放失败或者播放完成-再播放或者重试
			if (playFailFinishLayout.getVisibility() == View.VISIBLE) {
				playFailFinishLayout.setVisibility(View.GONE);
			}

			// The overlay's tag must already be an Integer, since unboxing a missing tag throws; 1
			// selects retry and 2 replay after completion.
			int tag = (Integer) playFailFinishLayout.getTag();
			if (tag == 1) {// 正在重试
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					ToastUtils.show(getContext(), "无网络链接，请检查网络");
					if (seekBarLayout.getVisibility() == VISIBLE) {
						seekBarLayout.setVisibility(GONE);
					}
				} else {
					isStartRequested = true;
					if (videoView != null) {
						// msgBuffering shows the loading state before the retry.
						uiHandler.sendEmptyMessage(msgBuffering);
						// A retry with a position past 0 resumes in place; at position 0 it marks
						// a replay and asks the event thread for a fresh start.
						if (videoView.getCurrentPosition() > 0) {
							videoView.resume();
							recordPlayTimes = true;
							progressRunning = false;
							startProgressThread();
						} else {
							isReplay = true;
							if (eventHandler.hasMessages(0)) {
								eventHandler.removeMessages(0);
							}
							eventHandler.sendEmptyMessage(0);
							if (uiHandler.hasMessages(msgShowControls)) {
								uiHandler.removeMessages(msgShowControls);
							}
							uiHandler.sendEmptyMessage(msgShowControls);
							if (isBuffering) {
								seekBarLayout.setVisibility(View.VISIBLE);
							} else {
								seekBarLayout.setVisibility(View.GONE);
							}
						}

					}
					// After either retry path the controls are shown again and the seek bar
					// follows isBuffering.
					if (uiHandler.hasMessages(msgShowControls)) {
						uiHandler.removeMessages(msgShowControls);
					}
					uiHandler.sendEmptyMessage(msgShowControls);
					if (isBuffering) {
						seekBarLayout.setVisibility(View.VISIBLE);
					} else {
						seekBarLayout.setVisibility(View.GONE);
					}
				}
			} else if (tag == 2) {// 播放完成
				// Replay after completion repeats the full restart from 0 used by the play button.
				if (!NetworkUtils.isNetworkAvailable(getContext())) {
					ToastUtils.show(getContext(), "无网络链接，请检查网络");
					if (seekBarLayout.getVisibility() == VISIBLE) {
						seekBarLayout.setVisibility(GONE);
					}
				} else {
					isStartRequested = true;
					if (hideTeacherMsgListener != null) {
						hideTeacherMsgListener.hide();
					}
					playButton.setBackgroundResource(DrawableRes.pause_btn_style);
					recordPlayTimes = true;
					progressRunning = false;
					startProgressThread();
					isStartPending = true;
					maxProgress = 0;
					currentProgress = 0;
					progressBar.setProgress(0);
					videoView.seekTo(0);
					if (eventHandler.hasMessages(0)) {
						eventHandler.removeMessages(0);
					}
					eventHandler.sendEmptyMessage(0);
					if (uiHandler.hasMessages(msgShowControls)) {
						uiHandler.removeMessages(msgShowControls);
					}
					uiHandler.sendEmptyMessage(msgShowControls);
					if (isBuffering) {
						seekBarLayout.setVisibility(View.VISIBLE);
					} else {
						seekBarLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	public void onCompletion() {
		synchronized (lock) {// 启动状态转化
			// Playback returns to idle, so the next play tap takes the start-from-zero path. The
			// state is set under the lock before waking any thread waiting on it, so a waiter that
			// checks it under the lock is not left blocked once playback ends.
			playerState = PlayerState.PLAYER_IDLE;
			lock.notify();
		}
		// Completion posts the completion UI, drops queued progress updates and zeroes both
		// progress fields.
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(msgShowCompletion);
		}
		if (uiHandler != null) {
			uiHandler.removeMessages(msgProgressUpdate);
		}
		maxProgress = 0;
		currentProgress = 0;
		// The wake lock is released so the screen may turn off once the video ends.
		if (wakeLock != null) {
			if (wakeLock.isHeld())
				wakeLock.release();
		}
		// The loading indicator is hidden only while the seek bar layout is on screen.
		if (seekBarLayout.getVisibility() == VISIBLE) {
			uiHandler.sendEmptyMessage(msgHideLoading);
		}
		// Any queued info message is replaced by one carrying 2.
		if (uiHandler != null) {
			if (uiHandler.hasMessages(msgInfo)) {
				uiHandler.removeMessages(msgInfo);
			}
			Message msg = new Message();
			msg.obj = 2;
			msg.what = msgInfo;
			uiHandler.sendMessage(msg);
		}

		// A user-started play that finished while not buffering adds an info message carrying 3
		// and clears the flag.
		if (!isBuffering && userStarted) {
			userStarted = false;
			Message msg1 = new Message();
			msg1.obj = 3;
			msg1.what = msgInfo;
			if (uiHandler != null) {
				uiHandler.sendMessage(msg1);
			}
		}
		isResumed = false;
	}

	@Override
	public boolean onError(int what, int extra) {
		synchronized (lock) {// 启动状态转化
			// An error sets idle and wakes waiters on lock exactly as completion does, before the
			// player is stopped.
			playerState = PlayerState.PLAYER_IDLE;
			lock.notify();
		}
		// The player is stopped before the error UI is queued.
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (uiHandler != null) {
			// ErrorRunnable is posted first, then the progress, hide-loading and info (carrying 1)
			// messages follow it in the queue.
			uiHandler.post(new ErrorRunnable(this));
			uiHandler.sendEmptyMessage(msgProgressUpdate);
			uiHandler.sendEmptyMessage(msgHideLoading);
			uiHandler.removeMessages(msgProgressUpdate);
			Message msg = new Message();
			msg.obj = 1;
			msg.what = msgInfo;
			uiHandler.sendMessage(msg);
		}
		isResumed = false;
		// Returning true reports the error as handled to the player.
		return true;
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// Only 701 and 702 are acted on; every other code falls through, and true is always
		// returned.
		switch (what) {
		case 701:// 开始缓冲
			// Buffering start marks the player not resumed, stops the progress thread, posts the
			// buffering UI and drops queued progress updates.
			isResumed = false;
			stopProgressThread();
			isBuffering = true;
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(msgBuffering);
				if (uiHandler.hasMessages(msgProgressUpdate)) {
					uiHandler.removeMessages(msgProgressUpdate);
				}
			}
			break;
		case 702:// 缓冲结束
			if (uiHandler != null) {
				if (uiHandler.hasMessages(msgInfo)) {
					uiHandler.removeMessages(msgInfo);
				}
			}
			// Buffering end clears pending info messages, resumes the player and progress thread,
			// then posts retry, hide-loading and progress messages.
			isBuffering = false;
			if (videoView != null) {
				isResumed = true;
				videoView.resume();
				startProgressThread();
			}
			if (uiHandler != null) {
				uiHandler.sendEmptyMessage(msgFailedRetry);
				uiHandler.sendEmptyMessage(msgHideLoading);
				uiHandler.sendEmptyMessage(msgProgressUpdate);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onNetworkSpeedUpdate(int speeds) {
		// The speed is formatted here and passed as the message object, and is dropped once
		// uiHandler is null.
		String speedInfo = VideoUtils.formatSpeed(speeds);
		Message msg = new Message();
		msg.obj = speedInfo;
		msg.what = msgNetworkSpeed;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onPlayingBufferCache(int percent) {
	}

	@Override
	public void onPrepared() {
		// Marks the player prepared, which saveAndStop and onClick check, then posts a progress
		// update, hides loading and starts the progress thread.
		playerState = PlayerState.PLAYER_PREPARED;
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(msgProgressUpdate);
			uiHandler.sendEmptyMessage(msgHideLoading);
		}
		startProgressThread();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for user and programmatic changes alike, and the progress value is shown as seconds
		// by formatTime.
		formatTime(currentTimeText, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Dragging cancels the auto-hide timer, pauses the player and stops progress updates so
		// the thumb is not moved under the finger.
		cancelTimer();
		videoView.pause();
		isResumed = false;
		stopProgressThread();
		uiHandler.removeMessages(msgProgressUpdate);
		int currentPosition = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		// Starting a drag with the player at its end clears seekAllowed and hides the overlay, but
		// only when a teacher-message listener is set.
		if (duration != 0 && currentPosition != 0 && currentPosition == duration) {
			seekAllowed = false;// 播放完成时是100 0 ，取不到值，这里停止之后播放，加判断
			if (hideTeacherMsgListener != null) {
				hideTeacherMsgListener.hide();
				playFailFinishLayout.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		currentProgress = seekBar.getProgress();
		maxProgress = seekBar.getMax();
		// Dropping the thumb at the maximum seeks one unit short, for example max 300 and progress
		// 300 seeks to 299; a 0 of 0 seeks to 0.
		if (maxProgress == currentProgress && currentProgress != 0) {
			if (videoView != null) {
				videoView.seekTo(currentProgress - 1);
			}
		} else {
			if (videoView != null) {
				videoView.seekTo(currentProgress);
			}
		}
		int currentPosition = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (duration != 0 && currentPosition != 0 && currentPosition == duration) {
			seekAllowed = false;// 播放完成时是100 0 ，取不到值，这里停止之后播放，加判断
			if (hideTeacherMsgListener != null) {
				hideTeacherMsgListener.hide();
				playFailFinishLayout.setVisibility(View.GONE);
			}
		}
		// After seeking, progress updates resume and the timeout timer is armed again.
		uiHandler.sendEmptyMessage(msgProgressUpdate);
		scheduleTimer();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any pending hide is cancelled; a press toggles the controls and a lift schedules hiding
		// after 3000 ms.
		if (uiHandler.hasMessages(msgHideControls)) {
			uiHandler.removeMessages(msgHideControls);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setControlsVisible(!controlsVisible);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			uiHandler.sendEmptyMessageDelayed(msgHideControls, 3000);
		}
		// Returning true keeps the rest of the gesture coming to this view after the press.
		return true;
	}

	public void setIoperateDateBase(PlayProgressRecorder playProgressRecorder) {
		this.progressRecorder = playProgressRecorder;
	}

	/**
	 * Must be true before playIfSourceSet, or startPlayback does nothing.
	 */
	public void setIsAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void setiBottomBtnListener(BottomBtnListener mIBottomBtnListener) {
		this.bottomBtnListener = mIBottomBtnListener;
	}

	public void setiHideTeachermsgListener(HideTeacherMsgListener iHideTeachermsgListener) {
		this.hideTeacherMsgListener = iHideTeachermsgListener;
	}

	public void setiPlayCompleteListner(PlayCompleteListener iPlayCompleteListner) {
		this.playCompleteListener = iPlayCompleteListner;
	}

	public void setiPlayTimesListener(PlayTimesListener iPlayTimesListener) {
		this.playTimesListener = iPlayTimesListener;
	}

	public void setiTopViewBtnListener(TopViewListener iTopViewBtnListener) {
		this.topViewListener = iTopViewBtnListener;
	}

	/**
	 * Replaces only the reference; the player listeners were bound to the inflated view in
	 * bindListeners.
	 */
	public void setmBVideoView(BVideoView mBVideoView) {
		this.videoView = mBVideoView;
	}

	public void setmCloseImg(ImageView mCloseImg) {
		this.closeImage = mCloseImg;
	}

	public void setmControlbar(LinearLayout mControlbar) {
		this.controlBar = mControlbar;
	}

	public void setmCourseName(TextView mCourseName) {
		this.courseNameText = mCourseName;
	}

	public void setmIsCanPlay(boolean isCanPlay) {
		this.isCanPlay = isCanPlay;
	}

	public void setmKeepLastFrame(boolean keepLastFrame) {
		this.keepLastFrame = keepLastFrame;
	}

	public void setmLastPos(int lastPos) {
		this.lastPosition = lastPos;
	}

	public void setmPlayFailFinish(LinearLayout mPlayFailFinish) {
		this.playFailFinishLayout = mPlayFailFinish;
	}

	/**
	 * playIfSourceSet starts nothing while this is null or empty.
	 */
	public void setmPlayRecourse(String playResource) {
		this.playResource = playResource;
	}

	/**
	 * Setting true lets the next resumeIfStopped restart playback.
	 */
	public void setmPlayStopped(boolean playStopped) {
		this.playStopped = playStopped;
	}

	public void setmRecordPlayTimes(boolean recordPlayTimes) {
		this.recordPlayTimes = recordPlayTimes;
	}

	public void setmSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public void setmSupportCount(TextView mSupportCount) {
		this.supportCountText = mSupportCount;
	}

	public void setmSupportImg(TextView mSupportImg) {
		this.supportText = mSupportImg;
	}

}
