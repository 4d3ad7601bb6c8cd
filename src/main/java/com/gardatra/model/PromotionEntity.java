package com.gardatra.model;

/**
 * A 4S shop promotion; days is the number of days left.
 */
public class PromotionEntity {

  private String days;
  private String imageUrl;
  private String startDay;
  private String title;
  private String url;

  public String getDays() {
    return days;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getStartDay() {
    return startDay;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
