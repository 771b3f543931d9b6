/*
 * Plain holder for a work room's teacher details: id, name, education, subject, school, photo
 * path, type, school book, and star, student and video counts. Accessors read and write fields
 * directly with no checks, so ints stay 0 and strings stay null until set.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so Java computes one from the class shape. Changing the
 * fields can stop earlier serialized data from loading. Its field set mirrors
 * ChannelRecommendedTeacherEntity, yet the two types are not interchangeable.
 */
public class ChannelWorkRoomsEntity implements Serializable{
	
	private int teacherId;
	private String  teacherName;
	private String educationName;
	private String subjectName;
	private String teachNical;
	private String school;
	private String photopath;
	private int type;
	private String schoolBookName;
	/**
	 * Stored as given; no bounds are enforced by the setter.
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
