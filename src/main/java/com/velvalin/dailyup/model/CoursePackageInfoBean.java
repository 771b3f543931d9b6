/*
 * Holds one package of the list as plain fields. Only id, name, price and subject have getters;
 * the rest are filled from the reply through setters.
 */
package com.velvalin.dailyup.model;

/**
 * A course package of a teacher (the other packages list).
 */
public class CoursePackageInfoBean {

    private int id;
    private String name;
    /**
     * Stored as a double, so a price such as 9.9 may not be exact; formatting is left to the
     * caller.
     */
    private double price;
    private String subject;
    /**
     * budyStatus, education, forcePush and source are int codes stored as given; their values are
     * not checked here.
     */
    private int budyStatus;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String createTime;
    private String description;
    private int education;
    private int forcePush;
    private String picPath;
    private int source;
    private String sourceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBudyStatus(int budyStatus) {
        this.budyStatus = budyStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setForcePush(int forcePush) {
        this.forcePush = forcePush;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
