/*
 * Collects a comment and star rating for one product of an order. It has setters only, so it is
 * built up field by field and then read as a whole.
 */
package com.gardatra.model;

/**
 * Comment on an order, sent as JSON.
 */
public class OrderCommentBean {

  private String content;
  private int eid;
  private String imageUrl;
  private String mp;
  private String orderId;
  private int productId;
  /**
   * star is text, so a rating of 4 is set as "4".
   */
  private String star;

  public void setContent(String content) {
    this.content = content;
  }

  public void setEid(int eid) {
    this.eid = eid;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public void setStar(String star) {
    this.star = star;
  }
}
