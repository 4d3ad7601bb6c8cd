/*
 * A read-only record of one station. All fields are text with getters only, including id and
 * distance, so sorting by distance needs the value parsed first.
 */
package com.gardatra.model;

/**
 * A roadside rescue station.
 */
public class SaveStationBean {

  private String distance;
  private String id;
  private String imageUrl;
  private String introduction;
  private String mp;
  private String name;

  public String getDistance() {
    return distance;
  }

  public String getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getIntroduction() {
    return introduction;
  }

  public String getMp() {
    return mp;
  }

  public String getName() {
    return name;
  }
}
