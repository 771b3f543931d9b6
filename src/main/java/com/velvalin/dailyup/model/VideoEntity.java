/*
 * Video record that the xUtils database layer stores in the VideoEntity table, with each annotated
 * field mapped to the named column. It is also Serializable. Several Java names differ from their
 * column names: subject is stored as subject_en, teacherSuject as subject_zh, mIsPay as isPay and
 * mId as VideoEntityId. Field declarations are interleaved with the accessors, and Java accepts a
 * field declared after the methods that use it. toString prints all thirteen declared fields.
 */
package com.velvalin.dailyup.model;

import com.velvalin.dailyup.database.table.BaseTable;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 视频实体类
 *
 */
@Table(name = "VideoEntity")
public class VideoEntity extends BaseTable implements Serializable{

    /** 科目 ，这里传过来可能是中文，可能是英文的*/
    @Column(column = "subjectId")
    private String subjectId;
    /** 老师名字*/
    @Column(column = "teacherName")
    private String teacherName;
    /** 英文科目*/
    @Column(column = "subject_en")
    private String subject;
    /** 中文科目*/
    @Column(column = "subject_zh")
    private String teacherSuject;

    /** 是否有当前权限*/
    @Column(column = "isPay")
    private boolean mIsPay = false;
    /** 课程名字*/
    @Column(column = "courseName")
    private String mCourseName;

    /**
     * Passed through unchanged, so callers must cope with either language form, as the field
     * comment says.
     */
    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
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

    public String getTeacherSuject() {
        return teacherSuject;
    }

    public void setTeacherSuject(String teacherSuject) {
        this.teacherSuject = teacherSuject;
    }

    /**
     * Defaults to false, so a video counts as not permitted until setmIsPay(true) is called.
     */
    public boolean ismIsPay() {

        return mIsPay;
    }

    public void setmIsPay(boolean mIsPay) {
        this.mIsPay = mIsPay;
    }

    /**
     * Reads mSpecialId, which is declared further down and stored in column specialId.
     */
    public String getmSpecialId() {
        return mSpecialId;
    }

    public void setmSpecialId(String mSpecialId) {
        this.mSpecialId = mSpecialId;
    }

    @Column(column = "specialId")
    private String mSpecialId;
    /** 老师ID*/
    @Column(column = "teacherId")
    private String mTeacherId;
    /** 视频ID*/
    @Column(column = "VideoEntityId")
    private String mId;
    /** 视频地址*/
    @Column(column = "url")
    private String mUrl;
    /** 下一次课程时间*/
    @Column(column = "nextStartTime")
    private long nextStartTime;
    public String getmTeacherId() {
        return mTeacherId;
    }

    public void setmTeacherId(String mTeacherId) {
        this.mTeacherId = mTeacherId;
    }

    /**
     * Reads mId, whose column is VideoEntityId rather than a column named id.
     */
    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * A long that reads 0 when never set, and is stored as given without conversion.
     */
    public long getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(long nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getmCourseName() {
        return mCourseName;
    }

    public void setmCourseName(String mCourseName) {
        this.mCourseName = mCourseName;
    }

    /**
     * Defaults to 0 and is stored in column watchNum.
     */
    public int getmWatchNum() {
        return mWatchNum;
    }

    public void setmWatchNum(int mWatchNum) {
        this.mWatchNum = mWatchNum;
    }
    /** 观看人数*/
    @Column(column = "watchNum")
    private int mWatchNum;
   /** 视频是否显示名片*/
    @Column(column = "showCard")
    private boolean showCard;

    /**
     * Defaults to false, so a card is not shown unless setShowCard(true) is called.
     */
    public boolean isShowCard() {
        return showCard;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }

    @Override
    public String toString() {
        // The text opens with "VideoEntity{" followed directly by ", mUrl=", so output reads
        // VideoEntity{, mUrl='...'. Null Strings appear as 'null'.
        return "VideoEntity{" +
                ", mUrl='" + mUrl + '\'' +
                ", nextStartTime=" + nextStartTime +
                ", mId='" + mId + '\'' +
                ", mTeacherId='" + mTeacherId + '\'' +
                ", mSpecialId='" + mSpecialId + '\'' +
                ", mIsPay=" + mIsPay +
                ", mCourseName='" + mCourseName + '\'' +
                ", mWatchNum=" + mWatchNum +
                ", showCard=" + showCard +
                ", teacherName='" + teacherName + '\'' +
                ", subject='" + subject + '\'' +
                ", teacherSuject='" + teacherSuject + '\'' +
                ", subjectId='" + subjectId + '\'' +
                '}';
    }
}
