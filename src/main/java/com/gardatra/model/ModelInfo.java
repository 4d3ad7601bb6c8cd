package com.gardatra.model;

/**
 * One car model of a brand, as listed by the model picker.
 */
public class ModelInfo {

  private int id;
  private int brandId;
  private String name;
  private String year;

  public int getId() {
    return id;
  }

  public int getBrandId() {
    return brandId;
  }

  public String getName() {
    return name;
  }

  public String getYear() {
    return year;
  }
}
