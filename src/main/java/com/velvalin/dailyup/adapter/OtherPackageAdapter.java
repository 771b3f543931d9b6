/*
 * Shows each other package of the teacher with its name and price, and forwards taps on the buy
 * view to whoever registered through setOnPackageBuyListener.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.base.adapter.BaseListAdapter;
import com.velvalin.dailyup.model.CoursePackageInfoBean;

import java.util.List;

/**
 * The teacher's other course packages (PackageCourseVideoActivity): name, price and a buy button
 * reported to the OnPackageBuyListener.
 */
public class OtherPackageAdapter extends BaseListAdapter<CoursePackageInfoBean> {

	/**
	 * Implemented by the screen to start buying the given package.
	 */
	public interface OnPackageBuyListener {
		void onBuyClick(CoursePackageInfoBean coursePackageInfoBean);
	}

	private OnPackageBuyListener buyListener;

	public OtherPackageAdapter(Context context, int layoutId, List<CoursePackageInfoBean> data) {
		super(context, layoutId, data);
	}

	public void setOnPackageBuyListener(OnPackageBuyListener listener) {
		buyListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		// final so the click listener below can capture the bean of this position.
		final CoursePackageInfoBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.name_text)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.count_text)).setText(bean.getPrice() + "象芽");
		// A new listener on every bind, so a recycled row reports the package it now shows, not
		// the one it showed before.
		convertView.findViewById(R.id.buy_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a listener is set are ignored.
				if (buyListener != null) {
					buyListener.onBuyClick(bean);
				}
			}
		});
		return convertView;
	}
}
