package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * A course of the child's training plan with its trainings (course/patient-training).
 */
public class UserTrainingBean {
    private String courseName;
    private List<UserTrainingList> list;
    private boolean check;

    public String getCourseName() {
        return courseName;
    }

    public List<UserTrainingList> getList() {
        return list;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * One training: duration in whole seconds, status "1" not done yet.
     */
    public static class UserTrainingList {
        private String id;
        private String traName;
        private String duration;
        private String status;

        public String getId() {
            return id;
        }

        public String getTraName() {
            return traName;
        }

        public String getDuration() {
            return duration;
        }

        public String getStatus() {
            return status;
        }
    }
}
