/*
 * Plain holder for one school's name, id, image and image description, with accessors that store
 * values unchanged.
 */
package com.velvalin.dailyup.model;

/**
 * 功能：已订阅的学校信息
 */
public class SchoolSubscibeEntity {
    /***************学校名称***************/
    private String school;

    /**************学校id***************/
    private int schoolId;

    /**************学校图片**************/
    private String schoolImage;

    /************学校图片描述************/
    private String schoolDesc;

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolImage() {
        return schoolImage;
    }

    public void setSchoolImage(String schoolImage) {
        this.schoolImage = schoolImage;
    }

    public String getSchoolDesc() {
        return schoolDesc;
    }

    public void setSchoolDesc(String schoolDesc) {
        this.schoolDesc = schoolDesc;
    }

    /**
     * Prints three of the four fields, for example school='X', schoolId=9, schoolImage='null' when
     * no image was set; schoolDesc is not included.
     */
    @Override
    public String toString() {
        return "SchoolSubscibeEntity{" +
                "school='" + school + '\'' +
                ", schoolId=" + schoolId +
                ", schoolImage='" + schoolImage + '\'' +
                '}';
    }
}
