package com.peltanix.zhiliao.bean;

/**
 * A classification of the course library (course/course-classify-list).
 */
public class CourseClassifyBean {
    private String id;
    private String classifyName;

    public String getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }
}
