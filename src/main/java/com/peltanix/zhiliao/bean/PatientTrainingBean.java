package com.peltanix.zhiliao.bean;

/**
 * A training of the child's plan on one day (course/patient-training-day); status "1" to do, "0" locked, else done.
 */
public class PatientTrainingBean {
    private String id;
    private String traName;
    private String courseName;
    private String status;

    public String getId() {
        return id;
    }

    public String getTraName() {
        return traName;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getStatus() {
        return status;
    }
}
