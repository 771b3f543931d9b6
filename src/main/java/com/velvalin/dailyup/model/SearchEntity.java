/*
 * Holds one search result in a single mutable bean. The result may describe a video or special
 * (the first group of fields) or a teacher (the second group). Fields have no access modifier, so
 * other classes in this package can read and write them directly, bypassing the setters. itemType,
 * searcheType and type are three separate ints, each stored as given; nothing here derives one
 * from another or checks which group of fields is filled.
 */
package com.velvalin.dailyup.model;

/**
 * @Title: SearchEntity.java
 * @Description: 获取老师或者名师
 */
public class SearchEntity {

	/**
	 * Package-private like every field below; unset numbers stay 0 and unset strings stay null.
	 */
	int videoId;
	String title;
	String videoPath;
	String videoPic;
	int specialId;
	String specialName;
	int playcount;
	int praisecount;
	/**
	 * An int id, while the teacher group keeps school as a name string; nothing keeps the two in
	 * step.
	 */
	int schoolId;
	int famousPreviewNum;
	int famousSubNum;
	int searcheType;
	int videoNum;
	String educationName;
	int itemType;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoPic() {
		return videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	public int getSpecialId() {
		return specialId;
	}

	public void setSpecialId(int specialId) {
		this.specialId = specialId;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public int getPlaycount() {
		return playcount;
	}

	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getFamousPreviewNum() {
		return famousPreviewNum;
	}

	public void setFamousPreviewNum(int famousPreviewNum) {
		this.famousPreviewNum = famousPreviewNum;
	}

	public int getFamousSubNum() {
		return famousSubNum;
	}

	public void setFamousSubNum(int famousSubNum) {
		this.famousSubNum = famousSubNum;
	}

	public int getSearcheType() {
		return searcheType;
	}

	public void setSearcheType(int searcheType) {
		this.searcheType = searcheType;
	}

	public int getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(int videoNum) {
		this.videoNum = videoNum;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	/**
	 * The teacher fields start here, after the video accessors. Both groups live in the same
	 * instance and are present whatever kind of result it is.
	 */
	int teacherId;
	String teacherName;
	String photoPath;
	String subjectName;
	String teachNical;
	String school;
	String schoolBookName;
	int star;
	int studentNum;
	int type;

	/**
	 * Does nothing beyond the implicit default constructor. If a constructor with parameters is
	 * added, this one keeps creation without arguments available.
	 */
	public  SearchEntity(){

	}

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

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Prints only the teacher fields and type, so the video, special, itemType and searcheType
		// values never appear. studentNum and star are ints but are wrapped in quotes, while the
		// strings photoPath and teachNical are left unquoted; for example, star 5 prints as
		// star='5'.
		return "SearchEntity{" +
				"teacherId=" + teacherId +
				", teacherName='" + teacherName + '\'' +
				", photoPath=" + photoPath +
				", studentNum='" + studentNum + '\'' +
				", schoolBookName='" + schoolBookName + '\'' +
				", star='" + star + '\'' +
				", school='" + school + '\'' +
				", teachNical=" + teachNical +
				", type=" + type +
				'}';
	}
}
