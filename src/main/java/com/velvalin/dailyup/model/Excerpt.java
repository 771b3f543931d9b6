/*
 * Holds one card's settings; getUrl and getPath return the same field, so setting the path changes
 * both.
 */
package com.velvalin.dailyup.model;

/**
 * A home page card of the first-page template: title, request URL (path) and card type (endPage).
 */
public class Excerpt {

    /**
     * The card type as an int; the values are interpreted by the caller, not here.
     */
    private int endPage;
    private String path;
    private String title;
    /**
     * Stays 0 until setSize runs.
     */
    private int size;

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** The card's request URL, stored as the path. */
    public String getUrl() {
        return path;
    }
}
