package com.peltanix.zhiliao.bean;

/**
 * A related course (course/course-recommend type 2); prices in fen. The same fields as {@link UserCourseBean}.
 */
public class RecommendBean extends UserCourseBean {
}
