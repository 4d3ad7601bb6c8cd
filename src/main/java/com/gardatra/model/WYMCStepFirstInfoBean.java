/*
 * Mutable holder for four form fields, each with a plain getter and setter and no checks. Unset
 * fields read null, and any string, including an empty one, is accepted.
 */
package com.gardatra.model;

/**
 * Step one of the sell-car form.
 */
public class WYMCStepFirstInfoBean {

  private String carAddress;
  private String carName;
  private String contact;
  private String phoneNum;

  public String getCarAddress() {
    return carAddress;
  }

  public void setCarAddress(String carAddress) {
    this.carAddress = carAddress;
  }

  public String getCarName() {
    return carName;
  }

  public void setCarName(String carName) {
    this.carName = carName;
  }

  public String getContact() {
    return contact;
  }

  public void setContact(String contact) {
    this.contact = contact;
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }
}
