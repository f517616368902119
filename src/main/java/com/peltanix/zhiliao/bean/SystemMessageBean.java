/*
 * Holds one notice's title, content and creation time as strings. It is read-only, and
 * Serializable so a notice can be serialized whole.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A system notice of the message center.
 */
public class SystemMessageBean implements Serializable {
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
