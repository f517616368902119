/*
 * Serializable detail of one training item: difficulty, id, introduction, main points,
 * preparation, success count, tips, name, video and a collection flag. The same ten fields appear
 * again in TrainingClockBean, which adds progress data. No supertype links the two, so a changed
 * field has to be edited in both.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class TrainingDetailBean implements Serializable {
    private String difficulty;
    private String id;
    private String introduce;
    /**
     * The accessor pair is isCollection() and setCollection(), so the bean property is collection
     * while the field name is isCollection.
     */
    private boolean isCollection;
    private String mainPoints;
    private String preparation;
    /**
     * Kept as a String, and nothing here parses or counts it.
     */
    private String successNum;
    private String tips;
    private String trainingName;
    /**
     * Stored exactly as given, with no format check.
     */
    private String trainingVideo;

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getMainPoints() {
        return mainPoints;
    }

    public void setMainPoints(String mainPoints) {
        this.mainPoints = mainPoints;
    }

    public String getPreparation() {
        return preparation;
    }

    public void setPreparation(String preparation) {
        this.preparation = preparation;
    }

    public String getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(String successNum) {
        this.successNum = successNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public String getTrainingVideo() {
        return trainingVideo;
    }

    public void setTrainingVideo(String trainingVideo) {
        this.trainingVideo = trainingVideo;
    }
}
