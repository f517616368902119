/*
 * One live's full details: title, description, imgUrl, liveUrl and startTime beside the status and
 * booking codes, every field text with a getter and a setter. Unlike LiveDetailsBean it carries
 * description and liveUrl but no appointmentNum.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;

/**
 * One live from liveDetail/live-detail. status is "0" not started, "1" live, "2" replay; booking
 * is "1" when the user has booked it. IntroduceFragment puts it into a Bundle, hence Serializable.
 */
public class LiveDetailBean implements Serializable {
    private String id;
    private String title;
    private String startTime;
    private String description;
    private String imgUrl;
    private String liveUrl;
    /**
     * status and booking are string codes, so callers compare text, e.g. "1".equals(status), and a
     * value that was never set is null rather than any code.
     */
    private String status;
    private String booking;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }
}
