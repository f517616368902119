package com.peltanix.zhiliao.bean;

/**
 * A course card (course/course-recommend type 1, course/course-list, collection/user-course); prices in fen.
 * The same fields as {@link UserCourseBean}.
 */
public class CourseBean extends UserCourseBean {
}
