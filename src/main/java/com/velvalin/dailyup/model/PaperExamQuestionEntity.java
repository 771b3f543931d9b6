/*
 * Serializable holder for one exam question entry: paper id, subject, question id, url, previous
 * and next ids, and a video id. Plain accessors set and read each field with no checks.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

public class PaperExamQuestionEntity implements Serializable{
    /**************paperId****************/
    private int paperId;

    /*************subject*****************/
    private String subject;

    /*****************examQuesId**********/
    private String examQuesId;

    /****************url*****************/
    private String url;

    /****************上一节*************/
    private int upexamQuesId;

    /****************下一节*************/
    private int nextexamQuesId;

    /******************视频id************/
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    /**
     * examQuesId is a String, while the previous and next ids are ints, so comparing them needs a
     * conversion.
     */
    public String getExamQuesId() {
        return examQuesId;
    }

    public void setExamQuesId(String examQuesId) {
        this.examQuesId = examQuesId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpexamQuesId() {
        return upexamQuesId;
    }

    public void setUpexamQuesId(int upexamQuesId) {
        this.upexamQuesId = upexamQuesId;
    }

    public int getNextexamQuesId() {
        return nextexamQuesId;
    }

    public void setNextexamQuesId(int nextexamQuesId) {
        this.nextexamQuesId = nextexamQuesId;
    }

    /**
     * Quotes paperId and upexamQuesId even though they are ints, but prints nextexamQuesId and
     * videoId bare; a null videoId shows as videoId=null.
     */
    @Override
    public String toString() {
        return "PaperExamQuestionEntity{" +
                "paperId='" + paperId + '\'' +
                ", examQuesId='" + examQuesId + '\'' +
                ", subject='" + subject + '\'' +
                ", url='" + url + '\'' +
                ", upexamQuesId='" + upexamQuesId + '\'' +
                ", nextexamQuesId=" + nextexamQuesId +
                ", videoId=" + videoId +
                '}';
    }

    /**
     * Returns the same field as getExamQuesId, so both names read examQuesId.
     */
    public String getQuestId() {
        return examQuesId;
    }
}
