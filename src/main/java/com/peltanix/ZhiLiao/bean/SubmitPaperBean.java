/*
 * Holds one answer sheet as plain properties: the patient, the questionnaire, a token and
 * questionList, which has one Paper per picked option. Each getter and setter only reads or writes
 * its own field, so a writer that goes through the getters sees exactly these property names.
 */
package com.peltanix.ZhiLiao.bean;

import java.util.List;

/**
 * The answer sheet AssessmentActivity sends to quQuestionnaireRecord/saveQuestionInfo, written by
 * fastjson from the getters: one Paper per picked option.
 */
public class SubmitPaperBean {
    /**
     * Null until set; the list is stored as given, not copied, so later changes to it show in the
     * sheet.
     */
    private List<Paper> questionList;
    private String patientId;
    private String questionnaireId;
    private String token;

    public List<Paper> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<Paper> questionList) {
        this.questionList = questionList;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * One picked option: optionId names the option, questionId the question it belongs to, and
     * patientAnswer carries the answer text.
     */
    public static class Paper {
        private String optionId;
        private String questionId;
        private String patientAnswer;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getPatientAnswer() {
            return patientAnswer;
        }

        public void setPatientAnswer(String patientAnswer) {
            this.patientAnswer = patientAnswer;
        }
    }
}
