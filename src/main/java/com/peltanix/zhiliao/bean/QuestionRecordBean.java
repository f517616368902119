package com.peltanix.zhiliao.bean;

/**
 * One saved answer sheet of a questionnaire (quQuestionnaireRecord/getQuestionRecord). It has the
 * fields of a saved result, so a history row is handed to EvaluationResultsActivity as its "data".
 */
public class QuestionRecordBean extends SaveQuestionInfoBean {
}
