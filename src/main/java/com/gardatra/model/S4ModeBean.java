package com.gardatra.model;

/**
 * A car model sold by a 4S shop; prices are in units of 10,000 yuan.
 */
public class S4ModeBean {

  private String cheapPrice;
  private String guidePrice;
  private String id;
  private String imageUrl;
  private String name;
  private String price;
  private String url;

  public String getCheapPrice() {
    return cheapPrice;
  }

  public String getGuidePrice() {
    return guidePrice;
  }

  public String getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getName() {
    return name;
  }

  public String getPrice() {
    return price;
  }

  public String getUrl() {
    return url;
  }
}
