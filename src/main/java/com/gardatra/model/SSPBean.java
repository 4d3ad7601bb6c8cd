/*
 * One post with its theme, image and counts. Only the like flag and the like count can change
 * after loading.
 */
package com.gardatra.model;

import java.io.Serializable;

/**
 * A snapshot post (photo report) with its like and comment counts.
 */
public class SSPBean implements Serializable {

  private String commentCount;
  private String createtime;
  private boolean good;
  private String goodCount;
  private int id;
  private String imageUrl;
  private String mp;
  private String theme;

  public String getCommentCount() {
    return commentCount;
  }

  public String getCreatetime() {
    return createtime;
  }

  public boolean isGood() {
    return good;
  }

  public void setGood(boolean good) {
    this.good = good;
  }

  public String getGoodCount() {
    return goodCount;
  }

  /**
   * goodCount is text, so a caller changing the count parses and formats it, for example "12" to
   * "13". The good flag is held separately, and nothing here keeps the two in step.
   */
  public void setGoodCount(String goodCount) {
    this.goodCount = goodCount;
  }

  public int getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getMp() {
    return mp;
  }

  public String getTheme() {
    return theme;
  }
}
