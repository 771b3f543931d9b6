/*
 * Holds one subscription entry: the subscription's own text and status, a teacher id, a nested
 * teacher profile and a nested record of one video. The outer class and both inner classes declare
 * Serializable and hold only Strings, ints and each other. All access goes through plain getters
 * and setters with no checks. toString on the outer object calls the two inner toString methods,
 * so one call prints the entry together with its teacher and video.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

public class MySubscribeEntity implements Serializable {
    private String sub_info;
    private String sub_status;
    /**
     * A String here, while MySubscribeTeacherInfoEntity keeps teacher_id as an int; nothing keeps
     * the two in step, so comparing them needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String teacher_id;

    private MySubscribeTeacherInfoEntity teacher_info;
    /**
     * Despite the name, it holds a single MySubscribeVideoInfoEntity, not a collection, and it is
     * null until set.
     */
    private MySubscribeVideoInfoEntity new_video_list;

    public String getSub_info() {
        return sub_info;
    }

    public void setSub_info(String sub_info) {
        this.sub_info = sub_info;
    }

    public String getSub_status() {
        return sub_status;
    }

    public void setSub_status(String sub_status) {
        this.sub_status = sub_status;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public MySubscribeTeacherInfoEntity getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(MySubscribeTeacherInfoEntity teacher_info) {
        this.teacher_info = teacher_info;
    }

    public MySubscribeVideoInfoEntity getNew_video_list() {
        return new_video_list;
    }

    public void setNew_video_list(MySubscribeVideoInfoEntity new_video_list) {
        this.new_video_list = new_video_list;
    }


    /**
     * Non-static inner class: each instance carries a hidden reference to its enclosing
     * MySubscribeEntity, so serializing one of these also writes that outer entry, and building
     * one in code needs outer.new MySubscribeVideoInfoEntity(). video_id is text here, not a
     * number.
     */
    public class MySubscribeVideoInfoEntity implements Serializable{
        private String video_id;
        private String video_pic;
        private String video_path;
        private String video_title;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public void setVideo_pic(String video_pic) {
            this.video_pic = video_pic;
        }

        public String getVideo_path() {
            return video_path;
        }

        public void setVideo_path(String video_path) {
            this.video_path = video_path;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        @Override
        public String toString() {
            return "MySubscribeVideoInfoEntity{" +
                    "video_id='" + video_id + '\'' +
                    ", video_pic='" + video_pic + '\'' +
                    ", video_path='" + video_path + '\'' +
                    ", video_title='" + video_title + '\'' +
                    '}';
        }
    }

    /**
     * Same non-static pattern as the video class. teacher_edu, teacher_type and school_id are ints
     * that read 0 when unset, whereas OrderTeacherRechEntity stores teacher_edu as a String, so
     * values cannot be copied across without a conversion.
     */
    public class MySubscribeTeacherInfoEntity implements Serializable{
        private String teacher_pic;
        private String teacher_subject;
        private String school_name;
        private int teacher_edu;
        private String teacher_name;
        private int teacher_id;
        private int school_id;
        private int teacher_type;

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
        }

        public String getTeacher_subject() {
            return teacher_subject;
        }

        public void setTeacher_subject(String teacher_subject) {
            this.teacher_subject = teacher_subject;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public int getTeacher_edu() {
            return teacher_edu;
        }

        public void setTeacher_edu(int teacher_edu) {
            this.teacher_edu = teacher_edu;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public int getTeacher_type() {
            return teacher_type;
        }

        public void setTeacher_type(int teacher_type) {
            this.teacher_type = teacher_type;
        }

        @Override
        public String toString() {
            return "MySubscribeTeacherInfoEntity{" +
                    "teacher_pic='" + teacher_pic + '\'' +
                    ", teacher_subject='" + teacher_subject + '\'' +
                    ", school_name='" + school_name + '\'' +
                    ", teacher_edu=" + teacher_edu +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", teacher_id=" + teacher_id +
                    ", school_id=" + school_id +
                    ", teacher_type=" + teacher_type +
                    '}';
        }
    }

    /**
     * teacher_info and new_video_list are printed through their own toString methods, or as null
     * when unset; String fields are quoted, so a null String shows as 'null'.
     */
    @Override
    public String toString() {
        return "MySubscribeEntity{" +
                "sub_info='" + sub_info + '\'' +
                ", sub_status='" + sub_status + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", teacher_info=" + teacher_info +
                ", new_video_list=" + new_video_list +
                '}';
    }
}
