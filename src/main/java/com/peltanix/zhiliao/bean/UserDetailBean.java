/*
 * Holds a read-only profile with no setters. Every value, the counts included, is a string filled
 * reflectively. To change a count, replace the whole object.
 */
package com.peltanix.zhiliao.bean;

/**
 * A user's profile and counts from user/detail. The counts are text for the header's TextViews.
 */
public class UserDetailBean {
    private String headUrl;
    private String nickname;
    private String praisedNum;
    private String focusNum;
    private String fansNum;
    /**
     * signature may be missing from the response, and then it stays null. Whatever shows it must
     * handle that case.
     */
    private String signature;
    private String circleNum;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPraisedNum() {
        return praisedNum;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getSignature() {
        return signature;
    }

    public String getCircleNum() {
        return circleNum;
    }
}
