/*
 * Coupon record with id, name, type, source, price, full price, range, factory name and validity
 * times, read through getters only.
 */
package com.gardatra.model;

public class CouponBean {

    private int id;
    private String name;
    private String type;
    private String source;
    /**
     * price is a double while fullPrice is text, so comparing them needs fullPrice parsed first,
     * and parsing fails on a null or non-numeric value.
     */
    private double price;
    private String fullPrice;
    private String range;
    private String factoryName;
    private String beginTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public double getPrice() {
        return price;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public String getRange() {
        return range;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
