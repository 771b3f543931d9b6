/*
 * Lists the locally cached videos of one course knowledge point, plays a tapped video, and offers
 * an edit mode for selecting and deleting several at once. The initial rows come from the
 * "knowledgeVideos" intent extra. The full task map later arrives in handleMessage, and
 * refreshTaskLists splits it into this point's finished videos and every other task. Deletes,
 * status changes and refresh requests go out through sendEvent. CacheVideoAdapter draws videos and
 * records each row's ViewHolder in holderMap by task id, so the click handler can update a single
 * row; editMode and selectedTasks are shared by the click handlers, the bottom bar and the
 * adapter.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.os.Parcelable;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class KnowledgeVedioCacheListActivity extends BaseActivity5 {
	/**
	 * When true, rows show a select box and taps toggle selection instead of playing, and the
	 * bottom delete bar replaces the cache-more entry.
	 */
	private boolean editMode = false;
	/**
	 * Rows drawn by the adapter, indexed by list position. They are seeded from the intent extra,
	 * then rebuilt from the service map by refreshTaskLists.
	 */
	private ArrayList<TaskModel> videos = new ArrayList<TaskModel>();
	/**
	 * Raw intent extra; its first item supplies the course name, knowledge id and teacher data, so
	 * it must hold at least one TaskModel.
	 */
	private ArrayList<Parcelable> knowledgeVideos;
	/**
	 * Receives a copy of videos before each rebuild; the following contains() loop uses it to
	 * detect tasks that were not on screen before.
	 */
	private ArrayList<TaskModel> shownTasks = new ArrayList<TaskModel>();
	private ArrayList<TaskModel> otherTasks = new ArrayList<TaskModel>();
	/**
	 * Keyed by task id, so selecting the same task twice keeps a single entry.
	 */
	private SparseArray<TaskModel> selectedTasks = new SparseArray<TaskModel>();
	private LinearLayout cacheMoreLayout, selectAllLayout, confirmAllLayout;
	private TextView selectAllText, deleteText;
	/**
	 * Set by requestRefresh so that only the next AllTaskModelEvent is applied, after which it is
	 * cleared.
	 */
	private boolean refreshPending = false;
	private String courseName;
	private String knowledgeId;
	private FrameLayout bottomEditContainer;
	private MultiStateView stateView;
	private ListView listView;
	private KnowledgeVedioCacheListActivity.CacheVideoAdapter adapter;
	/**
	 * Latest task map from the service; while it is null, refreshTaskLists only hides the loading
	 * view.
	 */
	private LinkedHashMap<String, TaskModel> taskModelMap;
	private JytProgressDialog progressDialog;
	/**
	 * Last tapped row; openTeacherPage reads its teacher fields, so a tap must set it before the
	 * subscription dialog can open that page.
	 */
	private TaskModel selectedTask;
	private boolean loadEnabled = true;
	/**
	 * Snapshot that is iterated instead of the live map. If cloning fails, the previous snapshot
	 * is reused.
	 */
	private LinkedHashMap<String, TaskModel> taskMapCopy = new LinkedHashMap<String, TaskModel>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_knowledge_vedio_cache_list;
	}

	@Override
	protected void startCacheService() {
		super.startCacheService();
		// Binds to the cache manager service after the base class has started it.
		connectService(CacheManagerService.class);
	}

	@Override
	protected void initViews(View contextView) {
		knowledgeVideos = getIntent().getParcelableArrayListExtra(
				"knowledgeVideos");

		// The first extra item provides the title and the knowledge id that refreshTaskLists later
		// filters by.
		TaskModel selectedTask = (TaskModel) knowledgeVideos.get(0);
		courseName = selectedTask.getCourseName();
		knowledgeId = selectedTask.getKnowledgeId();
		showBackButton(true);
		SpannableString title = new SpannableString(courseName);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.WHITE);
		// Paints the whole title white; a span from 0 to length covers every character.
		title.setSpan(foregroundColorSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		setTitleText(title, true);
		setRightButton(true, null,R.mipmap.delete_bt);
		// 初始化更新进度条
		progressDialog = new JytProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		stateView = (MultiStateView) contextView
				.findViewById(R.id.multiStateView);
		listView = (ListView) contextView.findViewById(R.id.list_view);
		cacheMoreLayout = (LinearLayout) contextView
				.findViewById(R.id.ll_cache_more_vedio_entry);
		selectAllLayout = (LinearLayout) contextView
				.findViewById(R.id.ll_select_all);
		confirmAllLayout = (LinearLayout) contextView
				.findViewById(R.id.ll_confirm_all);
		selectAllText = (TextView) contextView
				.findViewById(R.id.tv_left_text);
		deleteText = (TextView) contextView.findViewById(R.id.tv_right_text);
		bottomEditContainer = (FrameLayout) contextView
				.findViewById(R.id.fl_bottom_edit_container);
		// Seeds only when the list is still empty, so a list that is already filled is not
		// duplicated.
		if (videos.size() == 0) {
			for (int i = 0; i < knowledgeVideos.size(); i++) {
				TaskModel model = (TaskModel) knowledgeVideos.get(i);
				videos.add(model);
			}
		}
		// Uses TaskModel's own ordering, which is also reapplied when new tasks appear.
		Collections.sort(videos);
	}

	@Override
	protected void setupList() {
		adapter = new KnowledgeVedioCacheListActivity.CacheVideoAdapter(this);
		stateView.setViewState(MultiStateView.ViewState.CONTENT);
		listView.setAdapter(adapter);
		// A fresh adapter starts with nothing selected.
		selectedTasks.clear();
		refreshView();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		cacheMoreLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		confirmAllLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes videos directly, which matches the adapter because getCount
				// is videos.size().
				selectedTask = videos.get(position);

				if (editMode) {
					// vh is null when the row has never been drawn; the selection still changes
					// and getView applies it later.
					KnowledgeVedioCacheListActivity.CacheVideoAdapter.ViewHolder vh = holderMap
							.get(selectedTask.getId());
					if (selectedTasks.indexOfKey(selectedTask.getId()) < 0) {
						selectedTasks.put(selectedTask.getId(), selectedTask);
						if (vh != null) {
							vh.selectBox.setChecked(true);
						}
					} else {
						selectedTasks.remove(selectedTask.getId());
						if (vh != null) {
							vh.selectBox.setChecked(false);
						}
					}
					updateSelectionState();
				} else {
					// 本地文件已不存在时删除该任务
					if (!new File(selectedTask.getPath()).exists()) {
						UiUtils.showToast(
								"文件找不到了，你可能已经清理掉了~");
						ArrayList<Integer> ids = new ArrayList<Integer>();
						ids.add(selectedTask.getId());
						DeleteTaskModelEvent event = new DeleteTaskModelEvent(
								EventTypes.DeleteTaskModelEvent, ids, 3);
						event.deleteFlag = 1;
						sendEvent(event, 3);
						return;
					}
					// 播放
					if (selectedTask.isSubscriptionExpired()) {
						final JytTwoBtStandardDialog dialog = new JytTwoBtStandardDialog(KnowledgeVedioCacheListActivity.this);
						dialog.setLeftButtonText("取消");
						dialog.setRightButtonText("去订阅");
						dialog.setTitleText("提示");
						dialog.setContentText("您订阅的时间已失效，续费后将自动恢复缓存");
						dialog.setOnButtonClickListener(new JytTwoBtStandardDialog.ButtonListener() {

							@Override
							public void onConfirm() {
								checkLoginAndOpenTeacher();
								dialog.dismiss();
							}

							@Override
							public void onCancel() {
								dialog.dismiss();
							}
						});
						dialog.show();
						return;
					}

					Intent intent = new Intent(
							KnowledgeVedioCacheListActivity.this,
							VideoViewPlayingActivityWithNoMp4CheckForLocal.class);
					// IDs are turned into strings by concatenating with "", the entry is marked
					// paid, and the local path serves as the URL.
					VideoEntity videoEntity = new VideoEntity();
					videoEntity.setmSpecialId(""
							+ selectedTask.getKnowledgeId());
					videoEntity.setmTeacherId(""
							+ selectedTask.getTeacherId());
					videoEntity.setmIsPay(true);
					videoEntity.setUrl(selectedTask
							.getPath());
					videoEntity.setmCourseName(selectedTask
							.getVedioName());
					videoEntity.setId(selectedTask
							.getVedioId());
					intent.putExtra("videoinfo", videoEntity);
					// Status 2 is sent to the service and also set locally, so the badge below is
					// redrawn without waiting for a reply.
					sendEvent(new UpdateTaskModelVedioStatusEvent(
							EventTypes.UpdateTaskModelVedioStatusEvent,
							selectedTask, 2), 3);
					selectedTask.setVedioStatus(2);
					KnowledgeVedioCacheListActivity.CacheVideoAdapter.ViewHolder holder = holderMap
							.get(selectedTask.getId());

					// Bit 0x10 marks an expired subscription. With status 2 just set, 2 & 0x10 is
					// 0 and 2 & ~0x10 is 2, which is not 1, so the last branch clears the badge.
					if (((selectedTask.getVedioStatus() & 0x10) == 0x10)) {
						holder.stateText.setBackgroundColor(Color.WHITE);
						holder.stateText.setTextColor(Color.RED);
						holder.stateText.setText("订阅已过期");
					} else if (((selectedTask.getVedioStatus() & (~0x10)) == 1)) {
						holder.stateText.setBackgroundColor(Color.RED);
						holder.stateText.setTextColor(Color.WHITE);
						holder.stateText.setText("New");
					} else {
						holder.stateText.setText("");
						holder.stateText.setBackgroundColor(Color.argb(0, 0, 0,
								0));
					}
					UiUtils.startActivity(
							KnowledgeVedioCacheListActivity.this, intent);
				}
			}
		});

	}

    /**
     * There are three outcomes: not logged in opens the login screen, logged in without a bound
     * phone asks to bind one, and otherwise the teacher page opens.
     */
    public void checkLoginAndOpenTeacher() {
        if (!UserInfoCache.getInstance(getApplicationContext()).isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            UiUtils.startActivity(this, intent);
        } else {
            boolean isBindMobile = UserInfoCache.getInstance(getApplicationContext()).isBindPhone();
            if (!isBindMobile) {
                JytAlertDialog.showConfirm(this, getResources().getString(R.string.hite_no_bindPhone),
                        null,null, new JytAlertDialog.OnResultListener() {
                            @Override
                            public void onResult(boolean confirm) {
                                if (confirm) {
                                    Intent intent = new Intent(KnowledgeVedioCacheListActivity.this, SetPhoneActivity.class);
                                    UiUtils.startActivity(KnowledgeVedioCacheListActivity.this, intent);
                                }
                            }

                        });
            } else {
            	openTeacherPage();
            }
        }
    }
    
	/**
	 * Passes the teacher id, name and subject of selectedTask, and re-enables handling of what 6
	 * messages.
	 */
	private void openTeacherPage() {
		loadEnabled = true;
		Intent intent = new Intent(KnowledgeVedioCacheListActivity.this,
				DealInfoActivity.class);
		intent.putExtra("teacherID", selectedTask.getTeacherId());
		intent.putExtra("teacherName", selectedTask.getTeacherName());
		intent.putExtra("teacherSubject",
				selectedTask.getTeacherSubject());
		UiUtils.startActivity(KnowledgeVedioCacheListActivity.this,
				intent);
	}

	/**
	 * what 41 redraws the list and closes the progress dialog that deleteSelected opened. what 6
	 * applies a new task map when loadEnabled is set, and an AllTaskModelEvent applies one only
	 * after requestRefresh.
	 */
	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 41) {
			adapter.notifyDataSetChanged();
			UiUtils.dismissDialog(progressDialog);
		}

		if (msg.what == 6 && loadEnabled) {
			// Current rows are remembered before the rebuild, so the loop below re-sorts and
			// redraws only when a task appears that was not shown before.
			shownTasks.addAll(videos);
			taskModelMap = ((AllTaskModelEvent) msg.obj).taskModels;
			refreshTaskLists();
			for (TaskModel m : videos) {
				if (!shownTasks.contains(m)) {
					Collections.sort(videos);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// Messages without a payload stop here, after the what-based handling above.
		if (msg.obj == null) {
			return;
		}
		if (msg.obj instanceof Event) {
			Event event = (Event) msg.obj;
			switch (event.getEventType()) {
			case AllTaskModelEvent:
				if (refreshPending) {
					taskModelMap = ((AllTaskModelEvent) event).taskModels;
					shownTasks.addAll(videos);
					refreshTaskLists();
					for (TaskModel m : videos) {
						if (!shownTasks.contains(m)) {
							adapter.notifyDataSetChanged();
							break;
						}
					}
					refreshPending = false;
				}
				break;
			}
		}
	}

	/**
	 * Example: a map holding A (status 1, this knowledge id), B (status 1, another id) and C
	 * (status 0, this id) yields videos [A] and otherTasks [B, C]. An empty result leaves edit
	 * mode, and refreshView then hides the delete button.
	 */
	private void refreshTaskLists() {
		if (taskModelMap == null) {
			showLoading(false);
		} else {
			videos.clear();
			otherTasks.clear();
			try {
				Object destObj;
				try {
					destObj = taskModelMap.clone();
					if (destObj != null) {
						taskMapCopy = (LinkedHashMap<String, TaskModel>) destObj;
					}
				} catch (Exception e) {
					AppContext.logException(e);
				}

				Iterator<String> iter = taskMapCopy.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					TaskModel t = taskMapCopy.get(key);
					if (t != null) {
						// Only finished tasks, status 1, that belong to the same knowledge point
						// become rows.
						if (t.getStatus() == 1
								&& t.getKnowledgeId().equals(knowledgeId)) {
							videos.add(t);
						} else {
							otherTasks.add(t);
						}
					}
				}
				if (videos.size() == 0) {
					showLoading(false);
					editMode = false;
					refreshView();
				} else {
					refreshView();
					stateView.setViewState(MultiStateView.ViewState.CONTENT);
				}
			} catch (Throwable e) {
				// Any throwable is passed on unchanged.
				throw e;
			}
		}
	}

	@Override
	protected void requestRefresh() {
		super.requestRefresh();
		refreshPending = true;
		sendEvent(null, 33);
	}


	@Override
	protected void onToolbarRightClick(View v) {
		super.onToolbarRightClick(v);
		switch (v.getId()) {
		case R.id.right_layout:
			// Switching mode in either direction drops the current selection.
			editMode = !editMode;
			selectedTasks.clear();
			refreshView();
			break;
		}
	}

	/**
	 * With 3 tasks selected the button reads "删除(3)". The tag stores whether every row is
	 * selected, and toggleSelectAll reads it.
	 */
	private void updateSelectionState() {
		if (selectedTasks.size() > 0) {
			deleteText.setEnabled(true);
			deleteText.setText("删除(" + selectedTasks.size() + ")");
		} else {
			deleteText.setEnabled(false);
			deleteText.setText("删除");
		}
		// With no rows and nothing selected, 0 == 0, so this counts as all selected.
		boolean selectedAll = selectedTasks.size() == videos.size();
		selectAllText.setText(selectedAll ? "取消全选" : "全选");
		selectAllText.setTag(selectedAll);
	}

	/**
	 * Syncs the toolbar button, the bottom bars and the rows with editMode. The delete icon is
	 * hidden when there are no videos.
	 */
	private void refreshView() {
		if (editMode) {
			setRightButton(true, "取消", 0);
			updateSelectionState();
		} else {
			if (videos.size() == 0) {
				setRightButton(false, null,R.mipmap.delete_bt);
			} else {
				setRightButton(true, null,R.mipmap.delete_bt);
			}
		}
		// Clears a leftover loading state whenever the content view is not showing.
		if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
			showLoading(false);
		}
		cacheMoreLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
		bottomEditContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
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
		case R.id.ll_cache_more_vedio_entry:
			if (!editMode) {
				// The toast only warns; navigation continues even without a network.
				if (!NetworkUtils.isNetworkConnected(this)) {
					UiUtils.showToast("对不起，网络未连接~ ");
				}
				// This uses the first intent item rather than the tapped row, because every row
				// shares the same knowledge point and teacher.
				TaskModel selectedTask = (TaskModel) knowledgeVideos.get(0);
				LogUtils.d("vedio：" + selectedTask.toString());
				Intent intent = new Intent(
						KnowledgeVedioCacheListActivity.this,
						KnowledgeDocListActivity.class);
				intent.putExtra("knowLeageID", "" + selectedTask.getKnowledgeId());
				intent.putExtra("teacherId", "" + selectedTask.getTeacherId());
				intent.putExtra("teacherName", selectedTask.getTeacherName());
				intent.putExtra("teacherSubject", selectedTask
						.getTeacherSubject());
				intent.putExtra("courseName", selectedTask.getCourseName());
				// The course counts as paid when the task status is 1.
				intent.putExtra("ispay", Integer.valueOf(selectedTask.getStatus()) == 1 ? true : false);
				UiUtils.startActivity(this, intent);
			}
			break;
		}

	}

	/**
	 * Runs only while the delete button is enabled, which means at least one row is selected. Rows
	 * leave videos at once, the ids go to the service, and the progress dialog stays open until
	 * message 41.
	 */
	private void deleteSelected() {
		if (deleteText.isEnabled()) {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < selectedTasks.size(); i++) {
				int id = selectedTasks.keyAt(i);
				ids.add(id);
				videos.remove(selectedTasks.get(id));
			}
			sendEvent(new DeleteTaskModelEvent(EventTypes.DeleteTaskModelEvent, ids,
					2), 3);
			editMode = false;
			refreshView();
			adapter.notifyDataSetChanged();
			UiUtils.showDialog(progressDialog);
		}
	}

	private void toggleSelectAll() {
		// Reads the Boolean that updateSelectionState stored, so that method must have run first.
		boolean selectedAll = (Boolean) selectAllText.getTag();
		if (selectedAll) {
			selectedTasks.clear();
		} else {
			for (TaskModel m : videos) {
				selectedTasks.put(m.getId(), m);
			}
		}
		adapter.notifyDataSetChanged();
		updateSelectionState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds the service that startCacheService connected.
		disconnectService();
	}

	/**
	 * Draws the outer videos list and reads editMode and selectedTasks directly, so any change to
	 * them needs notifyDataSetChanged.
	 */
	public class CacheVideoAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		BitmapUtils bitmapUtils;

		public CacheVideoAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bitmapUtils = ImageUtils.getBitmapUtils(context, R.mipmap.cache_vedio_default_pic);
		}

		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.item_cache_mgr_listview, parent, false);
				}
				ViewHolder holder = getHolder(convertView);

				TaskModel task = videos.get(position);
				holder.titleText.setText(task.getVedioName());
				holder.sizeText
						.setText(UiUtils.formatSize(task
								.getTotalSize()));
				if (((task.getVedioStatus() & 0x10) == 0x10)) {
					holder.stateText.setBackgroundColor(Color.WHITE);
					holder.stateText.setTextColor(Color.RED);
					holder.stateText.setText("订阅已过期");
				} else if (((task.getVedioStatus() & (~0x10)) == 1)) {
					holder.stateText.setBackgroundColor(Color.RED);
					holder.stateText.setTextColor(Color.WHITE);
					holder.stateText.setText("New");
				} else {
					holder.stateText.setText("");
					holder.stateText.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}

				bitmapUtils.display(holder.videoCover, ImageUrlUtils
						.toFullUrl(videos.get(position).getImageUrl()));
				holder.folderIcon.setVisibility(View.GONE);
				holder.videoContainer.setVisibility(View.VISIBLE);
				// The checkmark is reset first so a recycled row does not keep the previous row's
				// state.
				holder.selectBox.setChecked(false);
				if (editMode) {
					holder.selectBox.setChecked(selectedTasks
							.indexOfKey(task.getId()) >= 0);
				}
				holder.selectBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
				// The holder is registered for this task id, and the item click handler reads it.
				holderMap.put(task.getId(), holder);
			} catch (Exception e) {
				AppContext.logException(e);
				refreshTaskLists();
				adapter.notifyDataSetChanged();
			} finally {
				return convertView;
			}
		}

		/**
		 * The holder is cached in the view's tag, so findViewById runs only once per inflated row.
		 */
		public ViewHolder getHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}

		public class ViewHolder {
			private final FrameLayout videoContainer;
			private final TextView sizeText;
			private final TextView titleText;
			private final ImageView folderIcon;
			private final RadioButton selectBox;
			private final ImageView videoCover;
			private final TextView stateText;

			public ViewHolder(View itemView) {
				folderIcon = (ImageView) itemView
						.findViewById(R.id.iv_cache_folder);
				videoContainer = (FrameLayout) itemView
						.findViewById(R.id.fl_cache_video_container);
				videoCover = (ImageView) itemView
						.findViewById(R.id.iv_cache_video);
				stateText = (TextView) itemView.findViewById(R.id.tv_state);
				sizeText = (TextView) itemView.findViewById(R.id.tv_size);
				titleText = (TextView) itemView.findViewById(R.id.tv_title);
				selectBox = (RadioButton) itemView
						.findViewById(R.id.rb_select_bt);
			}
		}
	}

	/**
	 * Holds the most recently bound holder for each task id. getView writes it and the item click
	 * handler reads it.
	 */
	public SparseArray<KnowledgeVedioCacheListActivity.CacheVideoAdapter.ViewHolder> holderMap = new SparseArray<KnowledgeVedioCacheListActivity.CacheVideoAdapter.ViewHolder>();
}
