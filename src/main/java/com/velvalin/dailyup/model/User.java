/*
 * Holds the current user's account, profile, location and last area choice, with plain accessors
 * plus aliases that read or write the same fields under other names. getUserId, getUserToken,
 * getNickName and getPhoto read mid, authorkey, name and photoPath; setHeadImage, setGradeName,
 * setCityId and setSchoolName write photoPath, grade, city and school; the getSelected getters
 * read the area fields. Because storage is shared, writing through one name changes what every
 * alias returns.
 */
package com.velvalin.dailyup.model;

/**
 * The logged-in user's profile, kept by UserInfoCache (SnappyDB). mid is the user id the
 * requests send as userId or mid; authorkey is the login token. areaId, parentId and areaName are
 * the area last chosen for the school list.
 */
public class User {

    /**
     * An int, so a profile never given a mid sends 0 as its user id.
     */
    private int mid;
    /**
     * Null until setAuthorkey runs, so getUserToken returns null before login data is stored.
     */
    private String authorkey;
    private String name;
    private String loginName;
    /**
     * loginType, isBind, currentEdu, province and areaName have setters but no plain getter;
     * areaName comes back only through getSelectedCityName.
     */
    private int loginType;
    private int isBind;
    private int currentEdu;
    private String photoPath;
    private String email;
    private String phone;
    private String birthday;
    /**
     * An int with no range check here; whatever number setSex receives is stored.
     */
    private int sex;
    private String grade;
    private int gradeId;
    private int city;
    private String cityName;
    /**
     * Separate from city and province; setting city leaves it unchanged, so a caller changing city
     * sets it separately.
     */
    private int cityParentId;
    private int province;
    private String provinceName;
    private String school;
    private int schoolId;
    /**
     * areaId, areaName and parentId stay consistent only if the caller sets all three; each setter
     * touches one field.
     */
    private int areaId;
    private String areaName;
    private int parentId;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getAuthorkey() {
        return authorkey;
    }

    public void setAuthorkey(String authorkey) {
        this.authorkey = authorkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setCurrentEdu(int currentEdu) {
        this.currentEdu = currentEdu;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityParentId() {
        return cityParentId;
    }

    public void setCityParentId(int cityParentId) {
        this.cityParentId = cityParentId;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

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

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns mid, the same value getMid gives.
     */
    public int getUserId() {
        return mid;
    }

    public String getUserToken() {
        return authorkey;
    }

    public String getNickName() {
        return name;
    }

    public String getPhoto() {
        return photoPath;
    }

    /** The uploaded avatar path. */
    public void setHeadImage(String headImage) {
        // Replaces photoPath, so getPhoto and getPhotoPath both return the new path afterwards.
        this.photoPath = headImage;
    }

    /** The chosen grade's name. */
    public void setGradeName(String gradeName) {
        // Changes grade only; gradeId keeps its old value unless setGradeId is called too.
        this.grade = gradeName;
    }

    public void setCityId(int cityId) {
        // Writes city only; cityName and cityParentId stay as they were.
        this.city = cityId;
    }

    public String getSchoolName() {
        return school;
    }

    public void setSchoolName(String schoolName) {
        // Writes school only; schoolId keeps its previous value.
        this.school = schoolName;
    }

    public int getSelectedAreaId() {
        return areaId;
    }

    public int getSelectedParentId() {
        return parentId;
    }

    public String getSelectedCityName() {
        // Reads areaName, not cityName, so it reflects setAreaName and ignores setCityName.
        return areaName;
    }
}
