/*
 * Holds one review as plain values. count is only written, through setCount, while the other
 * fields have getters.
 */
package com.velvalin.dailyup.model;

/**
 * A teacher review in the review lists.
 */
public class Lesson {

    private int count;
    /**
     * createTime stays as the reply's text; no date parsing happens here.
     */
    private String createTime;
    private String imageUrl;
    /**
     * position is a plain int stored as given; this class does not keep it in step with any list
     * index.
     */
    private int position;
    private String summary;
    private String title;

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
