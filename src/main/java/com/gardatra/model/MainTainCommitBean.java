/*
 * Gathers the fields of a maintenance order in one mutable bean: identifiers, two phone fields, a
 * name, an amount, a list of parts, a coupon id and a score. No field is checked, defaulted or
 * computed from another, and toString is the only method beyond the accessors.
 */
package com.gardatra.model;

import java.util.List;

public class MainTainCommitBean {

    private String orderId;
    /**
     * The numeric fields are boxed Integer and Double, so each can be null when unset, and
     * unboxing a null one into int or double throws NullPointerException.
     */
    private Integer cityId;
    private Integer modelId;
    private Integer factoryId;
    private Integer projectId;
    private String mp;
    private String memberMp;
    private String name;
    /**
     * Double holds binary floating point, so for example 0.1 + 0.2 is not exactly 0.3; sums that
     * must be exact need conversion before adding.
     */
    private Double money;
    private List<SerializablePartBean> partList;
    private String couponId;
    private Integer score;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(Integer factoryId) {
        this.factoryId = factoryId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getMemberMp() {
        return memberMp;
    }

    public void setMemberMp(String memberMp) {
        this.memberMp = memberMp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public List<SerializablePartBean> getPartList() {
        return partList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through this bean.
     */
    public void setPartList(List<SerializablePartBean> partList) {
        this.partList = partList;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Builds the text from every field, formats partList through its own toString, and prints
        // unset fields as the word null.
        return "MainTainCommitBean{" +
                "orderId='" + orderId + '\'' +
                ", cityId=" + cityId +
                ", modelId=" + modelId +
                ", factoryId=" + factoryId +
                ", projectId=" + projectId +
                ", mp='" + mp + '\'' +
                ", memberMp='" + memberMp + '\'' +
                ", name='" + name + '\'' +
                ", money=" + money +
                ", partList=" + partList +
                ", couponId='" + couponId + '\'' +
                ", score=" + score +
                '}';
    }
}
