/*
 * Mutable holder for what one share carries: a title, body text, an image given as a URL or as a
 * Bitmap, a link, an app field, a big-image switch, a mode code and a flag. Callers fill it
 * through the setters and read it back through the getters, and no method checks one field against
 * another.
 */
package com.velvalin.dailyup.model;

import android.graphics.Bitmap;

/***
 * @des 分享实体类
 */

public class ShareEntity{



    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;
    private Bitmap mShareImageBitmap;
    /**
     * Starts as an empty string rather than null, so reading the link before any set returns "".
     */
    private String mShareURl="";

    /** QQ空间需要的APP的是什么字段*/
    private String mShareAPP="";

    /**
     * Defaults to false, so a share that never calls setBigImage reads as a normal-sized image.
     */
    private boolean bigImage = false;

    /** 分享类型 0：校友 1：课表分享 2：连续签到打卡 3：新人钱包*/
    private int mShareMode = 0;
    /** 打卡分享*/
    private int flag = 0;


    public String getmShareTitle() {
        return mShareTitle;
    }
    public void setmShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }
    public String getmShareContent() {
        return mShareContent;
    }
    public void setmShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
    }
    public String getmShareImageUrl() {
        return mShareImageUrl;
    }
    public void setmShareImageUrl(String mShareImageUrl) {
        this.mShareImageUrl = mShareImageUrl;
    }
    public Bitmap getmShareImageBitmap() {
        return mShareImageBitmap;
    }
    public void setmShareImageBitmap(Bitmap mShareImageBitmap) {
        this.mShareImageBitmap = mShareImageBitmap;
    }
    /**
     * Returns the raw int, and nothing here limits it to the listed codes, so any int given to
     * setmShareMode comes back unchanged.
     */
    public int getmShareMode() {
        return mShareMode;
    }
    public void setmShareMode(int mShareMode) {
        this.mShareMode = mShareMode;
    }
    public String getmShareURl() {
        return mShareURl;
    }
    public void setmShareURl(String mShareURl) {
        this.mShareURl = mShareURl;
    }
    public String getmShareAPP() {
        return mShareAPP;
    }
    public void setmShareAPP(String mShareAPP) {
        this.mShareAPP = mShareAPP;
    }
    public boolean isBigImage() {
        return bigImage;
    }
    public void setBigImage(boolean bigImage) {
        this.bigImage = bigImage;
    }
    /**
     * Starts at 0 like the mode and is passed through without checks.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
