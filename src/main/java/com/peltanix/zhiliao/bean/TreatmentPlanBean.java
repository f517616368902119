package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * One treatment plan of a child (sysPatient/getTreatmentPlan); Serializable: the "data" extra of
 * TreatmentPlanDetailActivity. id is sent as treamentProgrammerId.
 */
public class TreatmentPlanBean implements Serializable {
    private String id;
    private String createTime;
    private String endTime;
    private String mainProblem;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMainProblem() {
        return mainProblem;
    }
}
