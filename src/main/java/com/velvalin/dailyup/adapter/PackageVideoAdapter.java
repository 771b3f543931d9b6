/*
 * Draws one package video per row from each item's PackageVideoList. A row marked more shows only
 * the "更多微课" label, with no cover and no label text, unless a subclass turns showMoreRow off.
 * Every other row loads the cover from the full URL of its picture. Because rows are recycled,
 * each branch resets the views it changes.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.base.adapter.BaseListAdapter;
import com.velvalin.dailyup.model.PackageCourseVideoEntity;
import com.velvalin.dailyup.utils.ImageUrlUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * The videos of a course package (PackageCourseVideoActivity): cover, title, "免费" for a video
 * that plays without buying (isFree 0, as the screen reads it), green while playing. A row marked
 * more stands for the rest of the list ("更多微课").
 */
public class PackageVideoAdapter extends BaseListAdapter<PackageCourseVideoEntity> {

	private final BitmapUtils imageLoader;
	/** MoreVideoAdapter shows every row as a video. */
	protected boolean showMoreRow = true;

	public PackageVideoAdapter(Context context, int layoutId, List<PackageCourseVideoEntity> data) {
		super(context, layoutId, data);
		// R.mipmap.default_videoimg is passed in when this loader is built.
		imageLoader = ImageUtils.getBitmapUtils(context, R.mipmap.default_videoimg);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
		}
		PackageCourseVideoEntity.PackageVideoList video = getItem(position).getPackageVideoList();
		TextView name = (TextView) convertView.findViewById(R.id.tv_videoName);
		TextView label = (TextView) convertView.findViewById(R.id.tv_videoTime);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_videoImg);
		// The more row returns early with the cover hidden and the label cleared.
		if (showMoreRow && video.isMore()) {
			name.setText("更多微课");
			label.setText("");
			cover.setVisibility(View.GONE);
			return convertView;
		}
		// Made visible again because a recycled view may last have shown the more row.
		cover.setVisibility(View.VISIBLE);
		imageLoader.display(cover, ImageUrlUtils.getFullUrl(video.getVideoPic()));
		name.setText(video.getTitle());
		// Set in both cases, so a recycled row does not stay green after its video stops playing.
		name.setTextColor(context.getResources().getColor(video.isPlaying() ? R.color.green : R.color.text_dark));
		// isFree 0 shows "免费"; any other value clears the label.
		label.setText(0 == video.getIsFree() ? "免费" : "");
		return convertView;
	}
}
