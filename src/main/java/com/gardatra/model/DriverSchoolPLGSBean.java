/*
 * Listing row with id, title, image url, star, area and address, all text and read through getters
 * only.
 */
package com.gardatra.model;

public class DriverSchoolPLGSBean {

    private String id;
    private String title;
    private String imageUrl;
    private String star;
    private String area;
    private String address;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStar() {
        return star;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
