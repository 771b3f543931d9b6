/*
 * Holds one entry of the home list as plain fields. One class serves school, studio and paper
 * items, so any field the reply leaves unset stays null or 0.
 */
package com.velvalin.dailyup.model;

/**
 * A home list item: a school, a studio or an exam paper.
 */
public class HomeCustom {

    /**
     * iconUrl, image and link are plain strings; no URL checking happens here.
     */
    private String iconUrl;
    private int id;
    private String image;
    private String link;
    private String name;
    private int paperId;
    private String paperName;
    private String subject;
    /**
     * subjectId is a String while id and paperId are ints, so comparisons must match those types.
     */
    private String subjectId;
    /**
     * type is an int code read through getType; this class assigns no meaning to its values.
     */
    private int type;
    private String subjectImg;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubjectImg(String subjectImg) {
        this.subjectImg = subjectImg;
    }
}
