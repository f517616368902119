/*
 * The current or next live for a card: title, image, start time, booking count and the status and
 * booking codes. Each is text with a getter and a setter, so a card's copy can be changed in
 * place, e.g. booking from "2" to "1" once the user books.
 */
package com.peltanix.zhiliao.bean;

/**
 * The current or next live (liveDetail/selectAll, liveDetail/live-home). status is "0" not started,
 * "1" live, "2" replay; booking is "1" booked, "2" not booked yet.
 */
public class LiveDetailsBean {
    private String id;
    private String title;
    private String imgUrl;
    private String startTime;
    /**
     * appointmentNum is text like the other fields, so a caller adding one booking turns "9" into
     * "10" by parsing the number and storing the new string.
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
