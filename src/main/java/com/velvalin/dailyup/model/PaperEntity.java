/*
 * Plain mutable holder for one paper's names, id, subject, subtype, image and URL, with a getter
 * and a setter per field and no checks. Setters keep whatever they get, null included, and ints
 * that were never set read as 0.
 */
package com.velvalin.dailyup.model;

public class PaperEntity {
    /*************试卷名************/
    private String paperLongName;

    /*************试卷简称名**************/
    private String paperShortName;

    /***************paperId*******/
    private int paperId;

    /*************subJect******/
    private String subject;
    /**********subjectName******/
    private String subjectName;

    /***************subTyoe*****/
    private int subType;

    /****************paperImage**/
    private String paperImage;

    /**
     * Like paperImage, this field does not appear in toString.
     */
    private String paperUrl;

    public String getPaperUrl() {
        return paperUrl;
    }

    public void setPaperUrl(String paperUrl) {
        this.paperUrl = paperUrl;
    }

    public String getPaperImage() {
        return paperImage;
    }

    public void setPaperImage(String paperImage) {
        this.paperImage = paperImage;
    }

    public String getPaperLongName() {
        return paperLongName;
    }

    public void setPaperLongName(String paperLongName) {
        this.paperLongName = paperLongName;
    }

    public String getPaperShortName() {
        return paperShortName;
    }

    public void setPaperShortName(String paperShortName) {

        this.paperShortName = paperShortName;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }


    /**
     * Prints six fields, and paperId is wrapped in quotes although it is an int: an id of 7 shows
     * as paperId='7', while subType prints bare, as in subType=2.
     */
    @Override
    public String toString() {
        return "PaperEntity{" +
                "paperLongName='" + paperLongName + '\'' +
                ", papaerShortName='" + paperShortName + '\'' +
                ", paperId='" + paperId+ '\'' +
                ", subject='" + subject + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", subType=" + subType +
                '}';
    }
}
