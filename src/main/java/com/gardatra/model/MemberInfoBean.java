/*
 * A member's profile: personal fields plus the details of one car. Only getters exist, so the
 * values stay as loaded.
 */
package com.gardatra.model;

public class MemberInfoBean {

    /**
     * id is the only numeric field. modelId, although it is an id, is kept as text.
     */
    private int id;
    private String name;
    private String mp;
    private String sex;
    private String photo;
    private String sfz;
    private String carNum;
    private String carFrameNum;
    private String carEngineNum;
    private String modelId;
    private String carModelName;
    /**
     * buyCarDate is text in whatever format the data uses; nothing here parses it.
     */
    private String buyCarDate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMp() {
        return mp;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSfz() {
        return sfz;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarFrameNum() {
        return carFrameNum;
    }

    public String getCarEngineNum() {
        return carEngineNum;
    }

    public String getModelId() {
        return modelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getBuyCarDate() {
        return buyCarDate;
    }
}
