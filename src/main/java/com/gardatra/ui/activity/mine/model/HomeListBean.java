/*
 * Holds one page of a store's service orders, with the page count and total beside the rows. Each
 * row carries the member, the plate, the order and store names, the coordinates, a status and a
 * time.
 */
package com.gardatra.ui.activity.mine.model;

import java.util.List;

/**
 * One page of a store's service orders.
 */
public class HomeListBean {

  private DataBean data;
  private boolean success;

  public DataBean getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class DataBean {

    private List<ListBean> list;
    /**
     * The pages and total values are strings, so paging code must parse them before comparing them
     * with a page number.
     */
    private String pages;
    private String total;

    public List<ListBean> getList() {
      return list;
    }

    public String getPages() {
      return pages;
    }

    public String getTotal() {
      return total;
    }

    public static class ListBean {

      /**
       * The int id differs from orderId, which is a separate text identifier.
       */
      private int id;
      /**
       * The coordinates are text and must be parsed before use.
       */
      private String lat;
      private String lon;
      private String memberName;
      private String memberPhone;
      private String memberPlate;
      private String orderId;
      private String signName;
      /**
       * The status and type are text codes as received.
       */
      private String status;
      private String storeName;
      private String time;
      private String type;

      public int getId() {
        return id;
      }

      public String getLat() {
        return lat;
      }

      public String getLon() {
        return lon;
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

      public String getOrderId() {
        return orderId;
      }

      public String getSignName() {
        return signName;
      }

      public String getStatus() {
        return status;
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
}
