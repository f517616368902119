/*
 * Holds one post with its author and a list of materials. Each Material carries only a URL, so
 * what kind of media the items are comes from materialType on the post, not from the items.
 */
package com.peltanix.zhiliao.bean;

import java.util.List;

/**
 * A collected post (collection/user-dynamic); materialType "0" text, "1" images, "2" video.
 */
public class UserDynamicBean {
    private String dynamicId;
    private String materialType;
    /**
     * May be null or empty, so check it before indexing. The getter returns the stored list
     * itself.
     */
    private List<Material> materialVOS;
    private String content;
    private String headUrl;
    private String nickname;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public List<Material> getMaterialVOS() {
        return materialVOS;
    }

    public String getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * One attachment of the post. It has just its URL and no type of its own.
     */
    public static class Material {
        private String materialUrl;

        public String getMaterialUrl() {
            return materialUrl;
        }
    }
}
