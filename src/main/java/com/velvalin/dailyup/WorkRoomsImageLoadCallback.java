/*
 * Image-load callback that paints the work-room picture as picImage's background rather than its
 * image source. The default work-room drawable is shown while loading and on failure, and the
 * loaded bitmap replaces it on completion.
 */
package com.velvalin.dailyup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class WorkRoomsImageLoadCallback extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<ImageView> {
    final WorkRoomsDetailsActivity activity;

    WorkRoomsImageLoadCallback(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, com.lidroid.xutils.bitmap.BitmapDisplayConfig options, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
        // The container argument is ignored; the bitmap always goes onto the activity's picImage.
        this.activity.picImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        this.activity.picImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.mipmap.img_default_workroom_school));
    }

    @Override
    public void onLoading(ImageView container, String uri, com.lidroid.xutils.bitmap.BitmapDisplayConfig options, long current, long total) {
        super.onLoading(container, uri, options, current, total);
        // The placeholder is set again on each progress call, until onLoadCompleted or
        // onLoadFailed replaces it.
        this.activity.picImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.mipmap.img_default_workroom_school));
    }
}
