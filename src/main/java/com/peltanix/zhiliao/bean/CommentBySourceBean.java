package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * A top-level comment (comment/get-comment-by-source) with its first replies. commentNum counts all
 * its replies; childCommentList holds those loaded so far. isCheck is screen state only.
 */
public class CommentBySourceBean {
    private String commentId;
    private String userId;
    private String headUrl;
    private String nickName;
    private String content;
    private String createTime;
    private String likeNum;
    private boolean isLike;
    private String commentNum;
    private List<ChildComment> childCommentList;
    private boolean isCheck;

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<ChildComment> getChildCommentList() {
        return childCommentList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * A reply (also a row of comment/get-comment-by-comment), with the fields of a comment; highLight is
     * the nickname it answers.
     */
    public static class ChildComment extends CommentBySourceBean {
        private String highLight;

        public String getHighLight() {
            return highLight;
        }
    }
}
