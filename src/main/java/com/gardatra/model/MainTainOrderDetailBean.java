/*
 * Detail of one maintenance order: number, status, member name and mp, shop address, amount,
 * score, creation time and the parts, each with name, image, member price and quantity.
 */
package com.gardatra.model;

import java.util.List;

public class MainTainOrderDetailBean {

    private String orderId;
    private String status;
    private String memberName;
    private String memberMp;
    private String factoryAddress;
    private String money;
    /**
     * score is the only number, a double that defaults to 0.0, while money stays a String.
     */
    private double score;
    private String createTime;
    private List<PartBean> partList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberMp() {
        return memberMp;
    }

    public String getFactoryAddress() {
        return factoryAddress;
    }

    public String getMoney() {
        return money;
    }

    public double getScore() {
        return score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<PartBean> getPartList() {
        return partList;
    }

    /**
     * A separate class from MainTainOrderBean.PartBean, with price and quantity kept as strings. A
     * line total needs both parsed, for example "12.5" and "2" give 25.0.
     */
    public static class PartBean {

        private String name;
        private String imageUrl;
        private String memberPrice;
        private String num;

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getMemberPrice() {
            return memberPrice;
        }

        public String getNum() {
            return num;
        }
    }
}
