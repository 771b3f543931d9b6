/*
 * Shows teachers two per row: row r holds item 2r on the left and item 2r+1 on the right, so the
 * row count is half the list size rounded up. getView builds a row once and keeps its twelve views
 * in a TeacherViewHolder tag. On each bind it fills both slots with a rank label, name, subject,
 * star rating and avatar, and gives each slot a click listener that carries the row index. getItem
 * does not return teachers; it returns the view most recently bound for row 0, which getView
 * stores in firstRowView.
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
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 老师列表的配对展示
 */
public class TeacherPairAdapter extends BaseAdapter {
    Context context;
    List<TeacherEntity> items;
    /**
     * The view last returned for row 0. It is null until row 0 has been bound and is replaced each
     * time that row is bound again.
     */
    private View firstRowView = null;
    /**
     * Shared image loader, built once with the default avatar resource.
     */
    BitmapUtils avatarLoader;

    public TeacherPairAdapter(Context context, List<TeacherEntity> items) {
        this.context = context;
        this.items = items;
        avatarLoader = ImageUtils.getBitmapUtils(context,R.mipmap.default_avatar);
    }

    @Override
    public int getCount() {
        // Rounds up: 4 teachers give 2 rows, 5 give 3, and an empty list gives 0.
        int rules = 0;
        if (items.size() % 2 == 0) {
            rules = items.size() / 2;
        } else {
            rules = items.size() / 2 +1;
        }
        return rules;
    }

    @Override
    public Object getItem(int position) {
        // Only row 0 maps to an object, the stored view; every other position returns null.
        if (position == 0) {
            return firstRowView;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeacherViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TeacherViewHolder();
            convertView = View.inflate(context, R.layout.item_teacher_double_list, null);

            viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.school_touch_layout1);
            viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.school_touch_layout2);
            viewHolder.leftAvatar = (CircleImageView) convertView.findViewById(R.id.iv_school_teacherImage1);
            viewHolder.rightAvatar = (CircleImageView) convertView.findViewById(R.id.iv_school_teacherImage2);
            viewHolder.leftRank = (TextView) convertView.findViewById(R.id.tv_school_teacherRanks1);
            viewHolder.rightRank = (TextView) convertView.findViewById(R.id.tv_school_teacherRanks2);
            viewHolder.leftName = (TextView) convertView.findViewById(R.id.tv_school_teacherName1);
            viewHolder.rightName = (TextView) convertView.findViewById(R.id.tv_school_teacherName2);
            viewHolder.leftSubject = (TextView) convertView.findViewById(R.id.tv_school_teacheSubject1);
            viewHolder.rightSubject = (TextView) convertView.findViewById(R.id.tv_school_teacheSubject2);
            viewHolder.leftRating = (RatingBar) convertView.findViewById(R.id.startBar_school1);
            viewHolder.rightRating = (RatingBar) convertView.findViewById(R.id.startBar_school2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeacherViewHolder) convertView.getTag();
        }

        // The right slot exists only if index 2*position+1 is in range. With 5 teachers, row 2
        // gives 6 > 5 and hides the slot, while row 1 gives 4 ≤ 5 and shows teacher 3. INVISIBLE,
        // unlike GONE, keeps the empty slot's space in the row.
        if ((position + 1) * 2 > items.size()) {
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            // a recycled row may have hidden the rank label
            viewHolder.rightRank.setVisibility(View.VISIBLE);
            // Rank mapping: each of the four exact levels gets the 教师 suffix and a green, red,
            // yellow or blue background; a rank containing 工作室 is shown unchanged on red; any
            // other rank hides the label. A rank that matches none of the four levels reaches
            // contains, so ranks must be non-null.
            if ("高级".equals(items.get(position * 2 + 1).getRanks())) {
                viewHolder.rightRank.setText(items.get(position * 2 + 1).getRanks() + "教师");
                viewHolder.rightRank.setBackgroundResource(R.drawable.teacher_ranks_bg_green);
            } else if ("特级".equals(items.get(position * 2 + 1).getRanks())) {
                viewHolder.rightRank.setText(items.get(position * 2 + 1).getRanks() + "教师");
                viewHolder.rightRank.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
            } else if ("一级".equals(items.get(position * 2 + 1).getRanks())) {
                viewHolder.rightRank.setText(items.get(position * 2 + 1).getRanks() + "教师");
                viewHolder.rightRank.setBackgroundResource(R.drawable.teacher_ranks_bg_yellow);
            } else if ("二级".equals(items.get(position * 2 + 1).getRanks())) {
                viewHolder.rightRank.setText(items.get(position * 2 + 1).getRanks() + "教师");
                viewHolder.rightRank.setBackgroundResource(R.drawable.teacher_ranks_bg_blue);
            } else if (items.get(position * 2 + 1).getRanks().contains("工作室")) {
                viewHolder.rightRank.setText(items.get(position * 2 + 1).getRanks());
                viewHolder.rightRank.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
            } else {
                viewHolder.rightRank.setVisibility(View.GONE);
            }
            // Names get a trailing space, the subject is prefixed with the 科目: label, and the
            // rating uses getStar unchanged.
            viewHolder.rightName.setText(items.get(position * 2 + 1).getTeacherName() + " ");
            viewHolder.rightSubject.setText("科目:" +items.get(position * 2 + 1).getSubject());
            viewHolder.rightRating.setRating(items.get(position * 2 + 1).getStar());
            avatarLoader.display(viewHolder.rightAvatar,"http://media.example/" + items.get(position * 2 + 1).getPhoto());
            // This listener is attached only when the right slot is shown. It gets the row index
            // and adds one to that index's double to reach the right teacher.
            viewHolder.rightLayout.setOnClickListener(new TeacherRightClickListener(this,position));
        }
        // The left slot always exists, because rounding up the row count keeps 2*position below
        // the list size. Its label is made visible again before the same rank mapping runs.
        viewHolder.leftRank.setVisibility(View.VISIBLE);
        if ("高级".equals(items.get(position * 2).getRanks())) {
            viewHolder.leftRank.setText(items.get(position * 2).getRanks() + "教师");
            viewHolder.leftRank.setBackgroundResource(R.drawable.teacher_ranks_bg_green);
        } else if ("特级".equals(items.get(position * 2).getRanks())) {
            viewHolder.leftRank.setText(items.get(position * 2).getRanks() + "教师");
            viewHolder.leftRank.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else if ("一级".equals(items.get(position * 2).getRanks())) {
            viewHolder.leftRank.setText(items.get(position * 2).getRanks() + "教师");
            viewHolder.leftRank.setBackgroundResource(R.drawable.teacher_ranks_bg_yellow);
        } else if ("二级".equals(items.get(position * 2).getRanks())) {
            viewHolder.leftRank.setText(items.get(position * 2).getRanks() + "教师");
            viewHolder.leftRank.setBackgroundResource(R.drawable.teacher_ranks_bg_blue);
        } else if (items.get(position * 2).getRanks().contains("工作室")) {
            viewHolder.leftRank.setText(items.get(position * 2).getRanks());
            viewHolder.leftRank.setBackgroundResource(R.drawable.teacher_ranks_bg_red);
        } else {
            viewHolder.leftRank.setVisibility(View.GONE);
        }
        viewHolder.leftName.setText(items.get(position * 2).getTeacherName() + " ");
        viewHolder.leftSubject.setText("科目:" + items.get(position * 2).getSubject());
        viewHolder.leftRating.setRating(items.get(position * 2).getStar());
        avatarLoader.display(viewHolder.leftAvatar,"http://media.example/" + items.get(position * 2).getPhoto());
        // The listener gets the row index and doubles it to find the left teacher.
        viewHolder.leftLayout.setOnClickListener(new TeacherLeftClickListener(this,position));
        // The row 0 view is stored on every bind of row 0, so getItem(0) returns the current one.
        if (position == 0) {
            firstRowView = convertView;
        }
        return convertView;
    }

    static class TeacherViewHolder {
        LinearLayout leftLayout, rightLayout;
        TextView rightRank, leftRank, rightName, leftName, rightSubject, leftSubject;
        RatingBar leftRating, rightRating;
        CircleImageView leftAvatar, rightAvatar;
    }
}
