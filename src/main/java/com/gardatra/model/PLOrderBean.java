/*
 * Built up through setters only before it is sent; nothing here reads the fields back.
 */
package com.gardatra.model;

/**
 * A driving-practice booking, sent as JSON.
 */
public class PLOrderBean {

  private String coachId;
  private String hours;
  private String memberMp;
  private String mp;
  private String name;
  /**
   * price is an int here, while the listed booking in PLOrderRecordBean holds its price as text.
   * An unset price stays 0.
   */
  private int price;
  private String startTime;
  private String type;

  public void setCoachId(String coachId) {
    this.coachId = coachId;
  }

  public void setHours(String hours) {
    this.hours = hours;
  }

  public void setMemberMp(String memberMp) {
    this.memberMp = memberMp;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setType(String type) {
    this.type = type;
  }
}
