/*
 * One coupon held by the member: its name, kind, source, amounts, range and validity times, all
 * read-only after loading.
 */
package com.gardatra.model;

public class MemberJianCheQuanBean {

    private int couponId; // read back with getIntExtra
    private String name;
    private String type;
    private String source;
    private int price; // read back with getIntExtra
    /**
     * fullPrice stays text while price is an int, so comparing the two needs fullPrice parsed
     * first.
     */
    private String fullPrice;
    private String range;
    private String beginTime;
    /**
     * beginTime and endTime are plain strings, and nothing here checks that one comes before the
     * other.
     */
    private String endTime;

    public int getCouponId() {
        return couponId;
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

    public int getPrice() {
        return price;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public String getRange() {
        return range;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
