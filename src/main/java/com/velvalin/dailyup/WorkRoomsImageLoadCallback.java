package com.velvalin.dailyup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class WorkRoomsImageLoadCallback extends com.lidroid.xutils.a.a.a_2<ImageView> {
    final WorkRoomsDetailsActivity activity;

    WorkRoomsImageLoadCallback(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ImageView container, String uri, Bitmap bitmap, com.lidroid.xutils.a.c_2 options, com.lidroid.xutils.a.a.b_2 from) {
        this.activity.picImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    @Override
    public void a(ImageView container, String uri, Drawable drawable) {
        this.activity.picImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.mipmap.img_default_workroom_school));
    }

    @Override
    public void a(ImageView container, String uri, com.lidroid.xutils.a.c_2 options, long current, long total) {
        super.a(container, uri, options, current, total);
        this.activity.picImage.setBackgroundDrawable(this.activity.getResources().getDrawable(R.mipmap.img_default_workroom_school));
    }
}
