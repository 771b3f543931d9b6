/*
 * Carries one course video of the card as plain fields with getters and setters. It does no
 * parsing or checking itself, so whatever values the filling code copies from the reply are
 * returned unchanged.
 */
package com.velvalin.dailyup.model;

/**
 * A course video of a subscribed teacher in the "my subscriptions" card.
 */
public class CourseDetail2 {

    /**
     * Numeric ids and counts default to 0 when a reply never sets them.
     */
    private int chapterId;
    private int commentCount;
    /**
     * URLs are kept as strings and are not checked here.
     */
    private String coverUrl;
    private String description;
    /**
     * Held as a plain int; this class does no unit conversion or formatting.
     */
    private int duration;
    /**
     * isFavorite and isFree are ints, not booleans, so callers compare them against numeric
     * values.
     */
    private int isFavorite;
    private int isFree;
    private int level;
    /**
     * score and level are stored as given; no range is enforced.
     */
    private int score;
    private String sourceUrl;
    private String subtitle;
    private String title;
    /**
     * viewCount and commentCount are counters as received; they are not incremented locally.
     */
    private int viewCount;
    private String authorAvatar;
    private String authorName;
    /**
     * createdAt and updatedAt stay as the reply's text; no date parsing happens here.
     */
    private String createdAt;
    private String language;
    private String updatedAt;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
