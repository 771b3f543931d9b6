/*
 * Shows the user's cached video downloads as a list and lets them play, group, select and delete
 * them. Task data arrives as a map in allTasks through service messages. refreshView splits that
 * map into finished tasks (status 1) and all other tasks. groupTasks folds the finished tasks into
 * one row per knowledge id for CacheAdapter, while the other tasks feed the single in-progress
 * entry with its badge and progress bar. Edit mode, toggled from the toolbar's right button,
 * collects rows into selectedTasks; deletion sends their ids to the service and waits for message
 * 41 to refresh, and download callbacks move the progress bar between refreshes.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvalin.dailyup.base.BaseActivity5;
import com.velvalin.dailyup.event.service.AllTaskModelEvent;
import com.velvalin.dailyup.event.service.DeleteTaskModelEvent;
import com.velvalin.dailyup.event.service.Event;
import com.velvalin.dailyup.event.service.EventTypes;
import com.velvalin.dailyup.event.service.UpdateTaskModelVedioStatusEvent;
import com.velvalin.dailyup.model.VideoEntity;
import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.servise.TaskModel;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.JytTwoBtStandardDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.MyAutoBadgeView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CacheManagerActivity extends BaseActivity5 {
	private MultiStateView multiStateView;// 多状态视图容器
	private boolean editMode = false;// 编辑模式
	private ListView listView;// 列表数据
	private LinearLayout nowEntryLayout, selectAllLayout, confirmAllLayout;
	private TextView speedText, sizeText, titleText, leftText, rightText;
	private ProgressBar progressBar;// 进度条
	private MyAutoBadgeView badgeView;// 红圈
	private JytProgressDialog progressDialog;
	/**
	 * Tasks whose status is 1; these are the only tasks grouped into list rows.
	 */
	private ArrayList<TaskModel> singleTasks = new ArrayList<TaskModel>();
	/**
	 * Every task whose status is not 1; these are shown together as the in-progress entry above
	 * the list, never as list rows.
	 */
	private ArrayList<TaskModel> multiTasks = new ArrayList<TaskModel>();
	/**
	 * Finished tasks grouped by knowledge id; each group becomes one list row, and a group with
	 * more than one task is drawn as a folder.
	 */
	private LinkedHashMap<String, ArrayList<TaskModel>> folderGroups = new LinkedHashMap<String, ArrayList<TaskModel>>();
	/**
	 * Knowledge ids in first-seen order after sorting, so index i here is list position i in the
	 * adapter and in the click listener.
	 */
	private ArrayList<String> folderKeys = new ArrayList<String>();
	/**
	 * Summed getTotal() per knowledge id; it is not cleared between groupings, but each id's first
	 * task overwrites the old sum.
	 */
	private HashMap<String, Long> folderSizes = new HashMap<String, Long>();
	/**
	 * Selected tasks keyed by task id, so selecting the same task twice keeps one entry.
	 */
	private SparseArray<TaskModel> selectedTasks = new SparseArray<TaskModel>();
	/**
	 * Set once the request with code 35 has been sent, so refreshView sends it at most once per
	 * activity instance.
	 */
	private boolean hasRequested = false;
	/**
	 * Task chosen by the last single-row tap; goToDealInfo reads its teacher fields.
	 */
	private TaskModel selectedTask;
	/**
	 * Shallow snapshot of allTasks taken in refreshView; findTaskById searches it for the download
	 * callbacks.
	 */
	private LinkedHashMap<String, TaskModel> taskMap = new LinkedHashMap<String, TaskModel>();
	private TaskModel currentTask;
	private RadioButton selectRadio;
	private Drawable progressDrawable = UiUtils.getContext().getDrawable(R.drawable.progress_horizontal_green);
	/**
	 * Row holders keyed by a task id, filled in getView and read by the click listener to update a
	 * row's check box and label without a full redraw.
	 */
	public SparseArray<CacheAdapter.ViewHolder> viewHolders = new SparseArray<CacheAdapter.ViewHolder>();
	private FrameLayout bottomEditContainer;
	/**
	 * Draws one row per entry of folderKeys, choosing a folder look or a video look by the size of
	 * the row's group.
	 */
	public class CacheAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		BitmapUtils imageLoader;
		public CacheAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageUtils.createBitmapUtils(context, R.mipmap.cache_vedio_default_pic);
		}

		@Override
		public int getCount() {
			// The row count follows folderKeys, so folderKeys and folderGroups must be rebuilt by
			// groupTasks before notifyDataSetChanged is called.
			return folderKeys.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up by position through folderKeys in the click listener, so no item
			// or id is returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			// Recycles the row view when the list offers one and only inflates a new one
			// otherwise.
			if (contentView == null) {
				contentView = inflater.inflate(R.layout.item_cache_mgr_listview, parent, false);
			}
			ViewHolder holder = findViewHolder(contentView);
			boolean islist = false;
			String fileId = folderKeys.get(position);
			ArrayList<TaskModel> list = folderGroups.get(fileId);
			if (list.size() > 1) {
				islist = true;
			}
			// The check box is reset first because recycled rows keep the last state; in edit mode
			// a row counts as checked when its first task is in selectedTasks.
			holder.checkBox.setChecked(false);
			if (editMode) {
				holder.checkBox.setChecked(selectedTasks.indexOfKey(list.get(0).getId()) >= 0);
			}
			holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
			// For a folder the label comes from the first task that is either expired (bit 0x10
			// set) or new (status exactly 1), and the expired test comes first within each task.
			// For example, statuses 2, 0x11 and 1 give "订阅已过期" at the second task.
			if (islist) {
				TaskModel model = list.get(0);
				holder.titleText.setText(model.getKnowledgeTitle());
				holder.folderIcon.setBackgroundResource(R.mipmap.cache_folder_default_pic);
				holder.sizeText.setText(UiUtils.formatSize(folderSizes.get(fileId)));
				holder.stateText.setText("");
				holder.stateText.setBackgroundColor(Color.argb(0, 0, 0, 0));
				for (int i = 0; i < list.size(); i++) {
					model = list.get(i);
					if ((model.getVedioStatus() & 0x10) == 0x10) {
						holder.stateText.setBackgroundColor(Color.WHITE);
						holder.stateText.setTextColor(Color.RED);
						holder.stateText.setText("订阅已过期");
						break;
					} else if (model.getVedioStatus() == 1) {
						holder.stateText.setBackgroundColor(Color.RED);
						holder.stateText.setTextColor(Color.WHITE);
						holder.stateText.setText("New");
						break;
					}
				}// 查找过期or最新
				// model is the task the loop stopped on, or the last task if none matched, so a
				// folder's holder is stored under that task's id.
				viewHolders.put(model.getId(), holder);
			} else {
				TaskModel model = list.get(0);
				holder.titleText.setText(model.getVedioName());
				// Only single rows load a thumbnail; the loader was built with a default picture
				// for that slot.
				imageLoader.display(holder.videoIcon, ImageUrlUtils.getFullUrl(model.getVedioPhoto()));
				holder.sizeText.setText(UiUtils.formatSize(folderSizes.get(fileId)));
				// Status 0x12 has bit 0x10 set and shows the expired label; status 1 shows "New";
				// any other value, such as 2 after playback, clears the label and makes its
				// background transparent.
				if ((model.getVedioStatus() & 0x10) == 0x10) {
					holder.stateText.setBackgroundColor(Color.WHITE);
					holder.stateText.setTextColor(Color.RED);
					holder.stateText.setText("订阅已过期");
				} else if (model.getVedioStatus() == 1) {
					holder.stateText.setBackgroundColor(Color.RED);
					holder.stateText.setTextColor(Color.WHITE);
					holder.stateText.setText("New");
				} else {
					holder.stateText.setText("");
					holder.stateText.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
				viewHolders.put(model.getId(), holder);
			}
			// The folder icon and the video container are mutually exclusive, and they are set on
			// every bind so that recycled rows switch correctly.
			holder.folderIcon.setVisibility(islist ? View.VISIBLE : View.GONE);
			holder.videoContainer.setVisibility(islist ? View.GONE : View.VISIBLE);
			return contentView;
		}
		/**
		 * Caches the holder in the view's tag so findViewById runs only once per inflated row.
		 */
		public ViewHolder findViewHolder(View contentView) {
			ViewHolder holder = (ViewHolder) contentView.getTag();
			if (holder == null) {
				holder = new ViewHolder(contentView);
				contentView.setTag(holder);
			}
			return holder;
		}

		public class ViewHolder {
			public ImageView folderIcon;
			public FrameLayout videoContainer;
			public ImageView videoIcon;
			public TextView stateText;
			public TextView sizeText;
			public TextView titleText;
			public RadioButton checkBox;

			public ViewHolder(View contentView) {
				folderIcon = (ImageView) contentView.findViewById(R.id.iv_cache_folder);
				videoContainer = (FrameLayout) contentView.findViewById(R.id.fl_cache_video_container);
				videoIcon = (ImageView) contentView.findViewById(R.id.iv_cache_video);
				stateText = (TextView) contentView.findViewById(R.id.tv_state);
				sizeText = (TextView) contentView.findViewById(R.id.tv_size);
				titleText = (TextView) contentView.findViewById(R.id.tv_title);
				checkBox = (RadioButton) contentView.findViewById(R.id.rb_select_bt);

			}

		}
	}

	private CacheAdapter cacheAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_cache_manger;
	}
	@Override
	protected void initService() {
		super.initService();
		// Starts the service that owns the download tasks; the task list and deletions are sent to
		// it as events.
		startService(CacheManagerService.class);
	}
	@Override
	protected void requestTaskList() {
		super.requestTaskList();
		// Asks the service for the task list; the answer comes back through handleMessage as an
		// AllTaskModelEvent.
		sendEvent(null, 33);
	}
	@Override
	protected void handleMessage(Message msg) {
		dispatchMessage(msg);
	}
	private void dispatchMessage(Message msg) {
		// Message 41 follows a deletion; it clears the selection and hides the progress dialog
		// that deleteSelected showed.
		if (msg.what == 41) {
			refreshView();
			selectedTasks.clear();
			cacheAdapter.notifyDataSetChanged();
			UiUtils.dismissDialog(progressDialog);
		}
		// Messages 6 and AllTaskModelEvent events both replace allTasks wholesale and rebuild the
		// rows.
		if (msg.what == 6) {
			allTasks = ((AllTaskModelEvent) msg.obj).taskModels;
			refreshView();
			cacheAdapter.notifyDataSetChanged();
		}
		if (msg.obj != null && msg.obj instanceof Event) {
			Event event = (Event) msg.obj;
			switch (event.getEventType()) {
			case AllTaskModelEvent:
				allTasks = ((AllTaskModelEvent) event).taskModels;
				refreshView();
				cacheAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	private LinkedHashMap<String, TaskModel> allTasks;
	private void refreshView() {
		// 是否登录判断
		if (!UserInfoCache.getInstance(AppContext.getInstance())
				.isLogin()) {
			setEditEnabled(false);
			multiStateView.setViewState(ViewState.EMPTY);
			singleTasks.clear();
			multiTasks.clear();
			groupTasks();
			return;
		}
		// 是否有任务
		if (allTasks == null || allTasks.size() == 0) {
			setEditEnabled(false);
			multiStateView.setViewState(ViewState.EMPTY);
		} else {
			// The toolbar button shows "取消" in edit mode or the delete icon otherwise, so after a
			// refresh it still matches editMode.
			if (editMode) {
				setRightButton(true, "取消", 0);
				updateSelectionUi();
			} else {
				setRightButton(true, null, R.mipmap.delete_bt);
			}
			multiStateView.setViewState(ViewState.CONTENT);
		}
		singleTasks.clear();
		multiTasks.clear();
		try {
			// Works on a shallow copy so that the loop below iterates a map the service can't
			// change underneath it. If allTasks is null the clone throws, the exception is handed
			// to AppContext.handleException, and the previous taskMap is used.
			taskMap = (LinkedHashMap<String, TaskModel>) allTasks.clone();
		} catch (Exception e) {
			AppContext.handleException(e);
		}
		// Stays true only if every non-finished task has status 2 or 5; with no such tasks it also
		// stays true and shows the paused text.
		boolean allPaused = true;
		Iterator<String> iter = taskMap.keySet().iterator();
		TaskModel model;
		while (iter.hasNext()) {
			String key = iter.next();
			model = taskMap.get(key);
			if (model == null)
				continue;
			if (model.getStatus() == 1) {
				singleTasks.add(model);
			} else {
				if (model.getStatus() == 2 || model.getStatus() == 5) {
				} else {
					allPaused = false;
				}
				// Status 4 tasks drive the progress bar; with several such tasks, the last one
				// iterated is what stays shown.
				if (model.getStatus() == 4) {
					updateProgress(model, model.speed);
				}
				multiTasks.add(model);
			}
		}
		if (multiTasks.size() == 0) {
			nowEntryLayout.setVisibility(View.GONE);
		} else {
			nowEntryLayout.setVisibility(View.VISIBLE);
		}
		// The badge is capped at two digits: 150 tasks show "99+", while 7 show "7".
		badgeView.setText(multiTasks.size() > 99 ? "99+" : String.valueOf(multiTasks.size()));
		groupTasks();
		if (allPaused) {
			showPausedState();
		}
		// The request with code 35 is skipped once it has been sent, or when there is no network
		// at all.
		if (hasRequested || !NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			return;
		}
		if (NetworkUtils.isWifiConnected(getApplicationContext())) {
			sendEvent(null, 35);
			hasRequested = true;
		} else if (folderGroups.size() > 0) {
			// 距上次拉取订阅超过12小时则重新拉取
			TaskModel fistTask = folderGroups.get(folderKeys.get(0)).get(0);
			// Twelve hours is 43,200,000 ms; only the first task of the first folder is checked,
			// and off Wi-Fi this path runs only when there is at least one folder.
			if (System.currentTimeMillis() - fistTask.getLastPullSubscribeTime() > (12 * 60 * 60 * 1000)) {
				sendEvent(null, 35);
				hasRequested = true;
			}
		}
	}
	private void groupTasks() {
		// Sorting first fixes the order of folderKeys, and so the row order, using TaskModel's
		// natural ordering.
		Collections.sort(singleTasks);
		folderGroups.clear();
		folderKeys.clear();
		for (TaskModel model : singleTasks) {
			// Example: tasks A(100), A(200), B(50) give keys [A, B], groups A=[two tasks] and
			// B=[one task], and sizes A=300 and B=50.
			if (!folderGroups.containsKey(model.getKnowledgeId())) {
				ArrayList<TaskModel> child = new ArrayList<TaskModel>();
				child.add(model);
				folderGroups.put(model.getKnowledgeId(), child);
				folderKeys.add(model.getKnowledgeId());
				folderSizes.put(model.getKnowledgeId(), new Long(model.getTotal()));
			} else {
				folderGroups.get(model.getKnowledgeId()).add(model);
				Long value = folderSizes.get(model.getKnowledgeId()) + model.getTotal();
				folderSizes.put(model.getKnowledgeId(), value);
			}
		}
	}
	@Override
	protected void initViews(View parent) {
		setHomeEnabled(true);
		String title = "缓存列表";
		// The span colours the whole title white; SPAN_INCLUSIVE_INCLUSIVE also covers text
		// inserted at either end.
		SpannableString spannableString = new SpannableString(title);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
		spannableString.setSpan(span, 0, spannableString.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		setToolbarTitle(spannableString, true);

		setRightButton(true, null, R.mipmap.delete_bt);
		progressDialog = new JytProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		multiStateView = (MultiStateView) parent.findViewById(R.id.multiStateView);
		// Loading is shown until the first refreshView sets EMPTY or CONTENT.
		multiStateView.setViewState(ViewState.LOADING);
		listView = (ListView) parent.findViewById(R.id.list_view);
		nowEntryLayout = (LinearLayout) parent.findViewById(R.id.ll_cache_now_entry);
		speedText = (TextView) parent.findViewById(R.id.tv_caching_speed);
		sizeText = (TextView) parent.findViewById(R.id.tv_caching_size);
		progressBar = (ProgressBar) parent.findViewById(R.id.pb_caching_progress);
		progressBar.setProgressDrawable(progressDrawable);
		titleText = (TextView) parent.findViewById(R.id.tv_caching_title);
		selectAllLayout = (LinearLayout) parent.findViewById(R.id.ll_select_all);
		confirmAllLayout = (LinearLayout) parent.findViewById(R.id.ll_confirm_all);
		leftText = (TextView) parent.findViewById(R.id.tv_left_text);
		rightText = (TextView) parent.findViewById(R.id.tv_right_text);
		badgeView = (MyAutoBadgeView) parent.findViewById(R.id.myAutoBadgeView);
		selectRadio = (RadioButton) parent.findViewById(R.id.rb_select_bt);
		bottomEditContainer = (FrameLayout) parent.findViewById(R.id.fl_bottom_edit_container);
	}
	@Override
	protected void initAdapter() {
		cacheAdapter = new CacheAdapter(this);
		listView.setAdapter(cacheAdapter);
		// editMode is still false here, so this sets the delete icon. Because the view is still
		// LOADING, it also disables the edit button and hides the bottom bar and the in-progress
		// radio.
		toggleEditMode();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		selectAllLayout.setOnClickListener(this);
		confirmAllLayout.setOnClickListener(this);
		nowEntryLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight to folderKeys because the adapter ignores getItem and
				// getItemId.
				String fileId = folderKeys.get(position);
				ArrayList<TaskModel> clickItems = folderGroups.get(fileId);
				if (editMode) {
					// 可多选
					TaskModel firstItem = clickItems.get(0);
					// Each task of the tapped group is flipped on its own, so a group that is
					// partly selected ends with its parts inverted; the holder is looked up by the
					// group's first task id.
					CacheAdapter.ViewHolder holder = viewHolders.get(firstItem.getId());
					for (int i = 0; i < clickItems.size(); i++) {
						// 可多选
						TaskModel item = clickItems.get(i);
						if (selectedTasks.indexOfKey(item.getId()) < 0) {
							selectedTasks.put(item.getId(), item);
							if (holder != null) {
								holder.checkBox.setChecked(true);
							}
						} else {
							selectedTasks.remove(item.getId());
							if (holder != null) {
								holder.checkBox.setChecked(false);
							}
						}
					}
					updateSelectionUi();
					cacheAdapter.notifyDataSetChanged();
				} else {
					// A folder opens its own list screen with all its tasks; a single task is
					// played, or renewed if its subscription has ended.
					if (clickItems.size() > 1) {
						String title = clickItems.get(0).getKnowledgeTitle();
						Intent intent = new Intent(CacheManagerActivity.this, KnowledgeVedioCacheListActivity.class);
						intent.putParcelableArrayListExtra("knowledgeVideos", clickItems);
						startPage(intent);
					} else {
						selectedTask = clickItems.get(0);
						// 文件已不存在时删除该任务
						if (!new File(selectedTask.getPath()).exists()) {
							UiUtils.showToast("文件找不到了，你可能已经清理掉了~");
							ArrayList<Integer> taskId = new ArrayList<Integer>();
							taskId.add(selectedTask.getId());
							DeleteTaskModelEvent event = new DeleteTaskModelEvent(
									EventTypes.DeleteTaskModelEvent, taskId, 3);
							event.deleteFlag = 1;
							sendEvent(event, 3);
						} else {
							if (selectedTask.isVedioFinished()) {
								final JytTwoBtStandardDialog dialog = new JytTwoBtStandardDialog(
										CacheManagerActivity.this);
								dialog.setCancelText("取消");
								dialog.setConfirmText("去订阅");
								dialog.setTipText("提示");
								dialog.setTitleText("您订阅的时间已失效，续费后将自动恢复缓存");
								dialog.setButtonListener(new JytTwoBtStandardDialog.ButtonListener() {
									@Override
									public void onConfirm() {
										checkLoginBeforeBuy();
										dialog.dismiss();
									}
									@Override
									public void onCancel() {
										dialog.dismiss();
									}
								});
								dialog.show();
							} else {
								TaskModel task = clickItems.get(0);
								Intent intent = new Intent(CacheManagerActivity.this,
										VideoViewPlayingActivityWithNoMp4CheckForLocal.class);
								VideoEntity entity = new VideoEntity();
								entity.setmSpecialId(""+task.getKnowledgeId());
								entity.setmTeacherId(""+task.getTeacherId());
								entity.setmIsPay(true);
								entity.setUrl(task.getPath());
								entity.setmCourseName(task.getVedioName());
								entity.setId(task.getVedioId());
								intent.putExtra("videoinfo", entity);
								// The service is told the task is now status 2, and the local copy
								// is changed at once. This makes the label below clear without
								// waiting for a reload, because 2 has neither bit 0x10 set nor
								// equals 1.
								sendEvent( new UpdateTaskModelVedioStatusEvent(EventTypes.UpdateTaskModelVedioStatusEvent, task, 2),3);
								task.setVedioStatus(2);
								CacheAdapter.ViewHolder holder = viewHolders.get(task.getId());
								if ((task.getVedioStatus() & 0x10) == 0x10) {
									holder.stateText.setBackgroundColor(Color.WHITE);
									holder.stateText.setTextColor(Color.RED);
									holder.stateText.setText("订阅已过期");
								} else if (task.getVedioStatus() == 1) {
									holder.stateText.setBackgroundColor(Color.RED);
									holder.stateText.setTextColor(Color.WHITE);
									holder.stateText.setText("New");
								} else {
									holder.stateText.setText("");
									holder.stateText.setBackgroundColor(Color.argb(0, 0, 0, 0));
								}
								UiUtils.startActivity(CacheManagerActivity.this, intent);
							}
						}
					}
				}
			}
		});	}
	/**
	 * Runs from the renewal dialog: a logged-out user is sent to login, a user without a bound
	 * phone is asked to bind one, and only then does the purchase screen open.
	 */
	public void checkLoginBeforeBuy() {
		// 先判断用户是否已经登陆，未登录跳转至登陆界面
		if (!UserInfoCache.getInstance(getApplicationContext())
				.isLogin()) {
			Intent intent = new Intent(CacheManagerActivity.this,
					LoginActivity.class);
			UiUtils.startActivity(this, intent);
			return;
		}
		if (!UserInfoCache.getInstance(getApplicationContext())
				.isBindPhone()) {
			JytAlertDialog.showDialog(
					CacheManagerActivity.this,
					getResources().getString(
							R.string.hite_no_bindPhone),
							null,
							null,
							new JytAlertDialog.OnResultListener() {
						@Override
						public void onResult(boolean isConfirm) {
							if (isConfirm)
								UiUtils.startActivity(CacheManagerActivity.this,
										new Intent(CacheManagerActivity.this,
												SetPhoneActivity.class));
						}
					});
		} else {
			goToDealInfo();
		}
	}
	/**
	 * Relies on selectedTask having been set by the single-row tap that opened the renewal dialog.
	 */
	private void goToDealInfo() {
		Intent dealInfoIntent = new Intent(CacheManagerActivity.this, DealInfoActivity.class);
		// 数据源
		dealInfoIntent.putExtra("teacherID", selectedTask.getTeacherId());
		dealInfoIntent.putExtra("teacherName", selectedTask.getTeacherName());
		dealInfoIntent.putExtra("teacherSubject", selectedTask.getTeacherSubject());
		UiUtils.startActivity(this, dealInfoIntent);
	}
	/**
	 * The delete text is enabled only with a selection, and deleteSelected checks that enabled
	 * state. The tag keeps whether every task is selected, compared by count against allTasks, for
	 * toggleSelectAll to read.
	 */
	private void updateSelectionUi() {
		if (selectedTasks.size() > 0) {
			rightText.setEnabled(true);
			rightText.setText("删除" + "(" + selectedTasks.size() + ")");
		} else {
			rightText.setEnabled(false);
			rightText.setText("删除");
		}
		boolean selectedAll = selectedTasks.size() == allTasks.size();
		leftText.setText(selectedAll ? "取消全选" : "全选");
		leftText.setTag(selectedAll);
	}
	@Override
	protected void onRightButtonClick(View v) {
		super.onRightButtonClick(v);
		switch (v.getId()) {
		case R.id.right_layout:
			editMode = !editMode;
			toggleEditMode();
			break;
		}
	}
	/**
	 * Entering edit mode refreshes and clears the selection; leaving it only restores the icon. In
	 * either case, editing stays disabled unless the content view is showing.
	 */
	private void toggleEditMode() {
		if (editMode) {
			refreshView();
			setRightButton(true, "取消", 0);
			selectedTasks.clear();
			selectRadio.setChecked(false);
			updateSelectionUi();
		} else {
			setRightButton(true, null, R.mipmap.delete_bt);
		}
		if (multiStateView.getViewState() != ViewState.CONTENT) {
			setEditEnabled(false);
		}
		selectRadio.setVisibility(editMode ? View.VISIBLE : View.GONE);
		bottomEditContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_select_all:
			toggleSelectAll();
			break;
		case R.id.ll_confirm_all:
			deleteSelected();
			break;
		case R.id.ll_cache_now_entry:
			// Outside edit mode this opens the in-progress screen after sending event code 5.
			if (!editMode) {
				sendEvent(null, 5);
				startPage(new Intent(this, CacheProcessNowActivity.class));
			} else {
				// In edit mode the in-progress entry works as one check box that selects or clears
				// every non-finished task at once.
				selectRadio.setChecked(!selectRadio.isChecked());
				if (selectRadio.isChecked()) {
					for (int i = 0; i < multiTasks.size(); i++) {
						TaskModel model = multiTasks.get(i);
						selectedTasks.put(model.getId(), model);
					}
				} else {
					for (int i = 0; i < multiTasks.size(); i++) {
						TaskModel model = multiTasks.get(i);
						selectedTasks.remove(model.getId());
					}
				}
				updateSelectionUi();
			}
			break;
		}
	}
	private void deleteSelected() {
		// The enabled delete text is the guard that the selection is not empty.
		if (rightText.isEnabled()) {
			ArrayList<Integer> toDeleteTasks = new ArrayList<Integer>();
			for (int i = 0; i < selectedTasks.size(); i++) {
				int key = selectedTasks.keyAt(i);
				toDeleteTasks.add(key);
				TaskModel model = selectedTasks.get(key);
				// Entries are removed from allTasks under each task's URL key, so the list
				// refreshes at once before the service confirms with message 41.
				allTasks.remove(model.getUrl());
			}
			refreshView();
			nowEntryLayout.setVisibility(multiTasks.size() == 0 ? View.GONE : View.VISIBLE);
			sendEvent(new DeleteTaskModelEvent(EventTypes.DeleteTaskModelEvent, toDeleteTasks, 3),
					3);
			// Leaving edit mode here does not clear selectedTasks; message 41 clears it later.
			editMode = false;
			toggleEditMode();
			cacheAdapter.notifyDataSetChanged();
			UiUtils.showDialog(progressDialog);
		}
	}
	/**
	 * Refreshes first so that the counts compared in updateSelectionUi match the current task
	 * lists.
	 */
	private void toggleSelectAll() {
		refreshView();
		// The tag was set by updateSelectionUi; true means every task is selected, so this click
		// clears the selection instead.
		if ((Boolean) leftText.getTag()) {
			selectedTasks.clear();
			selectRadio.setChecked(false);
		} else {
			for (TaskModel model : singleTasks) {
				selectedTasks.put(model.getId(), model);
			}
			for (TaskModel model : multiTasks) {
				selectedTasks.put(model.getId(), model);
			}
			selectRadio.setChecked(true);
		}
		cacheAdapter.notifyDataSetChanged();
		updateSelectionUi();
	}

	public void onEvent(DeleteTaskModelEvent event) {
		super.onEvent(event);
	}

	/**
	 * Linear search of the taskMap snapshot by task id; it returns null when the id is not there
	 * or before any refresh.
	 */
	private TaskModel findTaskById(int id) {
		TaskModel model;
		if (taskMap != null) {
			Iterator<String> iter;
			String key;
			iter = taskMap.keySet().iterator();
			while (iter.hasNext()) {
				key = iter.next();
				model = taskMap.get(key);
				if (model.getId() == id)
					return model;
			}
		}
		return null;
	}
	@Override
	public void onDownloadStarted(com.liulishuo.filedownloader.BaseDownloadTask task) {
		super.onDownloadStarted(task);

	}
	private void showPausedState() {
		sizeText.setText(Html.fromHtml("<font color='red'>" + "已暂停" + "</font>"));
		speedText.setText("");
		titleText.setVisibility(View.GONE);
		progressBar.setProgress(0);
	}
	/**
	 * Speed is multiplied by 1024 before formatting, so it is treated as kilobytes per second: 300
	 * becomes 307,200 bytes/s. Percent is sofar*100/total, so 5,000,000 of 20,000,000 gives 25; 0
	 * of 0 gives NaN, which casts to 0.
	 */
	private void updateProgress(TaskModel model, int speed) {
		if (model != null) {
			titleText.setVisibility(View.VISIBLE);
			sizeText.setText(UiUtils.formatSize(model.getSofar()) + "/" + UiUtils.formatSize(model.getTotal()));
			speedText.setText(UiUtils.formatSize(speed * 1024) + "/s");
			titleText.setText(model.getVedioName());
			progressBar.setProgress((int) (model.getSofar() * 100.0f / model.getTotal()));
		}
	}
	@Override
	public void onDownloadError(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
		super.onDownloadError(task, e);
		currentTask = findTaskById(task.getId());
		showPausedState();
		cacheAdapter.notifyDataSetChanged();
	}
	@Override
	public void onDownloadPending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
		super.onDownloadPending(task, soFarBytes, totalBytes);
		currentTask = findTaskById(task.getId());
		showPausedState();
		cacheAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadProgress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
		super.onDownloadProgress(task, soFarBytes, totalBytes);
		currentTask = findTaskById(task.getId());
		// The drawable is reapplied on each progress tick before the bar is updated.
		progressBar.setProgressDrawable(progressDrawable);
		updateProgress(currentTask, task.getSpeed());
	}
	@Override
	public void onDownloadCompleted(com.liulishuo.filedownloader.BaseDownloadTask task) {
		super.onDownloadCompleted(task);
		// currentTask is the task from the last callback, or null if none came; updateProgress
		// does nothing for null, and the refresh then moves the finished task into the grouped
		// rows.
		updateProgress(currentTask, 0);
		refreshView();
		cacheAdapter.notifyDataSetChanged();
	}
}
