/*
 * Bean for one teacher in a subject listing. It holds a subject id and name, the teacher's name
 * and id, a photo, a rank, a star count, a school, a session text and a type. It implements the
 * raw Comparable, so sorting a list of these orders it by subjectID ascending, and no other field
 * takes part in the comparison.
 */
package com.velvalin.dailyup.model;

/***
 * @Des 教师实体类
 */

public class TeachertInfoEntity implements Comparable{

    /** 科目的ID*/
    private int subjectID;
    /** 科目*/
    private String Subject;
    /** 老师的名字*/
    private String teacherName;
    /** 老师的ID*/
    private int teacherId;
    /** 老师的头像*/
    private String photo;
    /** 老师的级别*/
    private String ranks;
    /** 老师几颗星*/
    private int start;
    /** 所在学校*/
    private String school;
    /** 老师的授课介绍*/
    private String teacherSession;
    /** 类型*/
    private int type;

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTeacherSession() {
        return teacherSession;
    }

    public void setTeacherSession(String teacherSession) {
        this.teacherSession = teacherSession;
    }



    /**
     * Two teachers with the same subjectID compare as 0 even when every other field differs, so a
     * stable sort keeps their input order.
     */
    @Override
    public int compareTo(Object another) {
        if (another instanceof TeachertInfoEntity){

            TeachertInfoEntity subject = (TeachertInfoEntity) another;
            // Uses comparisons rather than subtraction, so extreme ids cannot overflow into the
            // wrong sign. Worked cases: 3 against 7 gives -1, 7 against 3 gives 1, and
            // Integer.MIN_VALUE against 1 gives -1.
            return (this.subjectID > subject.subjectID ? 1 : (this.subjectID < subject.subjectID ? -1 : 0));
        }else {

            // Any argument that is not a TeachertInfoEntity, including null, since instanceof is
            // false for null, makes this entity compare as smaller.
            return  -1;
        }
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
