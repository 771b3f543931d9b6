/*
 * Shows the user's own teachers from a TeacherEntity list as a small grid of avatar, subject and
 * name cells. getCount limits how many entries are drawn, and getView fills each cell through a
 * view holder. Each cell's container gets a MyTeacherClickListener, which reads this adapter's
 * context and teachers fields when tapped. The rank, school and rating views from the shared cell
 * layout are hidden on every bind.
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
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TeacherPairAdapter2 extends BaseAdapter {
    private int spanCount = 0;

    BitmapUtils avatarLoader;
    Context context;
    List<TeacherEntity> teachers;

    public TeacherPairAdapter2(Context context, List<TeacherEntity> teachers) {
        this.context = context;
        this.teachers = teachers;
        avatarLoader = ImageUtils.createBitmapUtils(context, R.mipmap.default_avatar);
    }

    // shows four teachers, or two when only two or three are available
    @Override
    public int getCount() {
        // Traced through the branches: 4 teachers give 4 cells, 3 give 2 so the third is not
        // drawn, and 0, 1, 5 or more give 0, leaving the grid empty.
        if(teachers.size() == 4){
            return teachers.size();
        }else if(teachers.size() == 3 || teachers.size() == 2){
            return 2;
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem reads the list directly, so an index such as 2 is still answered when three
        // teachers yield a count of 2.
        return teachers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeacherPairViewHolder holder;
        if (convertView == null) {
            holder = new TeacherPairViewHolder();
            convertView = View.inflate(context, R.layout.item_teacher_gridview, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.touch_layout);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_teacherImage);
            holder.ranks = (TextView) convertView.findViewById(R.id.textView_teacherRanks);
            holder.subject = (TextView) convertView.findViewById(R.id.textView_teacherSubject);
            holder.name = (TextView) convertView.findViewById(R.id.textView_teacherName);
            holder.school = (TextView) convertView.findViewById(R.id.textView_teacheSchool);
            holder.rating = (RatingBar) convertView.findViewById(R.id.startBar);
            convertView.setTag(holder);
        } else {
            holder = (TeacherPairViewHolder) convertView.getTag();
        }

        // The rank badge is hidden and the subject shown on each bind, so a recycled cell always
        // starts from the same visibility state.
        holder.ranks.setVisibility(View.GONE);
        holder.subject.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(teachers.get(position).getSubject())) {
            holder.subject.setText(teachers.get(position).getSubject());
        }


        // One listener per bind captures the current position, so the tap opens this cell's
        // teacher.
        holder.container.setOnClickListener(new MyTeacherClickListener(this, position));


        if (!StringUtils.isEmpty(teachers.get(position).getTeacherName())) {
            holder.name.setText(teachers.get(position).getTeacherName());
        }


        if (!StringUtils.isEmpty(teachers.get(position).getSchool())) {
            holder.school.setText(teachers.get(position).getSchool());
        }

        // The school text and star rating are filled before their views are hidden, so both are
        // written but not displayed here.
        holder.rating.setRating(teachers.get(position).getStar());
        holder.school.setVisibility(View.GONE);
        holder.rating.setVisibility(View.GONE);

        // The avatar address is the fixed image-host prefix followed by getPhoto.
        avatarLoader.display(holder.avatar, "http://images.example/" + teachers.get(position).getPhoto());
        return convertView;
    }

    static class TeacherPairViewHolder {
        LinearLayout container;
        TextView subject;
        TextView ranks;
        TextView name;
        TextView school;
        RatingBar rating;
        CircleImageView avatar;
    }
}
