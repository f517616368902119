package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A course in the home page's list. id opens TrainDetailsActivity as "courseId".
 */
public class HomeRecommendBean implements Serializable {
    private String id;
    private String courseBanner;
    private String courseName;
    private String buyNum;

    public String getId() {
        return id;
    }

    public String getCourseBanner() {
        return courseBanner;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getBuyNum() {
        return buyNum;
    }
}
