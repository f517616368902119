/*
 * Holds the id, logo, name, description and member count of one circle as read-only strings. There
 * are no setters, so values come only from reflective filling.
 */
package com.peltanix.zhiliao.bean;

/**
 * A circle the user joined (circle/user-circle-list).
 */
public class UserCircleBean {
    private String circleId;
    private String logUrl;
    private String circleName;
    private String description;
    /**
     * memberNum is text, ready for a TextView. Parse it before doing any arithmetic with it.
     */
    private String memberNum;

    public String getCircleId() {
        return circleId;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getDescription() {
        return description;
    }

    public String getMemberNum() {
        return memberNum;
    }
}
