/*
 * Read-only reply holding a success flag, a CountBean with the invite count as text, and a list of
 * invited people with name, phone, plate and creation time.
 */
package com.gardatra.ui.activity.home.huodong.model;

import java.util.List;

/**
 * People invited by the member, with their count.
 */
public class YaoQingDetailsBean {

  private CountBean count;
  private List<DataBean> data;
  private boolean success;

  public CountBean getCount() {
    return count;
  }

  public List<DataBean> getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class CountBean {

    /**
     * The count arrives as a string such as "3", so parse it before arithmetic. Nothing here ties
     * it to the size of data.
     */
    private String num;

    public String getNum() {
      return num;
    }
  }

  public static class DataBean {

    private String createTime;
    private String memberName;
    private String phone;
    private String plate;

    public String getCreateTime() {
      return createTime;
    }

    public String getMemberName() {
      return memberName;
    }

    public String getPhone() {
      return phone;
    }

    public String getPlate() {
      return plate;
    }
  }
}
