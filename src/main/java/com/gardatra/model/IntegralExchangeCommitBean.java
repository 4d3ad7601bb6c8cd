/*
 * Request for redeeming a points product, built up through setters. It names the item, quantity,
 * city and shop, the buyer's mp, and the delivery name, mp, city and address. It has setters only
 * and no getters.
 */
package com.gardatra.model;

public class IntegralExchangeCommitBean {

    private String id;
    /**
     * productId and num are boxed Integers and stay null until set. cityId and eid are ints that
     * default to 0, so an unset city or shop reads as 0.
     */
    private Integer productId;
    private Integer num;
    private int cityId;
    private int eid;
    private String mp;
    private String receiverName;
    private String receiverMp;
    /**
     * receiverCityId is a String, unlike the int cityId above.
     */
    private String receiverCityId;
    private String receiverAddress;

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverMp(String receiverMp) {
        this.receiverMp = receiverMp;
    }

    public void setReceiverCityId(String receiverCityId) {
        this.receiverCityId = receiverCityId;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }
}
