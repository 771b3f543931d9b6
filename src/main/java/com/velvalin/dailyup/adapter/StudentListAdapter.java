/*
 * Lists interaction messages, with each row showing the sender's avatar, name, school and message
 * text from a TeacherStudentMessageEntity. Rows are inflated once and recycled through a tag
 * holder. Every bind sets all four views, so a reused row shows no old data. Avatars load through
 * an xUtils BitmapUtils built once in the constructor with the default avatar resource, from the
 * photo value appended to a fixed image host prefix.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.TeacherStudentMessageEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/*
 * 师生互动学生详情
 */

public class StudentListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so changes the caller makes show only after
     * notifyDataSetChanged is called on this adapter.
     */
    List<TeacherStudentMessageEntity> teachers;
    BitmapUtils imageLoader;

    public StudentListAdapter(Context context, List<TeacherStudentMessageEntity> teachers) {
        this.context = context;
        this.teachers = teachers;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageUtils.createBitmapUtils(context, R.mipmap.default_avatar, R.mipmap.default_avatar, null);
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentViewHolder holder;
        if (convertView == null) {
            holder = new StudentViewHolder();
            // Inflating against parent without attaching keeps the row layout's own width and
            // height params.
            convertView = inflater.inflate(R.layout.item_teacstudentlist, parent, false);

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_student_icon);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_studentName);

            holder.schoolView = (TextView) convertView.findViewById(R.id.tv_studentShoole);

            holder.contentView = (TextView) convertView.findViewById(R.id.tv_studentContext);

            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }

        holder.nameView.setText(teachers.get(position).getName());

        holder.schoolView.setText(teachers.get(position).getSchool());

        holder.contentView.setText(teachers.get(position).getMessage());

        // display runs on every bind, so a recycled avatar view is handed the current row's photo
        // address.
        imageLoader.display(holder.avatarView, "http://img.example/" + teachers.get(position).getPhoto());

        return convertView;
    }

    static class StudentViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView schoolView;

        TextView contentView;
    }
}
