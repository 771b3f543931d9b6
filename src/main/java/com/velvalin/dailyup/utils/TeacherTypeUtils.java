/*
 * Any type other than these three, including unknown or negative ones, gives false.
 */
package com.velvalin.dailyup.utils;

/**
 * Teacher types of the teacher detail reply; types 3, 6 and 8 are verified teachers.
 */
public class TeacherTypeUtils {

    public static boolean isAuthenticated(int type) {
        return type == 3 || type == 6 || type == 8;
    }
}
