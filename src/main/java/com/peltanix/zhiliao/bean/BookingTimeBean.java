/*
 * A bookable time slot. startTime and endTime can only be read, while nian can be set and check is
 * a flag callers change to mark a slot. Serializable, so a slot can be passed whole.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class BookingTimeBean implements Serializable {
    private String startTime;
    private String endTime;
    private String nian;
    private boolean check;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNian() {
        return nian;
    }

    public void setNian(String nian) {
        this.nian = nian;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
