package com.gardatra.ui.activity.home.huodong.model;

import java.util.List;

/**
 * The service packages on offer; code 200 means success.
 */
public class TaocanYuDingBean {

  private int code;
  private List<DataBean> data;

  public int getCode() {
    return code;
  }

  public List<DataBean> getData() {
    return data;
  }

  /**
   * A package with its items.
   */
  public static class DataBean {

    private int id;
    private List<ListBean> list;
    private String price;
    private String title;

    public int getId() {
      return id;
    }

    public List<ListBean> getList() {
      return list;
    }

    public String getPrice() {
      return price;
    }

    public String getTitle() {
      return title;
    }

    /**
     * An item of a package; ids 2 and 3 are the two options to choose from.
     */
    public static class ListBean {

      private int id;
      private String notes;
      private int price;
      private String title;

      public int getId() {
        return id;
      }

      public String getNotes() {
        return notes;
      }

      public int getPrice() {
        return price;
      }

      public String getTitle() {
        return title;
      }
    }
  }
}
