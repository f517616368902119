/*
 * Serializable holder for one assessment record: result, medical diagnosis, user name, date and
 * questionnaire, each kept as a String with plain getters and setters and no checks. Being
 * Serializable lets the whole object be put into an Intent extra or a Bundle. Nothing is parsed,
 * so assessmentDate stays in whatever text form it was set with.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class AssessmentDetailBean implements Serializable {
    private String assessResult;
    private String medicalDiagnosis;
    private String userName;
    private String assessmentDate;
    private String questionnaire;

    public String getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(String questionnaire) {
        this.questionnaire = questionnaire;
    }

    public String getAssessmentDate() {
        return assessmentDate;
    }

    public void setAssessmentDate(String assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAssessResult() {
        return assessResult;
    }

    public void setAssessResult(String assessResult) {
        this.assessResult = assessResult;
    }

    public String getMedicalDiagnosis() {
        return medicalDiagnosis;
    }

    public void setMedicalDiagnosis(String medicalDiagnosis) {
        this.medicalDiagnosis = medicalDiagnosis;
    }
}
