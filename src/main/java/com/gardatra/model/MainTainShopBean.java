/*
 * A maintenance shop: contact details, area, distance, image, link, coordinates and a discount.
 * lng and lat are strings and must be parsed before they can be used as numbers.
 */
package com.gardatra.model;

public class MainTainShopBean {

    private String id;
    private String name;
    private String telephone;
    private String address;
    private String areaName;
    private String distance;
    private String imageUrl;
    private String url;
    private String lng;
    private String lat;
    private int discount; // percent, 100 = none; read on with getIntExtra("discount", 100)
    private String discountType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDistance() {
        return distance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    /**
     * As a percent, a price of 200.0 at 85 costs 200.0 × 85 / 100 = 170.0. An unset int field
     * reads 0, not 100.
     */
    public int getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }
}
