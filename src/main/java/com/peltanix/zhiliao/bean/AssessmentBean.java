package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One questionnaire of a child's clinical assessments (aeAssessment/assessment-list): the chart's
 * dates and scores, and the assessments, newest first (record is never empty).
 */
public class AssessmentBean {
    private String[] dates;
    private Double[] score;
    private String questionnaire;
    private List<Record> record;

    public String[] getDates() {
        return dates;
    }

    public Double[] getScore() {
        return score;
    }

    public String getQuestionnaire() {
        return questionnaire;
    }

    public List<Record> getRecord() {
        return record;
    }

    /**
     * One assessment; Serializable: the "data" extra of EvaluationActivity, which reads its
     * details by id (aeAssessment/assessment-detail).
     */
    public static class Record implements Serializable {
        private String id;
        private String userName;
        private String assessmentDate;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAssessmentDate() {
            return assessmentDate;
        }
    }
}
