/*
 * Lists recommended teachers from TeacherSubscribeEntity records in the teacher grid cell, showing
 * subject, rank badge, name, school and avatar. getView reuses cells through a view holder and
 * fills them from the entity at the position. It also attaches a RecommendTeacherClickListener for
 * that position. That listener reads the package-visible context and teachers fields at click time
 * to build the intent and choose the analytics events.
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
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TeacherListAdapter2 extends BaseAdapter {
    Context context;
    List<TeacherSubscribeEntity> teachers;
    BitmapUtils avatarLoader;

    public TeacherListAdapter2(Context context, List<TeacherSubscribeEntity> teachers) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeacherListViewHolder holder;
        if (convertView == null) {
            holder = new TeacherListViewHolder();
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
            holder = (TeacherListViewHolder) convertView.getTag();
        }
        // The subject view is made visible on every bind, while its text is replaced only when
        // getSubject is non-empty.
        holder.subject.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(teachers.get(position).getSubject())) {
            holder.subject.setText(teachers.get(position).getSubject());
        }


        // A fresh listener per bind ties the recycled cell to its current position, and the
        // listener looks up teachers.get(position) only when tapped.
        holder.container.setOnClickListener(new RecommendTeacherClickListener(this,position));

        // Rank mapping matches the other teacher adapters. The four exact ranks get 教师 and a
        // colour (高级 green, 特级 red, 一级 yellow, 二级 blue). A value containing 工作室 is shown as is on
        // red, and anything else hides the badge. A null rank that reaches contains throws a
        // NullPointerException.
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
        // Name and school are written only when StringUtils.isEmpty reports them non-empty.
        if (!StringUtils.isEmpty(teachers.get(position).getTeacherName())) {
            holder.name.setText(teachers.get(position).getTeacherName());
        }
        if (!StringUtils.isEmpty(teachers.get(position).getSchool())) {
            holder.school.setText(teachers.get(position).getSchool());
        }
        // The rating is set and then hidden, so the visible cell shows subject, rank, name, school
        // and avatar.
        holder.rating.setRating(teachers.get(position).getStar());
        holder.rating.setVisibility(View.GONE);

        // The avatar address is the fixed image-host prefix followed by getPhoto.
        avatarLoader.display(holder.avatar, "http://images.example/" + teachers.get(position).getPhoto());
        return convertView;
    }

    static class TeacherListViewHolder {
        LinearLayout container;
        TextView subject;
        TextView name;
        TextView school;
        TextView ranks;
        RatingBar rating;
        CircleImageView avatar;
    }
}
