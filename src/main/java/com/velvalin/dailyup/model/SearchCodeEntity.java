/*
 * Carries the filter values for a search: province, grade, subject, textbook, video type, a type
 * and free input text. Two sets of accessors are aliases. getSubjectId and setSubjectId read and
 * write subjectNameEn, and the teaching-material accessors read and write teaching and teachingId,
 * so setting a value under either name changes the same field. gradeId, by contrast, is a field of
 * its own and is not linked to educational or gradeName.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * @Title: SearchCodeEntity.java
 * @Description: 获取codeEntity
 */
public class SearchCodeEntity implements Serializable {

	private int provinceId;
	private String subjectName;
	private String subjectNameEn;
	private int educational;
	/**
	 * A capitalised field; the accessors getVideoType and setVideoType expose it as the property
	 * videoType.
	 */
	private int VideoType;
	private String gradeName;
	private String teaching;
	private int teachingId;
	private int type;
	private String input;



	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectNameEn() {
		return subjectNameEn;
	}

	public void setSubjectNameEn(String subjectNameEn) {
		this.subjectNameEn = subjectNameEn;
	}

	public int getEducational() {
		return educational;
	}

	public void setEducational(int educational) {
		this.educational = educational;
	}

	public int getVideoType() {
		return VideoType;
	}

	public void setVideoType(int videoType) {
		VideoType = videoType;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getTeaching() {
		return teaching;
	}

	public void setTeaching(String teaching) {
		this.teaching = teaching;
	}

	public int getTeachingId() {
		return teachingId;
	}

	public void setTeachingId(int teachingId) {
		this.teachingId = teachingId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	@Override
	public String toString() {
		// Leaves out provinceId and gradeId, so two entities that differ only in those print the
		// same text.
		return "SearchCodeEntity{" +
				"subjectNameEn='" + subjectNameEn + '\'' +
				", educational=" + educational +
				", VideoType=" + VideoType +
				", gradeName='" + gradeName + '\'' +
				", subjectName='" + subjectName + '\'' +
				", teaching='" + teaching + '\'' +
				", teachingId=" + teachingId +
				", type=" + type +
				", input='" + input + '\'' +
				'}';
	}

	/**
	 * Search filters under the names the search screens use: the grade id, the subject code
	 * (kept as subjectNameEn, "全部" for all) and the textbook (teaching, teachingId).
	 */
	private int gradeId;

	public int getGradeId() {
		return gradeId;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	/**
	 * Returns subjectNameEn itself, so a call to setSubjectName alone leaves this returning
	 * whatever code was set earlier, or null.
	 */
	public String getSubjectId() {
		return subjectNameEn;
	}

	public void setSubjectId(String subjectId) {
		this.subjectNameEn = subjectId;
	}

	public String getTeachingMaterialName() {
		return teaching;
	}

	public void setTeachingMaterialName(String teachingMaterialName) {
		this.teaching = teachingMaterialName;
	}

	/**
	 * Returns teachingId. An unset id reads as 0, which cannot be told apart from an id of 0 that
	 * was set.
	 */
	public int getTeachingMaterialId() {
		return teachingId;
	}

	public void setTeachingMaterialId(int teachingMaterialId) {
		this.teachingId = teachingMaterialId;
	}
}
