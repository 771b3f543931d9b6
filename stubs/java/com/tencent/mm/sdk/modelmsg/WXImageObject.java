// Stand-in for the WeChat SDK's WXImageObject: an image (by path) to share.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
