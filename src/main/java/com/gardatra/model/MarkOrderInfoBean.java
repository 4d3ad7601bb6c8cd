/*
 * Carries the data for placing one order: amounts, recipient details, ids and a list of product
 * lines, where each line is a nested bean of three Integer values. The outer bean is filled
 * through setters and read back through getters. Nothing is validated or computed here, so amounts
 * such as payPrice and costScore must already be worked out by the caller.
 */
package com.gardatra.model;

import java.util.List;

public class MarkOrderInfoBean {
  private String mp;
  private String message;
  private Double payPrice; // 需要支付的金额
  private Integer costScore; // 需要消耗的积分
  private String consignee;
  private String consigneePhone;
  private String deliverAddress; // 收货地址信息
  private Integer eid;
  private Integer eCityId;

  /**
   * setpList stores the caller's list by reference, so later changes to that list show up here.
   * Because of the odd capital, the accessors getpList and setpList give the bean property pList.
   */
  private List<MallOrderRelevantProductReqBean> pList;

  /**
   * deviceName and versionName are left out of toString, so printed output does not show them.
   */
  private String deviceName;
  private String versionName;

  public String getMp() {
    return mp;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public Double getPayPrice() {
    return payPrice;
  }

  public void setPayPrice(Double payPrice) {
    this.payPrice = payPrice;
  }

  public Integer getCostScore() {
    return costScore;
  }

  public void setCostScore(Integer costScore) {
    this.costScore = costScore;
  }

  public String getConsignee() {
    return consignee;
  }

  public void setConsignee(String consignee) {
    this.consignee = consignee;
  }

  public String getConsigneePhone() {
    return consigneePhone;
  }

  public void setConsigneePhone(String consigneePhone) {
    this.consigneePhone = consigneePhone;
  }

  public String getDeliverAddress() {
    return deliverAddress;
  }

  public void setDeliverAddress(String deliverAddress) {
    this.deliverAddress = deliverAddress;
  }

  public Integer getEid() {
    return eid;
  }

  public void setEid(Integer eid) {
    this.eid = eid;
  }

  /**
   * The lower-case e after get follows the field name, so this accessor pair exposes the bean
   * property eCityId.
   */
  public Integer geteCityId() {
    return eCityId;
  }

  public void seteCityId(Integer eCityId) {
    this.eCityId = eCityId;
  }

  public List<MallOrderRelevantProductReqBean> getpList() {
    return pList;
  }

  public void setpList(List<MallOrderRelevantProductReqBean> pList) {
    this.pList = pList;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  @Override
  public String toString() {
    // String fields are quoted and numbers are printed bare. pList is rendered by the list's own
    // toString, which calls each line item's toString, and a null list prints as null.
    return "MarkOrderInfoBean{" +
        "mp='" + mp + '\'' +
        ", message='" + message + '\'' +
        ", payPrice=" + payPrice +
        ", costScore=" + costScore +
        ", consignee='" + consignee + '\'' +
        ", consigneePhone='" + consigneePhone + '\'' +
        ", deliverAddress='" + deliverAddress + '\'' +
        ", eid=" + eid +
        ", eCityId=" + eCityId +
        ", pList=" + pList +
        '}';
  }

  public static class MallOrderRelevantProductReqBean {

    private Integer pId;
    private Integer specificId;
    private Integer nums;

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so a line item
     * is built only by passing all three values at once, and nulls are accepted unchanged. As a
     * static nested class it needs no enclosing MarkOrderInfoBean instance.
     */
    public MallOrderRelevantProductReqBean(Integer pId, Integer specificId, Integer nums) {
      this.pId = pId;
      this.specificId = specificId;
      this.nums = nums;
    }

    public Integer getpId() {
      return pId;
    }

    public void setpId(Integer pId) {
      this.pId = pId;
    }

    public Integer getSpecificId() {
      return specificId;
    }

    public void setSpecificId(Integer specificId) {
      this.specificId = specificId;
    }

    public Integer getNums() {
      return nums;
    }

    public void setNums(Integer nums) {
      this.nums = nums;
    }

    @Override
    public String toString() {
      return "MallOrderRelevantProductReqBean{" +
          "pId=" + pId +
          ", specificId=" + specificId +
          ", nums=" + nums +
          '}';
    }
  }

}
