/*
 * Describes one video study task as read from a JSON reply, with private fields and getters only,
 * so values arrive only by reflective mapping and the class gives read access afterwards.
 */
package com.velvalin.dailyup.model;

import java.util.ArrayList;

/**
 * A study task of type video (getStudyTaskByTaskId reply, read with Gson).
 */
public class VideoTaskBean {

    private String createTime;
    /**
     * Gson leaves a field that is absent from the reply at its default, so this list is null, not
     * empty, when no messages come; check it before iterating.
     */
    private ArrayList<TaskInfoBean.MessageInfo> messageList;
    private String playtimes;
    /**
     * praiseStatus, rollCallStatus and taskStudentId read 0 when the reply omits them.
     */
    private int praiseStatus;
    private int rollCallStatus;
    private String subjectName;
    private String taskAudioDesc;
    private String taskDesc;
    private String taskName;
    private int taskStudentId;
    private String teacherName;
    private String teacherPhotoPath;

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<TaskInfoBean.MessageInfo> getMessageList() {
        return messageList;
    }

    public String getPlaytimes() {
        return playtimes;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public int getRollCallStatus() {
        return rollCallStatus;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTaskAudioDesc() {
        return taskAudioDesc;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskStudentId() {
        return taskStudentId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhotoPath() {
        return teacherPhotoPath;
    }
}
