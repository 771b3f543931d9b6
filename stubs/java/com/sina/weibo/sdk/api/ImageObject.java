// Stand-in for the Weibo SDK's ImageObject: the picture of a Weibo post.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public final void setImageObject(Bitmap bitmap) {
        imageData = compress(bitmap);
    }
}
