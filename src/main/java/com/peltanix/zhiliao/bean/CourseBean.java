package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * A course card (course/course-recommend type 1, course/course-list, collection/user-course); prices in fen.
 */
public class CourseBean {
    private String id;
    private String courseBanner;
    private String courseName;
    private List<String> labels;
    private String coursePrice;
    private String crossedPrice;
    private String lessonTime;

    public String getId() {
        return id;
    }

    public String getCourseBanner() {
        return courseBanner;
    }

    public String getCourseName() {
        return courseName;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public String getCrossedPrice() {
        return crossedPrice;
    }

    public String getLessonTime() {
        return lessonTime;
    }
}
