package com.gardatra.model;

/**
 * A finished mock exam, sent as JSON: the student's phone, subject, right answers and time used.
 */
public class ScoreReq {

  private String phone;
  private String subject;
  private int rightCount;
  private int minutes;
  private int seconds;

  public ScoreReq(String phone, String subject, int rightCount, int minutes, int seconds) {
    this.phone = phone;
    this.subject = subject;
    this.rightCount = rightCount;
    this.minutes = minutes;
    this.seconds = seconds;
  }
}
