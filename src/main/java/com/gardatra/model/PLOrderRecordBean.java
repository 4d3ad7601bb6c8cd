/*
 * A read-only view of one booking: getters only, and every field is text, including price and
 * hours.
 */
package com.gardatra.model;

/**
 * A driving-practice booking as listed in the member's orders. status "0" to "3" is the order state.
 */
public class PLOrderRecordBean {

  private String coachId;
  private String hours;
  private String id;
  private String mp;
  private String name;
  private String orderId;
  private String price;
  private String startTime;
  /**
   * status carries the state code and statusName a text beside it. Nothing here ties the two
   * together.
   */
  private String status;
  private String statusName;

  public String getCoachId() {
    return coachId;
  }

  public String getHours() {
    return hours;
  }

  public String getId() {
    return id;
  }

  public String getMp() {
    return mp;
  }

  public String getName() {
    return name;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getPrice() {
    return price;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getStatus() {
    return status;
  }

  public String getStatusName() {
    return statusName;
  }
}
