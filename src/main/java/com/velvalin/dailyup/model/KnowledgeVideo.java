/*
 * Holds one video's fields as plain values with getters and setters.
 */
package com.velvalin.dailyup.model;

/**
 * A video of a knowledge point.
 */
public class KnowledgeVideo {

    /**
     * id is a String here, not an int, so it is compared as text.
     */
    private String id;
    private String name;
    private String path;
    private String photo;
    /**
     * selected is a UI flag read through getSelected; it is false until set.
     */
    private boolean selected;
    /**
     * time is kept as received text; no duration parsing happens here.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
