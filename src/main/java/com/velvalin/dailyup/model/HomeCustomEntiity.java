/*
 * Serializable record for a custom home item: id, name, subject and subject id, type, count,
 * teaching text, teacher name, join time and image. Accessors read and write the fields directly.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

public class HomeCustomEntiity implements Serializable{
	private int Id;
	private String Name;
	private String Subject;
	private String subjectId;
	private int Type;
	/**
	 * Kept as a String rather than a number, so callers must parse it before doing arithmetic.
	 */
	private String Count;
	private String Teaching;
	 public String  getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	/**
	 * @Fields teacherName : 老师名字
	 */
	 private String teacherName;
	/**
	 * @Fields joinTime : 加入时间
	 */
	private String joinTime;
	private String Image;
	public String getJoinTime() {
		return joinTime;
	}
	public void setJoinTime(String joinTime) {
		this.joinTime = joinTime;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		// Assigns the field directly; its upper-case name keeps it distinct from the parameter id.
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	
	public String getSubjectId()
	{
		return subjectId;
	}
	public void setSubjectId(String subjectId)
	{
		this.subjectId = subjectId;
	}
	public int getType()
	{
		return Type;
	}
	public void setType(int type)
	{
		Type = type;
	}

	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	@Override
	public String toString() {
		// Prints only Id, Name, Subject, subjectId, Type and Image, quoting subjectId and Image
		// but not the rest. Count, Teaching, teacherName and joinTime do not appear in these
		// strings.
		return "HomeCustomEntiity{" +
				"Id=" + Id +
				", Name=" + Name +
				", Subject=" + Subject +
				", subjectId='" + subjectId + '\'' +
				", Type=" + Type +
				", Image='" + Image + '\'' +
				'}';
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getTeaching() {
		return Teaching;
	}
	public void setTeaching(String teaching) {
		Teaching = teaching;
	}
}
