/*
 * Carries the main page's task counts, a task list and a new-message count as public fields, with
 * taskInfo describing each listed task; nothing here ties totalTaskNum to the other two counts.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MainPageEntity {
	public int unCompleteTaskNum;
	public int completeTaskNum;
	public int totalTaskNum;
	public int trainingClassNum;
	public ArrayList<taskInfo> taskList;
	public int newMessageNum;
	
	/**
	 * taskInfo is a non-static inner class, so each instance needs an enclosing MainPageEntity, as
	 * in page.new taskInfo().
	 */
	public class taskInfo implements Serializable{
		public int taskId;
		public String taskName;
		public String teacherName;
		public String taskDesc;
		public int taskStatus;//(0未下班 1已下班)
		public int praiseStatus;//（1：为点赞 2：已点赞）
		public int rollCallStatus;//（1：为点名 2：已点名）
		public int messageNum;
		public String createTime;
		public int teacherId;
		public String subjectName;
		public int taskDescType;//(1：文本，2：音频3：视频，目前没有视频类)
		public String taskAudioDesc;//文本
		public String targetId;
		public String targetUrl;//音频url
		public int type;//任务类型(1:需上报;2:不需上报)
		public int taskStudentId;//任务学生id
		public String coverPic;
		public String teacherPhotoPath;
		public String playtimes;
		
	}

	
}
