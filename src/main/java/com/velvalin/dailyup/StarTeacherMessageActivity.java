/*
 * Shows one teacher's profile: a picture that can be swapped for an in-place video player, an
 * expandable history and achievement text, and a student list. The teacher id comes from the
 * opening link or the intent extra, and a single GET request is sent for the teacher brief. The
 * loading, error and content states are shown through the multi-state view. A shared handler runs
 * the video check task when the player is prepared or finishes, and the lifecycle callbacks pause,
 * stop and release the player in step with the screen.
 */
package com.velvalin.dailyup;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.velvalin.dailyup.adapter.StudentListAdapter;
import com.velvalin.dailyup.model.StarTeacherEntity;
import com.velvalin.dailyup.model.TeacherStudentMessageEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.MediaUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.NumberUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.CollapsibleTextView;
import com.velvalin.dailyup.widget.ExpandableTextView;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.ScrollListView;
import com.velvalin.videoplayer.VDVideoExtListeners;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VDVideoViewController;
import com.velvalin.videoplayer.info.VideoInfo;
import com.velvalin.videoplayer.info.VideoInfoList;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the play button and the expand controls, and as the player's
 * completion, play-start and prepared listener.
 */
public class StarTeacherMessageActivity extends BaseActivity implements OnClickListener,VDVideoExtListeners.OnCompletionListener,VDVideoExtListeners.OnPlayStartClickListener,VDVideoExtListeners.OnPreparedListener {
	
	private static final int MSG_SEEK = 2;
	private static final int MSG_RETRY = 2;
	
	private static final int REFRESH_DELAY = 1000;
	
	Handler handler;
	Runnable seekToStartTask;
	
	ScrollView scrollView;
	String teacherId = null;
	
	MultiStateView stateView;
	HttpUtils httpUtils = ImageUtils.getHttpUtils();
	BitmapUtils bitmapUtils; 
	private RelativeLayout picLayout;
	private LinearLayout achievementContainer,historyContainer,historyAchievementContainer,historyLayout,achievementLayout;
	private ImageView teacherPicView;
	private ImageView playButton,achievementArrow,historyArrow;
	private ExpandableTextView historyText,achievementText;
	ScrollListView listStudents;
	List<TeacherStudentMessageEntity> students;
	private int screenHeight;
	private int screenWidth;
	private VDVideoView videoView;
	VideoInfo videoInfo;
	VDVideoViewController videoController;
	private CollapsibleTextView historyCollapsibleView;
	private CollapsibleTextView achievementCollapsibleView;
	StudentListAdapter adapter = null;
	private View placeholderView;
	private String teacherIdFromUri;
	TextView historyStudentCount;
	int retryCount = 0;
	boolean videoPrepared = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, because initData uses stateView and listStudents to
		// show the loading state and attach the adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starteachermessage);
		initViews();
		initData();
		initExtras();
	}
	

	@Override
	protected void onTitleBarClick(View v) {
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		// Kept hidden while the multi-state view shows loading or error.
		scrollView.setVisibility(View.GONE);
		stateView = (MultiStateView)findViewById(R.id.multiStateView);
		View view = stateView.getView(MultiStateView.ViewState.ERROR);
		// The retry text on the error view gets its own listener, so a failed load can be started
		// again from the error screen.
		view.findViewById(R.id.textView).setOnClickListener(new TeacherRetryClickListener(this));
		teacherPicView = (ImageView)findViewById(R.id.iv_video_pic);
		playButton = (ImageView)findViewById(R.id.play_start);
		playButton.setOnClickListener(this);
		videoView = (VDVideoView) findViewById(R.id.vd_video_view);
		videoController = VDVideoViewController.getInstance(this);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
		// The weight is set to a third of the screen height in pixels, using integer division: a
		// 1920 pixel screen gives 640.
		layoutParams.weight = UiUtils.getScreenHeight(this) / 3;
		videoView.setLayoutParams(layoutParams);
		videoView.setPreparedListener(this);
		videoView.setVideoPlayStartClickListener(this);
		videoView.setCompletionListener(this);
		videoView.setFullScreenBtnShowState(false);
		
		picLayout = (RelativeLayout)findViewById(R.id.iv_video_pic_layout);
		historyText = (ExpandableTextView)findViewById(R.id.tv_teacher_history);
		historyText.setMaxLineVisibility(2);
		achievementText = (ExpandableTextView)findViewById(R.id.tv_teacher_achievement);
		achievementText.setMaxLineVisibility(2);
		achievementArrow = (ImageView)findViewById(R.id.bt_spread_achievement);
		historyArrow = (ImageView)findViewById(R.id.bt_spread_history);
		historyLayout = (LinearLayout)findViewById(R.id.tv_teacher_history_layout);
		achievementLayout = (LinearLayout)findViewById(R.id.tv_teacher_achievement_layout);
		achievementContainer = (LinearLayout)findViewById(R.id.lin_teacher_achievement);
		historyContainer = (LinearLayout)findViewById(R.id.lin_tv_teacher_history);
		historyAchievementContainer = (LinearLayout)findViewById(R.id.lin_history_achievement);
		historyStudentCount = (TextView)findViewById(R.id.tv_his_stu);
		listStudents = (ScrollListView)findViewById(R.id.listv_students);
		// The title bar's left button shows the back icon with no text.
		setTitleLeftButton(true,"",R.mipmap.search_back);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		handler = new TeacherMessageHandler(this);
		seekToStartTask = new TeacherVideoCheckRunnable(this);
		Uri uriToLoad = getIntent().getData();
		if (uriToLoad != null) {
			// Reads the "teacherID" query parameter from the opening link, and records two
			// tracking events whenever the screen was opened this way.
			teacherIdFromUri = uriToLoad.getQueryParameter("teacherID");
			UrlUtils.trackEvent(getApplicationContext(), "tuneup_h5");
			UrlUtils.trackEvent(getApplicationContext(), "tuneup_h5_succeed");
		}
		
		teacherId = getIntent().getStringExtra("teacherID");
		
		// an id passed through the opening link wins over the intent extra
		if(!TextUtils.isEmpty(teacherIdFromUri)) {
			teacherId = teacherIdFromUri;
		}
		
		// The loading state is set before the request is sent, so nothing is shown until the
		// request gets a result.
		stateView.setViewState(MultiStateView.ViewState.LOADING);
		WindowManager wm = (WindowManager)getBaseContext().getSystemService(Context.WINDOW_SERVICE);  
		screenHeight = wm.getDefaultDisplay().getHeight();  
		screenWidth = wm.getDefaultDisplay().getWidth();
		bitmapUtils = ImageUtils.getBitmapUtils(getApplicationContext());
		showTitleBar(true);
		students = new ArrayList<TeacherStudentMessageEntity>();
		// The adapter is built over the same list object held in students.
		adapter = new StudentListAdapter(getApplication(), students);
		listStudents.setAdapter(adapter);
		loadTeacherBrief();
	}
	
	private void initExtras() {
	}
	
	final void loadTeacherBrief() {
		// With no network, the error state is shown and no request is sent, so retrying goes back
		// through this check.
		if(!NetworkUtils.isNetworkAvailable(this)) {
			stateView.setViewState(MultiStateView.ViewState.ERROR);
		}
			else {
				// The teacher id goes into the query string, and the shared common parameters are
				// appended before the GET is sent with a callback bound to this activity.
				String Url = UrlUtils.buildUrl("http://ttxs.daydays.com/app/ttxs/teacherinfo/getTeacherBrief", "?teacherId=",teacherId);
				Url = UrlUtils.appendCommonParams(Url, getApplicationContext());
				LogUtils.d("SubsicURL"+Url);
				httpUtils.send(HttpMethod.GET, Url, new StarTeacherInfoCallback(this));
			}
		}
	/**
	 * A null teacher changes nothing. Otherwise the title becomes the teacher's name and the
	 * picture loads into the background through BackgroundImageCallback.
	 */
	void bindTeacher(StarTeacherEntity teacher) {
		if(teacher != null) {
			setTitleText(true, teacher.getName());
			teacher.getVideo();
			String url = "http://ttxs.daydays.com/" + teacher.getImagePath();
			bitmapUtils.display(teacherPicView, url, new BackgroundImageCallback());
			
			// When both texts are blank, the whole history and achievement block is hidden and
			// neither text is bound.
			if(StringUtils.isBlank(teacher.getHistory()) && StringUtils.isBlank(teacher.getAchievement())) {
				historyAchievementContainer.setVisibility(View.GONE);
			} else {
				// long texts are cut to 300 characters
				String contentStr;
				// The length test drops "<P>" tags, but the cut is made on the trimmed raw text. A
				// 350 character history becomes its first 300 characters plus "...", which is 303
				// in all, while a 310 character history holding four "<P>" tags counts as 298 and
				// is kept whole.
				if(teacher.getHistory().toString().trim().replaceAll("<P>", "").length()>300) {
					contentStr = teacher.getHistory().toString().trim().substring(0,300)+"...";
				}else{
					contentStr = teacher.getHistory().toString().trim();
				}
				if(!StringUtils.isBlank(contentStr)) {
					setExpandableText(historyText, contentStr, BufferType.NORMAL, historyArrow);
				} else {
					historyContainer.setVisibility(View.GONE);
				}
				
				// The achievement section is also hidden when the text is the literal word "null",
				// not only when it is empty.
				if(TextUtils.isEmpty(teacher.getAchievement()) || teacher.getAchievement().equals("null")) {
					achievementContainer.setVisibility(View.GONE);
				} else {
					String achievementStr;
					if(teacher.getAchievement().toString().trim().replaceAll("<P>", "").length()>300) {
						achievementStr = teacher.getAchievement().toString().trim().substring(0,300)+"...";
					}else{
						achievementStr = teacher.getAchievement().toString().trim();
					}
					setExpandableText(achievementText, achievementStr, BufferType.NORMAL, achievementArrow);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		if (videoView != null) {
			// The player resumes on resume and pauses on pause, and onStop stops it, so playback
			// follows whether the screen is visible.
			videoView.resumePlayback();
		}
		
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		if(videoView != null) {
			videoView.pausePlayback();
		}
	}
	
	 @Override
		protected void onStop() {
			super.onStop();
			if(videoView != null) {
				videoView.stopPlayback();
			}
		}
	 
	@Override
	protected void onDestroy() {
	 	super.onDestroy();
	 	if(videoView != null) {
			// On destroy the player is released, the controller is marked inactive, and the queued
			// check task and MSG_SEEK messages are removed before the handler is cleared.
			videoView.release(false); 
		}
	 	if(videoController != null) {
			videoController.setPlayerActive(false);
		}
	 	if(handler != null) {
			handler.removeCallbacks(seekToStartTask);
			if(handler.hasMessages(MSG_SEEK)) {
				handler.removeMessages(MSG_SEEK);
			}
			handler = null;
		}
		UiUtils.cancelToast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the three achievement views, and each of the three history views, toggles its
		// text. The arrow is then set from the new state: up when expanded, down when collapsed.
		case R.id.bt_spread_achievement:
			achievementText.toggle();
			if(achievementText.isExpanded()) {
				achievementArrow.setImageResource(R.mipmap.arrows_up);
			} else {
				achievementArrow.setImageResource(R.mipmap.arrows_down);
			}
			break;
		case R.id.tv_teacher_achievement:
			achievementText.toggle();
			if(achievementText.isExpanded()) {
				achievementArrow.setImageResource(R.mipmap.arrows_up);
			} else {
				achievementArrow.setImageResource(R.mipmap.arrows_down);
			}
			break;
		case R.id.tv_teacher_achievement_layout:
			achievementText.toggle();
			if(achievementText.isExpanded()) {
				achievementArrow.setImageResource(R.mipmap.arrows_up);
			} else {
				achievementArrow.setImageResource(R.mipmap.arrows_down);
			}
			break;
		case R.id.bt_spread_history:
			historyText.toggle();
			if(historyText.isExpanded()) {
				historyArrow.setImageResource(R.mipmap.arrows_up);
			} else {
				historyArrow.setImageResource(R.mipmap.arrows_down);
			}
			break;
		case R.id.tv_teacher_history:
			historyText.toggle();
			if(historyText.isExpanded()) {
				historyArrow.setImageResource(R.mipmap.arrows_up);
			} else {
				historyArrow.setImageResource(R.mipmap.arrows_down);
			}
			break;
		case R.id.tv_teacher_history_layout:
			historyText.toggle();
			if(historyText.isExpanded()) {
				historyArrow.setImageResource(R.mipmap.arrows_up);
			} else {
				historyArrow.setImageResource(R.mipmap.arrows_down);
			}
			break;
		// Three routes lead to playback. A directly playable URL is used as it is. Otherwise the
		// URL is resolved to a file id: an absolute id replaces the URL, and a relative id is
		// prefixed with the site root. An invalid id or an empty URL only shows a toast.
		case R.id.play_start:
			try {
				String videoUrl = videoInfo.url;
				if(!TextUtils.isEmpty(videoUrl)) {
					if (MediaUtils.isDirectPlayable(videoUrl)) { 
						picLayout.setVisibility(View.GONE);
						videoView.setVisibility(View.VISIBLE);
						VideoInfoList videoSource = new VideoInfoList();
						videoSource.addVideo(videoInfo);
						videoView.open(this, videoSource);
						// Each route hides the picture, shows the player, wraps the single video
						// in a list, opens it, marks the controller active and plays from index 0
						// at position 0.
						videoController.setPlayerActive(true);
						videoView.play(0, 0l);
					} else {
						String fileId = LocalResourceManager.getInstance().resolve(videoInfo.url);
						if (MediaUtils.isValidPath(fileId)) {
							if (MediaUtils.isAbsoluteUrl(fileId)) {
								picLayout.setVisibility(View.GONE);
								videoView.setVisibility(View.VISIBLE);
								VideoInfoList videoSource = new VideoInfoList();
								videoInfo.url = fileId;
								videoSource.addVideo(videoInfo);
								videoView.open(this, videoSource);
								videoController.setPlayerActive(true);
								videoView.play(0, 0l);
							} else {
								// relative paths are served from the site root
								String url = "http://ttxs.daydays.com/"
										+ fileId;
								picLayout.setVisibility(View.GONE);
								videoView.setVisibility(View.VISIBLE);
								VideoInfoList videoSource = new VideoInfoList();
								videoInfo.url = url;
								videoSource.addVideo(videoInfo);
								videoView.open(this, videoSource);
								videoController.setPlayerActive(true);
								videoView.play(0, 0l);
							}
						}else {
							UiUtils.showToast(this,"视频不正确");
						}
					}
				} else {
					UiUtils.showToast(this,"暂无该教师相关视频");
				}
			} catch (Exception e) {
				e.printStackTrace();
				UiUtils.showToast(this,"播放出错了");
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onCompletion(VideoInfo info, int index) {
		// Finishing a video posts the same check task that onPrepared posts.
		handler.post(seekToStartTask);
	}
	@Override
	public void onPlayStartClick() {
		videoView.play(0,0l);
	}
	@Override
	public void onPrepared(VideoInfo info) {
		handler.postDelayed(seekToStartTask,0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The player gets the first chance at key events. A key it handles is not passed on to the
		// activity.
		if (videoView.handleKeyDown(keyCode, event))
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
/**
 * Works on the image view's background, not its image source: the default teacher background is
 * shown while the picture loads and if loading fails, and the loaded bitmap replaces it when
 * loading completes.
 */
public class BackgroundImageCallback extends BitmapLoadCallBack<ImageView> {
		
		

		@SuppressWarnings("deprecation")
		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config,
				long total, long current) {
			Drawable drawable = getResources().getDrawable(R.mipmap.star_teacher_bg);
			container.setBackgroundDrawable(drawable);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			Drawable newDrawable = new BitmapDrawable(bitmap);
			container.setBackgroundDrawable(newDrawable);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable loadDrawable) {
			container.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_teacher_bg));
		}

	}
	
	/**
	 * Renders the content as HTML with web links made clickable. When NumberUtils.pageCount gives
	 * 2 or less, only the arrow is hidden. Otherwise the text, the arrow and the surrounding
	 * layout get click listeners.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setExpandableText(TextView textView,String content,BufferType form,ImageView arrow) {
		textView.setAutoLinkMask(Linkify.WEB_URLS);
		textView.setText(Html.fromHtml(String.valueOf(content)),form);
		LogUtils.i("Tag"+content);
		LogUtils.i("Tag"+getClass().getSimpleName()+textView.getLineCount()+"|"+textView.getMaxLines());
		// short texts need no expand arrow; longer ones become clickable
		if(textView.getId() == R.id.tv_teacher_history && NumberUtils.pageCount(content) <= 2) {
			hideHistoryArrow();
		} else if(textView.getId() == R.id.tv_teacher_history){
			bindHistoryClicks();
		}
		
		if(textView.getId() == R.id.tv_teacher_achievement && NumberUtils.pageCount(content) <= 2) {
			hideAchievementArrow();
		} else if(textView.getId() == R.id.tv_teacher_achievement){
			bindAchievementClicks();
		}
	}
	
	private void hideAchievementArrow() {
		achievementArrow.setVisibility(View.GONE);
	}

	private void hideHistoryArrow() {
		historyArrow.setVisibility(View.GONE);
	}

	private void bindAchievementClicks() {
		achievementText.setOnClickListener(this);
		achievementArrow.setOnClickListener(this);
		achievementLayout.setOnClickListener(this);
	}

	private void bindHistoryClicks() {
		historyText.setOnClickListener(this);
		historyArrow.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
	}
}
