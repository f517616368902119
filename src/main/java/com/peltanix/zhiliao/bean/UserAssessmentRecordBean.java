/*
 * Holds the time, comment and totalScore of one assessment as read-only strings. Because
 * totalScore is text, comparing or summing scores means parsing it first.
 */
package com.peltanix.zhiliao.bean;

/**
 * One self-assessment of a questionnaire tab (quQuestionnaireRecord/user-assessment-record).
 */
public class UserAssessmentRecordBean {
    private String createTime;
    private String comment;
    private String totalScore;

    public String getCreateTime() {
        return createTime;
    }

    public String getComment() {
        return comment;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
