package com.gardatra.ui.activity.home.huodong.model;

/**
 * Answer to an activation; code 200 means success.
 */
public class JiHuoTiJiaoBean {

  private int code;
  private String msg;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }
}
