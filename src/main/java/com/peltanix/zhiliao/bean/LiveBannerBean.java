/*
 * A banner page for a live, with id, image, start time, the count of bookings and the status and
 * booking codes. Every field is text with a getter and a setter, so callers can rewrite any of
 * them, such as booking or appointmentNum, on the object the banner shows.
 */
package com.peltanix.zhiliao.bean;

/**
 * One page of the live banner (liveDetail/live-banner); status and booking as in LiveDetailsBean.
 */
public class LiveBannerBean {
    private String id;
    private String bannerUrl;
    private String startTime;
    /**
     * appointmentNum is a count held as text, so changing it means parsing the number, e.g. "5" to
     * 6, and storing "6" back.
     */
    private String appointmentNum;
    private String status;
    private String booking;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(String appointmentNum) {
        this.appointmentNum = appointmentNum;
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
