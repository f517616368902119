/*
 * Holds the id, name and video of one training as strings. With no setters, instances are filled
 * reflectively and are then only read.
 */
package com.peltanix.zhiliao.bean;

/**
 * A collected training (collection/user-training).
 */
public class TrainingBean {
    private String id;
    private String trainingName;
    private String trainingVideo;

    public String getId() {
        return id;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public String getTrainingVideo() {
        return trainingVideo;
    }
}
