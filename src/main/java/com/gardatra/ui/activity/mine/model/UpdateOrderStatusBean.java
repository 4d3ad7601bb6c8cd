package com.gardatra.ui.activity.mine.model;

/**
 * Answer to an order status change.
 */
public class UpdateOrderStatusBean {

  private boolean success;

  public boolean isSuccess() {
    return success;
  }
}
