/*
 * Reuses CourseFragment's list, asking it for course type 3.
 */
package com.velvalin.dailyup.fragment;

/**
 * My courses, tab 试卷: the exam-question videos the user has bought.
 */
public class TestFragment extends CourseFragment {

    @Override
    int getCourseType() {
        return 3;
    }
}
