/*
 * Holds one set of payment parameters as read-only strings. It is Serializable so the set can be
 * serialized whole. timestamp and the other values are kept as text and are not converted or
 * checked here.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class wxPlayBean implements Serializable {
    private String appid;
    private String mchId;
    private String prepayId;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getMchId() {
        return mchId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
