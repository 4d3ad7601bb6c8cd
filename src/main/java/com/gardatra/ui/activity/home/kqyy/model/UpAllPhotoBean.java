package com.gardatra.ui.activity.home.kqyy.model;

/**
 * URL of an uploaded photo.
 */
public class UpAllPhotoBean {

  private String data;

  public String getData() {
    return data;
  }
}
