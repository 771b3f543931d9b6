/*
 * Serializable holder for one collection's id, name, image, school id and page URL, with plain
 * accessors that store values unchanged.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * 功能：学校微课备选选集
 */
public class SchoolDetailWeikeSpecialEntity  implements Serializable {
    /***************选集id****************/
    private int specialId;

    /***************选集名******************/
    private String specialName;

    /**************选集图片*****************/
    private String specialImg;


    /**************学校id*****************/
    private int schoolId;

    /*************选集跳转h5**************/
    private String url;

    /**
     * The url is kept as given; nothing here checks or builds it.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getSpecialImg() {
        return specialImg;
    }

    public void setSpecialImg(String specialImg) {
        this.specialImg = specialImg;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Prints all five fields and quotes the three strings: an id of 4 with the name A gives
     * specialId=4, specialName='A'.
     */
    @Override
    public String toString() {
        return "SchoolDetailWeikeSpecialEntity{" +
                "specialId=" + specialId +
                ", specialName='" + specialName + '\'' +
                ", specialImg='" + specialImg + '\'' +
                ", schoolId=" + schoolId +
                ", url='" + url + '\'' +
                '}';
    }
}
