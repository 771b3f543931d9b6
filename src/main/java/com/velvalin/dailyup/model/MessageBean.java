/*
 * Holds one message entry: who sent it, its text and time, the related task's ids and statuses,
 * and the praise and roll-call states. Values arrive either through the ten-argument constructor
 * or through the setters, and the getters return them unchanged.
 */
package com.velvalin.dailyup.model;

/**
 * 消息实体类
 */
public class MessageBean {

	private int messageId;

	private String teacherId;

	private String teacherName;

	private String teacherPhotoPath;

	private String subjectName;

	private String message;

	private String createTime;

	/**
	 * taskId is a string while taskStudentId below is an int; the two are separate fields and
	 * nothing here links them.
	 */
	private String taskId;

	/**
	 * The status codes are kept as strings, so a check against a code compares text such as "2",
	 * not the int 2.
	 */
	private String praiseStatus;// 1 未赞 2 已赞

	private String rollCallStatus;// 1 未点名 2 已点名

	private int taskType;

	private String videoPath;

	private int taskStatus; // 1 完成 0 未完成

	private int taskStudentId; // 任务学生表id （科目Id）
	
	private int type;//（ 1:需上报 2:不需上报）

	/**
	 * Leaves every field at its Java default: 0 for the ints and null for the strings.
	 */
	public MessageBean() {
		super();
	}

	/**
	 * Sets only the first ten fields; taskType, videoPath, taskStatus, taskStudentId and type stay
	 * at 0 or null until their setters are called.
	 */
	public MessageBean(int messageId, String teacherId, String teacherName, String teacherPhotoPath, String subjectName, String message, String createTime, String taskId, String praiseStatus, String rollCallStatus) {
		super();
		this.messageId = messageId;
		this.teacherId = teacherId;
		this.teacherName = teacherName;
		this.teacherPhotoPath = teacherPhotoPath;
		this.subjectName = subjectName;
		this.message = message;
		this.createTime = createTime;
		this.taskId = taskId;
		this.praiseStatus = praiseStatus;
		this.rollCallStatus = rollCallStatus;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	
	public String getTeacherId() {
		return teacherId;
	}
	
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPhotoPath() {
		return teacherPhotoPath;
	}

	public void setTeacherPhotoPath(String teacherPhotoPath) {
		this.teacherPhotoPath = teacherPhotoPath;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(String praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public String getRollCallStatus() {
		return rollCallStatus;
	}

	public void setRollCallStatus(String rollCallStatus) {
		this.rollCallStatus = rollCallStatus;
	}


	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getTaskStudentId() {
		return taskStudentId;
	}
	
	public void setTaskStudentId(int taskStudentId) {
		this.taskStudentId = taskStudentId;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
