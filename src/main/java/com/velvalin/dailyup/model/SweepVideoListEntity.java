/*
 * Serializable record for one entry in a video list. It holds the video name and path, ids for the
 * video, course and teacher, teacher details, a school name and a playing switch. Every String
 * getter except getVideoName and getVideoPath replaces a value that StringUtils.isEmpty counts as
 * empty with "" and stores that back in the field. Later reads and serialized copies then see ""
 * as well. isPlaying is a plain boolean that the caller toggles.
 */
package com.velvalin.dailyup.model;

import com.velvalin.dailyup.utils.StringUtils;

import java.io.Serializable;

public class SweepVideoListEntity implements Serializable{
    private String videoName;// 视频名字
    private String videoPath;// url
    /** 视频ID*/
    private String videoId;

    /** 隶属于哪一个课程*/
    private String specialId;

    private String teacherId;

    private String teacherName;

    private String photoPath;

    private String teachNical;

    private String schoolName;

    /**
     * Not transient, so the playing state is written along with the rest when the object is
     * serialized.
     */
    private boolean isPlaying;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Returned exactly as set, with no "" fallback, unlike the id and teacher getters.
     */
    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * On a read where StringUtils.isEmpty accepts the value, "" is written into the field before
     * it is returned, so the getter changes state. After setVideoId with such a value, the next
     * getVideoId returns "".
     */
    public String getVideoId() {
        if (StringUtils.isEmpty(videoId)){

            videoId = "";
        }
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Uses the same empty-to-"" write-back as getVideoId.
     */
    public String getSpecialId() {
        if (StringUtils.isEmpty(specialId)){

            specialId = "";
        }
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getTeacherId() {
        if (StringUtils.isEmpty(teacherId)){

            teacherId = "";
        }
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Uses the same write-back, so a display of the teacher's name gets "" rather than whatever
     * empty value was set.
     */
    public String getTeacherName() {
        if (StringUtils.isEmpty(teacherName)){

            teacherName = "";
        }
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPhotoPath() {
        if (StringUtils.isEmpty(photoPath)){

            photoPath = "";
        }
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getTeachNical() {
        if (StringUtils.isEmpty(teachNical)){

            teachNical = "";
        }
        return teachNical;
    }

    public void setTeachNical(String teachNical) {
        this.teachNical = teachNical;
    }

    public String getSchoolName() {
        if (StringUtils.isEmpty(schoolName)){

            schoolName = "";
        }
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The parameter has the same name as the field, so this is needed to assign the field.
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
