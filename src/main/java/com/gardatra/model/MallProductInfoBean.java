/*
 * Holds one product's listing data as a mutable bean, with one getter and one setter per field and
 * no logic between them. Every field is a wrapper type, so each reads null until its setter runs.
 */
package com.gardatra.model;

public class MallProductInfoBean {

  private Integer id;
  private String title;
  private String imageUrl;
  private Integer scoreRat;
  private String expressFeeType;
  private Double orgPrice;
  private Double dicPrice;
  /**
   * This is a Boolean wrapper, not a boolean, so unboxing getIsSellOut() into a primitive throws
   * NullPointerException while it is unset. The getter name makes the bean property isSellOut.
   */
  private Boolean isSellOut;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public Integer getScoreRat() {
    return scoreRat;
  }

  public void setScoreRat(Integer scoreRat) {
    this.scoreRat = scoreRat;
  }

  public String getExpressFeeType() {
    return expressFeeType;
  }

  public void setExpressFeeType(String expressFeeType) {
    this.expressFeeType = expressFeeType;
  }

  public Double getOrgPrice() {
    return orgPrice;
  }

  public void setOrgPrice(Double orgPrice) {
    this.orgPrice = orgPrice;
  }

  public Double getDicPrice() {
    return dicPrice;
  }

  public void setDicPrice(Double dicPrice) {
    this.dicPrice = dicPrice;
  }

  public Boolean getIsSellOut() {
    return isSellOut;
  }

  public void setIsSellOut(Boolean isSellOut) {
    this.isSellOut = isSellOut;
  }
}
