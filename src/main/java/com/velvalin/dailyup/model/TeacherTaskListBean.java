package com.velvalin.dailyup.model;

/**
 * 老师首页的任务数据
 *
 */

public class TeacherTaskListBean {
    /** 任务ID*/
    public int taskId;
    /** 0表示音频，2表示图文。任务的类型*/
    public int type;
    /** 任务标题*/
    public String taskName;
    /**
     * Fields are public and unchecked. type uses 0 for audio and 2 for image-text, so 1 matches
     * neither. playtimes is kept as a String.
     */
    public String taskDesc;
    /** 任务封面*/
    public String coverPic;
    /** 科目*/
    public String subjectName;
    /** 点名状态*/
    public int rollCallStatus;
    /** 录音URL*/
    public String targetUrl;
    /** 任务开始时间*/
    public String createTime;
    /** 任务的点赞状态*/
    public int praiseStatus;
    /** 任务的录音ID*/
    public String targetId;
    /** 教师的名字*/
    public String teacherName;
    /** 教师的ID*/
    public int teacherId;
    /** 头像Url*/
    public String teacherPhotoPath;
    /***留言的数量*/
    public int messageNum;
    /**  任务状态*/
    public int taskStatus;
    /** 录音被播放的次数*/
    public String playtimes;
    /** 音频标题*/
    public String taskAudioDesc;
    /** 学生任务编号*/
    public int taskStudentId;
}
