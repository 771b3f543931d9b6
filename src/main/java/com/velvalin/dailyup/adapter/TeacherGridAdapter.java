/*
 * Shows subscribed teachers from a TeacherSubscribeEntity list in the shared teacher grid cell,
 * reduced to avatar, rank badge and name. getView reuses cells through a view holder and writes
 * each field from the entity at the position. It then hides the subject, school and rating views.
 * Unlike the other teacher adapters in this package, it attaches no click listener to the cell
 * container.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.TeacherSubscribeEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TeacherGridAdapter extends BaseAdapter {

    private Context context;
    List<TeacherSubscribeEntity> teachers;
    BitmapUtils avatarLoader;

    public TeacherGridAdapter(Context context, List<TeacherSubscribeEntity> teachers) {
        this.context = context;
        this.teachers = teachers;
        avatarLoader = ImageUtils.createBitmapUtils(context, R.mipmap.default_avatar);
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int i) {
        return teachers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TeacherGridViewHolder holder;
        if (convertView == null) {
            holder = new TeacherGridViewHolder();
            convertView = View.inflate(context, R.layout.item_teacher_gridview, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.touch_layout);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_teacherImage);
            holder.ranks = (TextView) convertView.findViewById(R.id.textView_teacherRanks);
            holder.name = (TextView) convertView.findViewById(R.id.textView_teacherName);
            holder.subject = (TextView) convertView.findViewById(R.id.textView_teacherSubject);
            holder.school = (TextView) convertView.findViewById(R.id.textView_teacheSchool);
            holder.rating = (RatingBar) convertView.findViewById(R.id.startBar);
            convertView.setTag(holder);
        } else {
            holder = (TeacherGridViewHolder) convertView.getTag();
        }
        // Subject and school are hidden on every bind, so their text, though still set below, is
        // never shown in this grid.
        holder.subject.setVisibility(View.GONE);
        holder.school.setVisibility(View.GONE);
        holder.subject.setText(teachers.get(position).getSubject());

        // The rank text picks the badge. The four exact ranks get 教师 appended and a colour (高级
        // green, 特级 red, 一级 yellow, 二级 blue). A value containing 工作室 is shown unchanged on red,
        // and any other value hides the badge. getRanks must not be null once the four equality
        // checks fail, since contains is called on it.
        if ("高级".equals(teachers.get(position).getRanks())) {
            holder.ranks.setText(teachers.get(position).getRanks() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_green);
        } else if ("特级".equals(teachers.get(position).getRanks())) {
            holder.ranks.setText(teachers.get(position).getRanks() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else if ("一级".equals(teachers.get(position).getRanks())) {
            holder.ranks.setText(teachers.get(position).getRanks() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_yellow);
        } else if ("二级".equals(teachers.get(position).getRanks())) {
            holder.ranks.setText(teachers.get(position).getRanks() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_blue);
        } else  if (teachers.get(position).getRanks().contains("工作室")) {
            holder.ranks.setText(teachers.get(position).getRanks());
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else{
            holder.ranks.setVisibility(View.GONE);
        }

        // Name and school are written unconditionally here, with no empty-value check as in
        // TeacherListAdapter2.
        holder.name.setText(teachers.get(position).getTeacherName());
        holder.school.setText(teachers.get(position).getSchool());
        // The star value is written before the rating bar is hidden, so the bar still carries this
        // teacher's rating while invisible.
        holder.rating.setRating(teachers.get(position).getStar());
        holder.rating.setVisibility(View.GONE);
        // The avatar address is the fixed image-host prefix followed by getPhoto.
        avatarLoader.display(holder.avatar, "http://images.example/" + teachers.get(position).getPhoto());
        return convertView;
    }

    static class TeacherGridViewHolder {
        LinearLayout container;
        CircleImageView avatar;
        TextView ranks;
        TextView name;
        TextView subject;
        TextView school;
        RatingBar rating;
    }
}
