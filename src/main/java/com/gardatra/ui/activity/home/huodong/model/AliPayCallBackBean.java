package com.gardatra.ui.activity.home.huodong.model;

/**
 * Alipay order string for a package payment.
 */
public class AliPayCallBackBean {

  private String data;
  private boolean success;

  public String getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }
}
