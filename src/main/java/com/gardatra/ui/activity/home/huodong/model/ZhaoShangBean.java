package com.gardatra.ui.activity.home.huodong.model;

/**
 * Bank card payment request for the pay page.
 */
public class ZhaoShangBean {

  private String jsonRequestData;
  private String msg;
  private boolean success;

  public String getJsonRequestData() {
    return jsonRequestData;
  }

  public String getMsg() {
    return msg;
  }

  public boolean isSuccess() {
    return success;
  }
}
