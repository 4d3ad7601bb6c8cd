/*
 * Read-only response wrapper: a code, then data holding a list of policy rows with id, name and
 * phone. data and its list can each be null when absent, so check both before use.
 */
package com.gardatra.ui.activity.home.cxyw.model;

import java.util.List;

/**
 * The member's insurance policies; code 200 means success.
 */
public class CheXianListBean {

  private int code;
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public static class DataBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
      return list;
    }

    public static class ListBean {

      private int id;
      private String name;
      private String phone;

      public int getId() {
        return id;
      }

      public String getName() {
        return name;
      }

      public String getPhone() {
        return phone;
      }
    }
  }
}
