/*
 * Holds one knowledge-point video as a mutable bean: recommendation text, a played flag, video
 * paths and ids, the teacher and title it belongs to, free and more-list flags, and an optional
 * in-memory first-frame bitmap. Callers fill it through setters and read it back through getters.
 * No method validates or derives a value, so each field holds exactly what was last set. The free
 * flag has two setters that write one field, and toString renders every field into one line.
 */
package com.velvalin.dailyup.model;

import android.graphics.Bitmap;

public class KnowledgeVideoEntity {
    
    /**
     * Recommendation fields are plain strings with no default, so they read as null until set.
     */
    private String recommendSource;
    private String recommendReason;
    /**
     * 标识是否播放过了
     */
    private boolean isPlaying;//标识是否播放过了

    //视频信息
    private int type;
    /**
     * vedioPath and oldVedioPath are separate fields and nothing here copies one into the other,
     * so a caller replacing the path must set oldVedioPath itself if it needs the previous value.
     */
    private String vedioPhoto;
    private String vedioName;
    private String vedioPath;
    private String oldVedioPath;

    private String knowledgeId;
    private String teacherId;
    private String teacherName;
    private String teacherSubject;

    /**
     * Starts as an empty string rather than null, so getKnowledgeTitle returns "" on a new
     * instance while the other string getters return null.
     */
    private String knowledgeTitle = "";

    private String vedioId;
    private String time;
    /**
     * Both setIsFree and setFree assign this field, so whichever runs last decides what isFree
     * returns.
     */
    private boolean isFree = false;
    private boolean isMore;
    /**
     * isMore and moreFlag are stored independently; setting one leaves the other unchanged.
     */
    private int moreFlag;
    //视频的第一帧位图
    private Bitmap bt_video_firstImg = null;
    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherSubject() {
        return teacherSubject;
    }

    public void setTeacherSubject(String teacherSubject) {
        this.teacherSubject = teacherSubject;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        this.knowledgeTitle = knowledgeTitle;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public Bitmap getBt_video_firstImg() {
        return bt_video_firstImg;
    }

    /**
     * Stores the reference it is given, so the bitmap stays reachable for as long as this entity
     * is; passing null drops it.
     */
    public void setBt_video_firstImg(Bitmap bt_video_firstImg) {
        this.bt_video_firstImg = bt_video_firstImg;
    }

    public String getOldVedioPath() {
        return oldVedioPath;
    }

    public void setOldVedioPath(String oldVedioPath) {
        this.oldVedioPath = oldVedioPath;
    }

    /**
     * A second setter for the same field as setIsFree.
     */
    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getVedioPhoto() {
        return vedioPhoto;
    }

    public void setVedioPhoto(String vedioPhoto) {
        this.vedioPhoto = vedioPhoto;
    }

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getVedioName() {
        return vedioName;
    }

    public void setVedioName(String vedioName) {
        this.vedioName = vedioName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public int getMoreFlag() {
        return moreFlag;
    }

    public void setMoreFlag(int moreFlag) {
        this.moreFlag = moreFlag;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; null strings print as null, and the
        // bitmap appears through its own toString, or null when no frame is set.
        return "KnowledgeVideoEntity{" +
                "recommendSource='" + recommendSource + '\'' +
                ", recommendReason='" + recommendReason + '\'' +
                ", isPlaying=" + isPlaying +
                ", type=" + type +
                ", vedioPhoto='" + vedioPhoto + '\'' +
                ", vedioName='" + vedioName + '\'' +
                ", vedioPath='" + vedioPath + '\'' +
                ", oldVedioPath='" + oldVedioPath + '\'' +
                ", knowledgeId='" + knowledgeId + '\'' +
                ", teacherId='" + teacherId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherSubject='" + teacherSubject + '\'' +
                ", knowledgeTitle='" + knowledgeTitle + '\'' +
                ", vedioId='" + vedioId + '\'' +
                ", time='" + time + '\'' +
                ", isFree=" + isFree +
                ", isMore=" + isMore +
                ", moreFlag=" + moreFlag +
                ", bt_video_firstImg=" + bt_video_firstImg +
                '}';
    }
}
