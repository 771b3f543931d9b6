/*
 * Binds courses into a RecyclerView through the shared recycler base adapter. The base adapter
 * holds the list and calls onCreateItemHolder and onBindItem, which delegate to createHolder and
 * bindCourse. Binding sets a divider that only the first row shows, and starts an image load
 * through BitmapUtils with a callback that sets the view background. It also attaches a listener
 * that carries the bound course to the detail screen.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.ErBiYiImageView;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class CourseRecyclerAdapter extends BaseRecyclerAdapter {

	Context context;
	BitmapUtils bitmapUtils;

	public CourseRecyclerAdapter(Context context, List items) {
		// The item list is handed to the base adapter, which passes each element back as the data
		// argument of onBindItem.
		super(items);
		this.context = context;
		bitmapUtils = ImageUtils.getBitmapUtils(context);
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder holder, Object data, int position) {
		// Both casts assume that every list element is an ExcellentCourse and that the holder came
		// from createHolder.
		bindCourse((RecyclerViewHolder) holder, (ExcellentCourse) data,
				position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public void bindCourse(RecyclerViewHolder holder, ExcellentCourse item, int position) {
		// The divider is set on every bind, to true or false, because holders are recycled. For
		// example, a holder first bound at position 0 and later reused for position 5 would
		// otherwise keep its divider.
		if(position == 0) {
			holder.setVisible(R.id.diliver_buttom, true);
		}else {
			holder.setVisible(R.id.diliver_buttom, false);
		}
		ErBiYiImageView image = (ErBiYiImageView) holder.getView(R.id.iv_course);
		bitmapUtils.display(image, "http://media.example/"
				+ item.getImagePath(), new RecyclerImageCallback());
		// The listener captures the course object itself rather than its position, so a click
		// opens the course that was bound even if positions shift later.
		holder.setOnClickListener(R.id.iv_course, new CourseRecyclerClickListener(this, item));
	}

	public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_excellentcourse, parent, false);
		return new RecyclerViewHolder(view);
	}

	// 加载图片回调
	public class RecyclerImageCallback extends BitmapLoadCallBack<ErBiYiImageView> {

		// 图片加载失败
		@Override
		public void onLoadFailed(ErBiYiImageView container, String uri, Drawable drawable) {
			// Failure leaves the same default picture that onLoading set.
			container.setBackgroundDrawable(context.getResources()
					.getDrawable(R.mipmap.default_videoimg));
		}

		// 图片加载成功
		@Override
		public void onLoadCompleted(ErBiYiImageView container, String url, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Success replaces the placeholder with the downloaded bitmap.
			container.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		// 图片加载中
		@Override
		public void onLoading(ErBiYiImageView container, String url,
				BitmapDisplayConfig config, long total, long current) {
			// The placeholder covers the gap during the download and hides a recycled holder's
			// previous image.
			container.setBackgroundDrawable(context.getResources().getDrawable(
					R.mipmap.default_videoimg));
		}
	}
}
