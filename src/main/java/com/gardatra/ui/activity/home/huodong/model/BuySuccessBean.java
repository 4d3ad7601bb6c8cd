/*
 * Read-only reply that wraps a success flag and a DataBean with the paid order's details as
 * strings. Check success, and check data for null, before reading the nested fields.
 */
package com.gardatra.ui.activity.home.huodong.model;

/**
 * Summary of a paid package order.
 */
public class BuySuccessBean {

  private DataBean data;
  private boolean success;

  public DataBean getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class DataBean {

    private String createTime;
    /**
     * mealPrice is a string, so any sum or comparison must parse it first. createTime is also raw
     * text and is not parsed here.
     */
    private String mealPrice;
    private String mealTitle;
    private String memberName;
    private String memberPlate;
    private String orderId;
    private String type;

    public String getCreateTime() {
      return createTime;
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

    public String getMemberPlate() {
      return memberPlate;
    }

    public String getOrderId() {
      return orderId;
    }

    public String getType() {
      return type;
    }
  }
}
