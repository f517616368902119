/*
 * Holds thirteen String fields, each with a getter and no setter. Values can only come from
 * reflection-based filling such as Gson or from deserialization. Nothing here parses, validates or
 * changes them, so screens show each value as received.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A child's archive (sysPatient/getArchives). Serializable: ArchivesActivity hands it to
 * ClinicalEvaluationFragment and EvaluationActivity.
 */
public class ArchivesBean implements Serializable {
    private String patientName;
    /**
     * age and birthday are separate strings, and nothing in this class checks that they agree.
     */
    private String age;
    private String number;
    private String birthday;
    private String contact;
    private String contactTel;
    private String patientQq;
    private String therapistName;
    private String sex;
    private String disability;
    private String disease;
    private String rehabilitation;
    private String principalQuestion;

    public String getPatientName() {
        return patientName;
    }

    public String getAge() {
        return age;
    }

    public String getNumber() {
        return number;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getContact() {
        return contact;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getPatientQq() {
        return patientQq;
    }

    public String getTherapistName() {
        return therapistName;
    }

    public String getSex() {
        return sex;
    }

    public String getDisability() {
        return disability;
    }

    public String getDisease() {
        return disease;
    }

    public String getRehabilitation() {
        return rehabilitation;
    }

    public String getPrincipalQuestion() {
        return principalQuestion;
    }
}
