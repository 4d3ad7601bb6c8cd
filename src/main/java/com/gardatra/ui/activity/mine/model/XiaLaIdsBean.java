/*
 * Holds the choices for the order filter drop-down as id and title pairs, with code 200 meaning
 * success.
 */
package com.gardatra.ui.activity.mine.model;

import java.util.List;

/**
 * Choices for the order filter drop-down; code 200 means success.
 */
public class XiaLaIdsBean {

  private int code;
  private List<DataBean> data;

  public int getCode() {
    return code;
  }

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * A boxed Integer, so a missing id stays null rather than 0.
     */
    private Integer id;
    private String title;

    public Integer getId() {
      return id;
    }

    public String getTitle() {
      return title;
    }
  }
}
