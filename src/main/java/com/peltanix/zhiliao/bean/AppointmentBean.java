/*
 * Appointment entry with id, project name, treatment name and date-time text, all read-only. It
 * also has a check flag that only this class's setter changes. Being Serializable, it can travel
 * in an Intent extra.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class AppointmentBean implements Serializable {
    private String id;
    private String projectName;
    private String treatmentName;
    private String dateTime;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
