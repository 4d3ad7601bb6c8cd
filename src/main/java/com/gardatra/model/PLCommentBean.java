/*
 * Holds one comment submission as six String fields, with plain getters and setters and a toString
 * for logging.
 */
package com.gardatra.model;

public class PLCommentBean {

  private String eid;
  private String orderId;
  private String coachId;
  private String mp;
  private String content;
  /**
   * star is kept as text, and nothing here parses it or checks its range. Callers that need a
   * number must convert it and handle bad input themselves.
   */
  private String star;

  public String getEid() {
    return eid;
  }

  public void setEid(String eid) {
    this.eid = eid;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getCoachId() {
    return coachId;
  }

  public void setCoachId(String coachId) {
    this.coachId = coachId;
  }

  public String getMp() {
    return mp;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getStar() {
    return star;
  }

  public void setStar(String star) {
    this.star = star;
  }

  @Override
  public String toString() {
    // Every field is wrapped in single quotes, so a null field prints as 'null'.
    return "PLCommentBean{" +
        "eid='" + eid + '\'' +
        ", orderId='" + orderId + '\'' +
        ", coachId='" + coachId + '\'' +
        ", mp='" + mp + '\'' +
        ", content='" + content + '\'' +
        ", star='" + star + '\'' +
        '}';
  }
}
