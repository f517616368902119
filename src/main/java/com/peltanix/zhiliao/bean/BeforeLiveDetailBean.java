package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * A past live from liveDetail/before-live-detail. urlVOS is a single object (not a list) holding
 * the replay's video URL. IntroduceFragment puts the bean into a Bundle, so it and UrlVOS are
 * Serializable.
 */
public class BeforeLiveDetailBean implements Serializable {
    private String id;
    private String title;
    private String imgUrl;
    private String description;
    private String startTime;
    private UrlVOS urlVOS;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public UrlVOS getUrlVOS() {
        return urlVOS;
    }

    public void setUrlVOS(UrlVOS urlVOS) {
        this.urlVOS = urlVOS;
    }

    public static class UrlVOS implements Serializable {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
