/*
 * Binds scanned-code videos to rows, colouring the playing one from each item's isPlaying flag. It
 * also exposes the base adapter's list and footer controls under the names its screens call.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SweepVideoListEntity;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

/**
 * The videos of a scanned code (SweepVideoListActivity, SweepVideoPlayAcivity): each row shows the
 * video's name, green while it is the one playing.
 */
public class VideoListAdapter extends BaseRecyclerAdapter<SweepVideoListEntity> {

	private final Context context;

	public VideoListAdapter(List<SweepVideoListEntity> videos, Context context) {
		super(videos);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
		// Inflates from the parent's context; the stored context is used only to resolve colours
		// in onBindItem.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sweep_video, parent, false);
		return new RecyclerViewHolder(view);
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder viewHolder, SweepVideoListEntity item, int position) {
		RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
		holder.setText(R.id.tv_videoName, item.getVideoName());
		// The playing state lives on each item, so a caller that changes which video plays must
		// update the items and rebind for the colours to follow.
		holder.setTextColor(R.id.tv_videoName, context.getResources().getColor(
				item.isPlaying() ? R.color.green : R.color.text_dark));
	}

	/**
	 * getList and getData both return the base adapter's own list, not a copy.
	 */
	public List<SweepVideoListEntity> getList() {
		return getDataList();
	}

	public List<SweepVideoListEntity> getData() {
		return getDataList();
	}

	/**
	 * Replaces the shown videos through the base adapter's updateData.
	 */
	public void setList(List<SweepVideoListEntity> videos) {
		updateData(videos);
	}

	/**
	 * loading: more pages may follow (the footer shows loading), else the footer says there are no
	 * more; visible: whether the footer shows at all.
	 */
	public void updateLoadMore(boolean loading, boolean visible) {
		setLoadMoreState(loading, visible);
	}
}
