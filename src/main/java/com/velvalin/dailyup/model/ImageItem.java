/*
 * Describes one share: the content fields say what is posted and shareType says where. getPosition
 * is the only reader of shareType.
 */
package com.velvalin.dailyup.model;

/**
 * What is shared (title, subtitle, link, image) and where to (share type).
 */
public class ImageItem {

    private String description;
    /**
     * hint and description are separate strings; neither falls back to the other when empty.
     */
    private String hint;
    /**
     * Stays 0 until setShareType is called, and 0 matches none of the targets listed at
     * getPosition.
     */
    private int shareType;
    /**
     * selected is a UI flag, false until set, and independent of shareType.
     */
    private boolean selected;
    private String subtitle;
    private String title;
    private String url;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The share target: 1 WeChat friend, 2 WeChat moments, 3 QQ, 4 Qzone. */
    public int getPosition() {
        return shareType;
    }
}
