package com.gardatra.model;

/**
 * Step four of the sell-car form: description and image URLs joined by "#".
 */
public class StepForthInfoBean {

  private String description;
  private String imgUrls;

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImgUrls() {
    return imgUrls;
  }

  public void setImgUrls(String imgUrls) {
    this.imgUrls = imgUrls;
  }
}
