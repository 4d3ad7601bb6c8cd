package com.gardatra.ui.activity.mine.hongbao.model;

/**
 * Plain answer; code 200 means success.
 */
public class UpdateSuccessBean {

  private int code;
  private String msg;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}
