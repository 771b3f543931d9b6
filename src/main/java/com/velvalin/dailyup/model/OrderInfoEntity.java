/*
 * Stores the teacher and subject details for an order through plain getters and setters, with a
 * toString that prints every field. subject and subjectStr are kept separately and neither setter
 * updates the other, so a caller that changes the numeric subject must also set the text itself.
 */
package com.velvalin.dailyup.model;

public class OrderInfoEntity {
    /**
     * An int, so a fractional amount cannot be held here; it reads 0 when unset.
     */
    private int pay;
    private int subject;
    private String subjectStr;
    private String teacherName;
    private String photo;
    private int teacherID;
    /**
     * stage and teacherID are plain ints with no range check.
     */
    private int stage;

    public String getSubjectStr() {
        return subjectStr;
    }

    public void setSubjectStr(String subjectStr) {
        this.subjectStr = subjectStr;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public String toString() {
        return "OrderInfoEntity{" +
                "pay=" + pay +
                ", subject=" + subject +
                ", subjectStr='" + subjectStr + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", photo='" + photo + '\'' +
                ", teacherID=" + teacherID +
                ", stage=" + stage +
                '}';
    }
}
