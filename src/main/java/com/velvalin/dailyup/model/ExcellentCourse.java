/*
 * Holds the fields that a course card and its page need; imagePath and url are plain strings and
 * are not checked here.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * A premium course (H5 page), passed to its detail screen as a Serializable.
 */
public class ExcellentCourse implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across compatible changes to the
     * class, instead of relying on a computed one.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String imagePath;
    private String info;
    private String title;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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
}
