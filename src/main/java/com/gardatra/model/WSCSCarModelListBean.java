package com.gardatra.model;

/**
 * A car model of a series; price 0 means no quote.
 */
public class WSCSCarModelListBean {

  private String id;
  private String name;
  private double price;
  private String year;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public double getPrice() {
    return price;
  }

  public String getYear() {
    return year;
  }
}
