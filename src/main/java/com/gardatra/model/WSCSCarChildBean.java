/*
 * Read-only maker record that holds a name and a list of BrandListBean rows, each with an id,
 * initial, name, picture and price bounds. Nothing has a setter, so only reflection-based parsing
 * fills them.
 */
package com.gardatra.model;

import java.util.List;

/**
 * A car maker of a brand with its series.
 */
public class WSCSCarChildBean {

  /**
   * The list stays null when the data has none, so check for null before iterating it.
   */
  private List<BrandListBean> brandList;
  private String name;

  public List<BrandListBean> getBrandList() {
    return brandList;
  }

  public String getName() {
    return name;
  }

  public static class BrandListBean {

    /**
     * The price bounds are kept as strings, so no numeric range or low-to-high order is enforced
     * here.
     */
    private String highPrice;
    private String id;
    private String initial;
    private String lowPrice;
    private String name;
    private String pic;

    public String getHighPrice() {
      return highPrice;
    }

    public String getId() {
      return id;
    }

    public String getInitial() {
      return initial;
    }

    public String getLowPrice() {
      return lowPrice;
    }

    public String getName() {
      return name;
    }

    public String getPic() {
      return pic;
    }
  }
}
