/*
 * Holds one tenant record, with its name, abbreviation, picture, address and introduction, plus
 * the list of projects it offers for booking. Both this class and the nested Booking are
 * Serializable, so a whole record, booking list included, can be serialized in one piece.
 */
package com.peltanix.zhiliao.bean;

import java.io.Serializable;
import java.util.List;

public class SelectTwoBean implements Serializable {
    private String id;
    private String headPicture;
    private String tenantName;
    private String tenantAbbreviation;
    /**
     * booking may be null or empty. The getter hands out this stored list itself, so any change a
     * caller makes to it shows in this bean.
     */
    private List<Booking> booking;
    private String address;
    private String introduce;

    public String getId() {
        return id;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTenantAbbreviation() {
        return tenantAbbreviation;
    }

    public List<Booking> getBooking() {
        return booking;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * One bookable project of the tenant. Its price stays text exactly as received and is not
     * converted here.
     */
    public static class Booking implements Serializable {
        private String id;
        private String projectName;
        private String price;

        public String getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getPrice() {
            return price;
        }
    }
}
