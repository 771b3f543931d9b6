/*
 * Renders the home list of CourseDetail2 rows: a title, a subject icon picked from the level, up
 * to two new-content entries and a continue text. Several fields carry data their names do not
 * suggest. description and coverUrl are the texts of the first and second entries, and viewCount
 * and commentCount both switch those entries on and serve as ids passed to the document list.
 * Three click listeners receive this adapter and a position and read its activity and orders
 * fields directly. When a listener zeroes a count, the next bind hides that entry.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.CourseDetail2;

import java.util.List;

public class TeacherOrderAdapter extends BaseAdapter {

	/**
	 * Package-private so the click listeners in this package can read the list and launch screens
	 * from the activity.
	 */
	Activity activity;
	List<CourseDetail2> orders;
	private LayoutInflater inflater;

	public TeacherOrderAdapter(Activity activity, List<CourseDetail2> orders) {
		this.activity = activity;
		this.orders = orders;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the CourseDetail2 at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderHolder orderHolder = null;
		if (convertView == null) {
			orderHolder = new OrderHolder();

			convertView = inflater.inflate(R.layout.item_teacherorder_layout,
					parent, false);
			orderHolder.knowledgeLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_knoledgeLayout);
			orderHolder.newVideoLayout=(LinearLayout) convertView.findViewById(R.id.layout_newVedio);
			orderHolder.firstVideoLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_firstVedio);
			orderHolder.secondVideoLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_SecondVedio);
			orderHolder.photoImage = (ImageView) convertView
					.findViewById(R.id.photoImage);
			
			orderHolder.goOnText = (TextView) convertView
					.findViewById(R.id.textView_goon);
			orderHolder.userName = (TextView) convertView
					.findViewById(R.id.textView_userName);
			
			orderHolder.firstVideoText = (TextView) convertView
					.findViewById(R.id.textView_firstVedio);
			orderHolder.secondVideoText = (TextView) convertView
					.findViewById(R.id.textView_secondVedio);
			orderHolder.itemLine=(TextView) convertView.findViewById(R.id.item_line);
			orderHolder.divider=(TextView) convertView.findViewById(R.id.divider);
			convertView.setTag(orderHolder);
		} else {
			orderHolder = (OrderHolder) convertView.getTag();
		}
		//最后一个是否显示隔边
		if((orders!=null)&&(position==(orders.size()-1))){
			orderHolder.divider.setVisibility(convertView.GONE);
		} else {
			orderHolder.divider.setVisibility(convertView.VISIBLE);
		}
		
		orderHolder.userName.setText(orders.get(position).getTitle());
		// A non-zero viewCount shows the first entry with the description as its text; zero hides
		// just that entry.
		if (orders.get(position).getViewCount() != 0) {
			orderHolder.newVideoLayout.setVisibility(convertView.VISIBLE);
			orderHolder.firstVideoLayout.setVisibility(convertView.VISIBLE);
			orderHolder.firstVideoText.setText(orders.get(position)
					.getDescription());
		} else {
			orderHolder.firstVideoLayout.setVisibility(convertView.GONE);
		}
		// A non-zero commentCount also shows the line view and the second entry with coverUrl as
		// its text; zero hides just the second entry.
		if (orders.get(position).getCommentCount() != 0) {
			orderHolder.itemLine.setVisibility(convertView.VISIBLE);
			orderHolder.newVideoLayout.setVisibility(convertView.VISIBLE);
			orderHolder.secondVideoLayout.setVisibility(convertView.VISIBLE);
			orderHolder.secondVideoText.setText(orders.get(position)
					.getCoverUrl());
		} else {
			orderHolder.secondVideoLayout.setVisibility(convertView.GONE);
		}
		// Levels 1 to 9 each have an icon, and 27 shares the level 9 icon. Levels 26 and 33 have
		// their own. Any other level sets nothing and leaves a recycled row's previous background.
		switch (orders.get(position).getLevel()) {
		case 1:
			orderHolder.photoImage.setBackgroundResource(R.mipmap.icon_chinese);
			break;
		case 2:
			orderHolder.photoImage.setBackgroundResource(R.mipmap.icon_math);
			break;
		case 3:
			orderHolder.photoImage.setBackgroundResource(R.mipmap.icon_english);
			break;
		case 4:
			orderHolder.photoImage.setBackgroundResource(R.mipmap.icon_physical);
			break;
		case 5:
			orderHolder.photoImage
					.setBackgroundResource(R.mipmap.icon_chemistry);
			break;
		case 6:
			orderHolder.photoImage.setBackgroundResource(R.mipmap.icon_biology);
			break;
		case 7:
			orderHolder.photoImage
					.setBackgroundResource(R.mipmap.icon_geography);
			break;
		case 8:
			orderHolder.photoImage.setBackgroundResource(R.mipmap.icon_history);
			break;
		case 9:
			orderHolder.photoImage
					.setBackgroundResource(R.mipmap.icon_political);
			break;
		case 27:
			orderHolder.photoImage
					.setBackgroundResource(R.mipmap.icon_political);
			break;
		case 26:
			orderHolder.photoImage
					.setBackgroundResource(R.mipmap.icon_kexue);
			break;
		case 33:
			orderHolder.photoImage
					.setBackgroundResource(R.mipmap.icon_computer);
			break;
		}

		// 点击第一条新内容进入资料列表
		orderHolder.firstVideoLayout
				.setOnClickListener(new FirstVideoClickListener(this, position));
		// 点击第二条新内容进入资料列表
		orderHolder.secondVideoLayout
				.setOnClickListener(new SecondVideoClickListener(this,
						position));

		// 点击继续观看
		orderHolder.goOnText.setOnClickListener(new GoOnClickListener(this, position));

		// The three listeners above are created on every bind with the current position, replacing
		// those a recycled row carried for its earlier position.
		return convertView;
	}

	/**
	 * Child views of one row, stored as the row view's tag; the private fields are reachable from
	 * the enclosing adapter.
	 */
	static class OrderHolder {
		private ImageView photoImage;
		private TextView userName, firstVideoText, secondVideoText,
				 itemLine, divider;
		private TextView goOnText;
		private LinearLayout newVideoLayout,firstVideoLayout, secondVideoLayout,
				knowledgeLayout;

	}

}
