package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * The signed-in user as login/login-by-sms answers it; LoginActivity stores it under "SP_USER"
 * (SPHelper.saveObject), so it is Serializable.
 */
public class UserBean implements Serializable {
    private String userId;
    private String token;
    private String nickname;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
