/*
 * Bundles what a player screen needs to show and play one video, and is carried between screens by
 * Java serialization. It holds no logic: each field is reached only through its plain accessor,
 * and some flags and texts have setters only. Because callers fill fields with other meanings, the
 * reading side must read exactly the fields the writing side filled.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * A video to play, passed to the player screen as a Serializable ("videoinfo"). The callers reuse
 * fields: key holds the video address, fileName the video id, checksum the video name, url the
 * special id and filePath the teacher id.
 */
public class RecordInfo implements Serializable {

    /**
     * Fixed so a serialized copy reads back while the field set stays compatible; changing it
     * makes older serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String category;
    private String checksum;
    /**
     * complete, paid, summary and tag can be set but have no getter in this class, so their values
     * only travel inside the serialized object.
     */
    private boolean complete;
    private boolean downloaded;
    private String fileName;
    private String filePath;
    private String key;
    private boolean paid;
    private String specialId;
    /**
     * Booleans default to false, so a video built without setSubscribed or setDownloaded reads as
     * not subscribed and not downloaded.
     */
    private boolean subscribed;
    private String summary;
    private String tag;
    private String teacherId;
    private String title;
    private String url;
    /**
     * videoId, videoName and teacherId exist beside fileName, checksum and filePath, which callers
     * fill with the same meanings; the reader must use whichever the writer set, because the other
     * stays null.
     */
    private String videoId;
    private String videoName;
    private String videoPath;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
