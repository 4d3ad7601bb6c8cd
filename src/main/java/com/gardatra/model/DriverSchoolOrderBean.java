/*
 * Order record with ids, customer name and mp, school name and mp, area, grade, prices, status and
 * status name, and coordinates. It has getters only.
 */
package com.gardatra.model;

public class DriverSchoolOrderBean {

    private String id;
    private String eid;
    private String name;
    private String mp;
    private String schoolName;
    private String schoolMp;
    private String areaName;
    private String gradeName;
    private String price;
    /**
     * The only number field: an absent discountPrice reads as 0, while price and the other fields
     * stay null.
     */
    private int discountPrice;
    private String status;
    private String statusName;
    /**
     * Coordinates are text and must be parsed before use as numbers.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public String getMp() {
        return mp;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolMp() {
        return schoolMp;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getPrice() {
        return price;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
