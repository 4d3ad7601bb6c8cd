/*
 * Holds a server reply as three read-only values: a numeric code, a message and a boolean success
 * flag.
 */
package com.gardatra.ui.activity.home.kqyy.model;

/**
 * Plain answer; code 200 means success.
 */
public class SuccessBean {

  private int code;
  private String msg;
  private boolean success;

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public boolean isSuccess() {
    return success;
  }
}
