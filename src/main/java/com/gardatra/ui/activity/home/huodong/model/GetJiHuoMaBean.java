package com.gardatra.ui.activity.home.huodong.model;

/**
 * The package an activation code belongs to.
 */
public class GetJiHuoMaBean {

  private int mealId;

  public int getMealId() {
    return mealId;
  }
}
