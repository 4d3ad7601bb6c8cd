/*
 * Holds recent withdrawals across all members. Each record has the amount, the model name, a photo
 * URL, the time and the user name.
 */
package com.gardatra.ui.activity.mine.hongbao.model;

import java.util.List;

/**
 * Latest withdrawals of all members.
 */
public class PaiHangBean {

  private List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    /**
     * The amount and the time are both text as received.
     */
    private String cash;
    private String modelName;
    private String photoUrl;
    private String time;
    private String userName;

    public String getCash() {
      return cash;
    }

    public String getModelName() {
      return modelName;
    }

    public String getPhotoUrl() {
      return photoUrl;
    }

    public String getTime() {
      return time;
    }

    public String getUserName() {
      return userName;
    }
  }
}
