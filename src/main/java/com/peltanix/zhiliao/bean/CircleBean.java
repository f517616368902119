package com.peltanix.zhiliao.bean;

/**
 * A circle of circle/all-circle-list. isJoin "0" means the user has not joined; hotDynamic and
 * newDynamic (either may be absent) are its most commented and its newest post.
 */
public class CircleBean {
    private String id;
    private String logUrl;
    private String circleName;
    private String memberNum;
    private String isJoin;
    private HotDynamic hotDynamic;
    private HotDynamic newDynamic;

    public String getId() {
        return id;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public HotDynamic getHotDynamic() {
        return hotDynamic;
    }

    public HotDynamic getNewDynamic() {
        return newDynamic;
    }

    public static class HotDynamic {
        private String commentNum;
        private String title;

        public String getCommentNum() {
            return commentNum;
        }

        public String getTitle() {
            return title;
        }
    }
}
