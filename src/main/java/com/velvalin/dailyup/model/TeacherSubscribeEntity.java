/*
 * Bean for one teacher's profile. It holds an id, name, education, subject, title text, school,
 * photo path, a type code, a book name, a star rating, and student and video counts. A second
 * group of accessors reads and writes the same fields under other names, so both naming schemes
 * feed one set of storage and the last setter called wins. In that group, only subjectId and
 * teacherInfo have fields of their own.
 */
package com.velvalin.dailyup.model;

/**
 * 获取老师的信息
 *
 */

public class TeacherSubscribeEntity {
    /**
     * 老师ID
     */
    private int teacherId;
    /**
     * 老师名字
     */
    private String teacherName;
    /**
     * 学位名称
     */
    private String educationName;
    /**
     * 科目名称
     */
    private String subjectName;
    /**
     * 简介
     */
    private String teachNical;
    /**
     * 所在学校
     */
    private String school;
    /**
     * 老师头像路径
     */
    private String photopath;
    /**
     * 老师类型 1 代表主讲老师 2 代表同行老师
     */
    private int type;
    /**
     * 学校的教材名字
     */
    private String schoolBookName;
    /**
     * 评分
     */
    private int star;
    /**
     * 学生数量
     */
    private int studentNum;
    /**
     * 视频数量
     */
    private int videoNum;

    /**
     * The same field is also written by setVedioNum, so a later call to either setter replaces the
     * count.
     */
    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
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

    public String getEducationName() {
        return educationName;
    }

    public void setEducationName(String educationName) {
        this.educationName = educationName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeachNical() {
        return teachNical;
    }

    public void setTeachNical(String teachNical) {
        this.teachNical = teachNical;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    /**
     * Returns the raw int. The comment lists 1 and 2, but any int given to setType comes back
     * unchanged.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchoolBookName() {
        return schoolBookName;
    }

    public void setSchoolBookName(String schoolBookName) {
        this.schoolBookName = schoolBookName;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    /**
     * Teacher list replies use these names: photo (photopath), ranks (teachNical), subject
     * (subjectName), teaching (schoolBookName), vedioNum (videoNum) and study (studentNum).
     */
    private int subjectId;
    private String teacherInfo;

    /**
     * Reads photopath, so setPhotopath("a") then setPhoto("b") makes both getPhoto and
     * getPhotopath return "b".
     */
    public String getPhoto() {
        return photopath;
    }

    public void setPhoto(String photo) {
        this.photopath = photo;
    }

    /**
     * Reads teachNical, the same field behind getTeachNical.
     */
    public String getRanks() {
        return teachNical;
    }

    public void setRanks(String ranks) {
        this.teachNical = ranks;
    }

    /**
     * Reads subjectName, so setSubjectName and setSubject overwrite each other.
     */
    public String getSubject() {
        return subjectName;
    }

    public void setSubject(String subject) {
        this.subjectName = subject;
    }

    /**
     * Reads schoolBookName. For example, setTeaching("X") followed by getSchoolBookName() returns
     * "X".
     */
    public String getTeaching() {
        return schoolBookName;
    }

    public void setTeaching(String teaching) {
        this.schoolBookName = teaching;
    }

    /**
     * Reads videoNum, the same value getVideoNum returns.
     */
    public int getVedioNum() {
        return videoNum;
    }

    public void setVedioNum(int vedioNum) {
        this.videoNum = vedioNum;
    }

    /**
     * Writes studentNum, which getStudentNum then returns.
     */
    public void setStudy(int study) {
        this.studentNum = study;
    }

    /**
     * Backed by its own field, unlike the aliases above, and reads 0 until set.
     */
    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeacherInfo(String teacherInfo) {
        this.teacherInfo = teacherInfo;
    }
}
