/*
 * Lists a teacher's tasks with a footer whose state follows hasMore, showNoMore and load failures.
 * Rows with an audio description share one AudioPlayer: a tap on the same URL steps its state, and
 * a tap on another URL releases it and starts a new one. Every state change redraws the list, so
 * the animated icon follows the playing row. Opening a task passes the row index and
 * SOURCE_TEACHER_TASKS; updateItemState later takes that index to set the row's status.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvalin.dailyup.MissionVDActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.TaskInfoActivity;
import com.velvalin.dailyup.media.AudioPlayer;
import com.velvalin.dailyup.model.TeacherTaskListBean;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * A teacher's study tasks with a load-more footer. A task with an audio description plays it in
 * the row through the one player the list shares; tapping a row opens the task (type 1, a video
 * task, in MissionVDActivity; the others in TaskInfoActivity) with its index and source 2, which
 * the list uses to mark the row done when the task reports it.
 */
public class TaskListAdapter extends BaseRecyclerAdapter<TeacherTaskListBean> {

    /** The source a task opened from this list reports back in its TaskEvent. */
    public static final int SOURCE_TEACHER_TASKS = 2;

    private final Context context;
    /**
     * The one player the list shares; the screen can read or replace it through getPlayer and
     * setPlayer.
     */
    private AudioPlayer player;
    private boolean hasMore;
    private boolean showNoMore;

    public TaskListAdapter(Context context, List<TeacherTaskListBean> tasks) {
        super(tasks);
        this.context = context;
        // The footer is on from the start, and its state then follows setHasMore, setShowNoMore
        // and setLoadMoreFailed.
        setShowFooter(true);
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Whether another page may come: the footer shows loading. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // The second argument is true when either flag holds; for example, hasMore false with
        // showNoMore true passes (false, true).
        setLoadMoreState(hasMore, hasMore || showNoMore);
    }

    /** Whether the footer says there is nothing more once the last page is shown. */
    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
        setLoadMoreState(hasMore, hasMore || showNoMore);
    }

    public void setLoadMoreFailed(boolean failed) {
        // Loading continues only when more pages exist and the last load did not fail.
        setLoadingMore(hasMore && !failed);
    }

    public void updateItemState(int position, int state) {
        // Positions outside the list are ignored. Nothing is redrawn here, so the caller must call
        // notifyDataChanged afterwards.
        if (position >= 0 && position < dataList.size()) {
            dataList.get(position).taskStatus = state;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teacher_task, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, final TeacherTaskListBean task, final int position) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        holder.setText(R.id.tv_task_name, task.taskName);
        // Status 1 shows as done; every other value shows as undone.
        holder.setText(R.id.tv_task_status, context.getString(task.taskStatus == 1 ? R.string.task_done : R.string.task_undone));
        holder.setText(R.id.tv_task_desc, task.taskDesc);
        holder.setVisible(R.id.tv_task_desc, !StringUtils.isEmpty(task.taskDesc));
        holder.setText(R.id.tv_task_time, task.createTime);
        holder.setText(R.id.tv_task_message_num, context.getString(R.string.task_message_num, task.messageNum));
        boolean hasAudio = !StringUtils.isEmpty(task.taskAudioDesc);
        holder.setVisible(R.id.task_sound_layout, hasAudio);
        if (hasAudio) {
            // The play time is followed by two single quotes, so 15 shows as 15''.
            holder.setText(R.id.task_sound_time, task.playtimes + "''");
            showAudioState(holder.getImageView(R.id.task_sound_anim), task.taskAudioDesc);
            holder.setOnClickListener(R.id.task_sound_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio(task.taskAudioDesc);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTask(task, position);
            }
        });
    }

    private void showAudioState(ImageView icon, String url) {
        // The row animates only when the shared player holds this row's URL and is playing; every
        // other row gets the still icon, which also resets recycled rows.
        if (player != null && player.getUrl().equals(url) && player.getState() == AudioPlayer.STATE_PLAYING) {
            icon.setBackgroundResource(R.drawable.play_void_anim);
            ((AnimationDrawable) icon.getBackground()).start();
        } else {
            icon.setBackgroundResource(R.mipmap.play_void_high_3x);
        }
    }

    /** Same steps as the task screen: idle starts, preparing stops, playing pauses, paused resumes. */
    private void playAudio(String url) {
        // A tap on the URL already loaded steps that player's state and creates no new player.
        if (player != null && player.getUrl().equals(url)) {
            switch (player.getState()) {
                case AudioPlayer.STATE_IDLE:
                    player.start();
                    break;
                case AudioPlayer.STATE_PREPARING:
                    player.stop();
                    break;
                case AudioPlayer.STATE_PLAYING:
                    player.pause();
                    break;
                default:
                    player.resume();
                    break;
            }
            return;
        }
        // The old player is released before a new one starts, so at most one description plays.
        if (player != null) {
            player.release();
        }
        player = new AudioPlayer(url, new AudioPlayer.PlayStateListener() {
            @Override
            public void onStateChanged(int state) {
                // Any state change redraws every row, so the icons in showAudioState match the
                // player.
                notifyDataSetChanged();
            }
        });
        player.start();
    }

    private void openTask(TeacherTaskListBean task, int position) {
        // Type 1 opens through MissionVDActivity.launch with the task's URL, status, student task
        // id, row index and source.
        if (task.type == 1) {
            MissionVDActivity.launch(context, task.taskName, task.targetUrl, String.valueOf(task.taskId), task.taskStatus,
                    task.taskStudentId, position, SOURCE_TEACHER_TASKS);
        } else {
            // Any other type opens TaskInfoActivity with the task id, the row index as taskIndex
            // and the source.
            context.startActivity(new Intent(context, TaskInfoActivity.class).putExtra("taskId", task.taskId)
                    .putExtra("taskIndex", position).putExtra("source", SOURCE_TEACHER_TASKS));
        }
    }
}
