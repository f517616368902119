package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * One child (patient) of the user as sysPatient/selectAll lists it. Serializable: BabyDetailsActivity
 * receives it as the "data" extra. defPatient "1" marks the default child; sex "1"/"2".
 */
public class SelectAllBean implements Serializable {
    private String id;
    private String patientName;
    private String sex;
    private String age;
    private String imgUrl;
    private String defPatient;
    private String arrive;
    private String contactTel;

    public String getId() {
        return id;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDefPatient() {
        return defPatient;
    }

    public String getArrive() {
        return arrive;
    }

    public String getContactTel() {
        return contactTel;
    }
}
