/*
 * Read-only brand row. It has no setters or constructor, so its four strings stay null unless
 * reflection, such as a JSON parser, fills them.
 */
package com.gardatra.model;

/**
 * A car brand in the brand list.
 */
public class WSCSCarMainBean {

  private String id;
  private String initial;
  private String name;
  private String pic;

  public String getId() {
    return id;
  }

  public String getInitial() {
    return initial;
  }

  public String getName() {
    return name;
  }

  public String getPic() {
    return pic;
  }
}
