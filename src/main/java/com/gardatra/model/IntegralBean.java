/*
 * One item of a points store: id, title, feature text, price, image and link, plus a clickable
 * flag that only setClickable changes.
 */
package com.gardatra.model;

public class IntegralBean {

    private String id;
    private String title;
    private String feature;
    /**
     * price is an int, so it holds only whole points and reads 0 if never filled.
     */
    private int price;
    private String imageUrl;
    private String url;
    private boolean clickable; // local state, not sent by the server

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFeature() {
        return feature;
    }

    public int getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClickable() {
        return clickable;
    }

    /**
     * The only setter here; clickable starts false until it is called.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
