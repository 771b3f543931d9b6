/*
 * Shows the list of unfinished cache downloads, lets the user start or pause one task or all of
 * them, and, in an edit mode, select tasks and delete them. Task lists arrive through
 * handleMessage as messages from the bound CacheManagerService. Download callbacks such as
 * onTaskStarted and onTaskProgress change the same TaskModel objects in place. currentTasks is the
 * list the adapter draws, and refreshTaskList rebuilds it from uncompleteTasks; pendingTasks holds
 * the tasks with status 2 or 5 and decides whether the bottom button offers start-all or
 * pause-all. Row holders are cached in holdersById by task id, so a state change or progress tick
 * can update one visible row without rebinding the whole list, and initData uses the views that
 * initViews looked up.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.velvalin.dailyup.event.service.AllUncompleteTaskModelEvent;
import com.velvalin.dailyup.event.service.DeleteTaskModelEvent;
import com.velvalin.dailyup.event.service.Event;
import com.velvalin.dailyup.event.service.EventTypes;
import com.velvalin.dailyup.event.service.NetStateChangedEvent;
import com.velvalin.dailyup.event.service.UpdateTaskModelStateEvent;
import com.velvalin.dailyup.servise.CacheManagerService;
import com.velvalin.dailyup.servise.TaskModel;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.utils.AppContext;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 正在下载
 */
public class CacheProcessNowActivity extends BaseActivity5 {
    private ListView listView;
    private CacheTaskAdapter adapter;

    /**
     * Display states for ViewHolder.setState. Each one equals the tag set on one row container,
     * and they are separate from the TaskModel status codes: for example, task status 2 maps to
     * STATE_PAUSED.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_DOWNLOADING = 4;
    private LinearLayout startPauseContainer;
    private FrameLayout editContainer;
    private TextView startPauseText;
    private TextView startPauseIcon;
    private MultiStateView multiStateView;
    private TextView leftText;
    private TextView rightText;
    private LinearLayout selectAllLayout;
    private LinearLayout confirmAllLayout;
    /**
     * Holds one of the codes noted in initData. The item click and the start/pause-all button
     * refuse to act while it is 1, and the adapter picks each row's network label from it.
     */
    private int networkState;
    private boolean editMode = false;
    /**
     * Every task from the AllTaskModelEvent, keyed by string, including tasks with status 1. It
     * stays null until message 6 arrives, which is why deleteSelectedTasks checks it for null.
     */
    private LinkedHashMap<String, TaskModel> allTasksById;
    /**
     * The list the adapter draws, so list positions index into it. refreshTaskList and the
     * AllUncompleteTaskModelEvent handler replace it with a fresh shallow copy of uncompleteTasks,
     * so both lists share the same TaskModel objects.
     */
    private ArrayList<TaskModel> currentTasks = new ArrayList<TaskModel>();
    /**
     * The tasks whose status is not 1, and the source that currentTasks is copied from.
     */
    private ArrayList<TaskModel> uncompleteTasks = new ArrayList<TaskModel>();
    /**
     * Tasks ticked in edit mode, keyed by TaskModel id. updateEditMode clears it on every toggle
     * of edit mode.
     */
    private SparseArray<TaskModel> selectedTasks = new SparseArray<TaskModel>();
    /**
     * Tasks with status 2 or 5, keyed by id. When its size equals the size of currentTasks, every
     * shown task is stopped and the bottom button offers start-all.
     */
    private SparseArray<TaskModel> pendingTasks = new SparseArray<TaskModel>();
    /**
     * Runs the delayed start-all and pause-all posts. toggleDownload removes all pending callbacks
     * first, so only the latest toggle's post survives.
     */
    private Handler handler = new Handler();
    /**
     * The last holder bound for each task id, filled in by getView. Rows are recycled, so a holder
     * found here may now show another task; the click and progress paths compare titles before
     * they use it.
     */
    public SparseArray<CacheTaskAdapter.ViewHolder> holdersById = new SparseArray<CacheProcessNowActivity.CacheTaskAdapter.ViewHolder>();
    /**
     * Static, so the value outlives this screen. A tap or a start/pause-all on the mobile network
     * (3) sets it true; network states 1, 2 and 3 each reset it to false, and a start/pause-all on
     * wifi also resets it.
     */
    public static boolean allowMobileDownload = false;
    /**
     * Shown while a deletion runs and closed when code 41 arrives.
     */
    private JytProgressDialog progressDialog;

    @Override
    protected void startCacheService()
    {
        // Binds this screen to CacheManagerService in addition to what the base start does.
        super.startCacheService();
        bindToService(CacheManagerService.class);
    }
    @Override
    protected void requestCacheList()
    {
        super.requestCacheList();
        // Asks for the task list by posting code 30 with no event object.
        postEvent(null, 30);
    }

    @Override
    protected void handleMessage(Message msg)
    {
        dispatchMessage(msg);
    }
    
    /**
     * Handles messages by code. The checks are separate ifs, not else-ifs, so a message carrying
     * an Event object also reaches the event switch at the end, whatever its code.
     */
    private void dispatchMessage(Message msg)
    {
        // Closes the loading dialog, which toggleDownload shows before it posts 321 or 313.
        if (msg.what == 321 || msg.what == 311)
        {
            UiUtils.dismissDialog(loadingDialog);
        }
        
        // Code 41 rebuilds the list and closes the progress dialog that deleteSelectedTasks
        // opened.
        if (msg.what == 41)
        {
            refreshTaskList();
            adapter.notifyDataSetChanged();
            UiUtils.dismissDialog(progressDialog);
        }
        
        // Code 6 carries every task. The unfinished tasks are rebuilt from it and compared against
        // the previous snapshot.
        if (msg.what == 6)
        {
            AllTaskModelEvent e = (AllTaskModelEvent) msg.obj;
            allTasksById = e.taskModels;
            
            // A shallow copy is taken before clearing, so the loop can still tell whether a task
            // that was unfinished is now at status 1. contains relies on TaskModel equality.
            ArrayList<TaskModel> oldTasks = (ArrayList<TaskModel>) uncompleteTasks.clone();
            uncompleteTasks.clear();
            boolean hasStateChanged = false;
            for (String taskId : allTasksById.keySet())
            {
                TaskModel task = allTasksById.get(taskId);
                if (task != null) {
                    // Tasks with status 1 are left out of uncompleteTasks. If one of them was in
                    // the old list, its row has to disappear, so a full rebind is flagged.
                    if (task.getStatus() == 1) {
                        if (oldTasks.contains(task)) {
                            hasStateChanged = true;
                        }
                    }
                    else
                    {
                        uncompleteTasks.add(task);
                    }
                }
            }
            
            refreshTaskList();
            
            // With arg1 60, only rows whose status differs from oldStatus are updated through
            // their cached holders, which avoids rebinding every row on each update. Any other
            // arg1 rebinds the whole list.
            if (msg.arg1 == 60)
            {
                for (int i = 0; i < currentTasks.size(); i++) {
                    TaskModel taskModel = currentTasks.get(i);
                    if (taskModel.getStatus() != taskModel.oldStatus) {
                        CacheTaskAdapter.ViewHolder viewHolder = holdersById.get(taskModel.getId());
                        if (viewHolder != null) {
                            // Maps task status to row state: 2 paused, 5 failed, 4 downloading, 3
                            // waiting. Status 1 forces a full rebind, and any other value leaves
                            // the row alone.
                            switch (taskModel.getStatus()) {
                                case 2:
                                    viewHolder.setState(STATE_PAUSED);
                                    break;
                                case 1:
                                    adapter.notifyDataSetChanged();
                                    break;
                                case 5:
                                    viewHolder.setState(STATE_FAILED);
                                    break;
                                case 4:
                                    viewHolder.setState(STATE_DOWNLOADING);
                                    break;
                                case 3:
                                    viewHolder.setState(STATE_WAITING);
                                    break;
                            }
                        }
                    }
                }
                // Set when a task finished since the previous list. Its row can only be removed by
                // a full rebind, which the per-row updates above do not do.
                if (hasStateChanged) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        
        if (msg.obj != null && msg.obj instanceof Event)
        {
            Event event = (Event) msg.obj;
            switch (event.getEventType())
            {
                case NetStateChangedEvent:
                {
                    onNetStateChanged((NetStateChangedEvent) event);
                    break;
                }
                // Replaces both lists with the service's unfinished tasks and rebuilds
                // pendingTasks from scratch.
                case AllUncompleteTaskModelEvent:
                {
                    AllUncompleteTaskModelEvent e = (AllUncompleteTaskModelEvent) event;
                    
                    uncompleteTasks = e.uncompleteTasks;
                    currentTasks = new ArrayList<TaskModel>(uncompleteTasks);
                    pendingTasks.clear();
                    // startAll stays true only if every task is paused (2) or failed (5). The loop
                    // stops at the first other status. For example, statuses [2, 4, 5] put the
                    // first task into pendingTasks, stop at 4, and give pause-all with one task
                    // pending.
                    boolean startAll = true;
                    for (TaskModel task : currentTasks) {
                        if (task.getStatus() == 2 || task.getStatus() == 5) {
                            pendingTasks.put(task.getId(), task);
                        } else {
                            startAll = false;
                            break;
                        }
                    }
                    updateStartAllButton(startAll);
                    adapter.notifyDataSetChanged();
                    // Receiving this list ends the loading state, so updateEditMode no longer
                    // disables the right button.
                    multiStateView.setViewState(ViewState.CONTENT);
                    updateEditMode();
                    break;
                }
            }
        }
    }
    
    /**
     * Stores the new network code and posts a follow-up for it. States 1 and 3 post 31/312, and
     * wifi (2) posts 32/322. Each of these states resets allowMobileDownload, so the user must tap
     * again to allow downloading on the mobile network.
     */
    private void onNetStateChanged(NetStateChangedEvent e)
    {
        networkState = e.netState;
        switch (e.netState)
        {
            case 1:
            {
                postEvent(null, 31, 312);
                allowMobileDownload = false;
                break;
            }
            case 2:
            {
                postEvent(null, 32, 322);
                allowMobileDownload = false;
                break;
            }
            case 3:
            {
                postEvent(null, 31, 312);
                allowMobileDownload = false;
                break;
            }
        }
        // Rebinds so every row's network label follows the new state, then forces the bottom
        // button to start-all. Codes outside 1 to 3 post nothing but still reach these lines.
        adapter.notifyDataSetChanged();
        updateStartAllButton(true);
    }
    
    /**
     * Brings currentTasks, pendingTasks, the empty state, the right button, the selection and the
     * bottom buttons in line with uncompleteTasks. When the user is not logged in, the list is
     * emptied and the delete button hidden, and the bottom buttons are left as they were.
     */
    public void refreshTaskList()
    {
        if (!UserInfoCache.getInstance(AppContext.getContext()).isLoggedIn()) {
            currentTasks.clear();
            multiStateView.setViewState(ViewState.EMPTY);
            setRightButton(false, null, R.mipmap.delete_bt);
        } else {
            if (uncompleteTasks == null) {
                currentTasks.clear();
                multiStateView.setViewState(ViewState.EMPTY);
                setRightButton(false, null, R.mipmap.delete_bt);
            } else {
                try {
                    // Copying lets deleteSelectedTasks remove rows without changing
                    // uncompleteTasks. If the copy throws, the previous currentTasks stays in
                    // place.
                    currentTasks = new ArrayList<TaskModel>(uncompleteTasks);
                } catch (Exception e) {
                    AppContext.printException(e);
                }
                // Adds paused (2) and failed (5) tasks and removes all others, one task at a time,
                // instead of clearing the map first.
                for (int i = 0; i < currentTasks.size(); i++) {
                    TaskModel task = currentTasks.get(i);
                    if (task.getStatus() == 2 || task.getStatus() == 5) {
                        pendingTasks.put(task.getId(), task);
                    } else {
                        pendingTasks.remove(task.getId());
                    }
                }
                
                // An empty list shows the empty state and hides the delete button. Otherwise the
                // right button reads 取消 in edit mode and shows the delete icon outside it.
                if (currentTasks.size() == 0) {
                    multiStateView.setViewState(ViewState.EMPTY);
                    setRightButton(false, null, R.mipmap.delete_bt);
                } else {
                    if (editMode) {
                        setRightButton(true, "取消", 0);
                    } else {
                        setRightButton(true, null, R.mipmap.delete_bt);
                    }
                }
            }
            // Drops selections whose task is no longer shown. Looping over a clone lets
            // selectedTasks change inside the loop without skipping entries.
            if (editMode) {
                SparseArray<TaskModel> clonedSelections = selectedTasks.clone();
                for (int i = 0; i < clonedSelections.size(); i++)
                {
                    Integer id = clonedSelections.keyAt(i);
                    TaskModel task = clonedSelections.get(id);
                    if (!currentTasks.contains(task)) {
                        selectedTasks.remove(id);
                    }
                }
            }
            // Start-all is offered when every shown task is pending. For example, 3 pending out of
            // 3 shown gives start-all, and 2 out of 3 gives pause-all.
            updateStartAllButton(pendingTasks.size() == currentTasks.size());
            updateDeleteButton();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache_process_now;
    }

    @Override
    protected void initViews(View view) {
        showBackButton(true);
        // The title 正在缓存 is drawn white over its whole length.
        SpannableString highlightTitle = new SpannableString("正在缓存");
        highlightTitle.setSpan(new ForegroundColorSpan(Color.WHITE),0,highlightTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setTitleText(highlightTitle, true);
        setRightButton(true, null, R.mipmap.delete_bt);
        // Touching outside the dialog cannot close it, so it stays up until code 41 dismisses it.
        progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        listView = (ListView) view.findViewById(R.id.list_view);
        startPauseContainer = (LinearLayout) view.findViewById(R.id.ll_pause_or_start_tool_container);
        editContainer = (FrameLayout) view.findViewById(R.id.fl_bottom_edit_container);
        selectAllLayout = (LinearLayout) view.findViewById(R.id.ll_select_all);
        confirmAllLayout = (LinearLayout) view.findViewById(R.id.ll_confirm_all);
        leftText = (TextView) view.findViewById(R.id.tv_left_text);
        rightText = (TextView) view.findViewById(R.id.tv_right_text);
        startPauseIcon = (TextView) view.findViewById(R.id.tv_start_pause_all_icon);
        startPauseText = (TextView) view.findViewById(R.id.tv_start_pause_all_text);
    }

    @Override
    protected void initData() {
        // Loading lasts until the first task list arrives, and while it lasts updateEditMode
        // disables the right button.
        multiStateView.setViewState(ViewState.LOADING);
        // 1: no network, 2: wifi, 3: mobile network
        if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
        {
            if (NetworkUtils.isWifi(getApplicationContext()))
            {
                networkState = 2;
            } else {
                networkState = 3;
            }
        } else {
            networkState = 1;
        }
        // The adapter has to exist before updateEditMode below, because that method rebinds it.
        adapter = new CacheTaskAdapter(this);
        listView.setAdapter(adapter);
        // The tag holds the flag that onClick and toggleDownload read. It starts as false, so the
        // first toggle runs the pause-all branch unless a list arrives first.
        startPauseContainer.setTag(Boolean.valueOf(false));
        updateEditMode();
	}

    @Override
    protected void initListeners() {
        super.initListeners();
        startPauseContainer.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        confirmAllLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes currentTasks, the list the adapter draws.
                TaskModel task = currentTasks.get(position);
                CacheTaskAdapter.ViewHolder holder = holdersById.get(task.getId());
                // The cached holder may belong to a recycled row that now shows another task.
                // Comparing titles drops it, so the wrong row is not changed.
                if (!holder.titleText.getText().equals(task.getTitle())) {
                    holder = null;
                }
                // In edit mode, a tap toggles the task's selection and updates the delete count.
                if (editMode) {
                    if (selectedTasks.indexOfKey(task.getId()) < 0) {
                        selectedTasks.put(task.getId(), task);
                        if (holder != null) {
                            holder.selectButton.setChecked(true);
                        }
                    } else {
                        selectedTasks.remove(task.getId());
                        if (holder != null) {
                            holder.selectButton.setChecked(false);
                        }
                    }
                    updateDeleteButton();
                } else {
                    // Outside edit mode, a tap starts or pauses that task unless there is no
                    // network.
                    if (networkState == 1) {
                        UiUtils.showToast("对不起~，没有网络哪~");
                    } else {
                        // On the mobile network, a tap counts as permission to download there.
                        if (networkState == 3) {
                            allowMobileDownload = true;
                        }
                        UpdateTaskModelStateEvent event = null;
                        // Paused (2), waiting (3) and failed (5) request status 4 and leave
                        // pendingTasks; downloading (4) requests status 2 and joins it. The row is
                        // redrawn at once, before the service replies.
                        switch (task.getStatus()) {
                            case 2:{
                                event = new UpdateTaskModelStateEvent(EventTypes.UpdateTaskModelStateEvent, task.getId(), 4);
                                pendingTasks.remove(task.getId());
                                if (holder != null) {
                                    holder.setState(STATE_DOWNLOADING);
                                }
                                break;
                            }
                            case 3:{
                                event = new UpdateTaskModelStateEvent(EventTypes.UpdateTaskModelStateEvent, task.getId(), 4);
                                pendingTasks.remove(task.getId());
                                if (holder != null) {
                                    holder.setState(STATE_DOWNLOADING);
                                }
                                break;
                            }
                            case 4:{
                                event = new UpdateTaskModelStateEvent(EventTypes.UpdateTaskModelStateEvent, task.getId(), 2);
                                pendingTasks.put(task.getId(), task);
                                if (holder != null) {
                                    holder.setState(STATE_PAUSED);
                                }
                                break;
                            }
                            case 5:{
                                event = new UpdateTaskModelStateEvent(EventTypes.UpdateTaskModelStateEvent, task.getId(), 4);
                                pendingTasks.remove(task.getId());
                                if (holder != null) {
                                    holder.setState(STATE_DOWNLOADING);
                                }
                                break;
                            }
                        }
                        // The bottom button is recomputed from the updated pendingTasks.
                        updateStartAllButton(pendingTasks.size() == currentTasks.size());
                        // The request is sent only when a matching holder was found.
                        if (holder != null) {
                            sendEvent(event, 3);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_pause_or_start_tool_container:{
                // With no network, start/pause-all only shows a toast.
                if (networkState == 1) {
                    UiUtils.showToast("对不起~，没有网络哪~");
                } else {
                    // The mobile network grants permission to download there, and wifi withdraws
                    // it.
                    if (networkState == 3) {
                        allowMobileDownload = true;
                    }
                    if (networkState == 2) {
                        allowMobileDownload = false;
                    }
                    // toggleDownload acts on the tag's current value, and the tag is flipped
                    // afterwards. For example, tag true clears pendingTasks, schedules the start
                    // request, and the button then offers pause-all.
                    toggleDownload();
                    updateStartAllButton(!((Boolean) startPauseContainer.getTag()));
                }
                break;
            }
            case R.id.ll_select_all:{
                selectAllTasks();
                break;
            }
            case R.id.ll_confirm_all:{
                deleteSelectedTasks();
                break;
            }
        }
    }
    
    /**
     * The tag stores the action the button will perform next: true shows start-all, false shows
     * pause-all. The icon's enabled state follows the same flag.
     */
    private void updateStartAllButton(boolean isStart)
    {
        startPauseContainer.setTag(Boolean.valueOf(isStart));
        startPauseText.setText(isStart ? R.string.cache_start_all : R.string.cache_pause_all);
        startPauseIcon.setEnabled(isStart);
    }

    private void deleteSelectedTasks()
    {
        // The label is enabled only while at least one task is selected.
        if (rightText.isEnabled()) {
            // Collects the selected ids for the service and removes each task locally at once,
            // from allTasksById by its key and from currentTasks.
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for(int i = 0; i < selectedTasks.size(); i++) {
                int id = selectedTasks.keyAt(i);
                ids.add(id);
                TaskModel t = selectedTasks.get(id);
                if (allTasksById != null) {
                    allTasksById.remove(t.getKey());
                }
                currentTasks.remove(selectedTasks.get(id));
            }
            refreshTaskList();
            postEvent(new DeleteTaskModelEvent(EventTypes.DeleteTaskModelEvent, ids, 1), 3);
            // Edit mode ends only after the ids have been collected, because updateEditMode clears
            // selectedTasks.
            editMode = false;
            updateEditMode();
            adapter.notifyDataSetChanged();
            // The dialog stays up until code 41 arrives.
            UiUtils.showDialog(progressDialog);
        }
    }
    
    private void selectAllTasks()
    {
        // updateDeleteButton stores in this tag whether every shown task is selected. The click
        // clears the whole selection when that is true and selects every task when it is false.
        boolean isSelectAll = (Boolean) leftText.getTag();
        if (isSelectAll) {
            selectedTasks.clear();
        } else {
            // Refreshes first so the selection covers the current list.
            refreshTaskList();
            for (TaskModel task : currentTasks) {
                selectedTasks.put(task.getId(), task);
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }
    
    private void emptyHook()
    {
    }

    private void toggleDownload() {
        // The loading dialog is closed when code 321 or 311 arrives. Removing all earlier
        // callbacks means rapid taps send only the last request.
        UiUtils.showDialog(loadingDialog);
        handler.removeCallbacksAndMessages(null);
        Object flag = startPauseContainer.getTag();
        if (flag == null) {
            return;
        }
        if (currentTasks == null) {
            return;
        }
        boolean isAll = (Boolean) flag;
        // True means start-all: no task remains pending, and 32/321 is posted 150 ms later.
        if (isAll) {
            pendingTasks.clear();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postEvent(null, 32, 321);
                }
            }, 150);
        } else {
            // Pause-all marks every shown task as pending, then posts 31/313 150 ms later.
            for (int i = 0; i < currentTasks.size(); i++) {
                TaskModel task = currentTasks.get(i);
                pendingTasks.put(task.getId(), task);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postEvent(null, 31, 313);
                }
            }, 150);
        }
    }

    @Override
    protected void onRightLayoutClick(View v) {
        super.onRightLayoutClick(v);
        switch (v.getId()) {
            // The right title button toggles edit mode.
            case R.id.right_layout:{
                editMode = !editMode;
                updateEditMode();
                break;
            }
        }
    }
    
    /**
     * Keeps the delete and select-all labels in step with selectedTasks. For example, 2 of 5
     * selected gives an enabled 删除(2) and 全选; 5 of 5 gives 取消全选 with a true tag for
     * selectAllTasks.
     */
    private void updateDeleteButton()
    {
        if (selectedTasks.size() > 0) {
            rightText.setEnabled(true);
            rightText.setText("删除" + "(" + selectedTasks.size() + ")");
        } else {
            rightText.setEnabled(false);
            rightText.setText("删除");
        }
        // When both sizes are 0, this also counts as everything selected.
        boolean isSelectAll = (selectedTasks.size()) == currentTasks.size();
        leftText.setText(isSelectAll ? "取消全选" : "全选");
        leftText.setTag(Boolean.valueOf(isSelectAll));
    }
    
    /**
     * Entering edit mode starts with no selection and refreshes the list. Leaving it clears the
     * selection, and while the screen is loading the right button is hidden.
     */
    private void updateEditMode()
    {
        if (editMode) {
            setRightButton(true, "取消", 0);
            selectedTasks.clear();
            refreshTaskList();
        } else {
            if (multiStateView.getViewState() == ViewState.LOADING) {
                setRightButton(false, null, R.mipmap.delete_bt);
            } else {
                setRightButton(true, null, R.mipmap.delete_bt);
            }
            selectedTasks.clear();
        }
        // Outside the content state this method disables the right layout and never re-enables it
        // here.
        if (multiStateView.getViewState() != ViewState.CONTENT)
        {
            setRightLayoutEnabled(false);
        }
        // Edit mode swaps the start/pause bar for the select-all and delete bar.
        startPauseContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds rows from currentTasks. It reads the activity's editMode, selectedTasks, networkState
     * and allowMobileDownload while binding, so any change to them needs notifyDataSetChanged to
     * show.
     */
    public class CacheTaskAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public CacheTaskAdapter(final Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return currentTasks == null ? 0 : currentTasks.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return null and 0. The click listener reads currentTasks by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskModel task = currentTasks.get(position);
            // An existing convertView is reused, and its holder comes from the view's tag.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_cache_now_listview, parent, false);
            }
            ViewHolder holder = getViewHolder(view);
            // Status 1 and unknown values keep whatever state the recycled row showed before.
            switch (task.getStatus()) {
                case 2:{
                    holder.setState(STATE_PAUSED);
                    break;
                }
                case 5:{
                    holder.setState(STATE_FAILED);
                    break;
                }
                case 4:{
                    holder.setState(STATE_DOWNLOADING);
                    break;
                }
                case 3:{
                    holder.setState(STATE_WAITING);
                    break;
                }
            }
            String title = task.getTitle();
            String pic = ImageUrlUtils.buildImageUrl(task.getPicUrl());
            bitmapUtils.display(holder.picView, pic);
            holder.titleText.setText(title);
            // speed is multiplied by 1024 before formatting, so it is treated as kilobytes per
            // second. For example, 2.5 becomes 2560 bytes per second.
            holder.speedText.setText(UiUtils.formatSize((long) (task.speed * 1024)) + "/s");
            holder.sizeText.setText(UiUtils.formatSize((long) task.getSoFarBytes()) + "/" + UiUtils.formatSize((long) task.getTotalBytes()));
            // Percentage of bytes received, with a zero or negative total shown as 0. For example,
            // 300 of 1200 bytes gives 25.
            holder.progressBar.setProgress(task.getTotalBytes() <= 0 ? 0 :(int) (task.getSoFarBytes() * 100f / task.getTotalBytes()));
            // Reset first, so a recycled row does not keep the tick of the task it showed before.
            holder.selectButton.setChecked(false);
            if (editMode) {
                holder.selectButton.setChecked(selectedTasks.indexOfKey(task.getId()) >= 0);
            }
            holder.selectButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The label reads no network for state 1. On mobile it shows a paused notice unless
            // downloading is allowed, and it is hidden on wifi or when downloading on mobile is
            // allowed.
            switch (networkState)
            {
                case 1:{
                    holder.netStatusText.setText("无网络");
                    holder.netStatusText.setVisibility(View.VISIBLE);
                    break;
                }
                case 3:{
                    if (allowMobileDownload) {
                        holder.netStatusText.setText("运营商网络下允许下载");
                        holder.netStatusText.setVisibility(View.GONE);
                    } else {
                        holder.netStatusText.setText("运营商网络下已暂停");
                        holder.netStatusText.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 2:{
                    holder.netStatusText.setText("wifi下正常下载");
                    holder.netStatusText.setVisibility(View.GONE);
                    break;
                }
            }
            // Recorded after binding so later updates can reach this row by task id. An older
            // entry for a task whose row was recycled stays in the map.
            holdersById.put(task.getId(), holder);
            return view;
        }

        /**
         * Creates a holder on first use and stores it in the view's tag. A null view gives a null
         * holder.
         */
        public ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = null;
            if (convertView == null) {
            } else {
                holder = (ViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }
            }
            return holder;
        }

        /**
         * Holds one row's views. Each of the five state containers carries its STATE_ constant as
         * a tag, and setState matches against those tags.
         */
        public class ViewHolder {
            public TextView titleText;
            public TextView speedText;
            public TextView sizeText;
            public TextView netStatusText;
            public RadioButton selectButton;
            public ProgressBar progressBar;
            public Drawable progressGreen = UiUtils.getResources().getDrawable(R.drawable.progress_horizontal_green);
            public Drawable progressGray = UiUtils.getResources().getDrawable(R.drawable.progress_horizontal_gray);
            public LinearLayout downloadingContainer;
            public LinearLayout pausedContainer;
            public LinearLayout waitingContainer;
            public LinearLayout failedContainer;
            public LinearLayout playContainer;
            public ImageView picView;
            
            public ViewHolder(View convertView) {
                titleText = (TextView) convertView.findViewById(R.id.tv_vedio_title);
                sizeText = (TextView) convertView.findViewById(R.id.tv_sofar_total_bytes);
                speedText = (TextView) convertView.findViewById(R.id.tv_speed);
                progressBar = (ProgressBar) convertView.findViewById(R.id.pb_video_cache_progress);
                selectButton = (RadioButton) convertView.findViewById(R.id.rb_select_bt);
                netStatusText = (TextView) convertView.findViewById(R.id.tv_net_status);
                picView = (ImageView) convertView.findViewById(R.id.iv_video_pic);
                failedContainer = (LinearLayout) convertView.findViewById(R.id.ll_cache_failed_container);
                playContainer = (LinearLayout) convertView.findViewById(R.id.ll_cache_play_bt_container);
                pausedContainer = (LinearLayout) convertView.findViewById(R.id.ll_cache_paused_container);
                waitingContainer = (LinearLayout) convertView.findViewById(R.id.ll_cache_waiting_container);
                downloadingContainer = (LinearLayout) convertView.findViewById(R.id.ll_cache_going_container);
                waitingContainer.setTag(STATE_WAITING);
                pausedContainer.setTag(STATE_PAUSED);
                playContainer.setTag(STATE_IDLE);
                failedContainer.setTag(STATE_FAILED);
                downloadingContainer.setTag(STATE_DOWNLOADING);
            }
            
            public void setState(int state)
            {
                // Shows only the container whose tag equals state and hides the rest; the bar is
                // green only while downloading and gray otherwise. For example, STATE_PAUSED (2)
                // shows only pausedContainer with a gray bar, and a value outside 0 to 4 hides
                // every container.
                waitingContainer.setVisibility(state == (Integer) waitingContainer.getTag() ? View.VISIBLE : View.GONE);
                pausedContainer.setVisibility(state == (Integer) pausedContainer.getTag() ? View.VISIBLE : View.GONE);
                playContainer.setVisibility(state == (Integer) playContainer.getTag() ? View.VISIBLE : View.GONE);
                failedContainer.setVisibility(state == (Integer) failedContainer.getTag() ? View.VISIBLE : View.GONE);
                downloadingContainer.setVisibility(state == (Integer) downloadingContainer.getTag() ? View.VISIBLE : View.GONE);
                progressBar.setProgressDrawable(state == (Integer) downloadingContainer.getTag() ? progressGreen : progressGray);
            }
        }
    }

    @Override
    public void onTaskStarted(com.liulishuo.filedownloader.BaseDownloadTask task) {
        super.onTaskStarted(task);
        if (currentTasks != null)
        {
            for (TaskModel m : currentTasks) {
                if (m.getId() == task.getId())
                {
                    m.setStatus(4);
                    m.speed = task.getSpeed();
                } else {
                    if (m.getStatus() == 2) {
                        m.setStatus(2);
                    } else if (m.getStatus() == 5) {
                        m.setStatus(5);
                    } else {
                        m.setStatus(3);
                    }
                }
            }
        }
        // Pending membership is rebuilt from the new statuses so the bottom button reflects them.
        for (TaskModel m : currentTasks){
            if (m.getStatus() == 2 || m.getStatus() == 5)
            {
                pendingTasks.put(m.getId(), m);
            } else {
                pendingTasks.remove(m.getId());
            }
        }
        updateStartAllButton(pendingTasks.size() == currentTasks.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskError(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
        super.onTaskError(task, e);
        if (currentTasks != null) {
            for (TaskModel m : currentTasks) {
                if (m.getId() == task.getId())
                {
                    m.setSoFarBytes(task.getSoFarBytes());
                    m.setTotalBytes(task.getTotalBytes());
                    m.speed = 0;
                    if (m.getStatus() == 4)
                    {
                        m.setStatus(5);
                    }
                    break;
                }
            }
        }
        // Pending membership is recomputed over uncompleteTasks. That list holds the same
        // TaskModel objects as currentTasks, which is a shallow copy, so the status changes made
        // above are seen here.
        if (uncompleteTasks != null) {
            for (TaskModel m : uncompleteTasks){
                if (m.getStatus() == 2 || m.getStatus() == 5)
                {
                    pendingTasks.put(m.getId(), m);
                } else {
                    pendingTasks.remove(m.getId());
                }
            }
            updateStartAllButton(pendingTasks.size() == uncompleteTasks.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskPaused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes,
            int totalBytes) {
        // Records the paused task's byte counts and zero speed. Its status is not changed here, so
        // pending membership follows whatever status it already had.
        super.onTaskPaused(task, soFarBytes, totalBytes);
        if (currentTasks != null) {
            for (TaskModel m : currentTasks) {
                if (m.getId() == task.getId())
                {
                    m.setSoFarBytes(soFarBytes);
                    m.setTotalBytes(totalBytes);
                    m.speed = 0;
                    if (m.getStatus() == 4)
                    {
                    }
                    break;
                }
            }
        }
        if (uncompleteTasks != null) {
            for (TaskModel m : uncompleteTasks){
                if (m.getStatus() == 2 || m.getStatus() == 5)
                {
                    pendingTasks.put(m.getId(), m);
                } else {
                    pendingTasks.remove(m.getId());
                }
            }
            updateStartAllButton(pendingTasks.size() == uncompleteTasks.size());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTaskProgress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes,
            int totalBytes) {
        // Updates the task in place. Only when its cached row still shows the same title are
        // speed, size and progress written straight to the views, which avoids a full rebind on
        // every tick.
        super.onTaskProgress(task, soFarBytes, totalBytes);
        if (currentTasks != null) {
            for (TaskModel m : currentTasks) {
                if (m.getId() == task.getId())
                {
                    m.setSoFarBytes(soFarBytes);
                    m.setTotalBytes(totalBytes);
                    m.speed = task.getSpeed();
                    m.setStatus(4);
                    CacheTaskAdapter.ViewHolder holder = holdersById.get(m.getId());
                    if (holder != null && holder.speedText != null && m.getTitle().equals(holder.titleText.getText().toString()))
                    {
                        holder.speedText.setText(UiUtils.formatSize((long) (m.speed * 1024)) + "/s");
                        holder.sizeText.setText(UiUtils.formatSize((long) m.getSoFarBytes()) + "/" + UiUtils.formatSize((long)m.getTotalBytes()));
                        holder.progressBar.setProgress((int)(m.getSoFarBytes() * 100f / m.getTotalBytes()));
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public void onTaskCompleted(com.liulishuo.filedownloader.BaseDownloadTask task)
    {
        super.onTaskCompleted(task);
        // Rebuilds currentTasks and the bottom buttons from uncompleteTasks as they now stand.
        refreshTaskList();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds from the service after the base teardown.
        releaseService();
    }
}
