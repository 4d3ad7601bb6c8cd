/*
 * One voucher order in the order history, Serializable so it can be passed as a whole. Every field
 * is text, including price, quantity and total, so parse them before doing any arithmetic.
 */
package com.gardatra.model;

import java.io.Serializable;

public class LMSJOrderRecordBean implements Serializable {

    private String id;
    private String orderId;
    private String enterpriseId;
    private String enterpriseName;
    private String voucherId;
    private String voucherName;
    private String imageUrl;
    private String price;
    private String num;
    /**
     * totalPrice is read as its own value; nothing here computes it from price and num.
     */
    private String totalPrice;
    /**
     * status and tradeStatus are two separate strings kept side by side.
     */
    private String status;
    private String tradeStatus;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }
}
