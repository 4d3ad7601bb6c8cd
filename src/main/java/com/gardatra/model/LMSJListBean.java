/*
 * One shop in a result list. It is Serializable together with its nested news and voucher
 * summaries, so the whole row can be passed on as one object. Besides the common fields it carries
 * s4-prefixed fields and a school name and price, which a given row may leave null.
 */
package com.gardatra.model;

import java.io.Serializable;

public class LMSJListBean implements Serializable {

    private String id;
    private String name;
    private String category;
    private String imageUrl;
    private Integer star; // null when the shop has no rating
    private String area;
    private String distance; // null when not searched by location
    private String commentNum;
    /**
     * Both nested types implement Serializable as well; without that, serializing a row holding
     * them would throw NotSerializableException.
     */
    private NewsBean newsBean;
    private VoucherBean voucherBean;
    private String s4ImageUrl;
    private String s4Car;
    private String s4Address;
    private String s4Phone;
    private String s4Url;
    private String schoolName;
    private String schoolPrice;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the boxed value, and unboxing a null to int throws NullPointerException, so test for
     * null first.
     */
    public Integer getStar() {
        return star;
    }

    public String getArea() {
        return area;
    }

    public String getDistance() {
        return distance;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public NewsBean getNewsBean() {
        return newsBean;
    }

    public VoucherBean getVoucherBean() {
        return voucherBean;
    }

    public String getS4ImageUrl() {
        return s4ImageUrl;
    }

    public String getS4Car() {
        return s4Car;
    }

    public String getS4Address() {
        return s4Address;
    }

    public String getS4Phone() {
        return s4Phone;
    }

    public String getS4Url() {
        return s4Url;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolPrice() {
        return schoolPrice;
    }

    /**
     * Holds only the title of the shop's news item.
     */
    public static class NewsBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds only the title of the shop's voucher.
     */
    public static class VoucherBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
