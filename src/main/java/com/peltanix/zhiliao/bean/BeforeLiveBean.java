package com.peltanix.zhiliao.bean;

/**
 * A past live in liveDetail/before-live-list. duration is a whole number of seconds; imgUrl is the
 * picture shared to WeChat, bannerUrl the row's image.
 */
public class BeforeLiveBean {
    private String id;
    private String title;
    private String duration;
    private String bannerUrl;
    private String imgUrl;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
