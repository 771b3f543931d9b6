/*
 * Maps one school row for the xUtils database layer: @Table binds the class to the table school_1,
 * and each @Column field binds to the named column, so editing a column string changes which
 * database column is read. The three @Transient fields are left out of persistence. After a load
 * they stay null until they are set in memory.
 */
package com.velvalin.dailyup.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 功能：学校表
 */

@Table(name = "school_1")
public class SchoolModel implements Serializable {

    /**
     * Column names use underscores while the fields use camel case, as with first_letter and
     * firstLetter; only these annotations define the mapping.
     */
    @Column(column = "id")
    private int id;

    @Column(column = "name")
    private String name;

    @Column(column = "first_letter")
    private String firstLetter;

    @Column(column = "county_id")
    private int countyId;

    @Column(column = "city_id")
    private int cityId;

    @Column(column = "province_id")
    private int provinceId;

    @Column(column = "status")
    private int status;

    /**
     * create_time is held as a String, so no date parsing happens here.
     */
    @Column(column = "create_time")
    private String createTime;

    /**
     * Transient fields are neither read from nor written to school_1.
     */
    @Transient
    private String sortLetters;  //排序字母
    @Transient
    private String fullSpell;//全拼
    @Transient
    private String firstSpell;//首拼

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = fullSpell;
    }

    public String getFirstSpell() {
        return firstSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Stored fields print under their column names and transient ones under their field names; a
     * freshly loaded row prints sortLetters='null', because a null string is concatenated as the
     * text null.
     */
    @Override
    public String toString() {
        return "SchoolModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", first_letter='" + firstLetter + '\'' +
                ", county_id=" + countyId +
                ", city_id=" + cityId +
                ", province_id=" + provinceId +
                ", status=" + status +
                ", create_time='" + createTime + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", fullSpell='" + fullSpell + '\'' +
                ", firstSpell='" + firstSpell + '\'' +
                '}';
    }
 }
