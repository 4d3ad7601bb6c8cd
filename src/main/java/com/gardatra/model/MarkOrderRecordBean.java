/*
 * One mall order in the member's order list, with its state, totals and the products in it. status
 * and statusDetail are the only fields with setters, so a list item's state can be changed in
 * place while everything else stays as loaded.
 */
package com.gardatra.model;

import java.util.List;

public class MarkOrderRecordBean {

    private String orderId;
    private String status;
    private String statusDetail;
    /**
     * totalNum and payPrice are text, so any arithmetic on them needs parsing first, for example
     * Integer.parseInt("3") for a count.
     */
    private String totalNum;
    private String payPrice;
    private String isComment;
    private List<PListBean> pList;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getIsComment() {
        return isComment;
    }

    public List<PListBean> getPList() {
        return pList;
    }

    /**
     * A product line of the order. Only pId is numeric; prices and quantity are text. isComment is
     * kept per product as well as on the order itself.
     */
    public static class PListBean {

        private int pId; // read back with getIntExtra("ProductId")
        private String title;
        private String imageUrl;
        private String specific;
        private String discountPrice;
        private String nums;
        private String isComment;

        public int getPId() {
            return pId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSpecific() {
            return specific;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public String getNums() {
            return nums;
        }

        public String getIsComment() {
            return isComment;
        }
    }
}
