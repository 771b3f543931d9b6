/*
 * Holds one textbook record as a plain mutable bean. Each field has a getter and setter with no
 * checks, and the class has no toString and no serialisation support. Times are unparsed strings,
 * and the id, grade and status are ints that stay 0 until set.
 */
package com.velvalin.dailyup.model;

/**
 * @Title: SchoolBook.java
 * @Description: 学校课本基类
 */
public class SchoolBook {
	private int schoolbook_id; //课本主键
	private String subject; //科目
	private String schoolbook_name;//课本名称
	private String full_name; //课本全称
	private int educational; //适合年级
	/**
	 * A float, so a book can be ordered between two others, for example 1.5 between 1 and 2. Float
	 * equality is exact only for representable values such as 1.5, not for 0.1.
	 */
	private float sort; //排序
	private int status; //课本状态
	private String create_time; //创建时间
	private String t_modify_time; //修改时间

	public int getSchoolbook_id() {
		return schoolbook_id;
	}
	public void setSchoolbook_id(int schoolbook_id) {
		this.schoolbook_id = schoolbook_id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSchoolbook_name() {
		return schoolbook_name;
	}
	public void setSchoolbook_name(String schoolbook_name) {
		this.schoolbook_name = schoolbook_name;
	}
	public String getFull_name() {
		return full_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
	public int getEducational() {
		return educational;
	}
	public void setEducational(int educational) {
		this.educational = educational;
	}
	public float getSort() {
		return sort;
	}
	public void setSort(float sort) {
		this.sort = sort;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getT_modify_time() {
		return t_modify_time;
	}
	public void setT_modify_time(String t_modify_time) {
		this.t_modify_time = t_modify_time;
	}
	

	
}
