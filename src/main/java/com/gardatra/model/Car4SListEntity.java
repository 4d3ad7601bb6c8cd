/*
 * Dealer list row with eid, name, address, telephonee, auto, image url and page url, all kept as
 * text. It has getters only, so the fields are set by code that writes them directly.
 */
package com.gardatra.model;

public class Car4SListEntity {

    private String eid;
    private String name;
    private String address;
    private String telephonee;
    private String auto;
    private String imageUrl;
    private String url;

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephonee() {
        return telephonee;
    }

    public String getAuto() {
        return auto;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
