/*
 * Carries one banner's values in eight generic fields, written through the setters and read
 * through a second set of getters named after banner parts. Several getters read the same field
 * under two names, so a value set once shows up under both.
 */
package com.velvalin.dailyup.model;

/**
 * A home banner (getBannerList reply). BannerCard stores the banner values in these fields:
 * id as pageIndex, stage as pageSize, image url as keyword, searcherCon as filter, title as
 * sortField, content as sortOrder, coustomId as total and weburl as cursor; BannerClickListener
 * reads them through the banner getters below.
 */
public class PageQuery {

    /**
     * Banner id, stored through setPageIndex; an int, so 0 until set.
     */
    private int pageIndex;
    /**
     * Banner stage; getPageSize and getName both return it, and it is 0 until setPageSize is
     * called.
     */
    private int pageSize;
    private String keyword;
    private String filter;
    private String sortField;
    private String sortOrder;
    /**
     * The coustomId value; only getLink reads it, and as an int a missing teacher reads as 0.
     */
    private int total;
    private String cursor;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    /** The teacher (coustomId) a stage-2 banner opens. */
    public int getLink() {
        return total;
    }

    /** The banner's stage. */
    public int getName() {
        return pageSize;
    }

    /** The web page (weburl) of the banner. */
    public String getIconUrl() {
        return cursor;
    }

    /** The banner's title. */
    public String getSubjectId() {
        return sortField;
    }

    /** The banner's content text. */
    public String getType() {
        return sortOrder;
    }

    /** The banner image path. */
    public String getSubject() {
        // getKeyword returns this same field, so the image path can be read under either name.
        return keyword;
    }

    /** The share link (searcherCon). */
    public String getImage() {
        return filter;
    }
}
