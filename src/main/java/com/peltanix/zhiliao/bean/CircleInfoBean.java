/*
 * Serializable, String-only record for a circle: id, name, logo URL, description, member count and
 * join state, read and written through plain accessors.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class CircleInfoBean implements Serializable {
    private String id;
    private String circleName;
    private String logUrl;
    private String description;
    /**
     * Kept as a String, so any count display or comparison needs parsing by the caller, and null
     * stays null.
     */
    private String memberNum;
    /**
     * The join state is a String flag, not a boolean, so it can only be compared as text.
     */
    private String isJoin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }
}
