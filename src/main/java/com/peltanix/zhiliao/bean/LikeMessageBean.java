package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A like of the user's post (likeType "1"/"2") or comment ("3"; comment is that comment's text).
 */
public class LikeMessageBean implements Serializable {
    private String headUrl;
    private String nickname;
    private String createTime;
    private String likeType;
    private String materialType;
    private List<MaterialVOSBean> materialVOS;
    private String dynamicNickname;
    private String content;
    private String comment;
    private String dynamicId;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLikeType() {
        return likeType;
    }

    public String getMaterialType() {
        return materialType;
    }

    public List<MaterialVOSBean> getMaterialVOS() {
        return materialVOS;
    }

    public String getDynamicNickname() {
        return dynamicNickname;
    }

    public String getContent() {
        return content;
    }

    public String getComment() {
        return comment;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    /**
     * One picture or video of the post; the first one is shown as its thumbnail.
     */
    public static class MaterialVOSBean implements Serializable {
        private String materialUrl;

        public String getMaterialUrl() {
            return materialUrl;
        }
    }
}
