/*
 * Turns numbered messages from the school-loading code into screen states on the activity. Message
 * 0 builds the list adapter and shows content, 1 shows the empty state and 2 shows the error
 * state; other values are ignored. The activity's schoolList must already be filled and sorted
 * before message 0 arrives, because the adapter is built from it here.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.sortlistview.SchoolListAdapter;

class ChooseSchoolHandler extends Handler {

	final ChooseSchoolActivity activity;

	ChooseSchoolHandler(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 设置适配器
			// A new adapter is built on every message 0, so a reload replaces the previous one.
			// SchoolSideBarListener reads this field for letter positions.
			activity.schoolAdapter = new SchoolListAdapter(activity,activity.schoolList);

			activity.schoolListView.setOnItemClickListener(activity);
			activity.schoolListView.setOnHeaderClickListener(activity);
			activity.schoolListView.setOnStickyHeaderChangedListener(activity);
			activity.schoolListView.setOnStickyHeaderOffsetChangedListener(activity);

			activity.schoolListView.setEmptyView(activity.findViewById(R.id.empty));
			activity.schoolListView.setDrawingListUnderStickyHeader(true);
			activity.schoolListView.setAreHeadersSticky(true);

			activity.schoolListView.setAdapter(activity.schoolAdapter);
			 
			// The side bar and list are made visible only once data exists.
			activity.sideBar.setVisibility(View.VISIBLE);
			activity.schoolListView.setVisibility(View.VISIBLE);
			activity.stateView.setViewState(MultiStateView.ViewState.CONTENT);
			break;
		case 1: // 没有数据
			activity.stateView.setViewState(MultiStateView.ViewState.EMPTY);
			break;
		case 2: // 加载失败
			activity.stateView.setViewState(MultiStateView.ViewState.ERROR);
			break;
		}
	}
}
