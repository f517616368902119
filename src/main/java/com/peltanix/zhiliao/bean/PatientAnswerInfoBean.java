package com.peltanix.zhiliao.bean;

/**
 * One questionnaire of the self-assessment (quQuestionnaireRecord/getPatientAnswerInfo) with the
 * child's scores over time. color (0..4) is set by SelfAssessmentActivity, not the server.
 */
public class PatientAnswerInfoBean {
    private String questionnaireName;
    private String questionnaireId;
    private String[] dates;
    private Double[] score;
    private String detail;
    private int color;

    public String getQuestionnaireName() {
        return questionnaireName;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String[] getDates() {
        return dates;
    }

    public Double[] getScore() {
        return score;
    }

    public String getDetail() {
        return detail;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
