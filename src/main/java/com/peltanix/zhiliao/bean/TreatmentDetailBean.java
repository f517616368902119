/*
 * Serializable treatment record: a duration with its unit, manner, count, player type, project
 * name, record text and a list of KeyData rows. Every scalar is a String, so the bean keeps each
 * value exactly as set and does no unit conversion or number parsing.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

public class TreatmentDetailBean implements Serializable {
    /**
     * Read together with executeDuration, which holds the number while this field holds its unit.
     */
    private String durationUnit;
    private String executeDuration;
    private String executeManner;
    private String num;
    private String playersType;
    private String projectName;
    private String record;
    /**
     * Null until set. The getter returns this same list, not a copy.
     */
    private List<KeyData> keyDataVOS;

    public String getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public String getExecuteDuration() {
        return executeDuration;
    }

    public void setExecuteDuration(String executeDuration) {
        this.executeDuration = executeDuration;
    }

    public String getExecuteManner() {
        return executeManner;
    }

    public void setExecuteManner(String executeManner) {
        this.executeManner = executeManner;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPlayersType() {
        return playersType;
    }

    public void setPlayersType(String playersType) {
        this.playersType = playersType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public List<KeyData> getKeyDataVOS() {
        return keyDataVOS;
    }

    public void setKeyDataVOS(List<KeyData> keyDataVOS) {
        this.keyDataVOS = keyDataVOS;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing TreatmentDetailBean, and Java
     * serialization of a KeyData also writes that enclosing record.
     */
    public class KeyData implements Serializable {
        private String keyDataName;
        /**
         * Value and unit are split: a row reads as keyDataName, then keyDataNum followed by
         * keyDataUnit.
         */
        private String keyDataNum;
        private String keyDataUnit;

        public String getKeyDataName() {
            return keyDataName;
        }

        public void setKeyDataName(String keyDataName) {
            this.keyDataName = keyDataName;
        }

        public String getKeyDataNum() {
            return keyDataNum;
        }

        public void setKeyDataNum(String keyDataNum) {
            this.keyDataNum = keyDataNum;
        }

        public String getKeyDataUnit() {
            return keyDataUnit;
        }

        public void setKeyDataUnit(String keyDataUnit) {
            this.keyDataUnit = keyDataUnit;
        }
    }
}
