/*
 * Fills a list of teacher search results, one row per SearchTeacherEntity: avatar, name, rank
 * badge, teaching text, school, subject, rating, learner count and an icon shown only when the
 * order field equals 1. Rows are inflated once and reused through a tag holder, so every bind sets
 * each view's visibility both ways to clear state left by the previous teacher. Each row's
 * container gets a new TeacherItemClickListener holding this adapter and the row position.
 * setTeachers replaces the data and addTeachers appends to it, and both refresh afterwards.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class TeacherListAdapter extends BaseAdapter{

    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private final int columnCount = 3;

    /**
     * Package-visible so TeacherItemClickListener can start activities from it; it must be an
     * Activity, because that listener casts it to one.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's list, so setTeachers and addTeachers modify
     * that same list object.
     */
    private ArrayList<SearchTeacherEntity> teachers = new ArrayList<SearchTeacherEntity>();
    private BitmapUtils imageLoader;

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

    public TeacherListAdapter(ArrayList<SearchTeacherEntity> teachers, Context context){
        super();
        this.teachers = teachers;
        this.context = context;
        imageLoader = ImageUtils.getBitmapUtils(context, R.mipmap.default_avatar);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TeacherViewHolder holder;

        if(convertView == null){

            convertView = View.inflate(context, R.layout.item_search_teacherview,null);

            holder = new TeacherViewHolder();
            
            holder.layout = (LinearLayout)convertView.findViewById(R.id.layout_teacher);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);

            holder.rankView = (TextView) convertView.findViewById(R.id.tv_teacher_ranks);

            holder.teachingView = (TextView) convertView.findViewById(R.id.tv_teaching);

            holder.schoolView = (TextView) convertView.findViewById(R.id.tv_school);

            holder.subjectView = (TextView) convertView.findViewById(R.id.tv_teacher_subject);

            holder.classView = (TextView) convertView.findViewById(R.id.tv_class);

            holder.teachNumView = (TextView) convertView.findViewById(R.id.tv_teach_num);

            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.start);

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_teacher_phone);

            holder.orderIcon = (ImageView) convertView.findViewById(R.id.iv_order);

            holder.dividerView = (ImageView)convertView.findViewById(R.id.mImg_search_line);

            convertView.setTag(holder);

        }else{
            holder = (TeacherViewHolder) convertView.getTag();
        }

        // An empty field hides its view. The subject is first mapped through SubjectCodes, and it
        // is hidden when that mapping gives an empty name.
        if(StringUtils.isEmpty(teachers.get(position).getTeacherName())){
            holder.nameView.setVisibility(View.GONE);
        }else{
            holder.nameView.setVisibility(View.VISIBLE);
        }

        if(StringUtils.isEmpty(SubjectCodes.getSubjectName(teachers.get(position).getSubject()))){
            holder.subjectView.setVisibility(View.GONE);
        }else{
            holder.subjectView.setVisibility(View.VISIBLE);
        }

        // The divider image is hidden and shown together with the teaching text, so no separator
        // is left when there is no teaching text.
        if(StringUtils.isEmpty(teachers.get(position).getTeaching())){
            holder.teachingView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }else{
            holder.teachingView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if(StringUtils.isEmpty(teachers.get(position).getSchool())){
            holder.schoolView.setVisibility(View.GONE);
        }else{
            holder.schoolView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(teachers.get(position).getTeacherName());
        holder.teachingView.setText(teachers.get(position).getTeaching());
        holder.schoolView.setText(teachers.get(position).getSchool());
        holder.subjectView.setText(SubjectCodes.getSubjectName(teachers.get(position).getSubject()));

        // Visibility is reset first because a recycled row may have hidden the badge. Only the
        // five listed rank strings get a badge image and any other value hides it, while a null
        // rank throws on equals.
        holder.rankView.setVisibility(View.VISIBLE);
        if(teachers.get(position).getRanks().equals("高级")){
            holder.rankView.setBackgroundResource(R.mipmap.seacher_teacher_gaoji);
        }else if(teachers.get(position).getRanks().equals("特级")){
            holder.rankView.setBackgroundResource(R.mipmap.seacher_teacher_teji);
        }else if(teachers.get(position).getRanks().equals("一级")){
            holder.rankView.setBackgroundResource(R.mipmap.seacher_teacher_yiji);
        }else if(teachers.get(position).getRanks().equals("二级")){
            holder.rankView.setBackgroundResource(R.mipmap.seacher_teacher_erji);
        }else if(teachers.get(position).getRanks().equals("三级")){
            holder.rankView.setBackgroundResource(R.mipmap.seacher_teacher_sanji);
        }else{
            holder.rankView.setVisibility(View.GONE);
        }

        if(teachers.get(position).getOrder() != 1){
            holder.orderIcon.setVisibility(View.GONE);
        }else{
            holder.orderIcon.setVisibility(View.VISIBLE);
        }

        holder.ratingBar.setRating(teachers.get(position).getPrise());
        // The learner count is followed by a fixed suffix; for example, 25 is shown as "25人跟TA学".
        holder.teachNumView.setText(teachers.get(position).getNumber() + "人跟TA学");

        imageLoader.display(holder.avatarView, "http://img.example/"+ teachers.get(position).getPhoto());

        // A new listener is attached on every bind, so a recycled row's click follows its current
        // position rather than the one it was first inflated for.
        holder.layout.setOnClickListener(new TeacherItemClickListener(this,position));

        return convertView;
    }

    /**
     * The list is cleared before copying, so passing the adapter's own list would empty it before
     * the copy, and a null argument throws after the clear.
     */
    public void setTeachers(ArrayList<SearchTeacherEntity> teachers){
        this.teachers.clear();
        this.teachers.addAll(teachers);
        notifyDataSetChanged();
    }

    /**
     * 追加
     * @param teachers
     */
    public void addTeachers(ArrayList<SearchTeacherEntity> teachers){
        // Existing rows are kept; for example, 10 current teachers plus a page of 10 gives 20 rows
        // after the refresh.
        this.teachers.addAll(teachers);
        notifyDataSetChanged();
    }

    public BitmapUtils getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(BitmapUtils imageLoader) {
        this.imageLoader = imageLoader;
    }

    static  class TeacherViewHolder{
        CircleImageView avatarView;
        TextView nameView;
        TextView rankView;
        TextView teachingView;
        TextView schoolView;
        TextView classView;
        TextView subjectView;
        TextView teachNumView;
        RatingBar ratingBar;
        ImageView orderIcon;
        ImageView dividerView;
        LinearLayout layout;
    }
}
