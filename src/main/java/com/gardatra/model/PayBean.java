/*
 * Carries one traffic fine in both directions. Fields read from the list have getters, while
 * fields filled in before sending, such as cityId, isServer and memberMp, have setters only. Being
 * Serializable with only String and double fields, it can be written whole by Java serialization.
 */
package com.gardatra.model;

import java.io.Serializable;

/**
 * A traffic fine to pay: read from the fine list and sent as JSON when the payment order is made.
 */
public class PayBean implements Serializable {

  private String cityId;
  private String createTime;
  private String imageUrl;
  private String isServer;
  private String jhUrl;
  private String memberMp;
  private String money;
  private String mp;
  private String name;
  private String num;
  private String orderId;
  private String payFineId;
  /**
   * serviceMoney is a double while money is text, so a total needs money parsed first. For
   * example, "200" plus 5.0 gives 205.0 after Double.parseDouble.
   */
  private double serviceMoney;
  private String status;
  /**
   * status and tradeStatus have getters only, so nothing here changes them.
   */
  private String tradeStatus;

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  public String getCreateTime() {
    return createTime;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setIsServer(String isServer) {
    this.isServer = isServer;
  }

  public String getJhUrl() {
    return jhUrl;
  }

  public void setMemberMp(String memberMp) {
    this.memberMp = memberMp;
  }

  public String getMoney() {
    return money;
  }

  public void setMoney(String money) {
    this.money = money;
  }

  public String getMp() {
    return mp;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getNum() {
    return num;
  }

  public void setNum(String num) {
    this.num = num;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getPayFineId() {
    return payFineId;
  }

  public double getServiceMoney() {
    return serviceMoney;
  }

  public void setServiceMoney(double serviceMoney) {
    this.serviceMoney = serviceMoney;
  }

  public String getStatus() {
    return status;
  }

  public String getTradeStatus() {
    return tradeStatus;
  }
}
