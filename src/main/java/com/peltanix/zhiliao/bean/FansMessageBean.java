/*
 * A follower entry that can only be read, Serializable so it can be passed as one object;
 * createTime is text, and mutualState stays one of the string codes of the class comment rather
 * than a boolean.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A new follower. mutualState: "1" not followed back, "2" followed, "3" both follow each other.
 */
public class FansMessageBean implements Serializable {
    private String userId;
    private String headUrl;
    private String nickname;
    private String createTime;
    private String mutualState;

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMutualState() {
        return mutualState;
    }
}
