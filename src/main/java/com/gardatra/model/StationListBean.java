/*
 * Groups stations by area for a two-level picker. The area's chosed flag has a setter, so the
 * picker can mark an area, while each station's selected flag has only a getter.
 */
package com.gardatra.model;

import java.util.List;

/**
 * An area with its inspection stations, for the station picker.
 */
public class StationListBean {

  private String name;
  private boolean chosed;
  private List<DepaterListBean> depaterList;

  public String getName() {
    return name;
  }

  public boolean isChosed() {
    return chosed;
  }

  public void setChosed(boolean chosed) {
    this.chosed = chosed;
  }

  public List<DepaterListBean> getDepaterList() {
    return depaterList;
  }

  public static class DepaterListBean {

    private String address;
    private int id;
    /**
     * lat and lng are text, so a map position needs Double.parseDouble on each.
     */
    private String lat;
    private String lng;
    private String name;
    private String price;
    /**
     * price and priceDisplay are kept apart, and nothing here derives one from the other.
     */
    private String priceDisplay;
    private int score;
    private boolean selected;

    public String getAddress() {
      return address;
    }

    public int getId() {
      return id;
    }

    public String getLat() {
      return lat;
    }

    public String getLng() {
      return lng;
    }

    public String getName() {
      return name;
    }

    public String getPrice() {
      return price;
    }

    public String getPriceDisplay() {
      return priceDisplay;
    }

    public int getScore() {
      return score;
    }

    public boolean isSelected() {
      return selected;
    }
  }
}
