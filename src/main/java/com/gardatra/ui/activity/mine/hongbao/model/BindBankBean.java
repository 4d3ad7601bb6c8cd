/*
 * Holds the member's bound bank cards as a list of card records. There are no setters, so fields
 * hold null or 0 until filled reflectively.
 */
package com.gardatra.ui.activity.mine.hongbao.model;

import java.util.List;

/**
 * The member's bank cards.
 */
public class BindBankBean {

  /**
   * Null when the answer had no data field.
   */
  private List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * The card number is kept as text, and id is numeric.
     */
    private String cardNum;
    private int id;
    private String name;
    private String phone;
    private String status;

    public String getCardNum() {
      return cardNum;
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getPhone() {
      return phone;
    }

    public String getStatus() {
      return status;
    }
  }
}
