/*
 * Binds a grid of promoted courses in which each cell is a rounded image loaded from a media host,
 * and a tap opens that course's details. getCount shows only an even number of the supplied items.
 * getView reuses cells through a view holder and attaches a fresh click listener for the current
 * position on every bind. The image callback paints the loaded bitmap as the view's background,
 * with a default video image while loading or on failure.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

public class GoodCourseAdapter extends BaseAdapter {

	Context context;
	List<ExcellentCourse> items;
	BitmapUtils imageLoader;
	private int offset = 0;

	public GoodCourseAdapter(Context context, List<ExcellentCourse> items) {
		super();
		this.context = context;
		this.items = items;
        this.imageLoader = ImageUtils.getBitmapUtils(this.context);
	}

	
	@Override
    public int getCount() {
        // Only 4, 2 or 0 cells are ever shown. 4 items give 4 cells; 2 or 3 items give 2, so a
        // third item is dropped; 0, 1 or more than 4 items give 0.
        int count= 0;
        if(items.size() == 4){
            count =  4;
        } else if(items.size() == 3 || items.size() == 2){
            count =  2;
        }else{
            count =  0;
        }
        
        return count;
    }

    @Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodCourseViewHolder holder;
		if (convertView == null) {
			holder = new GoodCourseViewHolder();
			convertView = View.inflate(context, R.layout.item_good_course, null);
			holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.mIV_goodCourse);

			convertView.setTag(holder);
		} else {
			holder = (GoodCourseViewHolder) convertView.getTag();
		}
        // The listener is rebound on every call so that a recycled cell opens the course at its
        // new position, not the one it first showed.
        holder.imageView.setOnClickListener(new GoodCourseClickListener(this, position));

        // The item's image path is appended to a fixed media host prefix, and the callback below
        // decides what the view shows.
        imageLoader.display(holder.imageView, "http://media.example/" + items.get(position).getImagePath(),
                new GoodCourseImageCallback());
		return convertView;
	}

	static class GoodCourseViewHolder {
		RoundAngleImageView imageView;
	}
	
	/**
	 * Draws into the background rather than the image source. The rounded view therefore shows the
	 * placeholder until the bitmap arrives, and again if loading fails.
	 */
	public class GoodCourseImageCallback extends
			com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView container, String url, BitmapDisplayConfig cause,
				long total, long current) {
            container.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_videoimg));
		}

		@Override
		public void onLoadCompleted(ImageView container, String url, Bitmap bitmap,
				BitmapDisplayConfig cause, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
			container.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		@Override
		public void onLoadFailed(ImageView container, String url, Drawable errorDrawable) {
            container.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_videoimg));
		}
	}
}
