/*
 * Full detail of one mall order: who receives it, where it goes, how delivery is charged, what was
 * paid and which products it holds. Nothing here has a setter, so it is read-only once loaded.
 */
package com.gardatra.model;

import java.util.List;

public class MarkRecordDetailBean {

    private String orderId;
    private String status;
    private String statusDetail;
    private String createTime;
    private String consignee;
    private String consigneePhone;
    private String deliverAddress;
    private String expressFeeType;
    private String payPrice;
    /**
     * costScore is the one numeric amount. payPrice beside it is text, so combining the two needs
     * payPrice parsed first.
     */
    private double costScore;
    private String isComment;
    /**
     * Uses the nested PListBean, which adds nothing to the order-list product type, so a product
     * row reads the same here as in MarkOrderRecordBean.
     */
    private List<PListBean> pList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public String getExpressFeeType() {
        return expressFeeType;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public double getCostScore() {
        return costScore;
    }

    public String getIsComment() {
        return isComment;
    }

    public List<PListBean> getPList() {
        return pList;
    }

    /** A product of the order: the same item as in the order list. */
    public static class PListBean extends MarkOrderRecordBean.PListBean {
    }
}
