package com.peltanix.zhiliao.bean;

/**
 * One child as sysPatient/selectById answers it (BabyDetailsActivity); sex "1" is 男.
 */
public class BabyBean {
    private String imgUrl;
    private String patientName;
    private String sex;
    private String birthday;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
