/*
 * Holds a booking reply: code reports the outcome, and data, a nested DataBean, carries the store,
 * meal, member, plate, time and type details for display.
 */
package com.gardatra.ui.activity.home.kqyy.model;

/**
 * Summary of a service booking; code 200 means success.
 */
public class YuDingSucessBean {

  /**
   * Compared as an int; if nothing sets it, it stays 0, which is not the success value.
   */
  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  /**
   * Every field, price and time included, is a String, so values are shown as sent and must be
   * parsed before any arithmetic.
   */
  public static class DataBean {

    private String address;
    private String mealPrice;
    private String mealTitle;
    private String memberName;
    private String memberPhone;
    private String memberPlate;
    private String phone;
    private String signNames;
    private String storeName;
    private String time;
    private String type;

    public String getAddress() {
      return address;
    }

    public String getMealPrice() {
      return mealPrice;
    }

    public String getMealTitle() {
      return mealTitle;
    }

    public String getMemberName() {
      return memberName;
    }

    public String getMemberPhone() {
      return memberPhone;
    }

    public String getMemberPlate() {
      return memberPlate;
    }

    public String getPhone() {
      return phone;
    }

    public String getSignNames() {
      return signNames;
    }

    public String getStoreName() {
      return storeName;
    }

    public String getTime() {
      return time;
    }

    public String getType() {
      return type;
    }
  }
}
