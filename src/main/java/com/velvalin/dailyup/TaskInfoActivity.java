/*
 * Shows one study task fetched by its id, with the teacher, the subject, a text description or a
 * playable audio clip, and the teacher's praise, roll-call notice and replies. initData reads the
 * intent extras and calls loadTaskInfo. The loadTaskInfo callback parses the JSON into taskInfo
 * and sends what 0 to handler, which fills the views from that shared field. Tapping the audio
 * block plays or toggles the clip through the one player held in audioPlayer, and reports the task
 * finished if its status is 0. A "refresh_task_info" MessageEvent or a tap on the error view
 * reloads the task, and onDestroy posts status 1 if the loaded status was 0, then releases the
 * reply popup and the player.
 */
package com.velvalin.dailyup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvalin.dailyup.adapter.TaskMessageAdapter;
import com.velvalin.dailyup.media.AudioPlayer;
import com.velvalin.dailyup.base.BaseActivity;
import com.velvalin.dailyup.dataprovider.CommitTaskStatusProvider;
import com.velvalin.dailyup.dataprovider.ReplyMessageProvider;
import com.velvalin.dailyup.event.MessageEvent;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.TaskInfoBean;
import com.velvalin.dailyup.utils.DateUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.LogUtil;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 任务详情
 * 
 */
public class TaskInfoActivity extends BaseActivity {
	/**
	 * Loads the teacher photo into ivTeacher. It is set in initData.
	 */
	protected BitmapUtils bitmapUtils;

	private HttpUtils httpUtils;
	/**
	 * Holds the last task parsed successfully. The HTTP callback writes it, and the handler and
	 * the audio click listener read it, so after a reload later taps use the new task.
	 */
	private TaskInfoBean taskInfo;
	/**
	 * Comes from the "taskId" extra and is -1 when that extra is absent. It is used in the fetch
	 * URL and passed to the reply popup as a string.
	 */
	private int taskId;
	private RoundAngleImageView ivTeacher;
	private TextView tvTeacherName;
	private TextView tvSubject, tvTaskText;
	private LinearLayout commentLayout;
	private TextView tvPraise;
	private TextView tvRollCall;
	private RecyclerView rvComments;
	private ImageView ivBubbleTop;
	private MultiStateView multiStateView;
	private View bottomLine;
	private TextView tvReplyTime;// 回复时间
	private TextView tvReply;// 回复
	private ReplyMessageProvider replyMessageProvider;
	private TaskMessageAdapter messageAdapter;
	private AnimationDrawable playAnimation;
	/**
	 * EventBus callback. A null event or any other message text is ignored. A reload goes through
	 * loadTaskInfo, which first puts the page back into its loading state.
	 */
	public void onEvent(MessageEvent event) {
		if (event != null && "refresh_task_info".equals(event.getMessage())) {
			loadTaskInfo();

		}
	};

	/**
	 * Binds the views from the layout and wires two taps: the error view's retry text calls
	 * loadTaskInfo again, and the reply button opens the reply popup for taskId.
	 */
	@Override
	protected void initView(View v) {
		ivTeacher = (RoundAngleImageView) findViewById(R.id.teacher_image);
		tvTeacherName = (TextView) findViewById(R.id.teacher_name);
		tvSubject = (TextView) findViewById(R.id.teacher_subject);
		tvTaskText = (TextView) findViewById(R.id.task_text);
		tvReplyTime = (TextView) findViewById(R.id.tv_reply_time);
		tvReply = (TextView) findViewById(R.id.tv_reply);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		tvPraise = (TextView) findViewById(R.id.task_zan);
		soundLayout = (RelativeLayout) findViewById(R.id.has_sound_file);
		tvRollCall = (TextView) findViewById(R.id.task_ordered);
		tvSoundTime = (TextView) findViewById(R.id.play_local_sound_time);
		ivPlayAnim = (ImageView) findViewById(R.id.play_sound_anim);
		loadingView = (AVLoadingIndicatorView) findViewById(R.id.voice_loading);
		rvComments = (RecyclerView) findViewById(R.id.task_comment_list);
		ivBubbleTop = (ImageView) findViewById(R.id.bubble_top_image);
		multiStateView = (MultiStateView) findViewById(R.id.MultiStateView);
		// Only the child with id textView inside the error-state view reacts to taps, not the
		// whole error view.
		multiStateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				loadTaskInfo();

			}
		});
		tvReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// replyMessageProvider is created in initData, so this listener depends on the tap
				// coming after initData has run.
				replyMessageProvider.showReplyPopup(getWindow().getDecorView(), TaskInfoActivity.this, String.valueOf(taskId));
			}
		});
		showBackButton(true);
		setTitleText("任务");

		rvComments.setLayoutManager(new com.velvalin.dailyup.widget.recycleviewrefresh.recycleview.WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL));
		bottomLine = findViewById(R.id.buttom_line);
	}

	/**
	 * Shows the loading state, fetches the task by taskId, then stores the parsed bean and hands
	 * rendering to handler. Empty data, a JSON, network or data-parse exception, and an HTTP
	 * failure all end in the error state. In each of those cases taskInfo keeps its previous
	 * value.
	 */
	void loadTaskInfo() {
		String url = UrlUtils.appendCommonParams(UrlUtils.concat("http://user.app.example/user/base/studytask/getStudyTaskByTaskId.do?", "taskId=", taskId + ""), getApplicationContext());
		LogUtil.log("TaskListInfo url= " + url);
		multiStateView.setViewState(ViewState.LOADING);
		// As in MissionVDActivity: a reload after a reply or a deletion must not come from the cache.
		httpUtils.configCurrentHttpCacheExpiry(0L);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					BaseJsonInfo jsonInfo = JsonParser.parseBaseJson(responseInfo.result, TaskInfoActivity.this);
					// An empty data payload is treated as a failure instead of rendering a blank
					// task.
					if (TextUtils.isEmpty(jsonInfo.getJsonData())) {
						multiStateView.setViewState(ViewState.ERROR);
						return;
					}
					Gson gson = new Gson();
					taskInfo = gson.fromJson(jsonInfo.getJsonData(), TaskInfoBean.class);
					multiStateView.setViewState(ViewState.CONTENT);
					// Rendering goes through handler with what 0, and handleMessage ignores any
					// other code.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					multiStateView.setViewState(ViewState.ERROR);
				} catch (NetworkException e) {
					e.printStackTrace();
					multiStateView.setViewState(ViewState.ERROR);
				} catch (DataParseException e) {
					e.printStackTrace();
					multiStateView.setViewState(ViewState.ERROR);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				multiStateView.setViewState(ViewState.ERROR);

			}
		});
	}

	/**
	 * Renders taskInfo into the views when it receives what 0. It does nothing if taskInfo is
	 * still null.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				if (taskInfo != null) {
					bitmapUtils.display(ivTeacher, taskInfo.teacherPhotoPath, ImageUtils.getDisplayConfig(TaskInfoActivity.this, R.mipmap.defaut_head_teacher));
					tvTeacherName.setText(taskInfo.teacherName + "老师");
					tvSubject.setText(taskInfo.subjectName);
					// An empty text description means the task is an audio clip, so the code shows
					// its duration and the play block. Otherwise it hides the block and shows the
					// text.
					if (StringUtils.isEmpty(taskInfo.taskDesc)) {
						// The duration is playtimes followed by two quote marks, so 15 shows as
						// 15''.
						tvSoundTime.setText(taskInfo.playtimes + "''");
						soundLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opening the clip of a task whose status is 0 reports the task
								// finished through CommitTaskStatusProvider before playback is
								// handled.
								if(taskInfo.taskStatus==0){
									CommitTaskStatusProvider provider = new CommitTaskStatusProvider(TaskInfoActivity.this);
									provider.finishTask(taskInfo.taskStudentId+"");
								}
								if (audioPlayer != null) {
									// When the URL is the same, the player state picks the action:
									// idle starts, preparing stops, playing pauses, paused resumes,
									// anything else nothing. A different URL releases the old player
									// and starts a new one.
									if (audioPlayer.getUrl().equals(taskInfo.getTaskAudioDesc())) {
										switch (audioPlayer.getState()) {
										case AudioPlayer.STATE_IDLE:
											audioPlayer.start();
											break;
										case AudioPlayer.STATE_PREPARING:
											audioPlayer.stop();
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
										// The old player is released first so only one player
										// exists before a new one is built for this task's audio
										// URL.
										audioPlayer.release();
										audioPlayer = new AudioPlayer(taskInfo.getTaskAudioDesc(), new AudioPlayer.PlayStateListener() {

											@Override
											public void onStateChanged(int status) {
												// Maps player state to the icon. Preparing shows the
												// spinner, playing shows and starts the frame animation,
												// and idle, paused and any other value show the static icon.
												// The cast below needs play_void_anim to be an
												// animation-list drawable.
												switch (status) {
												case AudioPlayer.STATE_IDLE:
													ivPlayAnim.setBackgroundResource(R.mipmap.play_void_high_3x);
													loadingView.setVisibility(View.GONE);
													ivPlayAnim.setVisibility(View.VISIBLE);
													break;
												case AudioPlayer.STATE_PREPARING:
													loadingView.setVisibility(View.VISIBLE);
													ivPlayAnim.setVisibility(View.GONE);
													break;
												case AudioPlayer.STATE_PLAYING:
													loadingView.setVisibility(View.GONE);
													ivPlayAnim.setVisibility(View.VISIBLE);
													ivPlayAnim.setBackgroundResource(R.drawable.play_void_anim);
													playAnimation = (AnimationDrawable) ivPlayAnim.getBackground();
													playAnimation.start();
													break;
												case AudioPlayer.STATE_PAUSED:
													ivPlayAnim.setBackgroundResource(R.mipmap.play_void_high_3x);
													loadingView.setVisibility(View.GONE);
													ivPlayAnim.setVisibility(View.VISIBLE);
													break;
												default:
													ivPlayAnim.setBackgroundResource(R.mipmap.play_void_high_3x);
													break;
												}
											}
										});
										audioPlayer.start();
									}
								} else {
									// On the first tap there is no player yet. One is created with
									// the same state-to-icon mapping as above and started at once.
									audioPlayer = new AudioPlayer(taskInfo.getTaskAudioDesc(), new AudioPlayer.PlayStateListener() {

										@Override
										public void onStateChanged(int status) {
											switch (status) {
											case AudioPlayer.STATE_IDLE:
												ivPlayAnim.setBackgroundResource(R.mipmap.play_void_high_3x);
												loadingView.setVisibility(View.GONE);
												ivPlayAnim.setVisibility(View.VISIBLE);
												break;
											case AudioPlayer.STATE_PREPARING:
												loadingView.setVisibility(View.VISIBLE);
												ivPlayAnim.setVisibility(View.GONE);
												break;
											case AudioPlayer.STATE_PLAYING:
												loadingView.setVisibility(View.GONE);
												ivPlayAnim.setVisibility(View.VISIBLE);
												ivPlayAnim.setBackgroundResource(R.drawable.play_void_anim);
												playAnimation = (AnimationDrawable) ivPlayAnim.getBackground();
												playAnimation.start();
												break;
											case AudioPlayer.STATE_PAUSED:
												ivPlayAnim.setBackgroundResource(R.mipmap.play_void_high_3x);
												loadingView.setVisibility(View.GONE);
												ivPlayAnim.setVisibility(View.VISIBLE);
												break;
											default:
												ivPlayAnim.setBackgroundResource(R.mipmap.play_void_high_3x);
												break;
											}
										}
									});
									audioPlayer.start();
								}
							}
						});
						soundLayout.setVisibility(View.VISIBLE);
					} else {

						soundLayout.setVisibility(View.GONE);
						tvTaskText.setText(taskInfo.taskDesc);
						tvTaskText.setVisibility(View.VISIBLE);
					}
					tvTaskText.setText(taskInfo.taskDesc);
					// createTime is reformatted as year, month and day. An empty value leaves the
					// label blank.
					tvReplyTime.setText(StringUtils.isEmpty(taskInfo.createTime) ? "" : DateUtils.format(taskInfo.createTime, "yyyy年MM月dd日"));
					// Copied into fields so that finishTask and onDestroy can use them without
					// going back to taskInfo.
					taskStudentId = taskInfo.taskStudentId;
					taskStatus = taskInfo.taskStatus;
					// The comment area is hidden only when there is no roll call, no praise and no
					// message.
					if (taskInfo.rollCallStatus == 0 && taskInfo.praiseStatus == 0 && (taskInfo.messageList == null || taskInfo.messageList.size() <= 0)) {
						ivBubbleTop.setVisibility(View.GONE);
						commentLayout.setVisibility(View.GONE);
					} else {
						ivBubbleTop.setVisibility(View.VISIBLE);
						commentLayout.setVisibility(View.VISIBLE);
						// Praise takes priority: when it is 1, the roll-call line stays hidden
						// even if rollCallStatus is also 1.
						if (taskInfo.praiseStatus == 1) {
							tvPraise.setVisibility(View.VISIBLE);
							tvPraise.setText(taskInfo.teacherName + "老师赞了你");
							tvRollCall.setVisibility(View.GONE);
							
						} else {
							tvPraise.setVisibility(View.GONE);

							if (taskInfo.rollCallStatus == 1) {
								tvRollCall.setVisibility(View.VISIBLE);
								tvRollCall.setText("被" + taskInfo.teacherName + "老师点名了");
								bottomLine.setVisibility(View.VISIBLE);
							} else {

								tvRollCall.setVisibility(View.GONE);
								bottomLine.setVisibility(View.GONE);
							}

						}

						if (taskInfo.messageList != null && taskInfo.messageList.size() > 0) {
							rvComments.setVisibility(View.VISIBLE);
							// The list object given to the adapter on the first load is cleared
							// and refilled. Later loads only call refresh instead of building a
							// new adapter.
							messageList.clear();
							messageList.addAll(taskInfo.messageList);
							if (messageAdapter == null) {
								messageAdapter = new TaskMessageAdapter(TaskInfoActivity.this, messageList, taskInfo.teacherName);
								rvComments.setAdapter(messageAdapter);
							} else {
								messageAdapter.refresh();
							}
							// The divider between the praise or roll-call line and the messages
							// shows only when one of those lines is shown.
							if (taskInfo.rollCallStatus == 1 || taskInfo.praiseStatus == 1) {
								bottomLine.setVisibility(View.VISIBLE);

							} else {
								bottomLine.setVisibility(View.GONE);
							}
						} else {
							bottomLine.setVisibility(View.GONE);
							rvComments.setVisibility(View.GONE);
						}
					}
				}
			}
		};
	};

	@Override
	protected void handleMessage(Message msg) {
	}

	@Override
	protected void initData() {
		httpUtils = ImageUtils.getHttpUtils();
		bitmapUtils = ImageUtils.getBitmapUtils(this);
		taskId = getIntent().getIntExtra("taskId", -1);
		taskIndex = getIntent().getIntExtra("taskIndex", -1);
		ivTeacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadTaskInfo();
		replyMessageProvider = new ReplyMessageProvider(this);
	};

	/**
	 * Returned in TaskEvent; -1 when the extra was not supplied.
	 */
	private int taskIndex = -1;// 記錄在任務列表裡面的index

	/**
	 * POSTs the status for taskStudentId. On success it shows a toast and posts TaskEvent
	 * with taskIndex and the "source" extra, which is -1 if absent. Failure is silent.
	 */
	public void finishTask(int status) {

		// taskStudentId is still -1 here unless a task has already been rendered by the handler.
		String url = UrlUtils.appendCommonParams(UrlUtils.concat("http://user.app.example/user/base/studytask/finishStudyTask.do?", "id=", taskStudentId + "", "&status=",
				status + ""), getApplicationContext());
		LogUtil.log("TaskListInfo url= " + url);
		httpUtils.send(HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.log("responseInfo code= " + responseInfo.statusCode + "");
				UiUtils.showToast(TaskInfoActivity.this, "任务完成");
				EventBus.getDefault().post(new com.velvalin.dailyup.event.TaskEvent(taskIndex, getIntent().getIntExtra("source", -1)));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	};

	private TextView tvSoundTime;
	/**
	 * The list given to TaskMessageAdapter. It is kept across reloads and refilled by the handler.
	 */
	private ArrayList<TaskInfoBean.MessageInfo> messageList = new ArrayList<TaskInfoBean.MessageInfo>();
	private AudioPlayer audioPlayer = null;
	private ImageView ivPlayAnim;
	private AVLoadingIndicatorView loadingView;
	/**
	 * Both stay -1 until the handler copies them from a loaded task, so onDestroy reports only
	 * after a load whose status was 0.
	 */
	private int taskStudentId = -1, taskStatus = -1;
	private RelativeLayout soundLayout;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时提交任务完成状态
		if (taskStatus == 0) {
			finishTask(1);

		}
		if (replyMessageProvider != null) {
			replyMessageProvider.dismissReplyPopup();
			replyMessageProvider.release();
		}
		// Releasing and clearing the player stops any playback when the screen closes.
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
		// The unregister call is guarded because onEvent takes refresh requests through EventBus,
		// and unregistering is skipped when the activity is not registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_task_info;
	};
}
