/*
 * Holds the packages the member has given away under data.list. Each record has the order name,
 * the time given, the recipient's phone and a status.
 */
package com.gardatra.ui.activity.mine.model;

import java.util.List;

/**
 * Packages the member has given away.
 */
public class ZengSongListBean {

  private DataBean data;
  private boolean success;

  public DataBean getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class DataBean {

    /**
     * Null when the answer had no list field.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
      return list;
    }

    public static class ListBean {

      private String orderName;
      private String presentTime;
      private String recipientPhone;
      /**
       * The status is a text code as received.
       */
      private String status;

      public String getOrderName() {
        return orderName;
      }

      public String getPresentTime() {
        return presentTime;
      }

      public String getRecipientPhone() {
        return recipientPhone;
      }

      public String getStatus() {
        return status;
      }
    }
  }
}
