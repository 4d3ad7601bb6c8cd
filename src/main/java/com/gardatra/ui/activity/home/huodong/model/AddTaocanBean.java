/*
 * Read-only order reply holding a success flag, a message and the new order id. It has no setters,
 * so only reflection fills it.
 */
package com.gardatra.ui.activity.home.huodong.model;

/**
 * Answer to placing a package order.
 */
public class AddTaocanBean {

  private String msg;
  private String orderId;
  private boolean success;

  public String getMsg() {
    return msg;
  }

  public String getOrderId() {
    return orderId;
  }

  public boolean isSuccess() {
    return success;
  }
}
