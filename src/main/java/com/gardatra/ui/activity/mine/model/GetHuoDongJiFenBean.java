/*
 * Holds the member's activity points as a single score string inside data, beside a success flag.
 */
package com.gardatra.ui.activity.mine.model;

/**
 * The member's activity points.
 */
public class GetHuoDongJiFenBean {

  private DataBean data;
  private boolean success;

  public DataBean getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class DataBean {

    /**
     * The points are text and must be parsed for arithmetic.
     */
    private String score;

    public String getScore() {
      return score;
    }
  }
}
