package com.peltanix.zhiliao.bean;

/**
 * One saved answer sheet of a questionnaire (quQuestionnaireRecord/getQuestionRecord).
 */
public class QuestionRecordBean {
    private String comment;
    private String createTime;
    private String totalScore;

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
