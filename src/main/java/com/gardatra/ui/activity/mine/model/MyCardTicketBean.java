/*
 * Holds the member's bought packages. Each package carries its price, title, owner, order and
 * plate, plus a list of coupons with their names, end times and counts. Package records implement
 * Serializable so they can travel between screens as extras.
 */
package com.gardatra.ui.activity.mine.model;

import java.io.Serializable;
import java.util.List;

/**
 * The member's bought packages (cards) with their coupons; code 200 means success.
 */
public class MyCardTicketBean {

  private int code;
  private List<DataBean> data;
  private boolean success;

  public int getCode() {
    return code;
  }

  public List<DataBean> getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  /**
   * A bought package; passed between screens as an extra.
   */
  public static class DataBean implements Serializable {

    /**
     * Flags kept as text as received, not booleans.
     */
    private String isGiving;
    private String isPresent;
    private List<ListBean> list;
    /**
     * The numeric mealId stands beside a separate text mealIdFlag.
     */
    private int mealId;
    private String mealIdFlag;
    /**
     * The price is text and must be parsed for arithmetic.
     */
    private String mealPrice;
    private String mealTitle;
    private String memberId;
    private String memberName;
    private String memberPhone;
    private String orderId;
    private String payTime;
    private String plate;
    private String type;
    /**
     * The getter is named getUpdate rather than isUpdate.
     */
    private boolean update;

    public String getIsGiving() {
      return isGiving;
    }

    public String getIsPresent() {
      return isPresent;
    }

    public List<ListBean> getList() {
      return list;
    }

    public int getMealId() {
      return mealId;
    }

    public String getMealIdFlag() {
      return mealIdFlag;
    }

    public String getMealPrice() {
      return mealPrice;
    }

    public String getMealTitle() {
      return mealTitle;
    }

    public String getMemberId() {
      return memberId;
    }

    public String getMemberName() {
      return memberName;
    }

    public String getMemberPhone() {
      return memberPhone;
    }

    public String getOrderId() {
      return orderId;
    }

    public String getPayTime() {
      return payTime;
    }

    public String getPlate() {
      return plate;
    }

    public String getType() {
      return type;
    }

    public boolean getUpdate() {
      return update;
    }

    /**
     * Must stay Serializable, because DataBean holds a list of these and serializing a DataBean
     * extra fails on any non-serializable element.
     */
    public static class ListBean implements Serializable {

      private String couponName;
      private String endTime;
      /**
       * The count of this coupon, as an int.
       */
      private int num;

      public String getCouponName() {
        return couponName;
      }

      public String getEndTime() {
        return endTime;
      }

      public int getNum() {
        return num;
      }
    }
  }
}
