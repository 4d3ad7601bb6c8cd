/*
 * Carries one reply shape shared by many server calls. Besides code and desc it gathers
 * membership, payment and service flags, an order id, points values, several links and an online
 * count. Each call fills only the fields it returns, so any field a reply leaves out reads as
 * null.
 */
package com.gardatra.model;

/**
 * Common server reply. code "1" means success; desc is the message to show. The other fields
 * are filled only by the calls that return them.
 */
public class HBDriverResult {

    private String code;
    private String desc;
    private String status;
    private String orderId;
    /**
     * isMember, isPay and isServer are flags kept as strings, so compare them as text rather than
     * as booleans.
     */
    private String isMember;
    private String isPay;
    private String isServer;
    /**
     * serverMoney is the only numeric field, a primitive double, so a reply without it reads 0.0
     * rather than null.
     */
    private double serverMoney;
    private String imageUrl;
    private String iconUrl;
    private String webUrl;
    private String shareUrl;
    private String score;
    private String totalScore;
    private String nextDay;
    private String onlineNum;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getIsServer() {
        return isServer;
    }

    public double getServerMoney() {
        return serverMoney;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getScore() {
        return score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getNextDay() {
        return nextDay;
    }

    public String getOnlineNum() {
        return onlineNum;
    }
}
