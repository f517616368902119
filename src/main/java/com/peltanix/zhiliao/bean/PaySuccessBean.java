/*
 * Holds eight text fields, time, projectName, tenantName, phone, name, age, sex and price, each
 * with a getter and a setter. Serializable, so the whole record can be passed as one object.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class PaySuccessBean implements Serializable {
    private String time;
    private String projectName;
    private String tenantName;
    private String phone;
    private String name;
    /**
     * age and sex are text too, so any number or code is stored unchanged.
     */
    private String age;
    private String sex;
    /**
     * price is text, so its unit and format are whatever the setter was given; no field here is
     * converted or checked.
     */
    private String price;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
