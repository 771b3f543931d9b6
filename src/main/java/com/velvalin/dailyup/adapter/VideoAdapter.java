/*
 * Lists KnowledgeVideo entries with a name, an upload date and a thumbnail. Rows are recycled
 * through a holder tag, and thumbnails are loaded by a BitmapUtils instance the caller passes in.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.KnowledgeVideo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 知识点视频的适配器
 */
public class VideoAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater;
	BitmapUtils imageLoader;
	List<KnowledgeVideo> videos;

	public VideoAdapter(Context context, List<KnowledgeVideo> videos,BitmapUtils imageLoader) {
		this.context = context;
		this.videos = videos;
		this.inflater = LayoutInflater.from(this.context);
		// The loader comes from the caller rather than being built here, so its defaults are
		// whatever the caller configured.
		this.imageLoader=imageLoader;
	}

	@Override
	public int getCount() {
		return videos.size();
	}
	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder holder = null;
		if (convertView == null) {
			holder = new VideoHolder();
			convertView = inflater.inflate(R.layout.item_knowledgevideolist,parent, false);
			holder.videoImage 	= (ImageView) convertView.findViewById(R.id.iv_videoImg);
			holder.videoName 	= (TextView) convertView.findViewById(R.id.tv_videoName);
			holder.videoTime 	= (TextView) convertView.findViewById(R.id.tv_videoTime);
			convertView.setTag(holder);
		} else {
			holder = (VideoHolder) convertView.getTag();
		}
		
		holder.videoName.setText(videos.get(position).getName());
		// Keeps the first ten characters of the time, so a value in the form yyyy-MM-dd HH:mm:ss
		// shows yyyy-MM-dd, followed by a fixed upload suffix. A time shorter than ten characters
		// throws StringIndexOutOfBoundsException.
		holder.videoTime.setText(videos.get(position).getTime().substring(0,10)+"上传");
		// The thumbnail address is a fixed base address followed by the video's photo path.
		imageLoader.display(holder.videoImage, "http://app.example/" + videos.get(position).getPhoto());
		
		return convertView;
	}

	static class VideoHolder {
		ImageView videoImage;
		TextView videoName;
		TextView videoTime;
		
	}
}
