package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on the user's post (lv "1") or a reply to the user's comment (lv "2"; replyComment is
 * the user's comment). materialType "0" none, "1" images, "2" video.
 */
public class CommentMessageBean implements Serializable {
    private String headUrl;
    private String nickname;
    private String createTime;
    private String dynamicNickname;
    private String content;
    private String materialType;
    private List<MaterialVOSBean> materialVOS;
    private String commentContent;
    private String replyComment;
    private String lv;
    private String dynamicId;
    private String commentId;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDynamicNickname() {
        return dynamicNickname;
    }

    public String getContent() {
        return content;
    }

    public String getMaterialType() {
        return materialType;
    }

    public List<MaterialVOSBean> getMaterialVOS() {
        return materialVOS;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public String getLv() {
        return lv;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getCommentId() {
        return commentId;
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
