/*
 * Request data made of carNum, name, mp, smsCode and remark. It has setters only, and nothing here
 * reads the fields back.
 */
package com.gardatra.model;

public class CarMoveInfo {

    private String carNum;
    private String name;
    private String mp;
    private String smsCode;
    private String remark;

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
