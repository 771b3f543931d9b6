/*
 * Holds one task row as public fields with no accessors or checks, plus an optional list of
 * messageInfo entries. Callers read and write the fields directly. messageList stays null until
 * assigned, so it must be checked before iterating.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyTaskListBean implements Serializable {

    public int     taskId;
    public String  taskName;
    public String  subjectName;
    public String   teacherPhotoPath;
    public String   teacherName;
    public String taskDescType;
    public String   targetId;
    public String   targetUrl;
    public String   playtimes;
    public String   coverPic;
    public String   taskAudioDesc;
    public String   taskDesc;

    public String createTime;
    public int teacherId;
    public int taskStudentId;
    public int type;
    public int taskStatus;
    public int rollCallStatus;
    public int praiseStatus;
    public ArrayList<messageInfo> messageList;

    public class messageInfo implements Serializable {

        public int messageId;
        public int type;
        public String message;
        public int sender;
    }
}
