/*
 * Holds one scheme entry as read-only strings, createTime and therapistName included. There are no
 * setters and no constructor taking values, so the fields can only be filled reflectively, for
 * example by a JSON mapper.
 */
package com.peltanix.zhiliao.bean;

/**
 * One scheme entry of a treatment plan (treTreament/get-scheme-detail); playersType "1" 一对一,
 * frequencyType "1"-"3" times a day.
 */
public class SchemeDetailBean {
    /**
     * createTime is kept exactly as received. Nothing here parses or formats it.
     */
    private String createTime;
    private String therapistName;
    private String playersType;
    private String frequencyType;
    private String executeManner;
    private String rehabilitationGoal;

    public String getCreateTime() {
        return createTime;
    }

    public String getTherapistName() {
        return therapistName;
    }

    public String getPlayersType() {
        return playersType;
    }

    public String getFrequencyType() {
        return frequencyType;
    }

    public String getExecuteManner() {
        return executeManner;
    }

    public String getRehabilitationGoal() {
        return rehabilitationGoal;
    }
}
