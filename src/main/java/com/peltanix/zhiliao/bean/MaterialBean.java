/*
 * Serializable pair of a material URL and a video length, both kept as unparsed Strings behind
 * plain getters and setters.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

public class MaterialBean implements Serializable {
    private String publicMaterialUrl;
    private String videoLength;

    public String getPublicMaterialUrl() {
        return publicMaterialUrl;
    }

    public void setPublicMaterialUrl(String publicMaterialUrl) {
        this.publicMaterialUrl = publicMaterialUrl;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }
}
