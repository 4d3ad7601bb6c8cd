/*
 * One part of a plan, read-only once loaded. Its fields are all String or int, so Java
 * serialization can write it without needing any other type to be Serializable.
 */
package com.gardatra.model;

import java.io.Serializable;

/**
 * A maintenance part of a plan; passed between screens as an extra.
 */
public class SerializablePartBean implements Serializable {

  private String imageUrl;
  private int itemId;
  private String memberPrice;
  private String name;
  /**
   * num and both prices are text, so a line total needs them parsed first.
   */
  private String num;
  private String originalPrice;
  private String url;

  public String getImageUrl() {
    return imageUrl;
  }

  public int getItemId() {
    return itemId;
  }

  public String getMemberPrice() {
    return memberPrice;
  }

  public String getName() {
    return name;
  }

  public String getNum() {
    return num;
  }

  public String getOriginalPrice() {
    return originalPrice;
  }

  public String getUrl() {
    return url;
  }
}
