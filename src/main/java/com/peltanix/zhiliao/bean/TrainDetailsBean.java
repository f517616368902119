/*
 * Serializable course detail: name, month-age range, texts, prices, purchase count, labels,
 * collection flag, button type and a weekly schedule. The schedule nests three levels. relationVO
 * holds RelationZhou entries, each RelationZhou holds IntervalDay entries, and each IntervalDay
 * holds its own relationVO of Relation items. The nested types are non-static inner classes, so
 * each one needs an enclosing TrainDetailsBean to be created, and Java serialization of one also
 * writes that enclosing instance. Every value is a String except the boolean flags and the lists.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

public class TrainDetailsBean implements Serializable {
    /**
     * Null until set. The getter returns this same list object, so changes made through it change
     * this bean.
     */
    private List<String> labels;
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    private String lessonTime;
    private String courseBanner;
    private String buyNum;
    private String id;
    private String courseName;
    /**
     * Both ends of the age range are Strings, so any range check needs parsing by the caller.
     */
    private String startMonthAge;
    private String endMonthAge;
    private String courseIntroduce;
    private String userNotice;
    /**
     * Prices stay as text, so no arithmetic happens here, and nothing ties coursePrice to
     * crossedPrice.
     */
    private String coursePrice;
    private String crossedPrice;
    /**
     * The field is named isCollection, but the bean property is collection, through isCollection()
     * and setCollection(). Binding by field and binding by accessor therefore see different names.
     */
    private boolean isCollection;
    private String buttonType;
    /**
     * Top of the schedule tree, with one RelationZhou per entry.
     */
    private List<RelationZhou> relationVO;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStartMonthAge() {
        return startMonthAge;
    }

    public void setStartMonthAge(String startMonthAge) {
        this.startMonthAge = startMonthAge;
    }

    public String getEndMonthAge() {
        return endMonthAge;
    }

    public void setEndMonthAge(String endMonthAge) {
        this.endMonthAge = endMonthAge;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public String getUserNotice() {
        return userNotice;
    }

    public void setUserNotice(String userNotice) {
        this.userNotice = userNotice;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getLessonTime() {
        return lessonTime;
    }

    public void setLessonTime(String lessonTime) {
        this.lessonTime = lessonTime;
    }

    public String getCrossedPrice() {
        return crossedPrice;
    }

    public void setCrossedPrice(String crossedPrice) {
        this.crossedPrice = crossedPrice;
    }

    public String getCourseBanner() {
        return courseBanner;
    }

    public void setCourseBanner(String courseBanner) {
        this.courseBanner = courseBanner;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public List<RelationZhou> getRelationVO() {
        return relationVO;
    }

    public void setRelationVO(List<RelationZhou> relationVO) {
        this.relationVO = relationVO;
    }

    /**
     * One entry in the top-level schedule list, holding its intervalWeek text and the IntervalDay
     * list beneath it.
     */
    public class RelationZhou implements Serializable {
        private String intervalWeek;
        private List<IntervalDay> intervalDay;
        /**
         * A plain boolean that is false until set; nothing in this class reads it.
         */
        private boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getIntervalWeek() {
            return intervalWeek;
        }

        public void setIntervalWeek(String intervalWeek) {
            this.intervalWeek = intervalWeek;
        }

        public List<IntervalDay> getIntervalDay() {
            return intervalDay;
        }

        public void setIntervalDay(List<IntervalDay> intervalDay) {
            this.intervalDay = intervalDay;
        }
    }

    /**
     * Middle level of the schedule: it groups Relation items under intervalDay and also repeats
     * intervalWeek.
     */
    public class IntervalDay implements Serializable {
        private String intervalDay;
        private String intervalWeek;
        /**
         * Same name as the outer relationVO, but the elements are Relation rather than
         * RelationZhou.
         */
        private List<Relation> relationVO;

        public String getIntervalDay() {
            return intervalDay;
        }

        public void setIntervalDay(String intervalDay) {
            this.intervalDay = intervalDay;
        }

        public String getIntervalWeek() {
            return intervalWeek;
        }

        public void setIntervalWeek(String intervalWeek) {
            this.intervalWeek = intervalWeek;
        }

        public List<Relation> getRelationVO() {
            return relationVO;
        }

        public void setRelationVO(List<Relation> relationVO) {
            this.relationVO = relationVO;
        }
    }

    /**
     * Leaf of the schedule: one training item with its ids, name, duration, status, and the week
     * and day values it falls under.
     */
    public class Relation implements Serializable {
        private String intervalWeek;
        private String intervalDay;
        private String duration;
        private String id;
        private String trainingId;
        private String trainingName;
        /**
         * Kept as a String, and no fixed set of values is checked here.
         */
        private String status;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntervalDay() {
            return intervalDay;
        }

        public void setIntervalDay(String intervalDay) {
            this.intervalDay = intervalDay;
        }

        public String getIntervalWeek() {
            return intervalWeek;
        }

        public void setIntervalWeek(String intervalWeek) {
            this.intervalWeek = intervalWeek;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTrainingId() {
            return trainingId;
        }

        public void setTrainingId(String trainingId) {
            this.trainingId = trainingId;
        }

        public String getTrainingName() {
            return trainingName;
        }

        public void setTrainingName(String trainingName) {
            this.trainingName = trainingName;
        }
    }
}
