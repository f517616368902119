/*
 * Pairs a region id with its display name. It is Serializable so a chosen region can be serialized
 * whole.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class UserCityBean implements Serializable {
    private String id;
    private String regionName;

    public String getId() {
        return id;
    }

    public String getRegionName() {
        return regionName;
    }
}
