package com.gardatra.ui.activity.home.huodong.model;

/**
 * Answer to a service booking; code 200 means success.
 */
public class YuYueBean {

  private int code;
  private String ids;
  private String msg;

  public int getCode() {
    return code;
  }

  public String getIds() {
    return ids;
  }

  public String getMsg() {
    return msg;
  }
}
