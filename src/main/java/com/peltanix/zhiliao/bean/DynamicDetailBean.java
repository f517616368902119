/*
 * Holds one dynamic read-only: the author's id, avatar and nickname, the post's text and counts,
 * the viewer's follow, like and collection flags, and nested lists of Material and Course, each
 * Course with its own Label list. No member has a setter, so a changed like, collect or follow
 * state cannot be written back into this object; a screen must keep that state elsewhere or fetch
 * the detail again.
 */
package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * One dynamic as dynamic/get-dynamic-detail returns it. Counts are text, since the screens put
 * them straight into TextViews. materialType is "0" text, "1" images, "2" video.
 */
public class DynamicDetailBean {
    private String dynamicId;
    private String userId;
    private String headUrl;
    private String nickname;
    private String createTime;
    private String title;
    private String content;
    private String likeNum;
    private String collectionNum;
    private String commentNum;
    /**
     * materialType decides how materialVOS is read: each Material is an image URL when it is "1"
     * and the video URL when it is "2".
     */
    private String materialType;
    private List<Material> materialVOS;
    /**
     * Unlike the untyped course list of DynamicPageBean, courseVOS holds typed Course entries, so
     * ids, names, banners and labels can be read directly.
     */
    private List<Course> courseVOS;
    /**
     * As primitives, the three flags read false when they are never set.
     */
    private boolean isFollow;
    private boolean isLike;
    private boolean isCollection;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getMaterialType() {
        return materialType;
    }

    public List<Material> getMaterialVOS() {
        return materialVOS;
    }

    public List<Course> getCourseVOS() {
        return courseVOS;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isCollection() {
        return isCollection;
    }

    /**
     * An image or the video of the dynamic.
     */
    public static class Material {
        private String materialUrl;

        public String getMaterialUrl() {
            return materialUrl;
        }
    }

    /**
     * A course linked to the dynamic; labelList is never null in the server's answer.
     */
    public static class Course {
        private String courseId;
        private String courseName;
        private String courseBanner;
        private List<Label> labelList;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseBanner() {
            return courseBanner;
        }

        public List<Label> getLabelList() {
            return labelList;
        }
    }

    /**
     * Label holds just the text of one label.
     */
    public static class Label {
        private String labelName;

        public String getLabelName() {
            return labelName;
        }
    }
}
