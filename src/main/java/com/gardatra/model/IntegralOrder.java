/*
 * One points-store order as listed: order id, product title and image, member price, quantity,
 * status and creation time.
 */
package com.gardatra.model;

public class IntegralOrder {

    private String orderId;
    private String productTitle;
    private String productImageUrl;
    private int memberPrice;
    /**
     * num is held as a double and memberPrice as an int; both read 0 when the reply omits them.
     */
    private double num;
    private String status;
    private String createTime;

    public String getOrderId() {
        return orderId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public int getMemberPrice() {
        return memberPrice;
    }

    public double getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
