/*
 * Read-only news row. Compared with WSCSHeadLineBean, it adds createTime and isMember and names
 * its source field source rather than sourceName.
 */
package com.gardatra.model;

/**
 * A car news item.
 */
public class WSCSInformationBean {

  private String createTime;
  private String imageUrl;
  /**
   * isMember is a string, not a boolean, and this class does not check its value.
   */
  private String isMember;
  private String source;
  private String title;
  private String url;

  public String getCreateTime() {
    return createTime;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getIsMember() {
    return isMember;
  }

  public String getSource() {
    return source;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
