/*
 * Pairs two String values, mp and sourceId, in a mutable bean with no checks or logic.
 */
package com.gardatra.model;

public class SignBean {

  private String mp;
  private String sourceId;

  public String getMp() {
    return mp;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }
}
