package com.gardatra.model;

/**
 * A price range, or a car series in one, with the number of models.
 */
public class WSCSPriceRangeBean {

  private String description;
  private String highPrice;
  private String id;
  private String lowPrice;
  private String name;
  private String num;
  private String pic;

  public String getDescription() {
    return description;
  }

  public String getHighPrice() {
    return highPrice;
  }

  public String getId() {
    return id;
  }

  public String getLowPrice() {
    return lowPrice;
  }

  public String getName() {
    return name;
  }

  public String getNum() {
    return num;
  }

  public String getPic() {
    return pic;
  }
}
