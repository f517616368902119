/*
 * Holds one appointment's details as strings: time, project, place, contact, type, patient and
 * price. It is Serializable so the whole record can be serialized at once.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class UserAppointmentDetailBean implements Serializable {
    private String startTime;
    private String projectName;
    private String address;
    private String contactTel;
    private String appointmentType;
    private String patientName;
    /**
     * age and sex stay as text, so no number or code conversion happens in this class.
     */
    private String age;
    private String sex;
    /**
     * price is text. Any unit or formatting is left to whoever displays it.
     */
    private String price;

    public String getStartTime() {
        return startTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getPrice() {
        return price;
    }
}
