/*
 * Read-only order row with no setters, so only reflection such as JSON parsing fills it. Every
 * field is a string except discountPrice.
 */
package com.gardatra.model;

/**
 * A car inspection booking. orderNum is the number of such orders when it comes in MyOrderBean.
 */
public class YYJCOrderBean {

  private String carNum;
  private String carType;
  private String checkDate;
  private String checkcarType;
  private String cityId;
  /**
   * discountPrice is an int while price is a string, so price must be parsed before the two are
   * compared or subtracted. A missing discount reads 0.
   */
  private int discountPrice;
  /**
   * The coordinates are stored as strings, so parse them before using them as numbers.
   */
  private String lat;
  private String lng;
  private String name;
  private String orderId;
  private String orderNum;
  private String price;
  /**
   * status, statusDetail and redpacketStatus are free strings, and this class enforces no allowed
   * values.
   */
  private String redpacketStatus;
  private String status;
  private String statusDetail;

  public String getCarNum() {
    return carNum;
  }

  public String getCarType() {
    return carType;
  }

  public String getCheckDate() {
    return checkDate;
  }

  public String getCheckcarType() {
    return checkcarType;
  }

  public String getCityId() {
    return cityId;
  }

  public int getDiscountPrice() {
    return discountPrice;
  }

  public String getLat() {
    return lat;
  }

  public String getLng() {
    return lng;
  }

  public String getName() {
    return name;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getOrderNum() {
    return orderNum;
  }

  public String getPrice() {
    return price;
  }

  public String getRedpacketStatus() {
    return redpacketStatus;
  }

  public String getStatus() {
    return status;
  }

  public String getStatusDetail() {
    return statusDetail;
  }
}
