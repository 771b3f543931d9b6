/*
 * Adds five search-only values to a teacher, so a search result can go wherever a TeacherEntity is
 * expected and still carry its own extras, each with a plain getter and setter.
 */
package com.velvalin.dailyup.model;

/**
 * A teacher of the teacher search result: the teacher's fields and the search's own.
 */
public class SearchTeacherEntity extends TeacherEntity {

    private int number;
    private int order;
    /**
     * A float, so a fractional value such as 12.5 is kept; it is 0.0 until set.
     */
    private float prise;
    private int stage;
    private String teaching;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public float getPrise() {
        return prise;
    }

    public void setPrise(float prise) {
        this.prise = prise;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getTeaching() {
        return teaching;
    }

    public void setTeaching(String teaching) {
        this.teaching = teaching;
    }
}
