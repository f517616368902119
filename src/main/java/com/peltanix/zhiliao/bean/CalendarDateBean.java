/*
 * A date held as text in time, with its status text; both can only be read.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class CalendarDateBean implements Serializable {
    private String time;
    private String status;

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
