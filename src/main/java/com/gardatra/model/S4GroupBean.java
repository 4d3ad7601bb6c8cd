package com.gardatra.model;

/**
 * A promotion group of a 4S shop.
 */
public class S4GroupBean {

  private String imageUrl;
  private String title;
  private String url;

  public String getImageUrl() {
    return imageUrl;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
