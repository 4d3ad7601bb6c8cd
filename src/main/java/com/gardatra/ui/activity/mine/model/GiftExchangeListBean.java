/*
 * Holds the gifts that points can be exchanged for, each with an id, notes and type, beside a code
 * and success flag.
 */
package com.gardatra.ui.activity.mine.model;

import java.util.List;

/**
 * Gifts that points can be exchanged for.
 */
public class GiftExchangeListBean {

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

  public static class DataBean {

    /**
     * A numeric id, while the type stays as text.
     */
    private int id;
    private String notes;
    private String type;

    public int getId() {
      return id;
    }

    public String getNotes() {
      return notes;
    }

    public String getType() {
      return type;
    }
  }
}
