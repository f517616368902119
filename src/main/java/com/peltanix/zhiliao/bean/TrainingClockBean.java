/*
 * Serializable record of one training item with the user's progress attached. It carries every
 * field of TrainingDetailBean: difficulty, id, introduce, isCollection, mainPoints, preparation,
 * successNum, tips, trainingName and trainingVideo. It adds courseVO, isAllSuccess, userTrainingId
 * and videoLength. The two classes share no supertype, so a change to one is not seen in the
 * other.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class TrainingClockBean implements Serializable {
    private String difficulty;
    /**
     * A nested bean that is null until set. Java serialization of this object also writes it, so
     * that step succeeds only if UserCourseBean is serializable too.
     */
    private UserCourseBean courseVO;
    private String id;
    private String introduce;
    /**
     * The field is isAllSuccess, but the bean property is allSuccess, through isAllSuccess() and
     * setAllSuccess(). isCollection has the same split.
     */
    private boolean isAllSuccess;
    private boolean isCollection;
    private String mainPoints;
    private String preparation;
    /**
     * Kept as a String, so it is never counted or compared here.
     */
    private String successNum;
    private String tips;
    private String trainingName;
    private String trainingVideo;
    private String userTrainingId;
    /**
     * Held as text, as in MaterialBean, with no unit or format check.
     */
    private String videoLength;

    public UserCourseBean getCourseVO() {
        return courseVO;
    }

    public void setCourseVO(UserCourseBean courseVO) {
        this.courseVO = courseVO;
    }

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

    public boolean isAllSuccess() {
        return isAllSuccess;
    }

    public void setAllSuccess(boolean allSuccess) {
        isAllSuccess = allSuccess;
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

    public String getUserTrainingId() {
        return userTrainingId;
    }

    public void setUserTrainingId(String userTrainingId) {
        this.userTrainingId = userTrainingId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }
}
