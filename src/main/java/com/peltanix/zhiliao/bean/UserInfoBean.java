/*
 * Unlike most beans here, every field has a setter. The profile can be loaded, edited in place
 * field by field and read back, and all values stay strings.
 */
package com.peltanix.zhiliao.bean;

/**
 * The signed-in user's profile from user/user-info. sex is "1" (男) or "2" (女), or empty when unset;
 * the address shows only when both provinceName and cityName are set.
 */
public class UserInfoBean {
    private String headUrl;
    private String nickname;
    private String sex;
    private String provinceName;
    private String cityName;
    /**
     * birthday is plain text. Its format is whatever the filling code and the editing code agree
     * on, since nothing here parses it.
     */
    private String birthday;
    private String signature;

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * The setters only store the value. Nothing is validated or saved, so persisting an edit has
     * to be done by the caller.
     */
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    /**
     * No check limits sex to the listed values, so any string, null included, is stored as given.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * provinceName and cityName are set separately. Setting only one of them leaves the other as
     * it was.
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
