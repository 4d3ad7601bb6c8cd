/*
 * Holds an insurance lookup reply: success and msg report the outcome, and data carries the
 * insured person's address, card, drive, name and phone.
 */
package com.gardatra.ui.activity.home.kqyy.model;

/**
 * An insurance policy with the insured person.
 */
public class BaoXianDetailsBean {

  private DataBean data;
  private String msg;
  private boolean success;

  public DataBean getData() {
    return data;
  }

  public String getMsg() {
    return msg;
  }

  public boolean isSuccess() {
    return success;
  }

  /**
   * Every field is a String, so a value such as the phone keeps any leading zero.
   */
  public static class DataBean {

    private String address;
    private String card;
    private String drive;
    private String name;
    private String phone;

    public String getAddress() {
      return address;
    }

    public String getCard() {
      return card;
    }

    public String getDrive() {
      return drive;
    }

    public String getName() {
      return name;
    }

    public String getPhone() {
      return phone;
    }
  }
}
