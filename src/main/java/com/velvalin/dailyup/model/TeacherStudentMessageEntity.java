/*
 * Holds one message row with the sender's name, photo and school beside the text, each behind
 * plain accessors; every String stays null until its setter runs.
 */
package com.velvalin.dailyup.model;

/**
 * A student message on a teacher or studio page.
 */
public class TeacherStudentMessageEntity {

    /**
     * Has a setter only, so the id is stored but not read back through this class.
     */
    private int id;
    private String message;
    private String name;
    private String photo;
    private String school;

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
