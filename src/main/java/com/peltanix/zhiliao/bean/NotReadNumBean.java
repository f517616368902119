/*
 * Four unread counts, one per message tab (system, comment, like, fans), each kept as text that
 * can only be read; a count that is never set reads as null.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * Unread message counts of the message center, per tab.
 */
public class NotReadNumBean implements Serializable {
    private String systemNum;
    private String commentNum;
    private String likeNum;
    private String fansNum;

    public String getSystemNum() {
        return systemNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getFansNum() {
        return fansNum;
    }
}
