/*
 * Carries one teacher's data with plain accessors, plus alias getters that expose the same fields
 * under other names. getId, getName, getTeacherSubject, getWorkRoomId, isNoSchool and isNoWorkRoom
 * each read one stored field, and three further getters read pay. Since aliases share storage, a
 * setter changes every name that reads its field. SearchTeacherEntity builds on this class.
 */
package com.velvalin.dailyup.model;

/**
 * A teacher: profile, rating, subscription (pay 1 = subscribed) and studio. type holds the studio id
 * (stduioId); online and verified hold whether the teacher page was opened from the teacher's
 * school page and from the teacher's studio page.
 */
public class TeacherEntity {

    private int appraiseNum;
    /**
     * attention and time have setters only, so their values are not read back through this class.
     */
    private int attention;
    private String attentionMessage;
    private String category;
    private int count;
    private String grade;
    /**
     * Read by getPay, getIsPay, getPayStatus and getStatus alike; it is 0 until set, so a check
     * for 1 fails by default.
     */
    private int pay;
    private String photo;
    /**
     * photo and photopath are two fields with their own accessors; filling one leaves the other
     * null.
     */
    private String photopath;
    private String ranks;
    private String remark;
    private String school;
    private int schoolId;
    /**
     * Set by two setStar overloads; the int one widens, so setStar(4) stores 4.0f.
     */
    private float star;
    private int state;
    private int study;
    private String subject;
    /**
     * An int id, so it is 0 until set; getId, getTeacherId and the subclass all read this one
     * field.
     */
    private int teacherId;
    private String teacherName;
    private String time;
    /**
     * Read by getType and getWorkRoomId; setType is the only way to set the studio id.
     */
    private int type;
    private int videoNum;
    /**
     * Set only by setOnline and read only through isNoSchool; false unless set, so by default the
     * go-back case is off.
     */
    private boolean online;
    /**
     * Read by both isVerified and isNoWorkRoom, so marking a teacher verified also makes
     * isNoWorkRoom true.
     */
    private boolean verified;

    public int getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(int appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getAttentionMessage() {
        return attentionMessage;
    }

    public void setAttentionMessage(String attentionMessage) {
        this.attentionMessage = attentionMessage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStudy() {
        return study;
    }

    public void setStudy(int study) {
        this.study = study;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * With an int argument Java picks this overload over setStar(float); either way the value
     * lands in the float field.
     */
    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Same value as getTeacherId; 0 when never set.
     */
    public int getId() {
        return teacherId;
    }

    public String getName() {
        return teacherName;
    }

    public String getTeacherSubject() {
        return subject;
    }

    /**
     * getIsPay, getPayStatus and getStatus are interchangeable: all return pay unchanged.
     */
    public int getIsPay() {
        return pay;
    }

    public int getPayStatus() {
        return pay;
    }

    /** The subscription state (pay): 1 subscribed. */
    public int getStatus() {
        return pay;
    }

    /** The teacher's studio: the studio id kept as type. */
    public int getWorkRoomId() {
        return type;
    }

    /** Opened from the school page: the school link goes back instead of opening it again. */
    public boolean isNoSchool() {
        return online;
    }

    /** Opened from the studio page: the studio link goes back instead of opening it again. */
    public boolean isNoWorkRoom() {
        return verified;
    }
}
