/*
 * Feeds a list of courses to a list widget, one image per row. getView reuses recycled rows
 * through a holder kept in the view's tag. It asks the shared BitmapUtils to load each course's
 * image from a fixed base address plus the course's image path. It also attaches a listener that
 * opens that row's detail screen. The image callback paints a default picture while loading or on
 * failure, and the loaded bitmap on success, as the view's background.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.ErBiYiImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	Context context;
	List<ExcellentCourse> items;
	BitmapUtils bitmapUtils;
	/**
	 * Holds only the holder from the latest getView call, because it is reassigned on every call;
	 * it carries no per-row state.
	 */
	private ViewHolder holder;
	
	/**
	 * The caller's list is stored as is, not copied, so changes to it appear the next time the
	 * list widget redraws.
	 */
	public CourseListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		bitmapUtils = ImageUtils.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public ExcellentCourse getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the course.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and tagged only when the list widget has no recycled view to offer.
		// Otherwise the holder is taken back from the recycled view's tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_excellentcourse, null);
			holder.image = (ErBiYiImageView)convertView.findViewById(R.id.iv_course);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		Log.d("testapp", "图片地址：" + "http://media.example/"
				+ items.get(position).getImagePath());
		bitmapUtils.display(holder.image, "http://media.example/"
				+ items.get(position).getImagePath(),new CourseImageCallback());
		// A new listener on each bind ties the click to the current position, replacing the one
		// left from the view's earlier use.
		holder.image.setOnClickListener(new CourseDetailClickListener(this, position));
		
		return convertView;
	}
	
	static class ViewHolder {
		ErBiYiImageView image;
	}

	// 加载图片回调
	public class CourseImageCallback extends BitmapLoadCallBack<ErBiYiImageView> {

		// 图片加载失败
		@Override
		public void onLoadFailed(ErBiYiImageView container, String uri,
				Drawable drawable) {
			// On failure the default picture stays, matching what onLoading showed.
			container.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_videoimg));
		}

		// 图片加载成功
		@Override
		public void onLoadCompleted(ErBiYiImageView container, String url,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			  container.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		// 图片加载中
		@Override
		public void onLoading(ErBiYiImageView container, String url,
				BitmapDisplayConfig config, long total, long current) {
			// The placeholder is set while the download runs, so a recycled view does not keep
			// showing the previous row's image.
			container.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_videoimg));
		}
	}
}
