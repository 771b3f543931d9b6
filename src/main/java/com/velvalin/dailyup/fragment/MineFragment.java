/*
 * Reads the offline-video state straight from the host's fields (groupKeys, tasksByGroup,
 * unfinishedTasks) and rebuilds a list of text rows under a header showing the user's name. The
 * host calls onRefresh through the listener registered in onAttach and removed in onDetach, and
 * onCreateView also calls it once to fill the new view.
 */
package com.velvalin.dailyup.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.MainTabActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.servise.TaskModel;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine tab of MainTabActivity: the user and the offline videos that MainTabActivity keeps in sync
 * with the cache service (finished ones grouped by knowledge point, and the count still loading);
 * it is the activity's RefreshListener.
 */
public class MineFragment extends Fragment implements MainTabActivity.RefreshListener {

	private MainTabActivity host;
	private TextView userText;
	private ArrayAdapter<String> adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to MainTabActivity; any other host throws ClassCastException
		// here.
		host = (MainTabActivity) activity;
		host.setRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		userText = new TextView(getActivity());
		int padding = UiUtils.dpToPx(getActivity(), 16f);
		userText.setPadding(padding, padding, padding, padding);
		listView.addHeaderView(userText, null, false);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		onRefresh();
		return listView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		host.setRefreshListener(null);
	}

	@Override
	public void onRefresh() {
		// The host may call this before onCreateView has built the views, and in that case there
		// is nothing to fill yet.
		if (adapter == null) {
			return;
		}
		UserInfoCache cache = UserInfoCache.getInstance(getActivity());
		userText.setText(cache.isLoggedIn() ? cache.getUserInfo().getName() : getString(R.string.mine_not_logged_in));
		List<String> rows = new ArrayList<String>();
		for (String key : host.groupKeys) {
			List<TaskModel> group = host.tasksByGroup.get(key);
			// Sum of getTotal over the group. For example, two tasks of 300 and 500 give 800,
			// which formatSize shows next to the task count 2.
			long size = 0;
			for (TaskModel task : group) {
				size += task.getTotal();
			}
			// The title comes from the first task, so every group in tasksByGroup must hold at
			// least one task.
			rows.add(group.get(0).getKnowledgeTitle() + "  " + group.size() + " · " + UiUtils.formatSize(size));
		}
		if (!host.unfinishedTasks.isEmpty()) {
			rows.add(getString(R.string.mine_caching, host.unfinishedTasks.size()));
		}
		adapter.clear();
		adapter.addAll(rows);
	}
}
