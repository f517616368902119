package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * The result of a saved questionnaire (quQuestionnaireRecord/saveQuestionInfo,
 * aiEvaluation/getEvaluationReport); Serializable: the "data" extra of EvaluationResultsActivity.
 */
public class SaveQuestionInfoBean implements Serializable {
    private String questionnaireName;
    private String totalScore;
    private String comment;
    private String createTime;

    public String getQuestionnaireName() {
        return questionnaireName;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateTime() {
        return createTime;
    }
}
