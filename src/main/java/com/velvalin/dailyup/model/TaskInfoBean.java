package com.velvalin.dailyup.model;

import java.util.ArrayList;

/**
 * 任务详情的实体类
 *
 */
public class TaskInfoBean {
    /** 任务ID*/
    public int taskId;
    /** 标题名字*/
    public String taskName;
    /** 任务描述*/
    public String taskDesc;
    /** 科目*/
    public String subjectName;
    /** 录音地址*/
    public String targetUrl;
    /** 教师名字*/
    public String teacherName;
    /** 创建时间*/
    public String createTime;
    /** 作业封面*/
    public String coverPic;
    /** 录音编号*/
    public String targetId;
    /** 播放次数*/
    public String playtimes;
    /** 点赞状态*/
    public int praiseStatus;
    /** 头像Url*/
    public String teacherPhotoPath;
    /**
     * No list is created here, so messageList stays null until something assigns it.
     */
    public ArrayList<MessageInfo> messageList;
    /** 学生任务编号*/
    public int taskStudentId;
    /** 1-已经点名 0-未点名*/
    public int rollCallStatus;
    /** 任务状态*/
    public int taskStatus;
    /** 音频描述*/
    private String taskAudioDesc;
    /** 老师ID*/
    public int teacherId;
    /** 0-录音 2-图文*/
    public int type;
    /**
     * MessageInfo is a non-static inner class. Every instance needs an enclosing TaskInfoBean and
     * is built alone only as outer.new MessageInfo().
     */
    public class MessageInfo {
        public int sender; // 0 老师 ， 1学生
        public String message;
        public int type; // 消息类型：0 - 自己老师给的 1- 同行
        public int messageId;
    }

    /**
     * taskAudioDesc is the only private field and is reached only through these accessors.
     */
    public String getTaskAudioDesc() {
        return taskAudioDesc;
    }

    public void setTaskAudioDesc(String taskAudioDesc) {
        this.taskAudioDesc = taskAudioDesc;
    }
}
