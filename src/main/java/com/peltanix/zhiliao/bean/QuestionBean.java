package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * One question of a questionnaire (quQuestion/getQuestionList). type: "1" 判断, "2"/"5" 单选,
 * "3"/"6" 多选, "4" 填空; subQuestion holds its options.
 */
public class QuestionBean {
    private String id;
    private String type;
    private String mainQuestion;
    private String imgUrl;
    private List<SubQuestion> subQuestion;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMainQuestion() {
        return mainQuestion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<SubQuestion> getSubQuestion() {
        return subQuestion;
    }

    /**
     * One option; check is the screen's own state (whether the user picked it).
     */
    public static class SubQuestion {
        private String name;
        private String optionId;
        private boolean check;

        public String getName() {
            return name;
        }

        public String getOptionId() {
            return optionId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
