/*
 * Read-only appointment details: project name, price as text, and introduction. Being
 * Serializable, it can be passed in an Intent extra.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class AppointmentDetailBean implements Serializable {
    private String projectName;
    private String price;
    private String introduce;

    public String getProjectName() {
        return projectName;
    }

    public String getPrice() {
        return price;
    }

    public String getIntroduce() {
        return introduce;
    }
}
