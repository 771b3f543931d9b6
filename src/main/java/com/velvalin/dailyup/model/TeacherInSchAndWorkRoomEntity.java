/*
 * Serializable bean that joins a school and a teacher's studio. It holds ids, names, images and
 * texts for each, a numeric education value with a separate name, three counts, and the subject
 * name in Chinese and English. Most accessors map one-to-one onto fields. The three counts use
 * longer names: getSchoolTeacherSize reads teacherSize, getWorkRoomVideoSize reads videoSize and
 * getWorkRoomStudentSize reads studentSize. No method validates or derives a value, and toString
 * prints each field for logging.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/***
 * @des 老师工作室以及学校实体类
 */
public class TeacherInSchAndWorkRoomEntity implements Serializable {


    /** 学校ID*/
    private int schoolId;
    /** 学校名字*/
    private String schoolName;
    /** 学校图片*/
    private String schoolImage;
    /** 学校简介*/
    private String schoolInfo;
    /** 工作室ID*/
    private int studioId;
    /** 工作室名字*/
    private String studioName;
    /** 工作室教育 ID*/
    private int studioEducation;
    /** 工作室图片*/
    private String studioImage;
    /** 工作室教学*/
    private String studioTeaching;
    /** 学位名字*/
    private String studioEducationName;
    /** 工作室视频有多少个*/
    private int videoSize;
    /** 工作室学生有多少*/
    private int studentSize;
    /** 学校老师有多少个*/
    private int teacherSize;
    /**
     * The subject name is kept in two language forms, each set on its own, and toString prints
     * these two last.
     */
    private String subjectNameZh;
    private String subjectNameEn;

    public String getSubjectNameZh() {
        return subjectNameZh;
    }

    public void setSubjectNameZh(String subjectNameZh) {
        this.subjectNameZh = subjectNameZh;
    }

    public String getSubjectNameEn() {
        return subjectNameEn;
    }

    public void setSubjectNameEn(String subjectNameEn) {
        this.subjectNameEn = subjectNameEn;
    }

    /**
     * The int ids default to 0 until set, so 0 cannot be told apart from an id that was never
     * given.
     */
    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolImage() {
        return schoolImage;
    }

    public void setSchoolImage(String schoolImage) {
        this.schoolImage = schoolImage;
    }

    public String getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(String schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public int getStudioId() {
        return studioId;
    }

    public void setStudioId(int studioId) {
        this.studioId = studioId;
    }

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    /**
     * Holds the numeric value only. The readable name lives in studioEducationName, and nothing
     * keeps the two in step.
     */
    public int getStudioEducation() {
        return studioEducation;
    }

    public void setStudioEducation(int studioEducation) {
        this.studioEducation = studioEducation;
    }

    public String getStudioImage() {
        return studioImage;
    }

    public void setStudioImage(String studioImage) {
        this.studioImage = studioImage;
    }

    public String getStudioTeaching() {
        return studioTeaching;
    }

    public void setStudioTeaching(String studioTeaching) {
        this.studioTeaching = studioTeaching;
    }

    public String getStudioEducationName() {
        return studioEducationName;
    }

    public void setStudioEducationName(String studioEducationName) {
        this.studioEducationName = studioEducationName;
    }

    /**
     * The property here is named schoolTeacherSize while the field is teacherSize. Code that finds
     * the value by field name and code that goes through this pair see different names.
     */
    public int getSchoolTeacherSize() {
        return teacherSize;
    }

    /**
     * Stores any int as given, including negatives, and the count reads 0 until this is called.
     */
    public void setSchoolTeacherSize(int schoolTeacherSize) {
        this.teacherSize = schoolTeacherSize;
    }

    /**
     * Exposes videoSize under the name workRoomVideoSize, with the same name split as the teacher
     * count.
     */
    public int getWorkRoomVideoSize() {
        return videoSize;
    }

    public void setWorkRoomVideoSize(int workRoomVideoSize) {
        this.videoSize = workRoomVideoSize;
    }

    /**
     * Exposes studentSize under the name workRoomStudentSize.
     */
    public int getWorkRoomStudentSize() {
        return studentSize;
    }

    public void setWorkRoomStudentSize(int workRoomStudentSize) {
        this.studentSize = workRoomStudentSize;
    }

    @Override
    public String toString() {
        // Uses field names, not accessor names, so the counts appear as teacherSize, videoSize and
        // studentSize. A null String prints as 'null' inside its quotes.
        return "TeacherInSchAndWorkRoomEntity{" +
                "schoolId=" + schoolId +
                ", schoolName='" + schoolName + '\'' +
                ", schoolImage='" + schoolImage + '\'' +
                ", schoolInfo='" + schoolInfo + '\'' +
                ", studioId=" + studioId +
                ", studioName='" + studioName + '\'' +
                ", studioEducation=" + studioEducation +
                ", studioImage='" + studioImage + '\'' +
                ", studioTeaching='" + studioTeaching + '\'' +
                ", studioEducationName='" + studioEducationName + '\'' +
                ", teacherSize=" + teacherSize +
                ", videoSize=" + videoSize +
                ", studentSize=" + studentSize +
                ", subjectNameZh='" + subjectNameZh + '\'' +
                ", subjectNameEn='" + subjectNameEn + '\'' +
                '}';
    }
}
