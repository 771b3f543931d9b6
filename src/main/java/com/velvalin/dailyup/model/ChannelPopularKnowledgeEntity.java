/*
 * Holds one tag of a channel; being Serializable, it can be put in an Intent or Bundle extra.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * A knowledge tag of a channel (two or three layers).
 */
public class ChannelPopularKnowledgeEntity implements Serializable {

    /**
     * tagId identifies the tag, while tagName is only its label.
     */
    private int tagId;
    private String tagName;
    /**
     * A UI selection flag, set through setIsSelected and read through isSelected; it is false
     * until set.
     */
    private boolean isSelected;
    private int tagLayer;
    private int tagSpecialId;
    private int tagVideoSize;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTagLayer(int tagLayer) {
        this.tagLayer = tagLayer;
    }

    public void setTagSpecialId(int tagSpecialId) {
        this.tagSpecialId = tagSpecialId;
    }

    public int getTagVideoSize() {
        return tagVideoSize;
    }

    public void setTagVideoSize(int tagVideoSize) {
        this.tagVideoSize = tagVideoSize;
    }
}
