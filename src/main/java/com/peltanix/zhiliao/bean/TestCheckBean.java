package com.peltanix.zhiliao.bean;

/**
 * A choice in a single-choice list: its code (intStr), its label (text) and whether it is checked.
 * Built on the client only, never read from the server.
 */
public class TestCheckBean {
    private String intStr;
    private String text;
    private boolean check;

    public String getIntStr() {
        return intStr;
    }

    public void setIntStr(String intStr) {
        this.intStr = intStr;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
