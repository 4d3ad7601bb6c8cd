/*
 * Holds the red packet account figures under a data list. The money amounts are strings, and only
 * the invite count is numeric.
 */
package com.gardatra.ui.activity.mine.hongbao.model;

import java.util.List;

/**
 * The member's red packet account.
 */
public class HongBaoBean {

  private List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * The amounts are text as received and must be parsed before any arithmetic.
     */
    private String balance;
    private String bounty;
    private String cash;
    private int inviteNum;
    private String total;

    public String getBalance() {
      return balance;
    }

    public String getBounty() {
      return bounty;
    }

    public String getCash() {
      return cash;
    }

    /**
     * The number of members invited, as an int.
     */
    public int getInviteNum() {
      return inviteNum;
    }

    public String getTotal() {
      return total;
    }
  }
}
