/*
 * Holds the amounts offered for withdrawal as a list of whole-number values.
 */
package com.gardatra.ui.activity.mine.hongbao.model;

import java.util.List;

/**
 * Amounts that can be withdrawn.
 */
public class MoneyXuanZeBean {

  private List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * An int, so fractional amounts cannot be represented.
     */
    private int money;

    public int getMoney() {
      return money;
    }
  }
}
