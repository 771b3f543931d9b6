/*
 * Same screen as CourseFragment, with type 2 sent in the course list request.
 */
package com.velvalin.dailyup.fragment;

/**
 * My courses, tab 课程包: the course packages of the teachers the user is subscribed to.
 */
public class CoursePackageFragment extends CourseFragment {

    @Override
    int getCourseType() {
        return 2;
    }
}
