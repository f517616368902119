/*
 * A named item with an itemType, both plain text with getters and setters; Serializable, so a
 * whole item can be stored or passed as one object.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class CityBean implements Serializable {
    private String itemName;
    private String itemType;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
