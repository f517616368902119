package com.peltanix.zhiliao.bean;

/**
 * A row of user/focus-list: the listed user (id) and mutualState, "0" when the follow goes one
 * way only.
 */
public class UserFocusBean {
    private String id;
    private String headUrl;
    private String nickname;
    private String mutualState;

    public String getId() {
        return id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMutualState() {
        return mutualState;
    }

    public void setMutualState(String mutualState) {
        this.mutualState = mutualState;
    }
}
