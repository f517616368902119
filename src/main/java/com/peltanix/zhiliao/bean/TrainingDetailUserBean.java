/*
 * Holds the text of one training's page and two state fields: isCollection and buttonType. There
 * are no setters, so every value comes from reflective filling and is then only read.
 */
package com.peltanix.zhiliao.bean;

/**
 * A training of the child's plan with its punch-in state (course/training-detail-user, course/training-detail).
 */
public class TrainingDetailUserBean {
    private String id;
    private String difficulty;
    private String preparation;
    private String introduce;
    private String mainPoints;
    private String tips;
    private String trainingName;
    private String trainingVideo;
    /**
     * A primitive boolean, so it stays false whenever the response leaves it out.
     */
    private boolean isCollection;
    /**
     * buttonType is kept as text. This class maps no value of it to any behaviour.
     */
    private String buttonType;

    public String getId() {
        return id;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getPreparation() {
        return preparation;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getMainPoints() {
        return mainPoints;
    }

    public String getTips() {
        return tips;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public String getTrainingVideo() {
        return trainingVideo;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public String getButtonType() {
        return buttonType;
    }
}
