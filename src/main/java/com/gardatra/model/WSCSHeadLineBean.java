/*
 * Read-only headline row with a title, source name, image and link. It has no setters, so every
 * field stays null unless reflection-based parsing fills it.
 */
package com.gardatra.model;

/**
 * A car headline news item.
 */
public class WSCSHeadLineBean {

  private String imageUrl;
  private String sourceName;
  private String title;
  private String url;

  public String getImageUrl() {
    return imageUrl;
  }

  public String getSourceName() {
    return sourceName;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
