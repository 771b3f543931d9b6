/*
 * Feeds a grid with sticky section headers from a flat list of SortableItem records, treating each
 * run of four items as one section. The sticky-header widget uses getHeaderCount and
 * getHeaderColumnCount to split positions into sections and getHeaderView to draw each title.
 * getView fills each teacher cell through a view holder and a shared avatar loader. Header taps go
 * to LookMoreClickListener and cell taps to TeacherClickListener, and both read the
 * package-visible context and teachers fields directly.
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
import com.velvalin.dailyup.model.SortableItem;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.velvalin.dailyup.widget.stickygridheaders.StickyHeaderAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class StickyTeacherAdapter extends BaseAdapter implements StickyHeaderAdapter  {
    BitmapUtils avatarLoader;
    Context context;
    List<SortableItem> teachers;
    private int spanCount = 0;
    public StickyTeacherAdapter(Context context, List<SortableItem> teachers) {
        this.context = context;
        this.teachers = teachers;
        avatarLoader = ImageUtils.createBitmapUtils(context, R.mipmap.default_avatar);
    }

    // every header groups four teachers
    @Override
    public int getHeaderColumnCount(int i) {
        return 4;
    }

    @Override
    public int getHeaderCount() {
        // Integer division drops a trailing partial group: ten items give two headers, and a final
        // group of fewer than four items adds no header.
        return teachers.size() / 4;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
            // A new header view is inflated on every call; the convertView passed in is not
            // reused.
            View view = View.inflate(context,R.layout.main_gridview_title,null);
        TextView title = (TextView)view.findViewById(R.id.title);
        // The title uses the label of the second item in the group, so header 2 reads item 2 * 4 +
        // 1 = 9. Headers at or past size / 4 keep the layout's default title text.
        if(position < teachers.size() / 4){
            title.setText(teachers.get(position * 4 + 1).getLabel() + "名师推荐");
        }
        TextView mTV_lookMore = (TextView)view.findViewById(R.id.mTV_lookMore);
        mTV_lookMore.setVisibility(View.VISIBLE);
        mTV_lookMore.setOnClickListener(new LookMoreClickListener(this));
        return view;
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
        StickyTeacherViewHolder holder;
        if (convertView == null) {
            holder = new StickyTeacherViewHolder();
            convertView = View.inflate(context, R.layout.item_teacher_gridview, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.touch_layout);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_teacherImage);
            holder.ranks = (TextView) convertView.findViewById(R.id.textView_teacherRanks);
            holder.name = (TextView) convertView.findViewById(R.id.textView_teacherName);
            holder.school = (TextView) convertView.findViewById(R.id.textView_teacheSchool);
            holder.rating = (RatingBar) convertView.findViewById(R.id.startBar);
            convertView.setTag(holder);
        } else {
            holder = (StickyTeacherViewHolder) convertView.getTag();
        }

        // A new listener is attached on each bind, so a recycled cell opens the teacher at its
        // current position.
        holder.container.setOnClickListener(new TeacherClickListener(this,position));

        // getImage holds the rank text. The four exact ranks get 教师 appended and a colour (高级
        // green, 特级 red, 一级 yellow, 二级 blue). A value containing 工作室 is shown unchanged on red,
        // and anything else hides the badge. getImage must not be null once the four equality
        // checks fail, since contains is then called on it.
        if ("高级".equals(teachers.get(position).getImage())) {
            holder.ranks.setText(teachers.get(position).getImage() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_green);
        } else if ("特级".equals(teachers.get(position).getImage())) {
            holder.ranks.setText(teachers.get(position).getImage() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else if ("一级".equals(teachers.get(position).getImage())) {
            holder.ranks.setText(teachers.get(position).getImage() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_yellow);
        } else if ("二级".equals(teachers.get(position).getImage())) {
            holder.ranks.setText(teachers.get(position).getImage() + "教师");
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_blue);
        } else if(teachers.get(position).getImage().contains("工作室")){
            holder.ranks.setText(teachers.get(position).getImage());
            holder.ranks.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        }else{
            holder.ranks.setVisibility(View.GONE);
        }

        // getKey supplies the name and getUrl the school, and each is written only when
        // StringUtils.isEmpty reports it non-empty.
        if (!StringUtils.isEmpty(teachers.get(position).getKey())) {
            holder.name.setText(teachers.get(position).getKey());
        }

        if (!StringUtils.isEmpty(teachers.get(position).getUrl())) {
            holder.school.setText(teachers.get(position).getUrl());
        }

        // getWeight supplies the star count shown in the rating bar.
        holder.rating.setRating(teachers.get(position).getWeight());

        // The avatar address is the fixed image-host prefix followed by getText.
        avatarLoader.display(holder.avatar, "http://images.example/" + teachers.get(position).getText());
        return convertView;
    }

    static class StickyTeacherViewHolder {
        LinearLayout container;
        TextView ranks;
        TextView name;
        TextView school;
        RatingBar rating;
        CircleImageView avatar;
    }
}
