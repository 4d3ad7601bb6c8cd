/*
 * Setter-only request to buy a voucher from a shop: eid, voucherId, memberMp, quantity, price, app
 * version and device name. num is a String while price is a double and eid an int, so an unset
 * price or eid reads 0.
 */
package com.gardatra.model;

public class LMSJCommitBean {

    private int eid;
    private String voucherId;
    private String memberMp;
    private String num;
    private double price;
    private String versionName;
    private String deviceName;

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public void setMemberMp(String memberMp) {
        this.memberMp = memberMp;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
