package com.gardatra.model;

/**
 * A car-buying guide article.
 */
public class WSCSStrategyBean {

  private String imageUrl;
  private String source;
  private String title;
  private String url;

  public String getImageUrl() {
    return imageUrl;
  }

  public String getSource() {
    return source;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
