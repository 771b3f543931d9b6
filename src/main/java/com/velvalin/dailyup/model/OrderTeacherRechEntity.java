/*
 * Holds one teacher's profile for an order: picture, subject, school, education, name, ids, a
 * schoolbook id and name, a teacher_nical text and a type. All access goes through plain getters
 * and setters with no checks. toString prints every field, quoting Strings so that unset ones show
 * as 'null', while unset ints show as 0.
 */
package com.velvalin.dailyup.model;

public class OrderTeacherRechEntity {
    private String teacher_pic;
    private String teacher_subject;
    private String school_name;
    /**
     * teacher_edu is a String here, while MySubscribeTeacherInfoEntity stores it as an int, so
     * copying between the two needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    private String teacher_edu;
    private String teacher_name;
    /**
     * teacher_id and school_id are ints that read 0 when unset, with no check that school_name
     * matches school_id.
     */
    private int teacher_id;
    private int school_id;

    /**
     * schoolbook_id and schoolbook_name are set separately; changing one does not update or check
     * the other.
     */
    private int schoolbook_id;
    private String schoolbook_name;
    private String teacher_nical;
    /**
     * A plain int with no range check; it is the same type as teacher_type in
     * MySubscribeTeacherInfoEntity, but differs from the String teacher_type in MyOrderListInfo.
     */
    private int teacher_type;

    public int getSchoolbook_id() {
        return schoolbook_id;
    }

    public void setSchoolbook_id(int schoolbook_id) {
        this.schoolbook_id = schoolbook_id;
    }

    public String getSchoolbook_name() {
        return schoolbook_name;
    }

    public void setSchoolbook_name(String schoolbook_name) {
        this.schoolbook_name = schoolbook_name;
    }

    public String getTeacher_nical() {
        return teacher_nical;
    }

    public void setTeacher_nical(String teacher_nical) {
        this.teacher_nical = teacher_nical;
    }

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

    public String getTeacher_edu() {
        return teacher_edu;
    }

    public void setTeacher_edu(String teacher_edu) {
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
        // Prints schoolbook_id, schoolbook_name, teacher_nical and teacher_type after the school
        // fields; the order is fixed by this string, not by declaration order.
        return "OrderTeacherRechEntity{" +
                "teacher_pic='" + teacher_pic + '\'' +
                ", teacher_subject='" + teacher_subject + '\'' +
                ", school_name='" + school_name + '\'' +
                ", teacher_edu='" + teacher_edu + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", teacher_id=" + teacher_id +
                ", school_id=" + school_id +
                ", schoolbook_id=" + schoolbook_id +
                ", schoolbook_name='" + schoolbook_name + '\'' +
                ", teacher_nical='" + teacher_nical + '\'' +
                ", teacher_type=" + teacher_type +
                '}';
    }
}
