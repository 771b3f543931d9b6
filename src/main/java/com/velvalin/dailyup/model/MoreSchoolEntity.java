/*
 * Describes one teacher entry for a school's more list: teacher id, name, education, subject,
 * title, school, photo and textbook name, with star, student and video counts. It implements
 * Serializable without a serialVersionUID and with that warning suppressed. The runtime therefore
 * computes the ID from the class's structure, and adding or removing a field makes earlier
 * serialized forms unreadable.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * 点击学生所在学校【更多】类型实体
 */
@SuppressWarnings("serial")
public class MoreSchoolEntity implements Serializable {
	
	/**
	 * type has no comment or range check; any int is stored.
	 */
	private int type;
	
	private int teacherId;// 老师id

	private String teacherName;// 老师姓名

	private String educationName;// 学历

	private String subjectName;// 科目

	private String teachNical;// 职称

	private String school;// 学校

	private String photopath;// 老师头像

	private String schoolBookName; // 学校的课本名字

	/**
	 * star, studentNum and videoNum default to 0, so an unset entry shows the same 0 as a real
	 * count of zero.
	 */
	private int star;

	private int studentNum;

	private int videoNum;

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

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTeachNical() {
		return teachNical;
	}

	public void setTeachNical(String teachNical) {
		this.teachNical = teachNical;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSchoolBookName() {
		return schoolBookName;
	}

	public void setSchoolBookName(String schoolBookName) {
		this.schoolBookName = schoolBookName;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(int studentNum) {
		this.studentNum = studentNum;
	}

	public int getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(int videoNum) {
		this.videoNum = videoNum;
	}
	
}
