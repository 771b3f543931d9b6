/*
 * Binds teacher search results to a RecyclerView through a BaseRecyclerAdapter subclass, using the
 * same row layout and field rules as the list version. The base class calls onCreateItemHolder to
 * inflate a row and onBindItem to fill it, and both forward to public helpers here. Binding reads
 * the entity by position through getItem and hides the name, subject, teaching text with its
 * divider, and school when they are empty. It also picks a rank badge from five fixed strings,
 * shows the order icon only when order equals 1, and loads the avatar through the inherited
 * bitmapUtils.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

public class TeacherRecycleAdapter extends BaseRecyclerAdapter<SearchTeacherEntity> {

    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private final int columnCount = 3;

    private Context context;

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, SearchTeacherEntity extend, int position) {
        // The cast relies on every holder coming from createTeacherViewHolder, which returns a
        // RecyclerViewHolder.
        bindTeacherView((RecyclerViewHolder) viewHolder,extend,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createTeacherViewHolder(parent,viewType);
    }

    public TeacherRecycleAdapter(List<SearchTeacherEntity> dataList, Context context) {
        super(dataList);
        // dataList and bitmapUtils are not declared here, so they are fields of
        // BaseRecyclerAdapter. The list is assigned again after the super call, and the loader is
        // set up for bindTeacherView to use.
        this.dataList = dataList;
        this.context = context;
        bitmapUtils = ImageUtils.getBitmapUtils(context, R.mipmap.default_avatar);
    }

    /**
     * Each field is read from getItem(position) cast to SearchTeacherEntity, so position must
     * index the same data the base class is binding.
     */
    public void bindTeacherView(RecyclerViewHolder viewHolder, SearchTeacherEntity item, int position) {

        if (StringUtils.isEmpty(((SearchTeacherEntity) getItem(position)).getTeacherName())) {
            viewHolder.getView(R.id.tv_teacher_name).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_teacher_name).setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(SubjectCodes.getSubjectName(((SearchTeacherEntity) getItem(position)).getSubject()))) {
            viewHolder.getView(R.id.tv_teacher_subject).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_teacher_subject).setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(((SearchTeacherEntity) getItem(position)).getTeaching())) {
            viewHolder.getView(R.id.tv_teaching).setVisibility(View.GONE);
            viewHolder.getView(R.id.mImg_search_line).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_teaching).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.mImg_search_line).setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(((SearchTeacherEntity) getItem(position)).getSchool())) {
            viewHolder.getView(R.id.tv_school).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_school).setVisibility(View.VISIBLE);
        }

        viewHolder.setText(R.id.tv_teacher_name, ((SearchTeacherEntity) getItem(position)).getTeacherName());
        viewHolder.setText(R.id.tv_teaching, ((SearchTeacherEntity) getItem(position)).getTeaching());
        // When the school is empty its text is not set, and the hidden view keeps whatever a
        // recycled holder showed before.
        if (StringUtils.isEmpty(((SearchTeacherEntity) getItem(position)).getSchool())) {
            viewHolder.getView(R.id.tv_school).setVisibility(View.GONE);
        } else {
            viewHolder.setText(R.id.tv_school, ((SearchTeacherEntity) getItem(position)).getSchool());
        }
        viewHolder.setText(R.id.tv_teacher_subject, SubjectCodes.getSubjectName(((SearchTeacherEntity) getItem(position)).getSubject()));
        // The badge is reset to visible before the rank checks, so a holder whose badge was hidden
        // for an earlier teacher shows it again. A rank outside the five strings hides it, and a
        // null rank throws.
        viewHolder.getView(R.id.tv_teacher_ranks).setVisibility(View.VISIBLE);
        if (((SearchTeacherEntity) getItem(position)).getRanks().equals("高级")) {
            viewHolder.getView(R.id.tv_teacher_ranks).setBackgroundResource(R.mipmap.seacher_teacher_gaoji);
        } else if (((SearchTeacherEntity) getItem(position)).getRanks().equals("特级")) {
            viewHolder.getView(R.id.tv_teacher_ranks).setBackgroundResource(R.mipmap.seacher_teacher_teji);
        } else if (((SearchTeacherEntity) getItem(position)).getRanks().equals("一级")) {
            viewHolder.getView(R.id.tv_teacher_ranks).setBackgroundResource(R.mipmap.seacher_teacher_yiji);
        } else if (((SearchTeacherEntity) getItem(position)).getRanks().equals("二级")) {
            viewHolder.getView(R.id.tv_teacher_ranks).setBackgroundResource(R.mipmap.seacher_teacher_erji);
        } else if (((SearchTeacherEntity) getItem(position)).getRanks().equals("三级")) {
            viewHolder.getView(R.id.tv_teacher_ranks).setBackgroundResource(R.mipmap.seacher_teacher_sanji);
        }
        else {
            viewHolder.getView(R.id.tv_teacher_ranks).setVisibility(View.GONE);
        }
        if (((SearchTeacherEntity) getItem(position)).getOrder() != 1) {
            viewHolder.getView(R.id.iv_order).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.iv_order).setVisibility(View.VISIBLE);
        }
        ((RatingBar) viewHolder.getView(R.id.start)).setRating(((SearchTeacherEntity) getItem(position)).getPrise());
        // For example, a count of 25 becomes "25人跟TA学".
        viewHolder.setText(R.id.tv_teach_num, ((SearchTeacherEntity) getItem(position)).getNumber() + "人跟TA学");
        bitmapUtils.display(viewHolder.getView(R.id.iv_teacher_phone), "http://img.example/" + ((SearchTeacherEntity) getItem(position)).getPhoto());
    }

    /**
     * Every view type gets the same row layout; inflating against parent without attaching keeps
     * the layout's params for RecyclerView.
     */
    public RecyclerViewHolder createTeacherViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_teacherview, parent, false);
        return new RecyclerViewHolder(view);
    }
}
