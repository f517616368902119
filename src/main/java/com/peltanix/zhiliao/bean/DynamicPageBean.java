/*
 * Holds one feed post. Unlike DynamicDetailBean it has setters for the follow, like and collect
 * flags and the three counts, so a list can change a row's copy in place and redraw it without
 * reloading the feed. Both the post and its Material entries are Serializable, so the whole post
 * with its media can be passed as one object.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One post of a feed (dynamic/get-dynamic-page, user-followed-dynamic, circle-dynamic, user-dynamic).
 * Counts are digit strings that the lists change by one after a like or collect. materialType is
 * "0" text, "1" images, "2" video; isTop "1" pins a circle post.
 */
public class DynamicPageBean implements Serializable {
    /**
     * id and dynamicId are separate fields; neither getter falls back to the other when one is
     * missing.
     */
    private String id;
    private String dynamicId;
    private String userId;
    private String headUrl;
    private String nickname;
    private String createTime;
    private String title;
    private String content;
    /**
     * isTop is a text code compared with "1", not a boolean like the flags below.
     */
    private String isTop;
    private boolean isFollow;
    private boolean isLike;
    private boolean isCollection;
    /**
     * Counts are strings, so a like is applied by parsing, adding one and storing back, e.g.
     * setLikeNum from "12" to "13", and undone by subtracting one.
     */
    private String likeNum;
    private String collectionNum;
    private String commentNum;
    private String materialType;
    private List<Material> materialVOS;
    /**
     * courseVOS entries are plain Object, so no course field can be read from them without a cast.
     */
    private List<Object> courseVOS;

    public String getId() {
        return id;
    }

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

    public String getIsTop() {
        return isTop;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getMaterialType() {
        return materialType;
    }

    public List<Material> getMaterialVOS() {
        return materialVOS;
    }

    public List<Object> getCourseVOS() {
        return courseVOS;
    }

    /**
     * videoLength sits beside each URL as text; nothing here turns it into a number.
     */
    public static class Material implements Serializable {
        private String materialUrl;
        private String videoLength;

        public String getMaterialUrl() {
            return materialUrl;
        }

        public String getVideoLength() {
            return videoLength;
        }
    }
}
