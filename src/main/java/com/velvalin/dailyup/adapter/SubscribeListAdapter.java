/*
 * Binds each subscription to an item_my_subscribe row. The teacher part (name with subject,
 * school, photo and a tap target) is filled only when teacher info is present. The period line is
 * always filled. The newest-video line is shown only when a video exists.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.model.MySubscribeEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * The user's subscriptions (MySubscriptActivity): the teacher, the subscription period and the
 * teacher's newest video. Tapping the teacher opens the teacher's course page, a studio (type 8)
 * its studio page, as the drawer's subscription list does.
 */
public class SubscribeListAdapter extends BaseRecyclerAdapter<MySubscribeEntity> {

    private final Context context;

    public SubscribeListAdapter(Context context, List<MySubscribeEntity> subscriptions) {
        super(subscriptions);
        this.context = context;
        // The inherited bitmapUtils must be set before the first teacher photo is loaded.
        bitmapUtils = ImageUtils.getBitmapUtils(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_subscribe, parent, false));
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, MySubscribeEntity item, int position) {
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        final MySubscribeEntity.MySubscribeTeacherInfoEntity teacher = item.getTeacher_info();
        if (teacher != null) {
            // Name and subject are joined with one space.
            holder.setText(R.id.tv_subscribe_teacher, teacher.getTeacher_name() + " " + teacher.getTeacher_subject());
            holder.setText(R.id.tv_subscribe_school, teacher.getSchool_name());
            // teacher_pic is added after a fixed image host to form the photo address.
            bitmapUtils.display(holder.getImageView(R.id.iv_subscribe_teacher), "http://img.example/" + teacher.getTeacher_pic(),
                    ImageUtils.getDisplayConfig(context, R.mipmap.defaut_head_teacher));
            holder.setOnClickListener(R.id.subscribe_teacher_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A teacher of type 8 opens its studio page keyed by workRoomId; any other
                    // type opens the course page keyed by teacherID, and both use the same teacher
                    // id.
                    Intent intent = teacher.getTeacher_type() == 8
                            ? new Intent(context, WorkRoomsDetailsActivity.class).putExtra("workRoomId", teacher.getTeacher_id())
                            : new Intent(context, TeacherCourseShowActivity.class).putExtra("teacherID", teacher.getTeacher_id());
                    // The context given to the constructor must be an Activity, or this cast
                    // throws on tap.
                    UiUtils.startActivity((android.app.Activity) context, intent);
                }
            });
        }
        // The subscription info is the format argument of the valid-until string.
        holder.setText(R.id.tv_subscribe_info, context.getString(R.string.subscribe_valid_until, item.getSub_info()));
        MySubscribeEntity.MySubscribeVideoInfoEntity video = item.getNew_video_list();
        // Visibility is set on every bind, so a recycled row without a new video hides the text
        // left from its last use.
        holder.setVisible(R.id.tv_subscribe_video, video != null);
        if (video != null) {
            holder.setText(R.id.tv_subscribe_video, context.getString(R.string.subscribe_new_video, video.getVideo_title()));
        }
    }
}
