package com.gardatra.ui.activity.home.huodong.model;

/**
 * Answer to adding a member for a package; code 200 means success.
 */
public class AddUserBean {

  private int code;
  private int data;
  private String msg;
  private boolean success;

  public int getCode() {
    return code;
  }

  public int getData() {
    return data;
  }

  public String getMsg() {
    return msg;
  }

  public boolean isSuccess() {
    return success;
  }
}
