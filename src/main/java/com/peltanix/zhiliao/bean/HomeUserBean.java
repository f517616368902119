/*
 * Serializable carrier of three counts, for reserves, assessments and trainings, each held as a
 * String.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class HomeUserBean implements Serializable {
    /**
     * None of the counts is parsed here, so a missing value stays null rather than becoming zero.
     */
    private String reserveCount;
    private String assessCount;
    private String trainCount;

    public String getReserveCount() {
        return reserveCount;
    }

    public void setReserveCount(String reserveCount) {
        this.reserveCount = reserveCount;
    }

    public String getAssessCount() {
        return assessCount;
    }

    public void setAssessCount(String assessCount) {
        this.assessCount = assessCount;
    }

    public String getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(String trainCount) {
        this.trainCount = trainCount;
    }
}
