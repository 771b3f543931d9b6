/*
 * Builds the message rows of a study task's conversation. Each row's text is the sender label plus
 * the message. Rows for sender 1 get a long-press listener that hands the message id to a
 * ReplyMessageProvider, which shows the delete popup.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.dataprovider.ReplyMessageProvider;
import com.velvalin.dailyup.model.TaskInfoBean;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * The messages under a study task: the teacher's (sender 0) under the teacher's name, the student's
 * own (sender 1) under "我". A long press on an own message offers to delete it.
 */
public class TaskMessageAdapter extends BaseRecyclerAdapter<TaskInfoBean.MessageInfo> {

    private final Context context;
    private final String teacherName;
    /**
     * Created once per adapter from the same context and shared by every row's long-press
     * listener.
     */
    private final ReplyMessageProvider replyProvider;

    public TaskMessageAdapter(Context context, List<TaskInfoBean.MessageInfo> messages, String teacherName) {
        super(messages);
        this.context = context;
        this.teacherName = teacherName;
        this.replyProvider = new ReplyMessageProvider(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_message, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, final TaskInfoBean.MessageInfo item, int position) {
        TextView text = ((RecyclerViewHolder) holder).getView(R.id.tv_message);
        // Any sender other than 0 is labelled "我". For example, teacherName "王" with sender 0 and
        // message "好" gives "王老师：好".
        text.setText((item.sender == 0 ? teacherName + "老师" : "我") + "：" + item.message);
        if (item.sender == 1) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    replyProvider.showDeletePopup(v, String.valueOf(item.messageId));
                    return true;
                }
            });
        } else {
            // Rows are recycled, so a row that last showed an own message would otherwise keep its
            // delete listener for a teacher message.
            holder.itemView.setOnLongClickListener(null);
        }
    }
}
