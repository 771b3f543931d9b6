/*
 * Holds one video record together with its teacher and school data, three play counters, and its
 * collection id and position. Every field is a String or an int, so the whole object can be
 * serialized. Accessors store and return values unchanged, and toString prints all sixteen fields
 * in declaration order. specialId and schoolId share their names and int types with the fields of
 * SchoolDetailWeikeSpecialEntity.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * 功能：学校微课视频详情
 */
public class SchoolDetailWeikeEntity implements Serializable {
    /****************师资id*******************/
    private int teacherId;

    /***************师资姓名****************/
    private String teacherName;

    /*****************ccid学科******************/
    private String subject;

    /****************name头衔*****************/
    private String ranks;

    /****************name学校名称***************/
    private String school;

    /****************name学校id*****************/
    private int  schoolId;

    /*******************photo**********************/
    private String photo;

    /******************学习次数**************/
    private int study;

    /****************点赞次数****************/
    private int praise;

    /***************播放次数****************/
    private int playNum;

    /***************vedioId****************/
    private String vedioId;

    /***************视频封面图*************/
    private String vedioPic;


    /****************视频名称*************/
    private String vedioName;

    /***************视频地址*************/
    private String vedioPath;

    /*****************选集id************/
    private int specialId;

    /**************选集中的排序位置***********/
    private int order;


    /**
     * order is an int position and reads 0 when it was never set, so 0 can't be told apart from a
     * missing value.
     */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * schoolId is the int id, while school holds the name as a String.
     */
    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * study, praise and playNum are plain int counters, and their setters accept any value,
     * negative included.
     */
    public int getStudy() {
        return study;
    }

    public void setStudy(int study) {
        this.study = study;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getVedioId() {
        return vedioId;
    }

    public void setVedioId(String vedioId) {
        this.vedioId = vedioId;
    }

    public String getVedioPic() {
        return vedioPic;
    }

    public void setVedioPic(String vedioPic) {
        this.vedioPic = vedioPic;
    }

    public String getVedioName() {
        return vedioName;
    }

    public void setVedioName(String vedioName) {
        this.vedioName = vedioName;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    /**
     * Strings are quoted and ints are printed bare, so a teacher id of 3 with the name T prints as
     * teacherId=3, teacherName='T'.
     */
    @Override
    public String toString() {
        return "SchoolDetailWeikeEntity{" +
                "teacherId=" + teacherId +
                ", teacherName='" + teacherName + '\'' +
                ", subject='" + subject + '\'' +
                ", ranks='" + ranks + '\'' +
                ", school='" + school + '\'' +
                ", schoolId=" + schoolId +
                ", photo='" + photo + '\'' +
                ", study=" + study +
                ", praise=" + praise +
                ", playNum=" + playNum +
                ", vedioId='" + vedioId + '\'' +
                ", vedioPic='" + vedioPic + '\'' +
                ", vedioName='" + vedioName + '\'' +
                ", vedioPath='" + vedioPath + '\'' +
                ", specialId=" + specialId +
                ", order=" + order +
                '}';
    }
}
