/*
 * Shows subscribed teachers' work rooms as cards in a list. getView reuses the row view and its
 * ViewHolder through the view's tag. It fills the name, subject line, lesson count and photo from
 * the TeacherSubscribeEntity at that position. It also attaches a WorkRoomClickListener2, which
 * opens the work room details.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.TeacherSubscribeEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class WorkRoomAdapter2 extends BaseAdapter {

	Context mContext;
	List<TeacherSubscribeEntity> mItems;
	BitmapUtils mBitmapUtils;

	public WorkRoomAdapter2(Context context,
			List<TeacherSubscribeEntity> subscribeLists) {
		this.mContext = context;
		this.mItems = subscribeLists;
		// Image loader built with R.mipmap.img_default_workroom_school, used for every card photo.
		this.mBitmapUtils = ImageUtils.getBitmapUtils(context,
				R.mipmap.img_default_workroom_school);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list is reordered or items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 优化
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_card_workrooms,
					null);
			viewHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.mRela_card_workRooms);
			viewHolder.schoolName = (TextView) convertView
					.findViewById(R.id.mTV_card_schoolName);
			viewHolder.subject = (TextView) convertView
					.findViewById(R.id.mTV_card_subject);
			viewHolder.courseCount = (TextView) convertView
					.findViewById(R.id.mTV_card_course_count);
			viewHolder.schoolPic = (RoundAngleImageView) convertView
					.findViewById(R.id.mIV_card_SchoolPic);
			viewHolder.divider = (View) convertView
					.findViewById(R.id.mV_Line_donw);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind, so a reused row always opens the item now at this
		// position.
		viewHolder.rootLayout.setOnClickListener(new WorkRoomClickListener2(
				this, position));
		// The name is set only when it is non-empty.
		if (!StringUtils.isEmpty(mItems.get(position).getTeacherName())) {
			viewHolder.schoolName.setText(mItems.get(position).getTeacherName());
		}

		String teachingName;
		// Subject S and teaching T give "S―T"; with an empty teaching only the subject is used,
		// and the text is set only if non-empty.
		if (!StringUtils.isEmpty(mItems.get(position).getTeaching())) {
			teachingName = mItems.get(position).getSubject() + "―"
					+ mItems.get(position).getTeaching();
		} else {
			teachingName = mItems.get(position).getSubject();
		}
		if (!StringUtils.isEmpty(teachingName)) {
			viewHolder.subject.setText(teachingName);

		}
		// getVedioNum 12 displays "12 节微课".
		viewHolder.courseCount.setText(mItems.get(position).getVedioNum()
				+ " 节微课");
		mBitmapUtils.display(viewHolder.schoolPic, "http://static.example/"
				+ mItems.get(position).getPhoto());
		// 最后一行不显示横线
		if (position == mItems.size() - 1) {
			// The divider is set both ways on every bind, because a reused last-row view may later
			// show a middle row.
			viewHolder.divider.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	// Viewholder静态类
	static class ViewHolder {
		/**
		 * Child views kept with each row view, so findViewById runs only when the row is inflated.
		 */
		RelativeLayout rootLayout;
		TextView schoolName, subject;
		TextView courseCount;
		RoundAngleImageView schoolPic;
		View divider;
	}

}
