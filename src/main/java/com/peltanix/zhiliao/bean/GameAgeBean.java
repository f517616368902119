package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A filter label of the game guide (age or goal). check is the dialog's local choice, absent
 * in the server's answer.
 */
public class GameAgeBean implements Serializable {
    private String id;
    private String labelName;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
