/*
 * Serializable record of a mute: a permanence flag, a day count, an end date and a type, all kept
 * as Strings.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class UserMutedDetailBean implements Serializable {
    /**
     * A String flag, not a boolean, so it can only be compared as text. The class does not tie it
     * to mutedDays or mutedEndDate.
     */
    private String isPermanent;
    private String mutedDays;
    private String mutedEndDate;
    private String mutedType;

    public String getIsPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(String isPermanent) {
        this.isPermanent = isPermanent;
    }

    public String getMutedDays() {
        return mutedDays;
    }

    public void setMutedDays(String mutedDays) {
        this.mutedDays = mutedDays;
    }

    public String getMutedEndDate() {
        return mutedEndDate;
    }

    public void setMutedEndDate(String mutedEndDate) {
        this.mutedEndDate = mutedEndDate;
    }

    public String getMutedType() {
        return mutedType;
    }

    public void setMutedType(String mutedType) {
        this.mutedType = mutedType;
    }
}
